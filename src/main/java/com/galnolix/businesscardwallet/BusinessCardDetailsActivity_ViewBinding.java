/*
 * Connects the details activity's view fields to views in its layout and later releases them
 * again, following ButterKnife's binder pattern. The one-argument constructor uses the window's
 * decor view as the root and delegates to the two-argument constructor, which looks up each
 * field's view by id and assigns it directly to the activity's package-visible or public fields.
 * unbind clears the stored target first and then sets each bound field to null, so it can run only
 * once.
 */
package com.galnolix.businesscardwallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

public class BusinessCardDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind relies on it to detect a second call.
     */
    private BusinessCardDetailsActivity target;

    @UiThread
    public BusinessCardDetailsActivity_ViewBinding(BusinessCardDetailsActivity target) {
        // The decor view is the root of the whole window, so any view set by setContentView can be
        // found from it; binding must therefore happen after setContentView, as the activity's
        // onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BusinessCardDetailsActivity_ViewBinding(BusinessCardDetailsActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong class fails at bind time
        // with an exception whose message includes the quoted field description, instead of
        // leaving a null field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
        // The row containers are declared as plain View in the activity, so they use the untyped
        // lookup and need no cast.
        target.firstPhoneLayout = Utils.findRequiredView(source, R.id.first_phone_layout, "field 'firstPhoneLayout'");
        target.phoneFirstImageView = Utils.findRequiredViewAsType(source, R.id.phone_first_image_view, "field 'phoneFirstImageView'", ImageView.class);
        target.phoneFirstSmsImageView = Utils.findRequiredViewAsType(source, R.id.phone_first_sms_image_view, "field 'phoneFirstSmsImageView'", ImageView.class);
        target.phoneFirstTextView = Utils.findRequiredViewAsType(source, R.id.phone_first_text_view, "field 'phoneFirstTextView'", TextView.class);
        target.secondPhoneLayout = Utils.findRequiredView(source, R.id.second_phone_layout, "field 'secondPhoneLayout'");
        target.phoneSecondImageView = Utils.findRequiredViewAsType(source, R.id.phone_second_image_view, "field 'phoneSecondImageView'", ImageView.class);
        target.phoneSecondSmsImageView = Utils.findRequiredViewAsType(source, R.id.phone_second_sms_image_view, "field 'phoneSecondSmsImageView'", ImageView.class);
        target.phoneSecondTextView = Utils.findRequiredViewAsType(source, R.id.phone_second_text_view, "field 'phoneSecondTextView'", TextView.class);
        target.emailLayout = Utils.findRequiredView(source, R.id.email_layout, "field 'emailLayout'");
        target.emailImageView = Utils.findRequiredViewAsType(source, R.id.email_image_view, "field 'emailImageView'", ImageView.class);
        target.emailTextView = Utils.findRequiredViewAsType(source, R.id.email_text_view, "field 'emailTextView'", TextView.class);
        target.websiteLayout = Utils.findRequiredView(source, R.id.website_layout, "field 'websiteLayout'");
        target.websiteImageView = Utils.findRequiredViewAsType(source, R.id.www_image_view, "field 'websiteImageView'", ImageView.class);
        target.websiteTextView = Utils.findRequiredViewAsType(source, R.id.www_text_view, "field 'websiteTextView'", TextView.class);
        target.addressLayout = Utils.findRequiredView(source, R.id.address_layout, "field 'addressLayout'");
        target.emptyAddressLayout = Utils.findRequiredView(source, R.id.empty_address_layout, "field 'emptyAddressLayout'");
        target.notEmptyAddressLayout = Utils.findRequiredView(source, R.id.not_empty_address_layout, "field 'notEmptyAddressLayout'");
        target.addressImageView = Utils.findRequiredViewAsType(source, R.id.address_image_view, "field 'addressImageView'", ImageView.class);
        target.cityTextView = Utils.findRequiredViewAsType(source, R.id.city_text_view, "field 'cityTextView'", TextView.class);
        target.streetTextView = Utils.findRequiredViewAsType(source, R.id.street_text_view, "field 'streetTextView'", TextView.class);
        target.emptyAddressTextView = Utils.findRequiredViewAsType(source, R.id.empty_address_text_view, "field 'emptyAddressTextView'", TextView.class);
        target.descriptionLayout = Utils.findRequiredView(source, R.id.description_layout, "field 'descriptionLayout'");
        target.descriptionImageView = Utils.findRequiredViewAsType(source, R.id.description_image_view, "field 'descriptionImageView'", ImageView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'descriptionTextView'", TextView.class);
        // The layout must declare this id as a LinearLayout, matching the field's type, or the
        // typed lookup fails.
        target.ownFieldLinearLayout = Utils.findRequiredViewAsType(source, R.id.own_field_layout, "field 'ownFieldLinearLayout'", LinearLayout.class);
        target.ownFieldTextView = Utils.findRequiredViewAsType(source, R.id.own_text_view, "field 'ownFieldTextView'", TextView.class);
        // Likewise, image_layout must be a RelativeLayout.
        target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", RelativeLayout.class);
        target.emptyImageView = Utils.findRequiredViewAsType(source, R.id.empty_image_view, "field 'emptyImageView'", ImageView.class);
        target.businessCardsImagesViewPager = Utils.findRequiredViewAsType(source, R.id.images_view_pager, "field 'businessCardsImagesViewPager'", ViewPager.class);
        // The indicator comes from the view pager indicator library, and the activity attaches it
        // to the pager in setupImageAdapter.
        target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.images_circle_page_indicator, "field 'circlePageIndicator'", CirclePageIndicator.class);
        target.favoritesImageView = Utils.findRequiredViewAsType(source, R.id.favorites_image_view, "field 'favoritesImageView'", ImageView.class);
        target.shareImageView = Utils.findRequiredViewAsType(source, R.id.share_image_view, "field 'shareImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BusinessCardDetailsActivity target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the binder no longer holds the activity even
        // while the fields below are being reset.
        this.target = null;

        // After this point, any activity code that uses these fields sees null, so unbind has to
        // come after the last view access.
        target.toolbar = null;
        target.nameTextView = null;
        target.firstPhoneLayout = null;
        target.phoneFirstImageView = null;
        target.phoneFirstSmsImageView = null;
        target.phoneFirstTextView = null;
        target.secondPhoneLayout = null;
        target.phoneSecondImageView = null;
        target.phoneSecondSmsImageView = null;
        target.phoneSecondTextView = null;
        target.emailLayout = null;
        target.emailImageView = null;
        target.emailTextView = null;
        target.websiteLayout = null;
        target.websiteImageView = null;
        target.websiteTextView = null;
        target.addressLayout = null;
        target.emptyAddressLayout = null;
        target.notEmptyAddressLayout = null;
        target.addressImageView = null;
        target.cityTextView = null;
        target.streetTextView = null;
        target.emptyAddressTextView = null;
        target.descriptionLayout = null;
        target.descriptionImageView = null;
        target.descriptionTextView = null;
        target.ownFieldLinearLayout = null;
        target.ownFieldTextView = null;
        target.imageLayout = null;
        target.emptyImageView = null;
        target.businessCardsImagesViewPager = null;
        target.circlePageIndicator = null;
        target.favoritesImageView = null;
        target.shareImageView = null;
    }
}
