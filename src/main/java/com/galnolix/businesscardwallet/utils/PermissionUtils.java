/*
 * Checks and requests runtime permissions for calling, writing contacts and reading or writing
 * external storage. Requests are asynchronous: the activity receives the answer in its
 * permission-result callback, tagged with the request code passed here, and the check methods can
 * then be called again to read the current state.
 */
package com.galnolix.businesscardwallet.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Contains different types of permissions request utils methods that can be used in
 * different application components.
 */

public class PermissionUtils {

    /**
     * Request codes let the activity's permission-result callback tell the two requests apart.
     */
    private static final int CALL_PHONE_REQUEST_CODE = 1;
    public static final int WRITE_CONTACTS_PERMISSIONS_REQUEST = 2;

    public static void callRequestPhonePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.CALL_PHONE},
                CALL_PHONE_REQUEST_CODE);
    }

    public static void callRequestWriteUserContactsPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_CONTACTS},
                WRITE_CONTACTS_PERMISSIONS_REQUEST);
    }

    public static boolean isCallPhoneGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isReadStoragePermissionGranted(Context context) {
        // Runtime permissions exist from API 23 on; earlier versions grant them at install time,
        // so the method returns true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            return false;
        }
        return true;
    }

    public static boolean isWriteStoragePermissionGranted(Context context) {
        // Same API 23 rule as the read check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            return false;
        }
        return true;
    }

    public static boolean isWriteUserContactsGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED;
    }
}
