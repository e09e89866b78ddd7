/*
 * Presenter calls for the tabbed card lists: build tabs, count cards per category or across all
 * cards under a text filter, remember a selected card and supply an observable that deletes one.
 */
package com.galnolix.businesscardwallet.presenters;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.Category;

import java.util.List;

import rx.Observable;

public interface ITabsBusinessCardsListsPresenter {

    long getAllCardsTabId();
    Observable<Void> getDeleteBusinessCardObservable(BusinessCard businessCard);
    BusinessCard getSelectedBusinessCard();
    void saveSelectedBusinessCard(BusinessCard businessCard);
    void setupAllCardsListCount(String filter);
    void setupListCount(List<Category> categories, String filter);
    void setupTabs();
}
