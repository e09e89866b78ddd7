/*
 * Callbacks around an image load: before it starts, when ready, on exception.
 */
package com.galnolix.businesscardwallet.ui.interfaces;

public interface OnImageLoaderListener
{
    void onBeforeImageLoader();
    void onImageLoaderReady();
    void onImageLoaderException();
}
