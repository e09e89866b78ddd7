/*
 * Drives the backup screen end to end under Robolectric. It opens BackupPreferenceActivity, clicks
 * the export or import preference, picks Google Drive and answers the sign-in result, then polls
 * until the activity finishes and checks the toast. DriveStandIn keeps each account's Drive items
 * as JSON metadata files, plus data files, in a folder named after the account under a temporary
 * root. The tests read that tree directly and add empty items through the Drive client library to
 * shape what an import finds. Each test calls signedIn first and then waitUntil.
 */
package com.galnolix.businesscardwallet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.utils.FileCreatorUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.drive.DriveStandIn;

/**
 * Backup job: export to Drive through the sign-in and Drive stand-ins, and import it back.
 */
public class BackupTest extends DataTestBase {

    /**
     * The account given at sign-in; it also names the folder under the temporary root where that
     * account's Drive items are kept.
     */
    private static final String ACCOUNT = "user@example.com";

    /**
     * A new folder for each test, so no Drive items carry over from one test to the next.
     */
    @Rule
    public TemporaryFolder drive = new TemporaryFolder();

    @Before
    public void pointDriveStandInAtTempFolder() {
        // This must run before any activity is built, so that every Drive call in the test reads
        // and writes this test's folder.
        System.setProperty(DriveStandIn.DIR_PROPERTY, drive.getRoot().getPath());
        // Storage permissions are granted up front so that no permission request interrupts the
        // export or import flow.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void exportThenImportNewestBackupRestoresDatabaseAndImages() throws Exception {
        // Two cards with one image each, so the export should upload two images plus the database.
        File image1 = addCardWithImage("Ann", "ann.png");
        File image2 = addCardWithImage("Bob", "bob.png");
        // The bytes are kept now because the files are deleted before the import and compared
        // after it.
        byte[] imageBytes1 = Files.readAllBytes(image1.toPath());
        byte[] imageBytes2 = Files.readAllBytes(image2.toPath());

        BackupPreferenceActivity export = signedIn(R.string.key_backup_export, ACCOUNT);
        waitUntil(export::isFinishing);
        assertEquals(app().getString(R.string.backup_export_successful), ShadowToast.getTextOfLatestToast());

        // The expected tree is an app folder under the root, one dated backup folder in it, and
        // the database and images inside that folder.
        File store = new File(drive.getRoot(), ACCOUNT);
        Map<String, Object> appFolder = onlyChild(store, DriveStandIn.ROOT_ID);
        assertEquals(app().getString(R.string.app_name_default), appFolder.get("name"));
        Map<String, Object> backup = onlyChild(store, (String) appFolder.get("id"));
        // parse throws if the folder name does not follow the activity's date format, which fails
        // the test.
        BackupPreferenceActivity.FOLDER_NAME_DATE_FORMAT.parse((String) backup.get("name"));
        List<String> names = new ArrayList<>();
        File storedDatabase = null;
        for (Map<String, Object> file : children(store, (String) backup.get("id"))) {
            names.add((String) file.get("name"));
            if (file.get("name").equals("database")) {
                storedDatabase = DriveStandIn.dataFile(store, (String) file.get("id"));
            }
        }
        // listFiles gives no fixed order, so the names are sorted before they are compared.
        Collections.sort(names);
        assertEquals(Arrays.asList("ann.png", "bob.png", "database"), names);
        // The uploaded copy is opened read-only, so this check cannot change the file that is
        // later compared byte for byte.
        try (SQLiteDatabase copy = SQLiteDatabase.openDatabase(storedDatabase.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(2, android.database.DatabaseUtils.queryNumEntries(copy, "BUSINESS_CARD"));
        }

        // An older backup, so the chooser has to offer the newest first.
        createInDrive("2001-01-01 10:00", DriveStandIn.FOLDER_MIME_TYPE, (String) appFolder.get("id"));

        // Local cards and images are removed, so only the restore can bring them back.
        session().getBusinessCardDao().deleteAll();
        assertTrue(image1.delete() && image2.delete());

        BackupPreferenceActivity restore = signedIn(R.string.key_backup_import, ACCOUNT);
        // The chooser appears only after the Drive search returns, so the wait polls the latest
        // dialog's title.
        waitUntil(() -> app().getString(R.string.import_select_backup)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        CharSequence[] backups = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        // The newest backup must come first: the exported folder ahead of the older one added
        // above.
        assertEquals(Arrays.asList(backup.get("name"), "2001-01-01 10:00"), Arrays.asList(backups));
        // Item 0 is chosen and then confirmed with the positive button, which starts the download.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(restore::isFinishing);

        assertEquals(app().getString(R.string.backup_import_successful), ShadowToast.getTextOfLatestToast());
        // The restored database must equal the uploaded copy byte for byte, and each image must
        // come back at its old path with its old bytes.
        assertArrayEquals(Files.readAllBytes(storedDatabase.toPath()),
                Files.readAllBytes(FileCreatorUtils.getDatabaseFile(app()).toPath()));
        assertArrayEquals(imageBytes1, Files.readAllBytes(image1.toPath()));
        assertArrayEquals(imageBytes2, Files.readAllBytes(image2.toPath()));
    }

    @Test
    public void failedDriveSearchEndsExportAndImportWithTheError() throws Exception {
        // Drive answers every search with an error, as when the network fails.
        File store = new File(drive.getRoot(), ACCOUNT);
        // mkdirs must succeed, so the account folder is new and the bad file is its only content.
        assertTrue(store.mkdirs());
        Files.write(new File(store, "unreadable.json").toPath(), "not json".getBytes());
        // Both directions are expected to end with the import error text, the export included.
        String error = app().getString(R.string.backup_import_error);

        BackupPreferenceActivity export = signedIn(R.string.key_backup_export, ACCOUNT);
        waitUntil(export::isFinishing);
        assertEquals(error, ShadowToast.getTextOfLatestToast());

        // Reset so that the import check cannot pass on the toast left by the export.
        ShadowToast.reset();
        BackupPreferenceActivity restore = signedIn(R.string.key_backup_import, ACCOUNT);
        waitUntil(restore::isFinishing);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importOfBackupWithoutDatabaseKeepsLocalDatabase() throws Exception {
        // The local database now holds a card, so an unchanged file shows that the import left it
        // alone.
        addCardWithImage("Ann", "ann.png");
        byte[] database = Files.readAllBytes(FileCreatorUtils.getDatabaseFile(app()).toPath());
        // An app folder at the top level holding one empty dated folder: a backup with no database
        // file in it.
        String appFolder = createInDrive(app().getString(R.string.app_name_default), DriveStandIn.FOLDER_MIME_TYPE, null);
        createInDrive("2001-01-01 10:00", DriveStandIn.FOLDER_MIME_TYPE, appFolder);

        importNewestBackup();

        assertEquals(app().getString(R.string.backup_import_error), ShadowToast.getTextOfLatestToast());
        // The local database file must keep exactly its earlier bytes.
        assertArrayEquals(database, Files.readAllBytes(FileCreatorUtils.getDatabaseFile(app()).toPath()));
    }

    @Test
    public void failedImageDownloadIsReportedOnlyAsError() throws Exception {
        addCardWithImage("Ann", "ann.png");
        // A real export first, so the backup holds a valid database and image.
        waitUntil(signedIn(R.string.key_backup_export, ACCOUNT)::isFinishing);
        File store = new File(drive.getRoot(), ACCOUNT);
        Map<String, Object> backup = onlyChild(store, (String) onlyChild(store, DriveStandIn.ROOT_ID).get("id"));
        // An image that Drive cannot hand back.
        createInDrive("lost.png", "image/png", (String) backup.get("id"));

        importNewestBackup();

        assertEquals(app().getString(R.string.backup_import_error), ShadowToast.getTextOfLatestToast());
        // showedToast looks at every toast shown, not just the latest, so a success toast before
        // the error would also fail the test.
        assertFalse(ShadowToast.showedToast(app().getString(R.string.backup_import_successful)));
    }

    @Test
    public void cancelledSignInShowsSignInError() {
        // A null account makes the sign-in answer RESULT_CANCELED with no data.
        BackupPreferenceActivity activity = signedIn(R.string.key_backup_export, null);

        assertEquals(app().getString(R.string.backup_google_error), ShadowToast.getTextOfLatestToast());
        // A failed sign-in closes the screen at once, with no wait needed.
        assertTrue(activity.isFinishing());
    }

    /** Imports the first backup that the chooser offers and waits until the screen closes. */
    private void importNewestBackup() throws InterruptedException {
        BackupPreferenceActivity restore = signedIn(R.string.key_backup_import, ACCOUNT);
        waitUntil(() -> app().getString(R.string.import_select_backup)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(restore::isFinishing);
    }

    /** Creates a file or folder without content in the account's Drive and returns its id. */
    private String createInDrive(String name, String mimeType, String parentId) throws Exception {
        // The item is made with an OAuth2 credential for the test account and the drive.file
        // scope; no content is sent, so only metadata is stored.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(app(),
                Collections.singleton(DriveScopes.DRIVE_FILE)).setSelectedAccount(new android.accounts.Account(ACCOUNT, "com.google"));
        // A null parentId leaves parents unset, which the import test uses to put its app folder
        // at the top level.
        return new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential).build().files()
                .create(new com.google.api.services.drive.model.File().setName(name).setMimeType(mimeType)
                        .setParents(parentId != null ? Collections.singletonList(parentId) : null))
                .execute().getId();
    }

    private File addCardWithImage(String name, String imageName) throws Exception {
        // The image goes into the directory FileCreatorUtils makes, and its text names the card,
        // so the two images have different bytes.
        File image = new File(FileCreatorUtils.createDirectory(), imageName);
        Files.write(image.toPath(), ("pixels of " + name).getBytes());
        BusinessCard card = new BusinessCard();
        card.setName(name);
        // One image path with no separator, which is how a single image is stored.
        card.setImages(image.getPath());
        // Inserted straight through the DAO, so the card is in the database before the backup
        // screen opens.
        session().getBusinessCardDao().insert(card);
        return image;
    }

    /**
     * Opens the backup screen, clicks the preference, chooses Google Drive and answers the
     * sign-in as the user: with the account, or cancelled when account is null.
     */
    private BackupPreferenceActivity signedIn(int preferenceKey, String account) {
        BackupPreferenceActivity activity = Robolectric.buildActivity(BackupPreferenceActivity.class).setup().get();
        idle();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ListView preferences = fragment.getView().findViewById(android.R.id.list);
        // The preference is found by identity among the adapter's items, since list rows carry no
        // preference key.
        Object preference = fragment.findPreference(activity.getString(preferenceKey));
        for (int i = 0; i < preferences.getAdapter().getCount(); i++) {
            if (preferences.getAdapter().getItem(i) == preference) {
                click(preferences, i);
            }
        }
        // The preference click opens a dialog of backup services; its first row is clicked as the
        // Google Drive choice.
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        click(options.findViewById(R.id.list_view), 0);

        // The sign-in intent is taken from the activities started for a result and answered here,
        // so no sign-in screen runs.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancel sends no data, while a success sends the account name as an extra.
        shadowOf(activity).receiveResult(signIn, account != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                account != null ? new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, account) : null);
        idle();
        return activity;
    }

    private static void click(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // performItemClick needs a row view, so one is made from the adapter for that position.
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
    }

    /** Lets the Drive calls run on their executor and their listeners on the main looper. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 3000 rounds of 10 ms, about 30 seconds, before the check below fails.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Checked once more, so a timeout fails here and not at a later assertion.
        assertTrue(condition.getAsBoolean());
    }

    private static List<Map<String, Object>> children(File store, String parentId) throws Exception {
        List<Map<String, Object>> children = new ArrayList<>();
        // Each .json file is one Drive item's metadata; data files are skipped by the suffix.
        for (File metadata : store.listFiles((dir, name) -> name.endsWith(".json"))) {
            Map<String, Object> file = DriveStandIn.readMetadata(metadata);
            // An item is a child when its parents list holds the id; items at the top level list
            // DriveStandIn.ROOT_ID.
            if (((List<?>) file.get("parents")).contains(parentId)) {
                children.add(file);
            }
        }
        return children;
    }

    private static Map<String, Object> onlyChild(File store, String parentId) throws Exception {
        List<Map<String, Object>> children = children(store, parentId);
        // Exactly one child is required, so a stray or duplicate item fails the test here.
        assertEquals(1, children.size());
        return children.get(0);
    }
}
