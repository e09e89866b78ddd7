/*
 * Wraps Google Drive REST calls (create, delete, download and search of files and folders) in Play
 * Services Tasks. Every method submits a blocking call to one single-thread executor, so the work
 * leaves the caller's thread and requests run one at a time in the order they were submitted.
 * Results or thrown exceptions come back through the returned Task. The search methods build Drive
 * query strings from the given names, MIME types and parent ids and return ids or
 * GoogleDriveFileHolder lists for the create, download and delete methods to use.
 */
package com.galnolix.businesscardwallet.utils;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.galnolix.businesscardwallet.BackupPreferenceActivity;
import com.galnolix.businesscardwallet.drive.GoogleDriveFileHolder;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DriveServiceHelper {
    /**
     * A single worker thread serializes all Drive requests from this helper, e.g. a create issued
     * after a search starts only when the search has finished.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    private final Drive mDriveService;

    public DriveServiceHelper(Drive mDriveService) {
        this.mDriveService = mDriveService;
    }

    public Task<String> createFile(final String fileName, final String folderId,
                                   final FileContent content) {
        return Tasks.call(mExecutor, () -> {
            File metadata = new File()
                    .setName(fileName)
                    .setParents(Collections.singletonList(folderId));

            // Asks Drive to return only the id and parents of the new file; the id is the Task's
            // result.
            File googleFile = mDriveService.files().create(metadata, content).setFields("id, parents").execute();

            return googleFile.getId();
        });
    }

    public Task<String> createFolder(final String folderName, @Nullable final String parentId) {
        return Tasks.call(mExecutor, () -> {
            // A null parent places the folder at the top level of the user's Drive via the "root"
            // alias.
            List<String> parents = Collections.singletonList(parentId != null ? parentId : "root");
            File metadata = new File()
                    .setParents(parents)
                    .setMimeType("application/vnd.google-apps.folder")
                    .setName(folderName);
            // No fields are requested, so the result carries Drive's default metadata, which
            // includes the id returned here.
            File file = mDriveService.files().create(metadata).execute();
            return file.getId();
        });
    }

    public Task<Void> deleteFolderFile(final String fileId) {
        return Tasks.call(mExecutor, () -> {
            // A null id skips the request and the Task still succeeds with a null result.
            if (fileId != null) {
                mDriveService.files().delete(fileId).execute();
            }
            return null;
        });
    }

    public Task<Void> downloadFile(final java.io.File targetFile, final String fileId) {
        return Tasks.call(mExecutor, () -> {
            // The target file is created or truncated, then the Drive file's content is streamed
            // into it; try-with-resources closes the stream even when the download throws, which
            // fails the Task.
            try (FileOutputStream outputStream = new FileOutputStream(targetFile)) {
                mDriveService.files().get(fileId)
                        .executeMediaAndDownloadTo(outputStream);
            }
            return null;
        });
    }

    public Task<String> searchFile(final String fileName, final String fileType, final String folderId) {
        return Tasks.call(mExecutor, () -> {
            // Matches by exact name, MIME type and direct parent; several files can match.
            FileList result = mDriveService.files().list()
                    .setQ("name = '" + fileName + "' and mimeType ='" + fileType + "' and parents in '" + folderId + "'")
                    .setSpaces("drive")
                    // Select the specific set of files you want to query the metadata for.
                    .setFields("files(id)")
                    .execute();
            String fileId = null;
            // No match gives a null result rather than a failed Task.
            if (result.getFiles().size() > 0) {
                //Will return first found file
                fileId = result.getFiles().get(0).getId();
            }
            return fileId;
        });
    }

    public Task<List<GoogleDriveFileHolder>> searchFiles(final String fileType, final String folderId) {
        return Tasks.call(mExecutor, () -> {
            FileList result = mDriveService.files().list()
                    .setQ("mimeType ='" + fileType + "' and parents in '" + folderId + "'")
                    .setSpaces("drive")
                    // Select the specific set of files you want to query the metadata for.
                    .setFields("files(id, name)")
                    .execute();
            // Each entry carries only id and name, the two fields requested; an empty folder gives
            // an empty list.
            List<GoogleDriveFileHolder> fileList = new ArrayList<>();
            for (File file : result.getFiles()) {
                GoogleDriveFileHolder holder = new GoogleDriveFileHolder();
                holder.setId(file.getId());
                holder.setName(file.getName());
                fileList.add(holder);
            }
            return fileList;
        });
    }

    public Task<String> searchFolder(final String folderName) {
        return Tasks.call(mExecutor, () -> {
            // The query has no parent condition, so a folder with this name anywhere in the user's
            // Drive can match.
            FileList result = mDriveService.files().list()
                    .setQ("mimeType = 'application/vnd.google-apps.folder' and name = '" + folderName + "' ")
                    .setSpaces("drive")
                    .execute();
            String folderId = null;
            if (result.getFiles().size() > 0) {
                //Will return first found folder
                folderId = result.getFiles().get(0).getId();
            }
            return folderId;
        });
    }

    public Task<List<GoogleDriveFileHolder>> searchFoldersFromParent(final String parentId) {
        return Tasks.call(mExecutor, () -> {
            // Lists the folders directly inside the given parent.
            FileList result = mDriveService.files().list()
                    .setQ("mimeType = 'application/vnd.google-apps.folder' and parents in '" + parentId + "'")
                    .setSpaces("drive")
                    .execute();
            List<GoogleDriveFileHolder> fileList = new ArrayList<>();
            for (File file : result.getFiles()) {
                GoogleDriveFileHolder holder = new GoogleDriveFileHolder();
                holder.setId(file.getId());
                holder.setName(file.getName());
                // Each folder name must parse with the backup activity's folder-name date format;
                // one name that does not parse throws ParseException and fails the whole Task.
                holder.setCreatedDate(BackupPreferenceActivity.FOLDER_NAME_DATE_FORMAT.parse(file.getName()));
                fileList.add(holder);
            }
            return fileList;
        });
    }

}
