/*
 * Binds the toolbar, pager and indicator fields of a CardImageActivity and sends clicks on the
 * delete button to deleteImageButton along with the clicked view. unbind nulls those fields and
 * detaches the listener, and can run only once.
 */
package com.galnolix.businesscardwallet;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

public class CardImageActivity_ViewBinding implements Unbinder {
  private CardImageActivity target;

  /**
   * The activity has no field for the delete button, so this reference is how unbind reaches the
   * view to remove its listener.
   */
  private View deleteButtonView;

  @UiThread
  public CardImageActivity_ViewBinding(CardImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardImageActivity_ViewBinding(CardImageActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imagesViewPager = Utils.findRequiredViewAsType(source, R.id.images_view_pager, "field 'imagesViewPager'", ViewPager.class);
    target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.images_circle_page_indicator, "field 'circlePageIndicator'", CirclePageIndicator.class);
    // Found as a plain View because only its click method is bound; no cast is needed.
    view = Utils.findRequiredView(source, R.id.delete_button, "method 'deleteImageButton'");
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through because deleteImageButton takes a View parameter.
        target.deleteImageButton(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardImageActivity target = this.target;
    // A second call throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imagesViewPager = null;
    target.circlePageIndicator = null;

    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
