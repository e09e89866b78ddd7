/*
 * Shows a dialog for creating, editing or deleting a reminder notification tied to a business
 * card. The dialog has a message field, date and time pickers, and a delete icon in its custom
 * title. The host must pass a DialogListener through setListener before the dialog is built: it
 * supplies the context, the DaoSession for the lazily created presenter, and the list refresh.
 * Each picked date or time is written both into the presenter's state and into its label. OK
 * reaches the presenter's saveNotification only when the message is non-empty and both a date and
 * a time are chosen; otherwise the missing fields are marked.
 */
package com.galnolix.businesscardwallet.ui.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.galnolix.businesscardwallet.R;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.repository.Greendao.BusinessCardRepository;
import com.galnolix.businesscardwallet.data.repository.Greendao.NotificationRepository;
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase;
import com.galnolix.businesscardwallet.domain.NotificationUseCase;
import com.galnolix.businesscardwallet.presenters.INotificationDialogPresenter;
import com.galnolix.businesscardwallet.presenters.impl.NotificationDialogPresenter;
import com.galnolix.businesscardwallet.ui.interfaces.INotificationDialogUI;
import com.galnolix.businesscardwallet.ui.utils.DialogUtils;
import com.galnolix.businesscardwallet.utils.DateUtils;

import java.util.Calendar;

public class NotificationDialogFragment extends DialogFragment implements INotificationDialogUI {

  public static final String TAG = "notification_dialog";

  /**
   * Created on first use by getPresenter and reused afterwards; the delete confirmation reads this
   * field directly instead of going through getPresenter.
   */
  private INotificationDialogPresenter presenter;

  /**
   * Must be set before onCreateDialog runs, since getPresenter, getContextApp and refreshList all
   * call through it without a null check.
   */
  private DialogListener listener;

  @BindView(R.id.date_image_view)
  ImageView dateImageView;

  @BindView(R.id.time_image_view)
  ImageView timeImageView;

  @BindView(R.id.date_text_view)
  TextView dateTextView;

  @BindView(R.id.time_text_view)
  TextView timeTextView;

  @BindView(R.id.message_text_input_layout)
  TextInputLayout messageTextInputLayout;

  /**
   * Not bound with the other views because it lives in the separately inflated title layout, so
   * onCreateDialog finds it and wires its click by hand.
   */
  ImageView notificationOffImageView;

  /**
   * The date icon and the date label both open the same date picker, so either can be tapped.
   */
  @OnClick(R.id.date_image_view)
  public void dateImageViewClick() {
    openDatePickerDialog();
  }

  @OnClick(R.id.date_text_view)
  public void dateTextViewClick() {
    openDatePickerDialog();
  }

  /**
   * The time icon and the time label both open the same time picker.
   */
  @OnClick(R.id.time_image_view)
  public void timeImageViewClick() {
    openTimePickerDialog();
  }

  @OnClick(R.id.time_text_view)
  public void timeTextViewClick() {
    openTimePickerDialog();
  }

  /**
   * Gives the presenter the host's context through the UI interface, so it depends on the listener
   * being set.
   */
  @Override
  public Context getContextApp() {
    return listener.getContext();
  }

  @Override
  public String getNotificationMessage() {
    return messageTextInputLayout.getEditText().getText().toString();
  }

  @Override
  public void refreshList() {
    listener.refreshList();
  }

  @Override
  public void closeDialog() {
    this.dismiss();
  }

