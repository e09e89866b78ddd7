/*
 * Declares two reporting calls: one sends an event, one sets a string property.
 */
package com.galnolix.businesscardwallet.analytics;

public interface AnalyticsTracker {
    void reportEvent(AnalyticsEvent event);
    void reportProperty(String key, String value);
}
