/*
 * Callbacks that BusinessCardsListAdapter uses for row taps, long presses and icon clicks, each
 * receiving the bound card, plus a source of the DaoSession that the adapter's category lookups
 * need.
 */
package com.galnolix.businesscardwallet.ui.adapters;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.DaoSession;

public interface OnBusinessCardItemClickListener {

    void onItemClick(BusinessCard card);

    void onFavoriteIconClick(BusinessCard card);

    void onNotificationIconClick(BusinessCard card);

    void onItemLongPress(BusinessCard card);

    void onCallIconClick(BusinessCard card);

    void onNavigationIconClick(BusinessCard card);

    DaoSession getDaoSessionFromActivity();
}
