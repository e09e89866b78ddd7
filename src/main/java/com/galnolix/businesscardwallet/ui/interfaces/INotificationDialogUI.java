/*
 * Declares a notification dialog's contract: message text, closing, off-icon visibility, list
 * refresh and its Context.
 */
package com.galnolix.businesscardwallet.ui.interfaces;

import android.content.Context;

public interface INotificationDialogUI
{
    String getNotificationMessage();
    void closeDialog();
    void setNotificationOffIconVisibility(boolean visible);
    void refreshList();
    Context getContextApp();
}
