/*
 * Loads business cards, all or by category, through the use case and hands them to the list UI,
 * after starting a sweep that unlinks and deletes reminders whose start date has passed. Each use
 * case call takes the DAO session from the UI, and results arrive through subscriptions. Favourite
 * toggling writes the changed card back without refreshing the screen.
 */
package com.galnolix.businesscardwallet.presenters.impl;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.Notification;
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase;
import com.galnolix.businesscardwallet.domain.NotificationUseCase;
import com.galnolix.businesscardwallet.presenters.IBusinessCardListPresenter;
import com.galnolix.businesscardwallet.presenters.base.BasePresenter;
import com.galnolix.businesscardwallet.ui.interfaces.IBusinessCardsListUI;
import com.galnolix.businesscardwallet.utils.AppActions;
import com.galnolix.businesscardwallet.utils.DateUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Actions;

public class BusinessCardListPresenter extends BasePresenter implements IBusinessCardListPresenter {

    /**
     * Set in the constructor, separately from the UI kept by attachUI in the base class; every
     * database call here reads its DAO session.
     */
    private IBusinessCardsListUI mUI;
    private BusinessCardUseCase mBusinessCardUseCase;
    private NotificationUseCase  mNotificationUseCase;


    public BusinessCardListPresenter(IBusinessCardsListUI ui, BusinessCardUseCase businessCardUseCase, NotificationUseCase notificationUseCase){
        mUI = ui;
        mBusinessCardUseCase = businessCardUseCase;
        mNotificationUseCase = notificationUseCase;
    }

    /**
     * For each card holding a notification id, loads that notification; if its start date is
     * already past, the card loses the id and is saved first, and only once that save emits is the
     * notification deleted, so the notification goes only after the card stops referring to it.
     * Cards without an id are skipped.
     */
    private void removeOldNotifications(List<BusinessCard> mBusinessCardList){
        for (BusinessCard businessCard: mBusinessCardList) {
            if(businessCard.getNotificationId() != null){
                mNotificationUseCase.getNotification(businessCard.getNotificationId(), mUI.getDaoSession())
                .subscribe(notification -> {
                    if(DateUtils.isDateOlderThanNow(notification.getDateStart())) {
                        businessCard.setNotificationId(null);
                        mBusinessCardUseCase.updateBusinessCard(businessCard, mUI.getDaoSession())
                                .subscribe(e -> mNotificationUseCase.deleteNotification(notification, mUI.getDaoSession())
                                .subscribe(valid -> {
                                }));
                    }
                });
            }
        }
    }

    @Override
    public void getAllBusinessCards() {
        mBusinessCardUseCase.getAllBusinessCards(mUI.getDaoSession())
                .subscribe(cards -> {
                    // The sweep works on the same card objects that are then passed to the list
                    // UI.
                    removeOldNotifications(cards);
                    mUI.showBusinessCardsList(cards);
                });
    }

    @Override
    public void getBusinessCardsByCategory(Long categoryId) {
        mBusinessCardUseCase.getBusinessCardsByCategory(categoryId, mUI.getDaoSession())
                .subscribe(cards -> {
                    removeOldNotifications(cards);
                    mUI.showBusinessCardsList(cards);
                });
    }

    @Override
    public Observable<Notification> getNotification(Long notificationId) {
        return mNotificationUseCase.getNotification(notificationId, mUI.getDaoSession());
    }

    @Override
    public void onFavoritesIconClick(BusinessCard businessCard) {
        if(businessCard.isFavourite()){
            businessCard.setFavourite(false);
        } else{
            businessCard.setFavourite(true);
        }

        // Failures are only logged; success does nothing here.
        mBusinessCardUseCase.updateBusinessCard(businessCard, mUI.getDaoSession())
                .subscribe(Actions.empty(), AppActions.logError());
    }
}
