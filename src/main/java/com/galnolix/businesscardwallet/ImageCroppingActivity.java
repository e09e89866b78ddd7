/*
 * Lets the user pick an image for a card. On start it asks for any image through
 * ACTION_GET_CONTENT; the picked image is decoded, saved as a PNG into the app's photo folder and
 * its path is returned to the caller under CardActivity.IMAGE_CROPPING_ACTIVITY_RESULT_PHOTO_PATH_KEY.
 * A cancelled pick, or an image that cannot be read or saved, returns RESULT_CANCELED.
 */
package com.galnolix.businesscardwallet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galnolix.businesscardwallet.utils.FileCreatorUtils;

import java.io.InputStream;

import timber.log.Timber;

public class ImageCroppingActivity extends AppCompatActivity {

    private static final int PICK_IMAGE_REQUEST_CODE = 1;
    private static final String IMAGE_FILE_NAME_PREFIX = "card_";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the pick is already under way and its result comes back here.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        String path = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            path = saveImage(data.getData());
            if (path == null) {
                Toast.makeText(this, R.string.image_cropping_error_toast_message, Toast.LENGTH_SHORT).show();
            }
        }
        if (path != null) {
            Intent result = new Intent();
            result.putExtra(CardActivity.IMAGE_CROPPING_ACTIVITY_RESULT_PHOTO_PATH_KEY, path);
            setResult(Activity.RESULT_OK, result);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Returns the saved file's path, or null when the image could not be decoded or saved. The
     * file is named by the current time, e.g. card_1700000000000.png.
     */
    private String saveImage(Uri uri) {
        Bitmap bitmap;
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        return FileCreatorUtils.saveBitmapToFile(this, bitmap, IMAGE_FILE_NAME_PREFIX + System.currentTimeMillis());
    }
}
