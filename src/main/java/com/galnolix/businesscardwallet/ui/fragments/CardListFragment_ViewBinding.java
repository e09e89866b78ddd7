/*
 * Binds CardListFragment's recycler view and empty-list layout to views in an inflated layout by
 * id, and releases them again. The lookup fails at construction if either view is missing or the
 * recycler has the wrong type. unbind nulls both fields.
 */
package com.galnolix.businesscardwallet.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnolix.businesscardwallet.R;

public class CardListFragment_ViewBinding implements Unbinder {
    private CardListFragment target;

    @UiThread
    public CardListFragment_ViewBinding(CardListFragment target, View source) {
        this.target = target;

        target.businessCardsListRecyclerView = Utils.findRequiredViewAsType(source, R.id.business_cards_recycler_view, "field 'businessCardsListRecyclerView'", RecyclerView.class);
        target.emptyListLayout = Utils.findRequiredView(source, R.id.empty_list_layout, "field 'emptyListLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CardListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target makes a second unbind throw IllegalStateException instead of running
        // twice.
        this.target = null;

        target.businessCardsListRecyclerView = null;
        target.emptyListLayout = null;
    }
}
