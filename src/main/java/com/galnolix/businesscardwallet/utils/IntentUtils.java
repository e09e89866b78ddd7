/*
 * Builds the Intents the app launches: opening a card's detail screen, mailing, the feedback mail,
 * showing an address in the maps app, dialling, texting, browsing, and the broadcast that carries
 * a scheduled notification to NotificationReceiver. Each method only creates the Intent; starting
 * it and handling the case where no app can take it are left to the caller.
 */
package com.galnolix.businesscardwallet.utils;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galnolix.businesscardwallet.BusinessCardDetailsActivity;
import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.receivers.NotificationReceiver;
import com.galnolix.businesscardwallet.ui.utils.KeyExtra;

public class IntentUtils {
    public static Intent getBusinessCardDetailsIntent(Context context, Long bcID) {
        Intent intent = new Intent(context, BusinessCardDetailsActivity.class);
        // The id goes in as a Long extra under the KeyExtra key that the details screen reads
        // back.
        intent.putExtra(KeyExtra.BUSINESS_CARD_ID.getKey(), bcID);
        return intent;
    }

    public static Intent getEmailIntent(String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The address is appended unencoded to the mailto URI.
        intent.setData(Uri.parse("mailto:" + email));
        return intent;
    }

    public static Intent getFeedbackEmailIntent(String subject) {
        Intent sendTo = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "feedback@mail.example", null));
        sendTo.putExtra(Intent.EXTRA_SUBJECT, "Feedback - " + subject);
        return sendTo;
    }

    public static Intent getMapIntent(BusinessCard businessCard) {
        String streetAddress = businessCard.getStreetAddress();
        String cityAddress = businessCard.getCityAddress();
        // Latitude and longitude 0,0 with a q parameter make the maps app search for the street
        // and city text instead of a fixed point.
        Uri gmmIntentUri = Uri.parse("geo:0,0?q= " + streetAddress + "," + cityAddress);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Restricting the package means only the Google Maps app can receive this Intent, not any
        // other geo handler.
        mapIntent.setPackage("com.google.android.apps.maps");
        return mapIntent;
    }

    public static Intent getNotificationIntent(Context context, int notificationId, Notification notification) {
        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        // The receiver reads back both extras, the id and the Notification itself, when the alarm
        // fires; NotificationSchedule relies on this Intent for both setting and cancelling.
        notificationIntent.putExtra(NotificationReceiver.NOTIFICATION_ID, notificationId);
        notificationIntent.putExtra(NotificationReceiver.NOTIFICATION, notification);
        return notificationIntent;
    }

    public static Intent getPhoneIntent(String phoneNumber) {
        return new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
    }

    public static Intent getSmsIntent(String number) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // Unlike the mailto case, the number is URI-encoded, so spaces or "+" survive parsing.
        intent.setData(Uri.parse("smsto:" + Uri.encode(number)));
        return intent;
    }

    public static Intent getWebBrowserIntent(String url) {
        Uri uri = Uri.parse(url);
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            uri = Uri.parse("http://" + url);
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
