package com.galnolix.businesscardwallet.drive;

/**
 * Mime types under which backup files are uploaded to Google Drive and searched for again, so an
 * upload and the later search must use the same value.
 */
public class MimeType {
    public static final String SQLITE_FILE = "application/x-sqlite3";
    /**
     * Card images are saved as PNG files by FileCreatorUtils.
     */
    public static final String IMAGE = "image/png";
}
