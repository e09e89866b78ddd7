/*
 * Pairs an event title with an Android Bundle of parameters; its package-private constructor means
 * only classes in this package create it.
 */
package com.galnolix.businesscardwallet.analytics;

import android.os.Bundle;

public class FirebaseAnalyticsEvent {
    private String title;
    private Bundle params;

    FirebaseAnalyticsEvent(String title, Bundle params) {
        this.title = title;
        this.params = params;
    }

    public Bundle getParams() {
        return params;
    }

    public String getTitle() {
        return title;
    }

}
