/*
 * Wraps the card details Intent in a PendingIntent, for example for a notification tap.
 */
package com.galnolix.businesscardwallet.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Random;

public class PendingIntentUtils {

    public static PendingIntent getPendingIntentForBusinessCard(Context context, Long businessCardId) {
        Intent intent = IntentUtils.getBusinessCardDetailsIntent(context, businessCardId);
        // FLAG_ACTIVITY_NEW_TASK is OR-ed in so flags already on the Intent are kept; it lets the
        // activity start from outside an existing task.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(
                context,
                new Random().nextInt(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }
}
