/*
 * Implements AnalyticsTracker on Firebase Analytics. Each event first passes through a
 * FirebaseEventConverter, and the resulting title and Bundle go to logEvent, while properties go
 * straight to setUserProperty.
 */
package com.galnolix.businesscardwallet.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseReporter implements AnalyticsTracker {
    private FirebaseAnalytics firebaseAnalytics;
    private FirebaseEventConverter converter;

    public FirebaseReporter(Context context) {
        // getInstance returns the shared Firebase Analytics object, so several reporters log to
        // the same instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        converter = new FirebaseEventConverter();
    }

    @Override
    public void reportEvent(AnalyticsEvent event) {
        FirebaseAnalyticsEvent firebaseAnalyticsEvent = converter.convert(event);
        firebaseAnalytics.logEvent(firebaseAnalyticsEvent.getTitle(), firebaseAnalyticsEvent.getParams());
    }

    @Override
    public void reportProperty(String key, String value) {
        firebaseAnalytics.setUserProperty(key, value);
    }
}