  /**
   * GONE rather than INVISIBLE, so a hidden delete icon takes no space in the title.
   */
  @Override
  public void setNotificationOffIconVisibility(boolean visible) {
    notificationOffImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setListener(DialogListener listener) {
    this.listener = listener;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    View dialogView = inflater.inflate(R.layout.notification_dialog_layout, null);

    // The title is handed to setCustomTitle, not placed in the body, so its delete icon has to be
    // looked up on this view.
    View dialogTitle = inflater.inflate(R.layout.notification_dialog_title_layout, null);
    notificationOffImageView = dialogTitle.findViewById(R.id.notification_image_off_image_view);
    notificationOffImageView.setOnClickListener(view -> notificationOffImageViewClick());

    // Binding must come before setupDialogFromArguments, which writes into the bound message field
    // and the date and time labels.
    ButterKnife.bind(this, dialogView);

    if (getArguments() != null) {
      setupDialogFromArguments(getArguments());
    }

    // Null handlers here only make the buttons appear; the real handlers are set once the dialog
    // is shown.
    AlertDialog dialog =
        new AlertDialog.Builder(getActivity())
            .setView(dialogView)
            .setCustomTitle(dialogTitle)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, null)
            .create();

    // Buttons are overridden so that an invalid form keeps the dialog open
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
                if (isFormValid()) {
                  // The dialog is not dismissed at this point; dismissal goes through closeDialog.
                  getPresenter().saveNotification();
                } else {
                  markErrors();
                }
              });
        });

    return dialog;
  }

  /**
   * Builds the presenter with new repositories and use cases plus the host's DaoSession, so the
   * listener must be set by the first call; later calls return the same instance.
   */
  public INotificationDialogPresenter getPresenter() {
    if (this.presenter == null) {
      this.presenter =
          new NotificationDialogPresenter(
              this,
              new NotificationUseCase(new NotificationRepository()),
              new BusinessCardUseCase(new BusinessCardRepository()),
              listener.getDaoSession());
    }

    return this.presenter;
  }

  /**
   * Pre-fills the form from the launch bundle: the message, then the time and date, then the card
   * title and id for the presenter.
   */
  private void setupDialogFromArguments(Bundle args) {
    String title = args.getString("NOTIFICATION_DIALOG_TITLE_KEY");
    Long id = args.getLong("NOTIFICATION_DIALOG_CARD_ID_KEY");
    String message = args.getString("NOTIFICATION_DIALOG_MESSAGE_KEY");
    // Bundle.getInt returns 0 for a missing key, so the hour and year are only applied after the
    // containsKey checks below.
    Integer year = args.getInt("NOTIFICATION_DIALOG_YEAR_KEY");
    Integer month = args.getInt("NOTIFICATION_DIALOG_MONTH_KEY");
    Integer day = args.getInt("NOTIFICATION_DIALOG_DAY_KEY");
    Integer hour = args.getInt("NOTIFICATION_DIALOG_HOUR_KEY");
    Integer minute = args.getInt("NOTIFICATION_DIALOG_MINUTE_KEY");

    if (message != null) {
      messageTextInputLayout.getEditText().setText(message);
    }

    // The date and time keys are only put when a notification exists.
    if (args.containsKey("NOTIFICATION_DIALOG_HOUR_KEY")) {
      setTime(hour, minute);
    }

    if (args.containsKey("NOTIFICATION_DIALOG_YEAR_KEY")) {
      setDate(year, month, day);
    }

    if (title != null && id != null) {
      getPresenter().setBusinessCardValues(title, id);
    }
  }

  /**
   * Starts the picker at the presenter's calendar; the month is zero-based as in Calendar.MONTH,
   * so March arrives as 2 and goes to setDate unchanged.
   */
  private void openDatePickerDialog() {
    Calendar calendar = getPresenter().getCalendar();
    DatePickerDialog datePickerDialog =
        new DatePickerDialog(
            getActivity(),
            (DatePicker view, int year, int monthOfYear, int dayOfMonth) ->
                setDate(year, monthOfYear, dayOfMonth),
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH));
    // Only today and later days can be chosen; the limit is the current time in epoch
    // milliseconds.
    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
    datePickerDialog.setTitle("");
    datePickerDialog.show();
  }

  private void openTimePickerDialog() {
    Calendar calendar = getPresenter().getCalendar();
    // The final true selects the 24-hour clock, so hourOfDay runs from 0 to 23.
    TimePickerDialog timePickerDialog =
        new TimePickerDialog(
            getActivity(),
            (TimePicker view, int hourOfDay, int minute) -> setTime(hourOfDay, minute),
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            true);
    timePickerDialog.show();
  }

  /**
   * Records the time in the presenter, which isSelectedTime later checks, and restores the normal
   * label colour in case markErrors had set the error colour.
   */
  private void setTime(int hour, int minute) {
    getPresenter().setSelectedTime(hour, minute);
    timeTextView.setText(DateUtils.convertTimeToString(hour, minute));
    timeTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_label));
  }

  /**
   * Records the date in the presenter for isSelectedDate and restores the normal label colour
   * after any earlier error marking.
   */
  private void setDate(int year, int monthOfYear, int dayOfMonth) {
    getPresenter()
        .setSelectedDate(year, monthOfYear, dayOfMonth);
    dateTextView.setText(DateUtils.convertDateToString(year, monthOfYear, dayOfMonth));
    dateTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_label));
  }

  /**
   * Asks for confirmation first. Only the positive choice deletes through the presenter and
   * dismisses this dialog; the negative choice has no handler and just closes the confirmation.
   */
  private void notificationOffImageViewClick() {
    DialogUtils.showConfirmDialog(
        getContextApp(),
        (DialogInterface dialogInterface, int i) -> {
          presenter.deleteNotification();
          closeDialog();
        },
        null,
        getString(R.string.alert_dialog_delete_title),
        getString(R.string.alert_dialog_delete_question),
        null);
  }

  /**
   * A message of only spaces counts as non-empty here, since only emptiness is tested.
   */
  private boolean isFormValid() {
    return !TextUtils.isEmpty(messageTextInputLayout.getEditText().getText().toString())
        && getPresenter().isSelectedDate()
        && getPresenter().isSelectedTime();
  }

  /**
   * Checks each field on its own: an empty message shows an error text, and an unset date or time
   * turns its label to the error colour. Fields that are already filled return to normal.
   */
  private void markErrors() {
    if (TextUtils.isEmpty(messageTextInputLayout.getEditText().getText().toString())) {
      messageTextInputLayout.setError(getString(R.string.notification_message_empty_error));
      messageTextInputLayout.setErrorEnabled(true);
    } else {
      messageTextInputLayout.setErrorEnabled(false);
    }

    if (getPresenter().isSelectedDate()) {
      dateTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_label));
    } else {
      dateTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.error_label));
    }

    if (getPresenter().isSelectedTime()) {
      timeTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_label));
    } else {
      timeTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.error_label));
    }
  }

  /**
   * Implemented by the host that shows the dialog; getDaoSession feeds the presenter's
   * construction.
   */
  public interface DialogListener {

    Context getContext();

    DaoSession getDaoSession();

    void refreshList();
  }
}
