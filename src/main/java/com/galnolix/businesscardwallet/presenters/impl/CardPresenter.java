/*
 * Drives the business card form: in create mode it builds a new card from the form fields and
 * inserts it, in edit mode it loads the stored card, rebuilds it from the form and updates it, and
 * in read-only mode it shows the card with the form locked. setup must run first; it fills the
 * category spinner, sets toolbar buttons and loads the card whose id comes from the screen's
 * extras. Saves and deletes call back the UI when the database call emits, and each save or delete
 * also reports an analytics event.
 */
package com.galnolix.businesscardwallet.presenters.impl;

import com.galnolix.businesscardwallet.analytics.AnalyticsEvent;
import com.galnolix.businesscardwallet.analytics.AnalyticsTracker;
import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.repository.Greendao.BusinessCardRepository;
import com.galnolix.businesscardwallet.data.repository.Greendao.CategoryRepository;
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase;
import com.galnolix.businesscardwallet.domain.CategoryUseCase;
import com.galnolix.businesscardwallet.presenters.ICardPresenter;
import com.galnolix.businesscardwallet.presenters.base.BasePresenter;
import com.galnolix.businesscardwallet.ui.interfaces.ICardUI;
import com.galnolix.businesscardwallet.ui.utils.FormMode;
import com.galnolix.businesscardwallet.utils.AppActions;
import com.galnolix.businesscardwallet.utils.DateTimeUtils;
import com.galnolix.businesscardwallet.utils.StringUtils;

import java.util.List;

public class CardPresenter extends BasePresenter implements ICardPresenter {

    private final ICardUI mCardUI;
    private CategoryUseCase mCategoryUseCase;
    private BusinessCardUseCase mBusinessCardUseCase;

    /**
     * The card loaded for edit or read-only mode; it stays null in create mode, which makes the
     * favourite toggle do nothing.
     */
    private BusinessCard businessCard;
    /**
     * Null until the category subscription in setup delivers; read by createBusinessCardFromUI and
     * getSpinnerPositionOfCategory.
     */
    private List<Category> mCategoryList;
    private AnalyticsTracker analyticsTracker;


    /**
     * Each presenter builds its own use cases over new repositories; only the UI and the analytics
     * tracker come from the caller.
     */
    public CardPresenter(ICardUI cardUI, AnalyticsTracker analyticsTracker) {

        mCardUI = cardUI;
        this.analyticsTracker = analyticsTracker;
        mCategoryUseCase = new CategoryUseCase(new CategoryRepository());
        mBusinessCardUseCase = new BusinessCardUseCase(new BusinessCardRepository());
    }

    /**
     * Re-reads the stored card by the id in the extras rather than using the field, so favourite,
     * notification id and create date are taken from the database copy before the update is
     * written.
     */
    private void compareWithOldBusinessCard(){

        mBusinessCardUseCase.getBusinessCardById(mCardUI.getBusinessCardIdFromExtras(), mCardUI.getDaoSession())
                .subscribe(oldBusinessCard -> {
                    BusinessCard businessCard = updateBusinessCardFromUI(oldBusinessCard);

                    mBusinessCardUseCase.updateBusinessCard(businessCard, mCardUI.getDaoSession())
                            .subscribe(card -> mCardUI.afterSavedBusinessCard());
                });
    }

    /**
     * Builds a card without an id for insertion; the category is set only when a non-empty
     * category list has arrived, and create and update date share one timestamp string.
     */
    private BusinessCard createBusinessCardFromUI(){
        BusinessCard businessCard = new BusinessCard();
        businessCard.setName(mCardUI.getName());
        businessCard.setDescription(mCardUI.getDescription());
        businessCard.setPhoneNumber(mCardUI.getPhoneFirstNumber());
        businessCard.setPhoneNumberSecond(mCardUI.getPhoneSecondNumber());
        businessCard.setEmail(mCardUI.getEmail());
        businessCard.setWebsiteUrl(mCardUI.getWebsite());
        businessCard.setStreetAddress(mCardUI.getStreetAddress());
        businessCard.setCityAddress(mCardUI.getCity());
        businessCard.setImages(StringUtils.convertListToString(mCardUI.getImages()));
        if(mCategoryList != null && mCategoryList.size() >0) {
            businessCard.setCategoryId(mCardUI.getCategory());
        }
        businessCard.setOwn(mCardUI.getOwnField());
        String date = DateTimeUtils.getCurrentDateTime();
        businessCard.setCreateDate(date);
        businessCard.setUpdateDate(date);
        return businessCard;
    }

    /**
     * Stores the loaded card in the field before filling the form, so favourite clicks work once
     * loading has finished.
     */
    private void loadBusinessCardToUI(long id, DaoSession daoSession){
        mBusinessCardUseCase.getBusinessCardById(id, daoSession)
                .subscribe(businessCard -> {
                    this.businessCard = businessCard;
                    mCardUI.loadBusinessCardToUI(businessCard);
                    // A read-only card stays locked as setup left it.
                    if (!FormMode.READONLY.equals(mCardUI.getFormModeFromExtras())) {
                        mCardUI.unlockComponents();
                    }
                });
    }

