/*
 * Covers several screens under Robolectric: name search in SearchTextActivity, the version and
 * feedback items on the About screen, ImageCroppingActivity returning a saved PNG path or a
 * cancel, and the details screen's add-to-contacts batch. Cards are inserted through a
 * three-argument addCard that fills the fields as the form stores them. The name filter runs on a
 * separate looper, so idleAllLoopers drains every live looper and then the main one before results
 * are read. ContactsProvider is registered under the contacts authority and records each insert so
 * the test can inspect the batch.
 */
package com.galnolix.businesscardwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.utils.DateTimeUtils;
import com.galnolix.businesscardwallet.utils.IntentUtils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends DataTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void searchNarrowsByNameAndShowsEmptyLayoutForNoMatch() {
        addCard("Alice Brown", "", "");
        addCard("Bob Smith", "", "");
        CardsListActivity cardsList = Robolectric.buildActivity(CardsListActivity.class).setup().get();
        // Clicking the search item starts SearchTextActivity, and that started intent is used to
        // build it, so it receives whatever extras the list sent.
        shadowOf(cardsList).clickMenuItem(R.id.action_search);
        SearchTextActivity search = Robolectric.buildActivity(SearchTextActivity.class,
                shadowOf(cardsList).getNextStartedActivity()).setup().get();
        RecyclerView list = search.findViewById(R.id.search_recycler_view);
        EditText searchText = search.findViewById(R.id.search_edit_text);
        // With the search box empty both cards are listed.
        assertEquals(2, list.getAdapter().getItemCount());

        // The lower-case "bob" still matches "Bob Smith", so the filter ignores case.
        searchText.setText("bob");
        idleAllLoopers();
        assertEquals(1, list.getAdapter().getItemCount());
        // The list is laid out so getChildAt(0) exists; before layout it has no child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals("Bob Smith", ((TextView) list.getChildAt(0).findViewById(R.id.business_card_name_text_view)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.empty_list_layout).getVisibility());

        // A query matching no card empties the adapter and shows the empty layout instead.
        searchText.setText("carol");
        idleAllLoopers();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_list_layout).getVisibility());
    }

    @Test
    public void aboutShowsVersionAndFeedbackOpensEmail() {
        CardsListActivity cardsList = Robolectric.buildActivity(CardsListActivity.class).setup().get();
        ((NavigationView) cardsList.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.action_about, 0);
        AboutPreferenceActivity about = Robolectric.buildActivity(AboutPreferenceActivity.class,
                shadowOf(cardsList).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) about.getFragmentManager().findFragmentById(android.R.id.content);
        ListView listView = fragment.getView().findViewById(android.R.id.list);

        // The adapter builds row 0 outside any layout pass; its summary must show
        // BuildConfig.VERSION_NAME.
        View version = listView.getAdapter().getView(0, null, listView);
        assertEquals(BuildConfig.VERSION_NAME, ((TextView) version.findViewById(android.R.id.summary)).getText().toString());

        // The item at position 1 is the feedback entry; clicking it must start an ACTION_SENDTO
        // intent with a mailto address.
        listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
        Intent feedback = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getData().getScheme());
    }

    @Test
    public void pickedImageIsSavedAsPngAndItsPathReturned() throws Exception {
        File picked = folder.newFile("picked.png");
        // A 6 by 4 red bitmap; the decoded width of 6 checked below shows the returned file holds
        // this image at its own size.
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ImageCroppingActivity activity = Robolectric.buildActivity(ImageCroppingActivity.class).setup().get();
        ShadowActivity shadowActivity = shadowOf(activity);
        // The activity launches the picker by itself during setup, so its request is already
        // waiting here.
        Intent pick = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowActivity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertEquals(Activity.RESULT_OK, shadowActivity.getResultCode());
        String path = shadowActivity.getResultIntent().getStringExtra(CardActivity.IMAGE_CROPPING_ACTIVITY_RESULT_PHOTO_PATH_KEY);
        // A PNG file starts with a fixed signature whose bytes 1 to 3 are the ASCII letters "PNG",
        // which shows the returned file was written as PNG.
        byte[] header = new byte[4];
        try (FileInputStream in = new FileInputStream(path)) {
            // read may return fewer bytes than asked for; this assert makes sure all four were
            // read before the header is checked.
            assertEquals(4, in.read(header));
        }
        assertEquals("PNG", new String(header, 1, 3, "US-ASCII"));
        assertEquals(6, BitmapFactory.decodeFile(path).getWidth());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledPickReturnsCanceled() {
        ImageCroppingActivity activity = Robolectric.buildActivity(ImageCroppingActivity.class).setup().get();
        ShadowActivity shadowActivity = shadowOf(activity);
        // A cancelled pick comes back with no data intent, so null is passed here.
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        assertEquals(Activity.RESULT_CANCELED, shadowActivity.getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addToContactsSendsTheBatch() {
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        BusinessCard card = addCard("Alice Brown", "+1 555 0100", "alice@example.com");
        BusinessCardDetailsActivity details = Robolectric.buildActivity(BusinessCardDetailsActivity.class,
                IntentUtils.getBusinessCardDetailsIntent(app(), card.getId())).setup().get();

        shadowOf(details).clickMenuItem(R.id.action_add_to_contacts);

        // The raw contact, then name, phone and e-mail rows pointing back at it.
        assertEquals(4, contacts.inserted.size());
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, contacts.uris.get(0));
        assertEquals("Alice Brown", contacts.inserted.get(1).getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
        assertEquals("+1 555 0100", contacts.inserted.get(2).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        assertEquals("alice@example.com", contacts.inserted.get(3).getAsString(ContactsContract.CommonDataKinds.Email.ADDRESS));
        // The provider answers the raw-contact insert with id 1, and the data rows point back to
        // that id, so each carries RAW_CONTACT_ID 1.
        assertEquals(Long.valueOf(1), contacts.inserted.get(3).getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
        assertEquals(details.getString(R.string.added_to_contacts_success_toast_message), ShadowToast.getTextOfLatestToast());
    }

    /** Fills the fields as the card form saves them: empty text where nothing was typed. */
    private BusinessCard addCard(String name, String phone, String email) {
        String now = DateTimeUtils.getCurrentDateTime();
        // Positional greenDAO constructor: a null id so insert assigns one, the same timestamp for
        // both date fields, and empty text for every field not given.
        BusinessCard card = new BusinessCard(null, name, "", null, null, "", phone, "", "", "", "", email, false, now, now, "");
        session().getBusinessCardDao().insert(card);
        return card;
    }

    /** The name filter runs on its own looper thread and publishes on the main one. */
    private static void idleAllLoopers() {
        // Only loopers of live threads other than the main one are drained; the main looper runs
        // last, so results the filter thread has posted back are delivered before the caller
        // asserts.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stands for the contacts provider: keeps every inserted row and answers it with a new id. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * The two lists stay in step: entry i of uris is the URI of the values at entry i of
         * inserted. They are package-private so the test reads them directly.
         */
        final List<Uri> uris = new ArrayList<>();
        final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            uris.add(uri);
            inserted.add(values);
            // The returned id is the count after adding, so the first insert gets 1, the second 2,
            // and so on.
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only insert records anything; query and getType return null, and delete and update
            // report that no rows changed.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
