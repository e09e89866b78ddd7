/*
 * Declares the contract a business-card form screen fulfils for the code that drives it. Getters
 * read the current field values, selected category and image names; setters toggle button
 * visibility, component locking, the category spinner and the favourite icon. The after-save and
 * after-delete callbacks signal finished operations, while form mode and card id are read from the
 * screen's extras and a DaoSession is exposed for data access.
 */
package com.galnolix.businesscardwallet.ui.interfaces;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.ui.fragments.ScanCardDialogFragment;
import com.galnolix.businesscardwallet.ui.utils.FormMode;
import com.galnolix.businesscardwallet.ui.utils.ScannedCardData;

import java.util.List;

public interface ICardUI
{
    String getName();
    void loadBusinessCardToUI(BusinessCard card);
    void setSelectedCategoryToSpinner(Integer position);
    void setCategoriesToSpinner(List<Category> categoryList);
    DaoSession getDaoSession();
    Integer getSelectedCategorySpinnerPosition();
    Long getCategory();
    List<String> getImages();
    FormMode getFormModeFromExtras();
    void lockComponents();
    void unlockComponents();
    void afterDeletedBusinessCard();
    void refreshFavouriteIcon(boolean favourite);
    void setSaveButtonVisible(boolean visible);
    void setDeleteButtonVisible(boolean visible);
    void setEditButtonVisible(boolean visible);
    void afterSavedBusinessCard();
    Long getBusinessCardIdFromExtras();
    String getPhoneFirstNumber();
    String getPhoneSecondNumber();
    String getEmail();
    String getWebsite();
    String getStreetAddress();
    String getCity();
    String getDescription();
    /**
     * Takes the kind of scanned field, the text to show for it and the listener the dialog reports
     * back to.
     */
    void showScannedDataDialog(ScannedCardData dataItem, String data, ScanCardDialogFragment.DialogListener listener);
    String getOwnField();
}
