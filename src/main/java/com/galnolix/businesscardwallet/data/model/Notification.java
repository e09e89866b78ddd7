/*
 * Holds one notification as a database row: a key, a title, a message, a start date and a system
 * id. The key stays null until NotificationDao copies the inserted row id into it. NotificationDao
 * fills it through the five-argument constructor when reading rows and through the setters when
 * refreshing an existing object.
 */
package com.galnolix.businesscardwallet.data.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.Date;

@Entity
public class Notification {
    @Id
    private Long id;
    private String title;
    private String message;
    /**
     * Stored as milliseconds in an INTEGER column. null is kept as SQL NULL.
     */
    private Date dateStart;
    /**
     * Primitive, so a value that was never set is saved as 0 into the NOT NULL SYSTEM_ID column.
     */
    private int systemId;

    public Notification(Long id, String title, String message, Date dateStart, int systemId) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.dateStart = dateStart;
        this.systemId = systemId;
    }

    public Notification() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getDateStart() {
        return this.dateStart;
    }

    public void setDateStart(Date dateStart) {
        this.dateStart = dateStart;
    }

    public int getSystemId() {
        return this.systemId;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }
}
