/*
 * Supplies a tabbed list of business cards, with one tab for all cards and one tab for each
 * category. setupTabs loads the categories for the view's pager. The two count methods query card
 * totals, with or without a text filter, and push each total into its tab's title. The presenter
 * also holds the card the user selected and hands out the observable that deletes a card.
 */
package com.galnolix.businesscardwallet.presenters.impl;

import android.text.TextUtils;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase;
import com.galnolix.businesscardwallet.domain.CategoryUseCase;
import com.galnolix.businesscardwallet.presenters.ITabsBusinessCardsListsPresenter;
import com.galnolix.businesscardwallet.ui.interfaces.ITabsBusinessCardsListsUI;

import java.util.List;

import rx.Observable;

public class TabsBusinessCardsListsPresenter implements ITabsBusinessCardsListsPresenter {

    /**
     * The id the view uses for the tab that lists every card, as opposed to a category id.
     */
    private static final long FIRST_TAB_ID = -1L;

    private ITabsBusinessCardsListsUI mUI;
    private BusinessCardUseCase mBusinessCardUseCase;
    private CategoryUseCase mCategoryUseCase;

    private BusinessCard mBusinessCard;

    public TabsBusinessCardsListsPresenter(ITabsBusinessCardsListsUI UI, BusinessCardUseCase businessCardUseCase,
                                           CategoryUseCase categoryUseCase) {
        mUI = UI;
        mBusinessCardUseCase = businessCardUseCase;
        mCategoryUseCase = categoryUseCase;
    }

    @Override
    public long getAllCardsTabId() {
        return FIRST_TAB_ID;
    }

    /**
     * Returns the delete operation without subscribing to it, so the caller decides when the
     * delete runs and how to react to the result.
     */
    @Override
    public Observable<Void> getDeleteBusinessCardObservable(BusinessCard businessCard) {
        return mBusinessCardUseCase.deleteBusinessCard(businessCard, mUI.getDaoSession());
    }

    @Override
    public BusinessCard getSelectedBusinessCard() {
        return mBusinessCard;
    }

    /**
     * Keeps the card so that a later getSelectedBusinessCard call can act on it.
     */
    @Override
    public void saveSelectedBusinessCard(BusinessCard businessCard) {
        this.mBusinessCard = businessCard;
    }

    @Override
    public void setupAllCardsListCount(String filter) {
        Observable<Long> allBusinessCardsCountObservable;

        // TextUtils.isEmpty treats both null and "" as no filter, so in either case the unfiltered
        // total is used.
        if (TextUtils.isEmpty(filter)) {
            allBusinessCardsCountObservable = mBusinessCardUseCase.getAllBusinessCardsCount(mUI.getDaoSession());
            // The Long count is narrowed with intValue for the tab title.
            allBusinessCardsCountObservable.subscribe(count -> mUI.updateAllCardsTabTitle(count.intValue()));
        } else {
            allBusinessCardsCountObservable = mBusinessCardUseCase.getAllBusinessCardsWithFilterCount(filter, mUI.getDaoSession());
            allBusinessCardsCountObservable.subscribe(count -> mUI.updateAllCardsTabTitle(count.intValue()));
        }
    }

    @Override
    public void setupListCount(List<Category> categoryList, String filter) {
        boolean isFilterEmpty = TextUtils.isEmpty(filter);
        Observable<Long> businessCardCountByCategoryObservable;

        // Runs one count query per category, and each result updates the tab whose id matches that
        // category. An empty list updates no tabs.
        for (Category category : categoryList) {
            if (isFilterEmpty) {
                businessCardCountByCategoryObservable = mBusinessCardUseCase.getBusinessCardsByCategoryCount(category.getId(), mUI.getDaoSession());
                businessCardCountByCategoryObservable.subscribe(count -> mUI.updateTabTitle(category.getId(), count.intValue()));
            } else {
                businessCardCountByCategoryObservable = mBusinessCardUseCase.getBusinessCardsByCategoryAndFilterCount(category.getId(),filter, mUI.getDaoSession());
                businessCardCountByCategoryObservable.subscribe(count -> mUI.updateTabTitle(category.getId(), count.intValue()));
            }
        }
    }

    @Override
    public void setupTabs() {
        // The view builds its pager from the loaded category list.
        mCategoryUseCase.getCategoryList(mUI.getDaoSession()).subscribe(categories -> mUI.setupViewPager(categories));
    }
}
