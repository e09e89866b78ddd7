/*
 * A stand-in for play-services-vision's TextRecognizer, because play-services-vision needs Google
 * Play Services, which this host does not have. It hands the frame's pixels to Tesseract through
 * tess4j: one TextBlock per block Tesseract finds, one Text per line of that block. The Tesseract
 * data folder is the system property "tessdata.path" (Debian's folder by default); it must hold
 * eng.traineddata.
 */
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.Word;
import net.sourceforge.tess4j.util.LoadLibs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TextRecognizer {

    private static final String DATA_PATH_PROPERTY = "tessdata.path";
    private static final String DEFAULT_DATA_PATH = "/usr/share/tesseract-ocr/5/tessdata";
    private static final String LANGUAGE = "eng";

    private final String mDataPath;

    private TextRecognizer(String dataPath) {
        mDataPath = dataPath;
    }

    /**
     * True when the English data file exists and the Tesseract library loads. The file is checked
     * first because Tesseract ends the whole process when it finds no data.
     */
    public boolean isOperational() {
        if (!new File(mDataPath, LANGUAGE + ".traineddata").isFile()) {
            return false;
        }
        try {
            return LoadLibs.getTessAPIInstance() != null;
        } catch (LinkageError e) {
            return false;
        }
    }

    /**
     * Returns the blocks in Tesseract's reading order, keyed 0, 1, 2...; empty when not
     * operational.
     */
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        if (!isOperational()) {
            return blocks;
        }
        Tesseract tesseract = new Tesseract();
        tesseract.setDatapath(mDataPath);
        tesseract.setLanguage(LANGUAGE);
        for (Word block : tesseract.getWords(toImage(frame.getBitmap()),
                ITessAPI.TessPageIteratorLevel.RIL_BLOCK)) {
            List<Text> lines = new ArrayList<>();
            for (String line : block.getText().split("\n")) {
                if (!line.trim().isEmpty()) {
                    lines.add(new Text(line.trim()));
                }
            }
            blocks.append(blocks.size(), new TextBlock(lines));
        }
        return blocks;
    }

    private static BufferedImage toImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        return image;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer(System.getProperty(DATA_PATH_PROPERTY, DEFAULT_DATA_PATH));
        }
    }
}
