/*
 * Declares a card-list screen, extending UI, that exposes a DaoSession and displays a supplied
 * list of cards.
 */
package com.galnolix.businesscardwallet.ui.interfaces;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.ui.UI;

import java.util.List;

public interface IBusinessCardsListUI extends UI
{
    DaoSession getDaoSession();

    void showBusinessCardsList(List<BusinessCard> cards);
}
