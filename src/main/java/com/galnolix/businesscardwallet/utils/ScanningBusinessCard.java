/*
 * Reads a business card photo from a file path, runs the Play Services text recognizer on it and
 * fills a BusinessCard with a name, email, phone and website. The callback receives onStart, then
 * onError if anything throws, then onCompleted. Recognized lines go through Parser: the first line
 * that is not an email, phone or website becomes the name, and the longest match of each other
 * kind is kept. The recognizer is built once in the constructor and reused for every scan.
 */
package com.galnolix.businesscardwallet.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.galnolix.businesscardwallet.data.model.BusinessCard;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ScanningBusinessCard {
    private Context context;
    private TextRecognizer textRecognizer;

    public interface ScanCallback {
        void onStart();

        void onError();

        void onCompleted(BusinessCard businessCard);
    }

    public ScanningBusinessCard(Context context) {
        this.context = context;
        textRecognizer = new TextRecognizer.Builder(context).build();
    }

    /**
     * Decodes the image in two passes: the first reads only its size, the second decodes pixels
     * with a sample size. The stream is opened again because the first decode consumes it.
     */
    private Bitmap decodeBitmapUri(Point bitmapSize, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(stream, null, options);
        }

        int bitmapWidth = options.outWidth;
        int bitmapHeight = options.outHeight;
        //resize to set size, keep scale
        int scaleWidth = bitmapWidth / bitmapSize.x;
        int scaleHeight = bitmapHeight / bitmapSize.y;

        // The smaller ratio keeps the image at least as large as the target, e.g. 4000x3000 with a
        // 1000x1000 target gives 4 and 3, so 3; BitmapFactory rounds this down to a power of two,
        // 2. scan passes the image's own size, so both ratios are 1 and the image decodes at full
        // size.
        int scale = Math.min(scaleWidth, scaleHeight);

        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(stream, null, options);
        }
    }

    private Point getBitmapSize(String path) {
        // Decodes the full bitmap only to read its size, then recycles it to free the pixels at
        // once.
        Bitmap imageBm = BitmapFactory.decodeFile(path);
        Point size = new Point(imageBm.getWidth(), imageBm.getHeight());
        imageBm.recycle();
        return size;
    }

    private String getLongestValueFromList(List<String> list) {
        // An empty list yields "", and among equally long strings the first one wins.
        String longest = list.size() > 0 ? list.get(0) : "";
        for (String elem : list) {
            if (elem.length() > longest.length()) {
                longest = elem;
            }
        }
        return longest;
    }

    public void scan(String path, ScanCallback callback) {
        callback.onStart();
        final BusinessCard businessCard = new BusinessCard();
        List<String> email = new ArrayList<String>();
        List<String> phone = new ArrayList<String>();
        List<String> website = new ArrayList<String>();
        try {
            Point bitmapSize = getBitmapSize(path);
            Bitmap bitmap = decodeBitmapUri(bitmapSize, Uri.fromFile(new File(path)));
            // When the recognizer is not operational or decoding returns null, nothing is set, yet
            // onCompleted still runs with an empty card.
            if (textRecognizer.isOperational() && bitmap != null) {
                Frame frame = new Frame.Builder().setBitmap(bitmap).build();
                SparseArray<TextBlock> textBlocks = textRecognizer.detect(frame);
                boolean isNameInit = false;
                String finalName = null;
                for (int i = 0; i < textBlocks.size(); i++) {
                    TextBlock textBlock = textBlocks.valueAt(i);
                    // Components of a TextBlock are its lines, so each line is classified
                    // separately and can add to more than one list.
                    for (Text text : textBlock.getComponents()) {
                        // The name is the first line, in block order, that matches none of the
                        // three patterns; later non-matching lines are ignored.
                        if (!isNameInit &&
                                !Parser.isEmailAddress(text.getValue()) &&
                                !Parser.isPhoneNumber(text.getValue()) &&
                                !Parser.isWebsite(text.getValue())) {
                            finalName = text.getValue();
                            isNameInit = true;
                        }
                        if (Parser.isEmailAddress(text.getValue())) {
                            email.addAll(Parser.getEmailAddress(text.getValue()));
                        }
                        if (Parser.isPhoneNumber(text.getValue())) {
                            phone.addAll(Parser.getPhoneNumber(text.getValue()));
                        }
                        if (Parser.isWebsite(text.getValue())) {
                            website.addAll(Parser.getWebsite(text.getValue()));
                        }
                    }
                }
                // An empty or absent name leaves the card's name unset rather than setting "".
                if (!TextUtils.isEmpty(finalName)) {
                    businessCard.setName(finalName);
                }
                // Fields are always set, so an unmatched kind becomes "".
                businessCard.setEmail(getLongestValueFromList(email));
                businessCard.setPhoneNumber(getLongestValueFromList(phone));
                businessCard.setWebsiteUrl(getLongestValueFromList(website));
            }
        } catch (Exception e) {
            AppActions.logError(e.getMessage());
            callback.onError();
        }
        // Runs after both success and failure, so on an error the callback gets onError followed
        // by onCompleted with whatever the card holds.
        callback.onCompleted(businessCard);

    }
}
