/*
 * Shows a dialog for entering a custom field's name and value, optionally prefilled from
 * arguments. When Save is pressed and neither text is empty, it passes both strings to a
 * NewFieldDialogListener. onCreateDialog inflates the form and the title, binds the two input
 * layouts, fills them from the arguments, and then replaces the button handlers once the dialog is
 * shown. Save does not close the dialog; closing is left to closeDialog.
 */
package com.galnolix.businesscardwallet.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.galnolix.businesscardwallet.R;

public class CreateOwnFieldDialogFragment extends DialogFragment {

    public static final String TAG = "create_own_field_dialog";

    /**
     * May be null, in which case Save still validates the form but delivers nothing.
     */
    private NewFieldDialogListener listener;

    @BindView(R.id.own_key_name_text_input_layout)
    TextInputLayout nameFieldTextInputLayout;

    @BindView(R.id.own_value_text_input_layout)
    TextInputLayout valueFieldTextInputLayout;

    public void closeDialog() {
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.create_own_field_dialog_layout, null);
        View titleView = inflater.inflate(R.layout.create_own_field_title_layout, null);
        // Binding must come before setupDialogFromArguments, which writes into the bound fields.
        ButterKnife.bind(this, dialogView);

        if (getArguments() != null) {
            setupDialogFromArguments(getArguments());
        }

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setCustomTitle(titleView)
                .setPositiveButton(R.string.menu_save_item, null)
                .setNegativeButton(R.string.cancel, null)
                .create();

        // The buttons exist only once the dialog is shown. Their click listeners are replaced here
        // so that Save keeps the dialog open, where a default AlertDialog button would dismiss it.
        dialog.setOnShowListener(dialogInterface -> {
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setOnClickListener(v -> {
                // Cancelling dismisses the dialog without saving anything.
                dialog.cancel();
            });
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(v -> {
                if (isFormValid()) {
                    if (listener != null) {
                        listener.saveField(nameFieldTextInputLayout.getEditText().getText().toString(),
                                valueFieldTextInputLayout.getEditText().getText().toString());
                    }
                } else {
                    markErrors();
                }
            });
        });

        return dialog;
    }

    /**
     * Only empty text fails: a name of two spaces counts as valid.
     */
    private boolean isFormValid() {
        return !(TextUtils.isEmpty(nameFieldTextInputLayout.getEditText().getText().toString()) ||
                TextUtils.isEmpty(valueFieldTextInputLayout.getEditText().getText().toString()));
    }

    /**
     * Each field is checked on its own, and a filled field has its error turned off, so correcting
     * one field clears only that field's message on the next Save.
     */
    private void markErrors() {
        // Handle name field
        if (TextUtils.isEmpty(nameFieldTextInputLayout.getEditText().getText().toString())) {
            nameFieldTextInputLayout.setError(getString(R.string.own_field_name_empty_error));
            nameFieldTextInputLayout.setErrorEnabled(true);
        } else
            nameFieldTextInputLayout.setErrorEnabled(false);
        // Handle value field
        if (TextUtils.isEmpty(valueFieldTextInputLayout.getEditText().getText().toString())) {
            valueFieldTextInputLayout.setError(getString(R.string.own_field_value_empty_error));
            valueFieldTextInputLayout.setErrorEnabled(true);
        } else
            valueFieldTextInputLayout.setErrorEnabled(false);
    }


    public interface NewFieldDialogListener {
        void saveField(String name, String value);
    }

    public void setListener(NewFieldDialogListener listener) {
        this.listener = listener;
    }

    /**
     * A missing key leaves the field as inflated, so either field can be prefilled alone.
     */
    private void setupDialogFromArguments(Bundle arguments) {
        String name = arguments.getString("OWN_FIELD_NAME_DIALOG_KEY");
        String value = arguments.getString("OWN_FIELD_VALUE_DIALOG_KEY");
        if (name != null)
            nameFieldTextInputLayout.getEditText().setText(name);
        if (value != null) {
            valueFieldTextInputLayout.getEditText().setText(value);
        }
    }
}
