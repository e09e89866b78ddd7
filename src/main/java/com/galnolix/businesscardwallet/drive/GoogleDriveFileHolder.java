package com.galnolix.businesscardwallet.drive;

import java.util.Date;

/**
 * A file or folder found in Google Drive: its Drive id, its name and, for backup folders, the
 * date parsed from the folder name.
 */
public class GoogleDriveFileHolder {
    private String id;
    private String name;
    /**
     * Null unless the holder was made from a backup folder.
     */
    private Date createdDate;

    public Date getCreatedDate() {
        return createdDate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
