/*
 * Turns an AnalyticsEvent into a FirebaseAnalyticsEvent by copying its title and writing each
 * parameter into a Bundle with the put call that matches its runtime type.
 */
package com.galnolix.businesscardwallet.analytics

import android.os.Bundle

class FirebaseEventConverter {
    private fun numericToSaveQuotas(value: Boolean): Int {
        return if (value) 1 else 0
    }

    fun convert(analyticsEvent: AnalyticsEvent): FirebaseAnalyticsEvent {
        // The Bundle is presized to the parameter count, since each key is written once.
        val params = Bundle(analyticsEvent.getParams().size)
        for ((key, value) in analyticsEvent.params!!) {
            when (value) {
                is String -> {
                    params.putString(key, value)
                }
                is Int -> {
                    params.putInt(key, value)
                }
                is Double -> {
                    params.putDouble(key, value)
                }
                is Long -> {
                    params.putLong(key, value)
                }
                is Boolean -> {
                    // booleans are stored as 0/1 ints
                    params.putInt(key, numericToSaveQuotas(value))
                }
                else -> {
                    // Any other type is stored as its toString text, so every parameter reaches
                    // the Bundle.
                    params.putString(key, value.toString())
                }
            }
        }
        return FirebaseAnalyticsEvent(analyticsEvent.title, params)
    }
}
