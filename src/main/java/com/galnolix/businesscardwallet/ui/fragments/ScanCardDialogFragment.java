/*
 * Shows one value read from a scanned card, with a prompt naming which kind of data it is, and
 * lets the user edit the value before confirming or cancelling. The value and its ScannedCardData
 * type come from the arguments bundle. The result goes back to the DialogListener, which must be
 * set before either button is pressed. It extends the platform android.app.DialogFragment, not the
 * AndroidX one used by the other dialogs here.
 */
package com.galnolix.businesscardwallet.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnolix.businesscardwallet.R;
import com.galnolix.businesscardwallet.ui.utils.ScannedCardData;

public class ScanCardDialogFragment extends DialogFragment {

  public static final String TAG = "scan_card_dialog";

  /**
   * Type of the value under review; read from the arguments and returned to the listener with the
   * edited text.
   */
  private ScannedCardData dataType;

  private DialogListener listener;

  @BindView(R.id.message_text_view)
  TextView messageTextView;

  @BindView(R.id.value_edit_text)
  EditText valueEditText;

  public void setListener(DialogListener listener) {
    this.listener = listener;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    View dialogView = inflater.inflate(R.layout.scan_card_dialog_layout, null);

    ButterKnife.bind(this, dialogView);

    // Each argument is read only if present, so a missing value leaves the field as the layout
    // defines it.
    if (getArguments() != null) {
      if (getArguments().containsKey("SCAN_CARD_DIALOG_VALUE_KEY")) {
        valueEditText.setText(getArguments().getString("SCAN_CARD_DIALOG_VALUE_KEY"));
      }

      if (getArguments().containsKey("SCAN_CARD_DIALOG_TYPE_VALUE_KEY")) {
        dataType = (ScannedCardData)
            getArguments().getSerializable("SCAN_CARD_DIALOG_TYPE_VALUE_KEY");
      }
    }

    // Runs after binding because it writes to messageTextView.
    setupMessageText(dataType);

    // The builder's button handlers are replaced in the show listener below, so each press reaches
    // the listener through the replacements.
    AlertDialog dialog =
        new AlertDialog.Builder(getActivity())
            .setView(dialogView)
            .setPositiveButton(R.string.confirm, (d, w) -> listener
                .confirm(dataType, valueEditText.getText().toString()))
            .setNegativeButton(R.string.cancel, (d, w) -> listener.cancel())
            .create();

    // Each replacement calls the listener once and then cancels the dialog itself.
    dialog.setOnShowListener(
        dialogInterface -> {
          Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
          negativeButton.setOnClickListener(
              (View view) -> {
                listener.cancel();
                dialog.cancel();
              });

          Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
          positiveButton.setOnClickListener(
              (View view) -> {
                listener.confirm(dataType, valueEditText.getText().toString());
                dialog.cancel();
              });
        });

    return dialog;
  }

  /**
   * Picks the prompt text for the type; a type outside the six listed leaves the text as the
   * layout sets it.
   */
  private void setupMessageText(ScannedCardData type) {
    switch (type) {
      case NAME:
        messageTextView.setText(getText(R.string.scanned_card_data_name));
        break;

      case PHONE:
        messageTextView.setText(getText(R.string.scanned_card_data_phone));
        break;

      case EMAIL:
        messageTextView.setText(getText(R.string.scanned_card_data_email));
        break;

      case WEBSITE:
        messageTextView.setText(getText(R.string.scanned_card_data_website));
        break;

      case STREET:
        messageTextView.setText(getText(R.string.scanned_card_data_street));
        break;

      case CITY:
        messageTextView.setText(getText(R.string.scanned_card_data_city));
        break;
    }
  }

  public interface DialogListener {

    void confirm(ScannedCardData scannedCardData, String value);

    void cancel();
  }
}
