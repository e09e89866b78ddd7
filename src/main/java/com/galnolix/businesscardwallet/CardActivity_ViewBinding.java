/*
 * Binds the views of a CardActivity: a text input layout for each contact field, the image pager
 * and its circle indicator, the category spinner, the toolbar and two clickable views. The
 * add-image button and the favorites icon get click listeners that call back into the activity.
 * Their views are also kept in this binding's own fields, so unbind can detach those listeners
 * after it nulls the activity's fields. Binding must happen once the layout holds every id used
 * here, and unbind can run only once.
 */
package com.galnolix.businesscardwallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.viewpagerindicator.CirclePageIndicator;

public class CardActivity_ViewBinding implements Unbinder {
  private CardActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity's addImageButton field is
   * nulled separately.
   */
  private View addImageFabView;

  private View favoritesView;

  @UiThread
  public CardActivity_ViewBinding(CardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardActivity_ViewBinding(CardActivity target, View source) {
    this.target = target;

    // Reused for both clickable views: each is first found as a plain View, then cast to its
    // field's type.
    View view;
    target.nameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.name_text_input_layout, "field 'nameTextInputLayout'", TextInputLayout.class);
    target.descriptionTextInputLayout = Utils.findRequiredViewAsType(source, R.id.description_text_input_layout, "field 'descriptionTextInputLayout'", TextInputLayout.class);
    target.phoneNumberFirstTextInputLayout = Utils.findRequiredViewAsType(source, R.id.phone_number_first_text_input_layout, "field 'phoneNumberFirstTextInputLayout'", TextInputLayout.class);
    target.phoneNumberSecondTextInputLayout = Utils.findRequiredViewAsType(source, R.id.phone_number_second_text_input_layout, "field 'phoneNumberSecondTextInputLayout'", TextInputLayout.class);
    target.streetAddressTextInputLayout = Utils.findRequiredViewAsType(source, R.id.street_text_input_layout, "field 'streetAddressTextInputLayout'", TextInputLayout.class);
    target.cityAddressTextInputLayout = Utils.findRequiredViewAsType(source, R.id.city_text_input_layout, "field 'cityAddressTextInputLayout'", TextInputLayout.class);
    target.emailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.email_text_input_layout, "field 'emailTextInputLayout'", TextInputLayout.class);
    target.websiteTextInputLayout = Utils.findRequiredViewAsType(source, R.id.website_text_input_layout, "field 'websiteTextInputLayout'", TextInputLayout.class);
    target.ownFieldTextInputLayout = Utils.findRequiredViewAsType(source, R.id.own_field_text_input_layout, "field 'ownFieldTextInputLayout'", TextInputLayout.class);
    target.ownFieldImageView = Utils.findRequiredViewAsType(source, R.id.own_field_image_view, "field 'ownFieldImageView'", ImageView.class);
    // The description names both the field and the click method, so the error for a missing id
    // mentions both.
    view = Utils.findRequiredView(source, R.id.add_image_fab, "field 'addImageButton' and method 'addImageButtonClick'");
    // castView throws if the view under this id is not a FloatingActionButton.
    target.addImageButton = Utils.castView(view, R.id.add_image_fab, "field 'addImageButton'", FloatingActionButton.class);
    addImageFabView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been reset,
    // so a fast double tap runs addImageButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This is the constructor parameter captured by the listener, not this.target, so it still
        // points at the activity after unbind clears the binding's field.
        target.addImageButtonClick();
      }
    });
    target.categorySpinner = Utils.findRequiredViewAsType(source, R.id.category_spinner, "field 'categorySpinner'", Spinner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.businessCardsImagesViewPager = Utils.findRequiredViewAsType(source, R.id.images_view_pager, "field 'businessCardsImagesViewPager'", ViewPager.class);
    target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.images_circle_page_indicator, "field 'circlePageIndicator'", CirclePageIndicator.class);
    // Same pattern as the add-image button: one lookup feeds the typed field, the saved view and a
    // click listener that calls onFavoriteIconClick.
    view = Utils.findRequiredView(source, R.id.favorites_image_view, "field 'favoritesImageView' and method 'onFavoriteIconClick'");
    target.favoritesImageView = Utils.castView(view, R.id.favorites_image_view, "field 'favoritesImageView'", ImageView.class);
    favoritesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoriteIconClick();
      }
    });
    target.parentImageLayout = Utils.findRequiredViewAsType(source, R.id.parent_image_layout, "field 'parentImageLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardActivity target = this.target;
    // Reading the target into a local and clearing the field first means a repeated call fails
    // here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextInputLayout = null;
    target.descriptionTextInputLayout = null;
    target.phoneNumberFirstTextInputLayout = null;
    target.phoneNumberSecondTextInputLayout = null;
    target.streetAddressTextInputLayout = null;
    target.cityAddressTextInputLayout = null;
    target.emailTextInputLayout = null;
    target.websiteTextInputLayout = null;
    target.ownFieldTextInputLayout = null;
    target.ownFieldImageView = null;
    target.addImageButton = null;
    target.categorySpinner = null;
    target.toolbar = null;
    target.businessCardsImagesViewPager = null;
    target.circlePageIndicator = null;
    target.favoritesImageView = null;
    target.parentImageLayout = null;

    // The views would otherwise keep listeners that capture the activity, so both are detached and
    // both references dropped.
    addImageFabView.setOnClickListener(null);
    addImageFabView = null;
    favoritesView.setOnClickListener(null);
    favoritesView = null;
  }
}
