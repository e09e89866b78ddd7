/*
 * Builds and shows yes/no confirmation dialogs: showConfirmDialog creates the AlertDialog through
 * createConfirmDialog and shows it at once. A null listener for either button is replaced by one
 * that only dismisses the dialog, and a null view leaves the dialog with just its title and
 * message.
 */
package com.galnolix.businesscardwallet.ui.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.galnolix.businesscardwallet.R;

public class DialogUtils
{
    private static AlertDialog createConfirmDialog(Context context, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener, String title, String body, View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(body);
        // The yes and no labels come from string resources; passing null for yesListener still
        // gives a working button that closes the dialog.
        builder.setPositiveButton(R.string.alert_dialog_yes_option, null == yesListener ? (dialog, which) -> dialog.dismiss() : yesListener);
        if (null == noListener)
        {
            builder.setNegativeButton(R.string.alert_dialog_no_option, (dialog, which) -> dialog.dismiss());
        }
        else
        {
            builder.setNegativeButton(R.string.alert_dialog_no_option, noListener);
        }
        if (null != view)
        {
            builder.setView(view);
        }
        return builder.create();
    }

    public static void showConfirmDialog(Context context, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener, String title, String body, View view)
    {
        AlertDialog dialog = createConfirmDialog(context, yesListener, noListener, title, body, view);
        dialog.show();
    }
}