    /**
     * Builds a fresh card instead of changing the old one; the create date is kept from it.
     */
    private BusinessCard updateBusinessCardFromUI(BusinessCard oldBusinessCard){
        // Besides the create date, favourite and notification id also come from the old card; the
        // id comes from the extras and every other field from the form.
        BusinessCard newBusinessCard = new BusinessCard();
        newBusinessCard.setId(mCardUI.getBusinessCardIdFromExtras());
        newBusinessCard.setName(mCardUI.getName());
        newBusinessCard.setDescription(mCardUI.getDescription());
        newBusinessCard.setPhoneNumber(mCardUI.getPhoneFirstNumber());
        newBusinessCard.setPhoneNumberSecond(mCardUI.getPhoneSecondNumber());
        newBusinessCard.setEmail(mCardUI.getEmail());
        newBusinessCard.setWebsiteUrl(mCardUI.getWebsite());
        newBusinessCard.setStreetAddress(mCardUI.getStreetAddress());
        newBusinessCard.setCategoryId(mCardUI.getCategory());
        newBusinessCard.setCityAddress(mCardUI.getCity());
        newBusinessCard.setFavourite(oldBusinessCard.getIsFavourite());
        newBusinessCard.setNotificationId(oldBusinessCard.getNotificationId());
        newBusinessCard.setCreateDate(oldBusinessCard.getCreateDate());
        newBusinessCard.setImages(StringUtils.convertListToString(mCardUI.getImages()));
        newBusinessCard.setOwn(mCardUI.getOwnField());
        String date = DateTimeUtils.getCurrentDateTime();
        newBusinessCard.setUpdateDate(date);

        return newBusinessCard;
    }

    @Override
    public void deleteBusinessCard(Long businessCardId) {
        // The card is fetched first and the delete runs on what that fetch emits; the UI callback
        // follows the delete.
        mBusinessCardUseCase.getBusinessCardById(businessCardId, mCardUI.getDaoSession())
                .subscribe(businessCard -> mBusinessCardUseCase.deleteBusinessCard(businessCard, mCardUI.getDaoSession())
                .subscribe(voidDeleted -> mCardUI.afterDeletedBusinessCard()));
        analyticsTracker.reportEvent(AnalyticsEvent.builder("delete_business_card").build());
    }

    @Override
    public BusinessCard getBusinessCard() {
        return businessCard;
    }

    @Override
    public String getImages() {
        // Joins the form's current image list into one string with the same helper used when
        // saving.
        return  StringUtils.convertListToString(mCardUI.getImages());
    }

    @Override
    public int getSpinnerPositionOfCategory(Long categoryId) {

        // Returns the index of the category with this id, or 0 when the id is null or unmatched;
        // for example, with categories of ids 3 and 7, id 7 gives 1 and id 9 gives 0. A non-null
        // id needs mCategoryList already set by setup.
        if(categoryId != null){
            for (Category category: mCategoryList) {
                if(categoryId.equals(category.getId())){
                    return mCategoryList.indexOf(category);
                }
            }
        }

        return 0;
    }

    @Override
    public void onFavoriteIconClick() {
        // In create mode no card is loaded, so the click is ignored.
        if(businessCard != null){

            if(businessCard.isFavourite()){
                businessCard.setFavourite(false);
            } else{
                businessCard.setFavourite(true);
            }

            // The icon is refreshed from the card the update emits; a failure is only logged.
            mBusinessCardUseCase.updateBusinessCard(businessCard, mCardUI.getDaoSession())
                    .subscribe(card -> mCardUI.refreshFavouriteIcon(card.isFavourite()), AppActions.logError());
        }

    }

    @Override
    public void save() {
        // Any mode other than CREATE is treated as an update of the card named in the extras.
        if(mCardUI.getFormModeFromExtras().equals(FormMode.CREATE)){
            mBusinessCardUseCase.createBusinessCard(createBusinessCardFromUI(), mCardUI.getDaoSession())
                    .subscribe(card -> mCardUI.afterSavedBusinessCard());
            analyticsTracker.reportEvent(AnalyticsEvent.builder("create_business_card").build());
        }else {
            compareWithOldBusinessCard();
            analyticsTracker.reportEvent(AnalyticsEvent.builder("update_business_card").build());
        }
    }

    @Override
    public void setup(FormMode formMode) {
        // The category list arrives through this subscription; in create mode the spinner is then
        // set to the UI's selected position, and the list is kept for later lookups.
        mCategoryUseCase.getCategoryList(mCardUI.getDaoSession())
                .subscribe(categoryList -> {
                    mCardUI.setCategoriesToSpinner(categoryList);

                    if(formMode.equals(FormMode.CREATE)){
                        mCardUI.setSelectedCategoryToSpinner(mCardUI.getSelectedCategorySpinnerPosition());
                    }

                    mCategoryList = categoryList;
                });

        setupToolbarByFormMode(formMode);

        // CREATE unlocks at once; EDIT unlocks only after its card is loaded; READONLY locks first
        // and loadBusinessCardToUI leaves it locked.
        switch (formMode){
            case CREATE:
                mCardUI.unlockComponents();
                break;
            case EDIT:
                loadBusinessCardToUI(mCardUI.getBusinessCardIdFromExtras(), mCardUI.getDaoSession());
                break;
            case READONLY:
                mCardUI.lockComponents();
                loadBusinessCardToUI(mCardUI.getBusinessCardIdFromExtras(), mCardUI.getDaoSession());
                break;
        }
    }

    @Override
    public void setupToolbarByFormMode(FormMode formMode) {
        // CREATE shows only Save, EDIT shows Save and Delete, READONLY shows only Edit.
        switch (formMode){

            case CREATE:
                mCardUI.setSaveButtonVisible(true);
                mCardUI.setEditButtonVisible(false);
                mCardUI.setDeleteButtonVisible(false);
                break;
            case EDIT:
                mCardUI.setSaveButtonVisible(true);
                mCardUI.setDeleteButtonVisible(true);
                mCardUI.setEditButtonVisible(false);
                break;
            case READONLY:
                mCardUI.setSaveButtonVisible(false);
                mCardUI.setEditButtonVisible(true);
                mCardUI.setDeleteButtonVisible(false);
                break;
        }
    }
}
