/*
 * Stores the chosen sort option as an int in the app's default shared preferences.
 */
package com.galnolix.businesscardwallet.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ApplicationPreferences {
    private final String SORT_OPTION_KEY = "SORT_OPTION_KEY";
    private final SharedPreferences preferences;

    public ApplicationPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getSortOption() {
        // Returns 0 until setSortOption has been called once.
        return preferences.getInt(SORT_OPTION_KEY,0);
    }

    public void setSortOption(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(SORT_OPTION_KEY,value);
        // commit writes synchronously on the calling thread, so the value is stored by the time
        // this returns.
        editor.commit();
    }
}
