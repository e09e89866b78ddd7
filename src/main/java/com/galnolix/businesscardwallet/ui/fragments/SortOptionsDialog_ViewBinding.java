/*
 * Binds SortOptionsDialog's radio group field from the dialog body by id and clears it again on
 * unbind.
 */
package com.galnolix.businesscardwallet.ui.fragments;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnolix.businesscardwallet.R;

public class SortOptionsDialog_ViewBinding implements Unbinder {
  private SortOptionsDialog target;

  @UiThread
  public SortOptionsDialog_ViewBinding(SortOptionsDialog target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RadioGroup.
    target.sortOptionsRadioGroup = Utils.findRequiredViewAsType(
        source, R.id.sort_options_radio_group, "field 'sortOptionsRadioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws.
    SortOptionsDialog target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sortOptionsRadioGroup = null;
  }
}
