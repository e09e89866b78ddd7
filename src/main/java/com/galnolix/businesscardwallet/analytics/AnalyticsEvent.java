/*
 * Holds an event title and its parameter map for handing to an AnalyticsTracker. A caller either
 * takes a parameterless event from create, or chains param calls on the Builder from builder and
 * ends with build; every typed overload boxes its value into the builder's single map.
 */
package com.galnolix.businesscardwallet.analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvent {
    private String title;
    private Map<String, Object> parameters;

    private AnalyticsEvent(String title, Map<String, Object> parameters) {
        this.title = title;
        this.parameters = parameters;
    }

    public static Builder builder(String eventTitle) {
        return new Builder(eventTitle);
    }

    public static AnalyticsEvent create(String title) {
        // The empty map is immutable, so no parameters can be added later to an event made here.
        return new AnalyticsEvent(title, Collections.<String, Object>emptyMap());
    }

    public Map<String, Object> getParams() {
        return parameters;
    }

    public String getTitle() {
        return title;
    }

    public static final class Builder {
        private final Map<String, Object> params = new HashMap<>();
        private final String title;

        public Builder(String eventTitle) {
            this.title = eventTitle;
        }

        private Builder anyParam(String key, Object value) {
            // A repeated key replaces the earlier value: param("a", 1) then param("a", "x") leaves
            // "a" mapped to "x".
            params.put(key, value);
            return this;
        }

        public AnalyticsEvent build() {
            // The builder's own map is handed over, so param calls made after build also show up
            // in the built event.
            return new AnalyticsEvent(title, params);
        }

        public Builder param(String key, double value) {
            return anyParam(key, value);
        }

        public Builder param(String key, float value) {
            return anyParam(key, value);
        }

        public Builder param(String key, int value) {
            return anyParam(key, value);
        }

        public Builder param(String key, long value) { return anyParam(key, value); }

        public Builder param(String key, String value) {
            return anyParam(key, value);
        }

        public Builder param(String key, boolean value) {
            return anyParam(key, value);
        }
    }

}
