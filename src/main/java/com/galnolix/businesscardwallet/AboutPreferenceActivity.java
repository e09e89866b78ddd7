/*
 * Shows an about screen whose content is a preference fragment built from R.xml.about_preferences.
 * onCreate turns on the up arrow, puts the fragment into the window's content view and reports an
 * analytics event each time it runs. The fragment writes the build's version name into the version
 * entry's summary. A tap on the feedback entry starts an e-mail intent. The up arrow and the back
 * key both end in onBackPressed, which closes the screen with a left-in, right-out animation.
 */
package com.galnolix.businesscardwallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import com.galnolix.businesscardwallet.analytics.AnalyticsEvent;
import com.galnolix.businesscardwallet.analytics.AnalyticsEventNames;
import com.galnolix.businesscardwallet.analytics.FirebaseReporter;
import com.galnolix.businesscardwallet.utils.IntentUtils;

/**
 * Settings-style about screen: shows the app version and offers a feedback e-mail.
 */
public class AboutPreferenceActivity extends AppCompatPreferenceActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutPreferenceActivity.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Runs after finish, so the closing screen plays these animations instead of the default
        // transition.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Uses replace, not add. After a recreation, the restored fragment is swapped for a new
        // one, so the content view never holds two copies.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new AboutPreferencesFragment())
                .commit();

        new FirebaseReporter(this).reportEvent(AnalyticsEvent.create(AnalyticsEventNames.OPEN_ABOUT_SECTION));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class AboutPreferencesFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.about_preferences);

            Preference versionPreference = findPreference(getString(R.string.key_about_version));
            versionPreference.setSummary(BuildConfig.VERSION_NAME);

            Preference feedbackPreference = findPreference(getString(R.string.key_about_feedback));
            feedbackPreference.setOnPreferenceClickListener(preference -> {
                // The subject names the app and its version.
                startActivity(IntentUtils.getFeedbackEmailIntent(
                        getString(R.string.app_name_default) + " " + BuildConfig.VERSION_NAME));
                // Returning true marks the click as handled.
                return true;
            });
        }
    }
}
