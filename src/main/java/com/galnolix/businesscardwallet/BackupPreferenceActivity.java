/*
 * Backs up and restores the app's database file and card images through Google Drive, driven from
 * a preference screen. A preference click opens an options dialog, and choosing the Google entry
 * checks connectivity and starts Google sign-in. Its result arrives in onActivityResult, which
 * builds a Drive client and then runs either the export chain or the import chain. Export finds or
 * creates the app-named folder, creates a timestamped subfolder, uploads the database file and
 * then every image path referenced by stored cards. Import checks storage permissions, lists the
 * backup folders, lets the user pick one of the newest five, then downloads the database file and
 * its images. Completion and most errors go through helpers that dismiss the shared progress
 * dialog, show a toast and finish the activity.
 */
package com.galnolix.businesscardwallet;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.galnolix.businesscardwallet.analytics.AnalyticsEvent;
import com.galnolix.businesscardwallet.analytics.AnalyticsTracker;
import com.galnolix.businesscardwallet.analytics.FirebaseReporter;
import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.repository.Greendao.BusinessCardRepository;
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase;
import com.galnolix.businesscardwallet.drive.GoogleDriveFileHolder;
import com.galnolix.businesscardwallet.drive.MimeType;
import com.galnolix.businesscardwallet.ui.utils.DialogUtils;
import com.galnolix.businesscardwallet.utils.DriveServiceHelper;
import com.galnolix.businesscardwallet.utils.FileCreatorUtils;
import com.galnolix.businesscardwallet.utils.PermissionUtils;
import com.galnolix.businesscardwallet.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BackupPreferenceActivity extends AppCompatPreferenceActivity {
    /**
     * Name given to the database file in every backup folder; makeImport(String) searches for this
     * same name, so a folder whose database file has another name is not restored.
     */
    private static final String DATABASE_FILE_NAME = "database";
    /**
     * Passed to startActivityForResult as the sign-in request code; onActivityResult and
     * handleSignInResult compare against it to continue with export.
     */
    private static final int REQUEST_CODE_EXPORT_SIGN_IN = 0;
    /**
     * Sign-in request code that makes handleSignInResult continue with import instead of export.
     */
    private static final int REQUEST_CODE_IMPORT_SIGN_IN = 1;
    /**
     * Position of the Google entry in the one-item options list; only a click on this position
     * starts sign-in.
     */
    private static final int BACKUP_GOOGLE_POSITION = 0;
    /**
     * Subfolder names have minute resolution, so two backups started in the same minute get the
     * same name.
     */
    public static final SimpleDateFormat FOLDER_NAME_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Stays null until handleSignInResult succeeds; every export and import step calls it, so
     * those steps may only run after sign-in.
     */
    private DriveServiceHelper mDriveServiceHelper;
    /**
     * Holds the options dialog last opened by openExportOptions or openImportOptions, so the list
     * click handler can dismiss it before sign-in.
     */
    private AlertDialog dialog;
    /**
     * Created in onCreate and shared by export and import; the success and error helpers dismiss
     * it.
     */
    private ProgressDialog progressDialog;
    private AnalyticsTracker analyticsTracker;
    private BusinessCardUseCase businessCardUseCase;
    /**
     * Counts finished image uploads or downloads; it is reset to 0 before each batch and compared
     * with the batch size in the callbacks to detect the last one.
     */
    private int index = 0;

    /**
     * Upload the database file into the backup folder and continue with the images
     *
     * @param folderId id of the backup folder in Google Drive
     * @see BackupPreferenceActivity#makeBackup()
     */
    private void backupDatabaseFile(final String folderId) {
        // The upload reads the same local database path that makeImport(String) later downloads
        // over.
        FileContent fileContent = new FileContent(MimeType.SQLITE_FILE, FileCreatorUtils.getDatabaseFile(this));
        // Image upload starts only after the database upload succeeds; a failed database upload
        // ends the export without sending any images.
        mDriveServiceHelper.createFile(DATABASE_FILE_NAME, folderId, fileContent).addOnSuccessListener(fileId -> {
            findImagesAndUpload(folderId);
        }).addOnFailureListener(e -> {
            showErrorDuringExport(e);
        });
    }

    /**
     * Backup all image files, that are stored in the application
     *
     * @see BackupPreferenceActivity#backupDatabaseFile(String)
     */
    private void backupImageFiles(final String folderId, List<String> filesPath) {
        // A null or empty list finishes the export at once, so a backup of cards without images
        // still reports success.
        if (filesPath != null && filesPath.size() > 0) {
            index = 0;
            for (int i = 0; i < filesPath.size(); i++) {

                // Sent inside the loop, so it fires once per path, each time with the total count.
                analyticsTracker.reportEvent(AnalyticsEvent.builder("make_images_export")
                        .param("count", filesPath.size()).build());

                File file = new File(filesPath.get(i));
                // A missing file still advances index, otherwise the total would never be reached
                // and the export would never finish.
                if (file.exists()) {
                    FileContent fileContent = new FileContent(MimeType.IMAGE, file);

                    mDriveServiceHelper.createFile(file.getName(), folderId, fileContent).addOnSuccessListener(fileId -> {
                        // Completion is counted in callbacks, not loop passes; with 3 paths,
                        // whichever callback arrives third brings index to 3 and shows success.
                        if (++index == filesPath.size()) {
                            showExportFinishedSuccessfully();
                        }
                    }).addOnFailureListener(e -> {
                        // A failed upload also counts as done, so the export reports success after
                        // every image has been attempted.
                        if (++index == filesPath.size()) {
                            showExportFinishedSuccessfully();
                        }
                    });
                } else {
                    if (++index == filesPath.size()) {
                        showExportFinishedSuccessfully();
                    }
                }
            }
        } else {
            showExportFinishedSuccessfully();
        }
    }

    /**
     * create folder in Google Drive, named after the current time, where backup images and database file will be uploaded
     *
     * @param parentFolderId id of the application folder
     * @see BackupPreferenceActivity#makeBackup()
     */
    private void createSubfolder(final String parentFolderId) {
        // Gives each backup its own timestamped folder under the app folder.
        String currentTime = getCurrentTimeName();
        // The new folder's id is passed on, so the database file and images land inside it.
        mDriveServiceHelper.createFolder(currentTime, parentFolderId).addOnSuccessListener(folderId -> {
            backupDatabaseFile(folderId);
        }).addOnFailureListener(e -> {
            showErrorDuringExport(e);
        });
    }

    /**
     * search in Google Drive all folders that are created by this application
     *
     * @see BackupPreferenceActivity#makeImport()
     */
    private void findBackupFolders() {
        analyticsTracker.reportEvent(AnalyticsEvent.builder("make_import").build());

        // The dialog is hidden rather than dismissed once folders arrive, so makeImport(String)
        // can show it again after the user chooses.
        progressDialog.setMessage(getString(R.string.backup_import_progress_title));
        progressDialog.show();
        // Two-step lookup: first the app folder by name, then its child folders, which are the
        // timestamped backups.
        mDriveServiceHelper.searchFolder(getAppName()).addOnSuccessListener(folderId -> {
            mDriveServiceHelper.searchFoldersFromParent(folderId).addOnSuccessListener((folders) -> {
                progressDialog.hide();
                showFolderChooserDialog(folders);
            }).addOnFailureListener(e -> {
                showErrorDuringImport(e);
            });
        }).addOnFailureListener(e -> {
            showErrorDuringImport(e);
        });
    }

    /**
     * load all business cards from database and store all pathes of files, that will be used in cards
     *
     * @param folderId folder where will be photos stored
     * @see BackupPreferenceActivity#backupDatabaseFile(String)
     */
    private void findImagesAndUpload(String folderId) {
        // Paths from all cards are gathered into one list; duplicates are kept.
        final List<String> filePaths = new ArrayList<>();
        // The upload starts inside the subscriber, only after the card list has been delivered.
        businessCardUseCase.getAllBusinessCards(getDaoSession()).subscribe(cards -> {
            for (BusinessCard b : cards) {
                // The images field holds several paths split on ';', so "a.jpg;b.jpg" adds two
                // entries.
                if (!StringUtils.isNullOrEmpty(b.getImages())) {
                    List<String> paths = StringUtils.convertStringToList(b.getImages(), ";");
                    if (paths != null && paths.size() > 0) {
                        for (String path : paths) {
                            filePaths.add(path);
                        }
                    }
                }
            }
            backupImageFiles(folderId, filePaths);
        });
    }

    private String getAppName() {
        return getString(R.string.app_name_default);
    }

    /**
     * SimpleDateFormat formats in the device's default time zone, so folder names show local time.
     */
    private static String getCurrentTimeName() {
        Date date = new Date();
        return FOLDER_NAME_DATE_FORMAT.format(date);
    }

    private DaoSession getDaoSession() {
        // The DaoSession is held by the App object, so every query shares one session.
        return ((App) getApplication()).getDaoSession();
    }

    /**
     * create Google Drive Service after successful logged In
     *
     * @param data        passed in {@link BackupPreferenceActivity#onActivityResult(int, int, Intent)}
     * @param requestCode decides whether export or import follows
     */
    private void handleSignInResult(Intent data, int requestCode) {
        // Resolves the Intent returned by the sign-in activity into an account; a failure only
        // shows a toast.
        GoogleSignIn.getSignedInAccountFromIntent(data).addOnSuccessListener(googleAccount -> {
            // Limited to the DRIVE_FILE scope, the same one requested in requestSignIn, which lets
            // the client reach only files this app created or opened.
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                    this, Collections.singleton(DriveScopes.DRIVE_FILE));
            credential.setSelectedAccount(googleAccount.getAccount());
            Drive googleDriveService =
                    new com.google.api.services.drive.Drive.Builder(
                            AndroidHttp.newCompatibleTransport(),
                            new GsonFactory(),
                            credential)
                            .setApplicationName(getAppName())
                            .build();

            // Replaces any earlier helper; every later step in the chosen chain uses this
            // instance.
            mDriveServiceHelper = new DriveServiceHelper(googleDriveService);

            // The request code from onActivityResult decides which chain follows the sign-in.
            if (requestCode == REQUEST_CODE_EXPORT_SIGN_IN) {
                makeBackup();
            } else if (requestCode == REQUEST_CODE_IMPORT_SIGN_IN) {
                makeImport();
            }

        }).addOnFailureListener(e -> {
            showErrorDuringGoogleSignIn();
        });
    }

    /**
     * Download from Google Drive all images and save them on application
     *
     * @param backupId is folder id where a current backup will be downloaded
     */
    private void importImages(String backupId) {
        // The photo directory must exist before downloads write into it.
        FileCreatorUtils.createDirectory();
        mDriveServiceHelper.searchFiles(MimeType.IMAGE, backupId)
                .addOnCompleteListener((task) -> {
                    // A failed search is reported by the failure listener below.
                    if (!task.isSuccessful()) {
                        return;
                    }
                    // A backup without images finishes right away, with only the database
                    // restored.
                    if (task.getResult() == null || task.getResult().size() == 0) {
                        showImportFinishedSuccessfully();
                        return;
                    }
                    // Reset before the loop because the export may already have used this counter.
                    index = 0;
                    List<GoogleDriveFileHolder> result = task.getResult();
                    for (GoogleDriveFileHolder googleDriveFileHolder : result) {
                        // Each image is written to the app photo directory under its Drive name,
                        // the same file name it was uploaded with.
                        File file = new File(FileCreatorUtils.getAppPhotoPath() + File.separator + googleDriveFileHolder.getName());
                        mDriveServiceHelper.downloadFile(file, googleDriveFileHolder.getId())
                                .addOnCompleteListener(downloadTask -> {
                                    // Only successful downloads are counted. A failed one takes the
                                    // error path through the failure listener, which finishes the
                                    // activity, so success is shown only when every image came back.
                                    if (downloadTask.isSuccessful() && ++index == result.size()) {
                                        showImportFinishedSuccessfully();
                                    }
                                })
                                .addOnFailureListener(e -> {
                                    showErrorDuringImport(e);
                                });

                    }
                }).addOnFailureListener((e) -> {
            showErrorDuringImport(e);
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives false, so a device without any connection never reaches sign-in.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Create backup of database and all photos, that have been added in application
     */
    private void makeBackup() {
        analyticsTracker.reportEvent(AnalyticsEvent.builder("make_export").build());

        progressDialog.setMessage(getString(R.string.backup_export_progress_title));
        progressDialog.show();
        // A complete listener is used so a failed search ends the export with the task's
        // exception.
        mDriveServiceHelper.searchFolder(getAppName()).addOnCompleteListener((task) -> {
            if (!task.isSuccessful()) {
                showErrorDuringExport(task.getException());
                return;
            }
            // A null result means no app folder exists yet, so one is created with no parent id
            // and the subfolder goes inside it.
            if (task.getResult() == null) {
                mDriveServiceHelper.createFolder(getAppName(), null).addOnSuccessListener(folderId -> {
                    createSubfolder(folderId);
                }).addOnFailureListener(e -> {
                    showErrorDuringExport(e);
                });
            } else {
                // An existing app folder is reused, so all backups sit side by side under one
                // folder.
                createSubfolder(task.getResult());
            }
        });
    }

    /**
     * Download backup of database and all photo files from Google Drive
     */
    private void makeImport() {
        analyticsTracker.reportEvent(AnalyticsEvent.builder("make_import").build());

        // Both storage permissions are needed because import writes the database and image files.
        if (PermissionUtils.isReadStoragePermissionGranted(this) && PermissionUtils.isWriteStoragePermissionGranted(this)) {
            findBackupFolders();
        } else {
            // Request code 3 is the value onRequestPermissionsResult checks before continuing with
            // findBackupFolders.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        }
    }

    /**
     * Restores from the chosen backup folder: the database file first, then images, each step only
     * after the previous one succeeded.
     */
    private void makeImport(String folderId) {
        // Shown again because findBackupFolders hid it before the chooser dialog.
        progressDialog.show();

        mDriveServiceHelper.searchFile(DATABASE_FILE_NAME, MimeType.SQLITE_FILE, folderId)
                .addOnCompleteListener((task) -> {
                    // A backup folder without a database file leaves the local database as it is.
                    if (task.isSuccessful() && task.getResult() != null) {
                        // Downloads over the local database file path, then images from the same
                        // folder.
                        mDriveServiceHelper.downloadFile(FileCreatorUtils.getDatabaseFile(this), task.getResult()).addOnSuccessListener(res -> {
                            importImages(folderId);
                        }).addOnFailureListener(e -> {
                            showErrorDuringImport(e);
                        });
                    } else {
                        showErrorDuringImport(task.getException());
                    }
                });
    }

    /**
     * Starts a sign-in activity for the required permissions (Google Account).
     */
    private void requestSignIn(int actionCode) {
        // Requests email plus the DRIVE_FILE scope, which must match the scope given to the
        // credential in handleSignInResult.
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                        .build();
        GoogleSignInClient client = GoogleSignIn.getClient(this, signInOptions);

        // The result of the sign-in Intent is handled in onActivityResult.
        startActivityForResult(client.getSignInIntent(), actionCode);
    }

    /**
     * e may be null, as in makeBackup when the task gives no exception; the event is then skipped
     * but the dialog, toast and finish still happen.
     */
    private void showErrorDuringExport(Exception e) {
        if (e != null) {
            analyticsTracker.reportEvent(AnalyticsEvent.builder("error")
                    .param("export_error", e.getMessage()).build());
        }
        progressDialog.dismiss();
        showToastMessage(R.string.backup_import_error);
        finish();
    }

    /**
     * Show if some error occurs during sign in to Google Account
     */
    private void showErrorDuringGoogleSignIn() {
        // Only shows a toast; onActivityResult calls finish itself after it.
        Toast.makeText(this, R.string.backup_google_error, Toast.LENGTH_LONG).show();
    }

    /**
     * Like the export variant: analytics only for a non-null exception, then dismiss, toast and
     * finish.
     */
    private void showErrorDuringImport(Exception e) {
        if (e != null) {
            analyticsTracker.reportEvent(AnalyticsEvent.builder("error")
                    .param("import_error", e.getMessage()).build());
        }

        progressDialog.dismiss();
        showToastMessage(R.string.backup_import_error);
        finish();
    }

    /**
     * All database and document files have been exported successfully
     */
    private void showExportFinishedSuccessfully() {
        // Dismiss, toast and finish end the activity after the last image callback.
        progressDialog.dismiss();
        showToastMessage(R.string.backup_export_successful);
        finish();
    }

    /**
     * Show all possible backups and let user choose which one he wants to use for import
     *
     * @param backups that were found in Google Drive and are created from Business Card Wallet
     */
    private void showFolderChooserDialog(List<GoogleDriveFileHolder> backups) {
        // Sorting newest first and then keeping the first five makes the dialog list the five most
        // recent backups.
        List<GoogleDriveFileHolder> orderedFolders = orderList(backups);
        List<GoogleDriveFileHolder> folders = getLastBackups(orderedFolders, 5);

        // The names shown are the Drive folder names, the timestamps given in createSubfolder.
        String[] names = getBackupsNames(folders);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.import_select_backup));
        // which is an index into folders, the same list the names came from, so each row maps to
        // its folder.
        builder.setItems(names, (dialog, which) -> {
            // The restore starts only from the confirm button; cancelling leaves the local data
            // untouched.
            DialogUtils.showConfirmDialog(this,
                    (confDialog, confWhich) -> {
                        makeImport(folders.get(which).getId());
                    },
                    null,
                    getString(R.string.import_confirm_dialog),
                    getString(R.string.import_confirm_dialog_question), null);
        });
        builder.show();
    }

    private void showImportFinishedSuccessfully() {
        progressDialog.dismiss();
        showToastMessage(R.string.backup_import_successful);
        finish();
    }

    /**
     * Keeps the order of the list, so names line up with the indices used in
     * showFolderChooserDialog.
     */
    public String[] getBackupsNames(List<GoogleDriveFileHolder> backups) {
        List<String> names = new ArrayList<>();
        for (GoogleDriveFileHolder folder : backups) {
            names.add(folder.getName());
        }
        String[] result = new String[names.size()];
        names.toArray(result);
        return result;
    }

    /**
     * Returns the input list itself when it is small enough; otherwise a subList view backed by
     * it, so 8 backups with a limit of 5 give elements 0 to 4.
     */
    public List<GoogleDriveFileHolder> getLastBackups(List<GoogleDriveFileHolder> backups, int maxCountOfBackups) {
        if (backups.size() <= maxCountOfBackups) {
            return backups;
        }
        return backups.subList(0, maxCountOfBackups);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both sign-in codes take the same path: a cancelled or failed sign-in shows a toast and
        // closes the screen before the result is parsed.
        switch (requestCode) {
            case REQUEST_CODE_EXPORT_SIGN_IN:
                if (resultCode != Activity.RESULT_OK) {
                    showErrorDuringGoogleSignIn();
                    finish();
                    return;
                }
                handleSignInResult(data, requestCode);
                break;
            case REQUEST_CODE_IMPORT_SIGN_IN:
                if (resultCode != Activity.RESULT_OK) {
                    showErrorDuringGoogleSignIn();
                    finish();
                    return;
                }
                handleSignInResult(data, requestCode);
                break;
        }
        // Other request codes fall through to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Runs after finish so the screen leaves with the left-in, right-out animation.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.progressDialog = new ProgressDialog(this);
        // Not cancelable, so the back key cannot dismiss it while Drive callbacks are still
        // running.
        this.progressDialog.setCancelable(false);

        analyticsTracker = new FirebaseReporter(this);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The preference fragment replaces the whole content view; its clicks call back into this
        // activity.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new BackupPreferencesFragment())
                .commit();

        // The use case reads cards through the repository with the session from getDaoSession.
        businessCardUseCase = new BusinessCardUseCase(new BusinessCardRepository());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button reuses onBackPressed, so it finishes with the same animation.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Proceeds only when both storage permissions that makeImport() asked for with code 3
        // were granted.
        if (requestCode == 3 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            findBackupFolders();
        } else {
            Toast.makeText(this, "Required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    public void openExportOptions(final Context context) {
        // One entry only, at BACKUP_GOOGLE_POSITION.
        final CharSequence[] items = {getString(R.string.google_backup_option)};

        View view = LayoutInflater.from(context).inflate(R.layout.backup_dialog_layout, null);
        ListView listView = view.findViewById(R.id.list_view);

        // The adapter puts each entry into backup_source_text_view inside the item layout.
        ArrayAdapter<CharSequence> itemsAdapter =
                new ArrayAdapter<CharSequence>(context, R.layout.backup_dialog_item_layout, R.id.backup_source_text_view, items) {
                };

        listView.setAdapter(itemsAdapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            if (position == BACKUP_GOOGLE_POSITION) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Connectivity is checked before sign-in; when offline a toast is shown and the
                // screen stays open.
                if (!isNetworkAvailable()) {
                    Toast.makeText(this, getString(R.string.error_message_unable_to_connect_to_internet), Toast.LENGTH_SHORT).show();
                } else {
                    requestSignIn(REQUEST_CODE_EXPORT_SIGN_IN);
                }
            }
        });

        // Kept in the field so the item click above can dismiss it.
        this.dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.backup_export_title)
                .setView(view)
                .setNegativeButton(context.getString(R.string.cancel), null)
                .create();

        this.dialog.show();
    }

    /**
     * Same dialog as openExportOptions, but the Google entry starts sign-in with the import
     * request code.
     */
    public void openImportOptions(final Context context) {
        final CharSequence[] items = {getString(R.string.google_backup_option)};

        View view = LayoutInflater.from(context).inflate(R.layout.backup_dialog_layout, null);
        ListView listView = view.findViewById(R.id.list_view);

        ArrayAdapter<CharSequence> itemsAdapter =
                new ArrayAdapter<CharSequence>(context, R.layout.backup_dialog_item_layout, R.id.backup_source_text_view, items) {
                };

        listView.setAdapter(itemsAdapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            if (position == BACKUP_GOOGLE_POSITION) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // When offline, import stops here with a toast, before sign-in or any permission
                // request.
                if (!isNetworkAvailable()) {
                    Toast.makeText(this, getString(R.string.error_message_unable_to_connect_to_internet), Toast.LENGTH_SHORT).show();
                } else {
                    requestSignIn(REQUEST_CODE_IMPORT_SIGN_IN);
                }
            }
        });

        this.dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.backup_import_title)
                .setView(view)
                .setNegativeButton(context.getString(R.string.cancel), null)
                .create();

        this.dialog.show();

    }

    public List<GoogleDriveFileHolder> orderList(List<GoogleDriveFileHolder> backups) {
        // Sorts in place, newest first: if the first date is earlier, compareTo is negative and
        // the -1 flips it so the newer folder comes first.
        Collections.sort(backups, (folder1, folder2) -> {
            if (folder1.getCreatedDate() != null && folder2.getCreatedDate() != null) {
                return (folder1.getCreatedDate().compareTo(folder2.getCreatedDate())) * -1;
            } else {
                // A pair where either date is null compares as equal, so those folders keep their
                // relative order in the stable sort.
                return 0;
            }
        });

        return backups;
    }

    public void showToastMessage(int resId) {
        // Posts the toast to the UI thread, so callers on any thread can use it.
        runOnUiThread(() -> {
            Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
        });
    }

    public static void start(Activity activity) {
        // Launches the backup screen from another activity.
        activity.startActivity(new Intent(activity, BackupPreferenceActivity.class));
    }

    /**
     * Loads the backup preferences from XML and routes the export and import clicks to the host
     * activity.
     */
    public static class BackupPreferencesFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.backup_preferences);

            Preference exportPreference = findPreference(getString(R.string.key_backup_export));
            exportPreference.setOnPreferenceClickListener(preference -> {
                // The host is cast to BackupPreferenceActivity, so this fragment only works inside
                // that activity.
                BackupPreferenceActivity activity = (BackupPreferenceActivity) getActivity();
                activity.openExportOptions(getActivity());
                // Returning true marks the click as handled.
                return true;
            });

            Preference importPreference = findPreference(getString(R.string.key_backup_import));
            importPreference.setOnPreferenceClickListener(preference -> {
                BackupPreferenceActivity activity = (BackupPreferenceActivity) getActivity();
                activity.openImportOptions(getActivity());
                return true;
            });
        }
    }


}
