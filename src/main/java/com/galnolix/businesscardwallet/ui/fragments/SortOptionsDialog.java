/*
 * Lets the user choose how the card list is sorted using four radio buttons, starting from the
 * saved choice. The button the user checks becomes a SortOptions code in optionToSave. OK stores
 * that code in ApplicationPreferences, reports it to analytics and asks the listener to refresh
 * the list. Cancel, or OK with no new pick, saves nothing.
 */
package com.galnolix.businesscardwallet.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnolix.businesscardwallet.R;
import com.galnolix.businesscardwallet.analytics.AnalyticsEvent;
import com.galnolix.businesscardwallet.analytics.AnalyticsTracker;
import com.galnolix.businesscardwallet.analytics.FirebaseReporter;
import com.galnolix.businesscardwallet.data.ApplicationPreferences;
import com.galnolix.businesscardwallet.ui.utils.SortOptions;

public class SortOptionsDialog extends DialogFragment {

  public static final String TAG = "sort_options_dialog";

  /**
   * Code of the option picked in this dialog; it starts at 0 and changes only through the radio
   * group listener.
   */
  private int optionToSave = 0;

  private DialogListener listener;

  private ApplicationPreferences preferences;

  private AnalyticsTracker analyticsTracker;

  @BindView(R.id.sort_options_radio_group)
  RadioGroup sortOptionsRadioGroup;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater inflater = LayoutInflater.from(getActivity());

    View dialogView = inflater.inflate(R.layout.sort_options_dialog_layout, null);

    View dialogTitle = inflater.inflate(R.layout.sort_by_dialog_title_layout, null);

    ButterKnife.bind(this, dialogView);

    preferences = new ApplicationPreferences(getContext());
    analyticsTracker = new FirebaseReporter(getContext());

    // Runs before the change listener is attached, so pre-checking the saved option leaves
    // optionToSave at 0 and an untouched OK writes nothing.
    setupPreferences();

    // Maps each radio button id to its SortOptions code; any other id keeps the previous value.
    sortOptionsRadioGroup.setOnCheckedChangeListener(
        (RadioGroup radioGroup, int id) -> {
          if (id == R.id.alphabetically_a_z_radio_button) {
            optionToSave = SortOptions.ALPHABETICALLY_A_Z.getOption();
          } else if (id == R.id.alphabetically_z_a_radio_button) {
            optionToSave = SortOptions.ALPHABETICALLY_Z_A.getOption();
          } else if (id == R.id.creation_date_latest_radio_button) {
            optionToSave = SortOptions.CREATION_DATE_LATEST.getOption();
          } else if (id == R.id.creation_date_oldest_radio_button) {
            optionToSave = SortOptions.CREATION_DATE_OLDEST.getOption();
          }
        });

    AlertDialog dialog =
        new AlertDialog.Builder(getActivity())
            .setView(dialogView)
            .setCustomTitle(dialogTitle)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, null)
            .create();

    dialog.setOnShowListener(
        dialogInterface -> {
          Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
          negativeButton.setOnClickListener(
              (View view) -> {
                dialog.cancel();
              });

          Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
          positiveButton.setOnClickListener(
              (View view) -> {
                // 0 means no option was picked in this dialog
                if (optionToSave != 0) {
                  preferences.setSortOption(optionToSave);
                  // The reported value is the option's name, found by turning the stored code back
                  // into a SortOptions.
                  analyticsTracker.reportEvent(
                      AnalyticsEvent.builder("sort_option")
                          .param("value", SortOptions.getName(SortOptions.getValue(optionToSave)))
                          .build());
                  // Here the listener may be unset, so the refresh is skipped when none was given.
                  if (listener != null) {
                    listener.refreshCardsList();
                  }
                }
                dialog.cancel();
              });
        });

    return dialog;
  }

  public void setListener(DialogListener listener) {
    this.listener = listener;
  }

  private void setupPreferences() {
    // When getValue yields null for the stored code, no button is pre-checked.
    SortOptions sortOption = SortOptions.getValue(preferences.getSortOption());

    if (sortOption != null) {
      if (sortOption.equals(SortOptions.ALPHABETICALLY_A_Z)) {
        sortOptionsRadioGroup.check(R.id.alphabetically_a_z_radio_button);
      } else if (sortOption.equals(SortOptions.ALPHABETICALLY_Z_A)) {
        sortOptionsRadioGroup.check(R.id.alphabetically_z_a_radio_button);
      } else if (sortOption.equals(SortOptions.CREATION_DATE_LATEST)) {
        sortOptionsRadioGroup.check(R.id.creation_date_latest_radio_button);
      } else if (sortOption.equals(SortOptions.CREATION_DATE_OLDEST)) {
        sortOptionsRadioGroup.check(R.id.creation_date_oldest_radio_button);
      }
    }
  }

  public interface DialogListener {

    void refreshCardsList();
  }
}
