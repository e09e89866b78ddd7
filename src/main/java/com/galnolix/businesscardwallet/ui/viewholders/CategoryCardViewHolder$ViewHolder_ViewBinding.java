/*
 * Fills a category row holder's three view fields from its item layout by resource id and clears
 * them again on unbind. The constructor must run first. After a successful unbind, a second unbind
 * throws.
 */
package com.galnolix.businesscardwallet.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnolix.businesscardwallet.R;

public class CategoryCardViewHolder$ViewHolder_ViewBinding implements Unbinder {
  private CategoryCardViewHolder.ViewHolder target;

  @UiThread
  public CategoryCardViewHolder$ViewHolder_ViewBinding(CategoryCardViewHolder.ViewHolder target,
      View source) {
    this.target = target;

    target.categoryCardView = Utils.findRequiredViewAsType(source, R.id.category_card_view, "field 'categoryCardView'", CardView.class);
    target.categoryNameTextView = Utils.findRequiredViewAsType(source, R.id.category_name_text_view, "field 'categoryNameTextView'", TextView.class);
    // categoryColorView is a plain View, so it is looked up without a type check, unlike the two
    // fields above; a missing id still fails.
    target.categoryColorView = Utils.findRequiredView(source, R.id.category_color_view, "field 'categoryColorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryCardViewHolder.ViewHolder target = this.target;
    // A null target means unbind already ran once, so this call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryCardView = null;
    target.categoryNameTextView = null;
    target.categoryColorView = null;
  }
}
