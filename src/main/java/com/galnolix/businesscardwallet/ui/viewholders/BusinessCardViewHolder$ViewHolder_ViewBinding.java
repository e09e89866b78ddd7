/*
 * Connects the view fields of a business-card row holder to the views in its item layout, and
 * later detaches them. The constructor looks up each view by resource id under the given root and
 * assigns it to the matching public field of the target. unbind then clears every one of those
 * fields and forgets the target. The calls must come in that order, and unbind can succeed only
 * once per binding.
 */
package com.galnolix.businesscardwallet.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnolix.businesscardwallet.R;

public class BusinessCardViewHolder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills; unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private BusinessCardViewHolder.ViewHolder target;

  /**
   * Must run on the UI thread. Every lookup is required: findRequiredViewAsType fails if the id is
   * not found under source or the view is not of the stated class, and the quoted field name
   * identifies the field in that failure.
   */
  @UiThread
  public BusinessCardViewHolder$ViewHolder_ViewBinding(BusinessCardViewHolder.ViewHolder target,
      View source) {
    this.target = target;

    target.businessCardView = Utils.findRequiredViewAsType(source, R.id.business_card_view, "field 'businessCardView'", CardView.class);
    target.businessCardImageView = Utils.findRequiredViewAsType(source, R.id.card_image_view, "field 'businessCardImageView'", ImageView.class);
    target.emptyCardImageView = Utils.findRequiredViewAsType(source, R.id.empty_card_image_view, "field 'emptyCardImageView'", ImageView.class);
    target.businessCardNameTextView = Utils.findRequiredViewAsType(source, R.id.business_card_name_text_view, "field 'businessCardNameTextView'", TextView.class);
    target.callIconImageView = Utils.findRequiredViewAsType(source, R.id.call_image_view, "field 'callIconImageView'", ImageView.class);
    target.notificationImageView = Utils.findRequiredViewAsType(source, R.id.notification_image_view, "field 'notificationImageView'", ImageView.class);
    target.mapIconImageView = Utils.findRequiredViewAsType(source, R.id.map_image_view, "field 'mapIconImageView'", ImageView.class);
    target.favoritesImageView = Utils.findRequiredViewAsType(source, R.id.favorites_image_view, "field 'favoritesImageView'", ImageView.class);
    target.footerLayout = Utils.findRequiredViewAsType(source, R.id.business_card_footer_layout, "field 'footerLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessCardViewHolder.ViewHolder target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the binding keeps no reference to the holder
    // afterwards.
    this.target = null;

    // Nulling each field means the holder no longer refers to the views once unbound.
    target.businessCardView = null;
    target.businessCardImageView = null;
    target.emptyCardImageView = null;
    target.businessCardNameTextView = null;
    target.callIconImageView = null;
    target.notificationImageView = null;
    target.mapIconImageView = null;
    target.favoritesImageView = null;
    target.footerLayout = null;
  }
}
