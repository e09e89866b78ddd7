/*
 * Manages the app's folder on external storage: creates it on demand, lists the PNG images in it
 * and writes bitmaps into it as PNG files. It also resolves the path of the app's SQLite database.
 * The folder path is built the same way in createDirectory and getAppPhotoPath, so files saved by
 * saveBitmapToFile are the ones getImagesFiles later lists.
 */
package com.galnolix.businesscardwallet.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;

import timber.log.Timber;

public class FileCreatorUtils {
    private static final String TAG = "FileCreatorUtils";
    /**
     * Used both to name saved images and to filter listed ones, so the two stay consistent.
     */
    public static final String FILE_EXTENSION = ".png";
    private static final String APP_DIRECTORY = "Business Card Wallet";

    @NonNull
    public static File createDirectory() {
        String path = Environment.getExternalStorageDirectory() + File.separator + APP_DIRECTORY;
        File file = new File(path);
        if (!file.exists()) {
            // The mkdirs result is not checked; a failure shows up later when a file is written
            // into the folder.
            file.mkdirs();
        }
        return file;
    }

    public static String getAppPhotoPath() {
        return Environment.getExternalStorageDirectory() + File.separator + APP_DIRECTORY;
    }

    /**
     * The app's SQLite database file, where the context keeps its databases.
     */
    public static File getDatabaseFile(Context context) {
        return context.getDatabasePath("business_cards-db_1");
    }

    private static FilenameFilter getImagesFileNameFilter() {
        return (dir, name) -> {
            // The name is lower-cased first, so "CARD.PNG" matches as well as "card.png".
            if (name.toLowerCase().endsWith(FILE_EXTENSION)) {
                return true;
            } else {
                return false;
            }
        };
    }

    /**
     * Returns null when the folder does not exist or is not a directory; listFiles itself can also
     * return null on an I/O error, so callers must handle null as well as an empty array.
     */
    public static File[] getImagesFiles() {
        File f = new File(getAppPhotoPath());
        if (f.exists()) {
            if (f.isDirectory()) {
                return f.listFiles(getImagesFileNameFilter());
            }
        }
        return null;
    }

    // Saves the bitmap as a PNG in the app directory; returns its path, or null on failure.
    public static String saveBitmapToFile(Context context, Bitmap bitmap, String imageFileName) {
        File directory = createDirectory();
        boolean success = false;
        // The given name gets the ".png" extension, e.g. "card_7" becomes "card_7.png"; an
        // existing file of that name is overwritten.
        File file = new File(directory, imageFileName + FILE_EXTENSION);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);

            // PNG is lossless, so the quality value 100 is ignored by the compressor.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            success = true;
        } catch (Exception e) {
            Log.d(TAG, "File was not created: " + e.getMessage());
            Timber.e(e, TAG + "File was not created: " + e.getMessage());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
                // A failed close also counts as failure, so the method then returns null even
                // though the data was written.
                success = false;
            }
        }
        String iconFilePath = null;
        if (success) {
            iconFilePath = file.getAbsolutePath();
        }

        return iconFilePath;

    }
}
