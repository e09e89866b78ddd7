/*
 * Fills SearchTextActivity's toolbar, search field, RecyclerView and empty-state layout fields from
 * a root view and clears them again in unbind, which throws if called a second time.
 */
package com.galnolix.businesscardwallet;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchTextActivity_ViewBinding implements Unbinder {
  private SearchTextActivity target;

  @UiThread
  public SearchTextActivity_ViewBinding(SearchTextActivity target) {
    // Looks up views from the activity's decor view, so the activity's content must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchTextActivity_ViewBinding(SearchTextActivity target, View source) {
    this.target = target;

    // Each required lookup fails if its view is missing from the source or has another type. The
    // last argument names the field in that failure.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Only findRequiredView is used here, so the empty-state layout gets no type check.
    target.emptyListLayout = Utils.findRequiredView(source, R.id.empty_list_layout, "field 'emptyListLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTextActivity target = this.target;
    // target is nulled before the fields are cleared, so this null check is what tells a used
    // binding from a live one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.searchEditText = null;
    target.recyclerView = null;
    target.emptyListLayout = null;
  }
}
