/*
 * Contract for connecting a presenter to its UI and releasing it.
 */
package com.galnolix.businesscardwallet.presenters.base;

import com.galnolix.businesscardwallet.ui.UI;

public interface Presenter {

    void attachUI(UI ui);
    void detachUI();
}
