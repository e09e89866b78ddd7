/*
 * Binds CreateOwnFieldDialogFragment's name and value input layouts to views in an inflated
 * layout, and releases them again. Both are looked up by id as TextInputLayout, and a missing or
 * wrongly typed view throws at bind time. unbind nulls both fields and drops the target, so a
 * second unbind throws IllegalStateException instead of acting twice.
 */
package com.galnolix.businesscardwallet.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.galnolix.businesscardwallet.R;

public class CreateOwnFieldDialogFragment_ViewBinding implements Unbinder {
    private CreateOwnFieldDialogFragment target;

    @UiThread
    public CreateOwnFieldDialogFragment_ViewBinding(CreateOwnFieldDialogFragment target, View source) {
        this.target = target;

        target.nameFieldTextInputLayout = Utils.findRequiredViewAsType(source, R.id.own_key_name_text_input_layout, "field 'nameFieldTextInputLayout'", TextInputLayout.class);
        target.valueFieldTextInputLayout = Utils.findRequiredViewAsType(source, R.id.own_value_text_input_layout, "field 'valueFieldTextInputLayout'", TextInputLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateOwnFieldDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameFieldTextInputLayout = null;
        target.valueFieldTextInputLayout = null;
    }
}
