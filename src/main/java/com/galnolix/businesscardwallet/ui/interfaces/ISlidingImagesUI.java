/*
 * Declares an image slider: feed file names to an adapter, toggle the indicator, select a page.
 */
package com.galnolix.businesscardwallet.ui.interfaces;

import java.util.List;

public interface ISlidingImagesUI {

    void setupImageAdapter(List<String> fileNames);
    void setIndicatorVisibility(boolean visible);
    void setCurrentItemToViewPager(int imageNumber);

}
