/*
 * Declares a tabbed card-list screen that builds its pages from a category list and updates either
 * one category's tab title or the all-cards tab title with a new size.
 */
package com.galnolix.businesscardwallet.ui.interfaces;

import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.ui.UI;

import java.util.List;

public interface ITabsBusinessCardsListsUI extends UI
{
    DaoSession getDaoSession();
    void setupViewPager(List<Category> categories);
    void updateTabTitle(Long categoryId, int newSize);
    void updateAllCardsTabTitle(int newSize);

}
