/*
 * Fills FavoritesListActivity's toolbar, empty-state layout and RecyclerView fields from a root
 * view and clears them again in unbind, which throws if called a second time.
 */
package com.galnolix.businesscardwallet;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FavoritesListActivity_ViewBinding implements Unbinder {
  private FavoritesListActivity target;

  @UiThread
  public FavoritesListActivity_ViewBinding(FavoritesListActivity target) {
    // The decor view as root means the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoritesListActivity_ViewBinding(FavoritesListActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the view is absent or has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyListLayout = Utils.findRequiredView(source, R.id.empty_list_layout, "field 'emptyListLayout'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.favorites_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoritesListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind fail the check above.
    this.target = null;

    target.toolbar = null;
    target.emptyListLayout = null;
    target.recyclerView = null;
  }
}
