/*
 * Presenter calls for the image slider: set up from paths, add an image, and track the selected
 * page.
 */
package com.galnolix.businesscardwallet.presenters;

import java.util.List;

public interface  ISlidingImagesPresenter {

    void addNewImage(String path);
    int getCurrentIndex();
    List<String> getImages();
    void setPageSelected(int position);
    void setupImageAdapter(String imagePaths);
    void setupImageSlider(List<String> imagePaths);
}
