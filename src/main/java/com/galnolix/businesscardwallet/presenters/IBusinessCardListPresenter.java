/*
 * Presenter calls for the card list screen: load all cards or one category's cards, fetch a
 * notification, and toggle a card's favourite flag.
 */
package com.galnolix.businesscardwallet.presenters;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.Notification;

import rx.Observable;

public interface IBusinessCardListPresenter {

    void getAllBusinessCards();
    void getBusinessCardsByCategory(Long categoryId);
    Observable<Notification> getNotification(Long notificationId);
    void onFavoritesIconClick(BusinessCard businessCard);
}
