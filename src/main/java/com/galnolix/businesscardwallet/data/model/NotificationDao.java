/*
 * Maps Notification objects to rows of the NOTIFICATION table. Properties fixes each field's
 * column index and name. createTable and dropTable manage the schema. The bind and read methods
 * copy fields to and from statements and cursors in that order. dateStart is the one field
 * converted on the way: it is written as its millisecond value and read back as a new Date. An
 * entity with a null id counts as new, and its id is set from the row id after insert.
 */
package com.galnolix.businesscardwallet.data.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTIFICATION".
 */
public class NotificationDao extends AbstractDao<Notification, Long> {

    public static final String TABLENAME = "NOTIFICATION";

    /**
     * Properties of entity Notification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        /**
         * The property type is Date while the column holds a long. For example, new Date(1000) is
         * stored as 1000.
         */
        public final static Property DateStart = new Property(3, java.util.Date.class, "dateStart", false, "DATE_START");
        public final static Property SystemId = new Property(4, int.class, "systemId", false, "SYSTEM_ID");
    }


    public NotificationDao(DaoConfig config) {
        super(config);
    }
    
    public NotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the call succeeds even when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE_START is a nullable INTEGER holding milliseconds. SYSTEM_ID is NOT NULL, matching
        // its primitive field.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"MESSAGE\" TEXT," + // 2: message
                "\"DATE_START\" INTEGER," + // 3: dateStart
                "\"SYSTEM_ID\" INTEGER NOT NULL );"); // 4: systemId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Notification entity) {
        // Clearing first makes every skipped parameter NULL rather than a value left from an
        // earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        java.util.Date dateStart = entity.getDateStart();
        if (dateStart != null) {
            // getTime gives milliseconds. For example, a Date built from 1000 binds 1000.
            stmt.bindLong(4, dateStart.getTime());
        }
        // Bound with no null check; an unset id is stored as 0.
        stmt.bindLong(5, entity.getSystemId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Notification entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement. Both must bind
        // the same parameters in the same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        java.util.Date dateStart = entity.getDateStart();
        if (dateStart != null) {
            stmt.bindLong(4, dateStart.getTime());
        }
        stmt.bindLong(5, entity.getSystemId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column index. For example, with offset 5 the key comes from cursor
        // column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Notification readEntity(Cursor cursor, int offset) {
        // A NULL DATE_START gives a null date. Any other value, e.g. 1000, becomes new Date(1000).
        Notification entity = new Notification( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // dateStart
            cursor.getInt(offset + 4) // systemId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Notification entity, int offset) {
        // Overwrites every field of an existing object in column order. NULL columns become null,
        // except systemId, which reads as 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDateStart(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setSystemId(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Notification entity, long rowId) {
        // Stores the row id SQLite assigned, so this entity now counts as saved.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Notification entity) {
        if(entity != null) {
            // Returns null both for a null entity and for one not yet inserted.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Notification entity) {
        // False until an id has been set or copied back after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
