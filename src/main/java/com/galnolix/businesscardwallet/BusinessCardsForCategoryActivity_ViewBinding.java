/*
 * Looks up the toolbar, the empty-list layout and the card list of a
 * BusinessCardsForCategoryActivity and stores them in its fields, and clears those fields again in
 * unbind.
 */
package com.galnolix.businesscardwallet;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class BusinessCardsForCategoryActivity_ViewBinding implements Unbinder {
  private BusinessCardsForCategoryActivity target;

  @UiThread
  public BusinessCardsForCategoryActivity_ViewBinding(BusinessCardsForCategoryActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessCardsForCategoryActivity_ViewBinding(BusinessCardsForCategoryActivity target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or, for a typed
    // lookup, the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyListLayout = Utils.findRequiredView(source, R.id.empty_list_layout, "field 'emptyListLayout'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.business_cards_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BusinessCardsForCategoryActivity target = this.target;
    // A binding can be unbound only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.emptyListLayout = null;
    target.recyclerView = null;
  }
}
