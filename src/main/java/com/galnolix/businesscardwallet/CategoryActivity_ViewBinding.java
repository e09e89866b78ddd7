/*
 * Fills CategoryActivity's annotated view fields by looking up each view under a root view and
 * casting it to the field's type. It also routes clicks on the change-color icon to
 * changeColorIconClick. unbind reverses both steps by nulling the fields and detaching the
 * listener, and it may run only once.
 */
package com.galnolix.businesscardwallet;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class CategoryActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private CategoryActivity target;

  /**
   * Keeps the icon view whose listener was set, so unbind can still detach it after the target's
   * field is nulled.
   */
  private View view7f08009c;

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target) {
    // Uses the window's decor view as the lookup root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the view is missing or has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.categoryNameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.category_name_text_input_layout, "field 'categoryNameTextInputLayout'", TextInputLayout.class);
    target.categoryDescriptionTextInputLayout = Utils.findRequiredViewAsType(source, R.id.category_description_text_input_layout, "field 'categoryDescriptionTextInputLayout'", TextInputLayout.class);
    target.categoryColorView = Utils.findRequiredView(source, R.id.category_color_view, "field 'categoryColorView'");
    // One lookup serves both the ImageView field and the click binding, so both depend on the same
    // id.
    view = Utils.findRequiredView(source, R.id.changeColorImageButton, "field 'changeColorImageView' and method 'changeColorIconClick'");
    target.changeColorImageView = Utils.castView(view, R.id.changeColorImageButton, "field 'changeColorImageView'", ImageView.class);
    view7f08009c = view;
    // The debouncing listener filters rapid repeated clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeColorIconClick();
      }
    });
    target.showBusinessCardsButton = Utils.findRequiredViewAsType(source, R.id.show_business_cards_button, "field 'showBusinessCardsButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.categoryNameTextInputLayout = null;
    target.categoryDescriptionTextInputLayout = null;
    target.categoryColorView = null;
    target.changeColorImageView = null;
    target.showBusinessCardsButton = null;

    view7f08009c.setOnClickListener(null);
    view7f08009c = null;
  }
}
