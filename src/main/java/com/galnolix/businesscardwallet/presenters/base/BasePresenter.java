/*
 * Holds the UI given to attachUI until detachUI sets it back to null.
 */
package com.galnolix.businesscardwallet.presenters.base;

import com.galnolix.businesscardwallet.ui.UI;

public class BasePresenter implements Presenter {

    private UI mUi;

    @Override
    public void attachUI(UI ui) {
        this.mUi = ui;
    }

    @Override
    public void detachUI() {
        this.mUi = null;
    }
}
