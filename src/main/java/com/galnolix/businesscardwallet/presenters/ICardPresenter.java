/*
 * Presenter calls for the card form: setup by form mode, save, delete, favourite toggle, images as
 * one string and category spinner position.
 */
package com.galnolix.businesscardwallet.presenters;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.ui.utils.FormMode;

public interface ICardPresenter {

    void deleteBusinessCard(Long id);
    BusinessCard getBusinessCard();
    String getImages();
    int getSpinnerPositionOfCategory(Long id);
    void onFavoriteIconClick();
    void save();
    void setup(FormMode formMode);
    void setupToolbarByFormMode(FormMode formMode);
}
