/*
 * Looks up ScanCardDialogFragment's prompt text view and value field by id in the dialog body when
 * the fragment binds. It clears both fields again on unbind, which may run only once.
 */
package com.galnolix.businesscardwallet.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnolix.businesscardwallet.R;

public class ScanCardDialogFragment_ViewBinding implements Unbinder {
  private ScanCardDialogFragment target;

  @UiThread
  public ScanCardDialogFragment_ViewBinding(ScanCardDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type.
    target.messageTextView = Utils.findRequiredViewAsType(
        source, R.id.message_text_view, "field 'messageTextView'", TextView.class);
    target.valueEditText = Utils.findRequiredViewAsType(
        source, R.id.value_edit_text, "field 'valueEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanCardDialogFragment target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTextView = null;
    target.valueEditText = null;
  }
}
