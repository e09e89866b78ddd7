/*
 * Connects NotificationDialogFragment's bound fields to views found by id in the inflated dialog
 * body. It routes clicks on the date and time icons and labels to the fragment's matching click
 * methods. The constructor runs from ButterKnife.bind in onCreateDialog. unbind later nulls those
 * fields and detaches the click listeners, and it may run only once.
 */
package com.galnolix.businesscardwallet.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.galnolix.businesscardwallet.R;

public class NotificationDialogFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, where a null value shows the bindings were already cleared.
   */
  private NotificationDialogFragment target;

  /**
   * These four views are held only so unbind can remove their click listeners.
   */
  private View dateImageViewView;
  private View timeImageViewView;
  private View dateTextViewView;
  private View timeTextViewView;

  @UiThread
  public NotificationDialogFragment_ViewBinding(
      NotificationDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description string names the
    // field and method in that error.
    view =
        Utils.findRequiredView(source, R.id.date_image_view, "field 'dateImageView' and method 'dateImageViewClick'");
    target.dateImageView = Utils.castView(view, R.id.date_image_view, "field 'dateImageView'",
        ImageView.class);
    dateImageViewView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap does not open two pickers.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.dateImageViewClick();
          }
        });
    view =
        Utils.findRequiredView(source, R.id.time_image_view, "field 'timeImageView' and method 'timeImageViewClick'");
    target.timeImageView = Utils.castView(view, R.id.time_image_view, "field 'timeImageView'",
        ImageView.class);
    timeImageViewView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.timeImageViewClick();
          }
        });
    view =
        Utils.findRequiredView(source, R.id.date_text_view, "field 'dateTextView' and method 'dateTextViewClick'");
    target.dateTextView = Utils.castView(view, R.id.date_text_view, "field 'dateTextView'",
        TextView.class);
    dateTextViewView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.dateTextViewClick();
          }
        });
    view =
        Utils.findRequiredView(source, R.id.time_text_view, "field 'timeTextView' and method 'timeTextViewClick'");
    target.timeTextView = Utils.castView(view, R.id.time_text_view, "field 'timeTextView'",
        TextView.class);
    timeTextViewView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.timeTextViewClick();
          }
        });
    // The message layout has no click handler, so only its field is set.
    target.messageTextInputLayout = Utils.findRequiredViewAsType(
        source, R.id.message_text_input_layout, "field 'messageTextInputLayout'",
        TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and nulls the target first, so a second call hits the exception instead of clearing
    // twice.
    NotificationDialogFragment target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateImageView = null;
    target.timeImageView = null;
    target.dateTextView = null;
    target.timeTextView = null;
    target.messageTextInputLayout = null;

    // Removing the listeners drops the anonymous classes that point at the fragment, so these
    // views no longer hold it.
    dateImageViewView.setOnClickListener(null);
    dateImageViewView = null;
    timeImageViewView.setOnClickListener(null);
    timeImageViewView = null;
    dateTextViewView.setOnClickListener(null);
    dateTextViewView = null;
    timeTextViewView.setOnClickListener(null);
    timeTextViewView = null;
  }
}
