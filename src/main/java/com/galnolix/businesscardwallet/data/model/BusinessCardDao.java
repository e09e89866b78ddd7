/*
 * Maps BusinessCard objects to rows of the BUSINESS_CARD SQLite table for greenDAO's AbstractDao.
 * The Properties table, the CREATE TABLE column list, both bindValues methods and both readEntity
 * methods must agree on one column order, id first and own last. AbstractDao calls bindValues to
 * write an entity, updateKeyAfterInsert to copy back the new row id, and readEntity or readKey to
 * turn cursor rows back into objects. createTable and dropTable are static, so schema setup can
 * run without a DAO instance.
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
 * DAO for table "BUSINESS_CARD".
 */
public class BusinessCardDao extends AbstractDao<BusinessCard, Long> {

    /**
     * Must equal the quoted table name in createTable, dropTable and the index statement, which
     * spell the name out again rather than using this constant.
     */
    public static final String TABLENAME = "BUSINESS_CARD";

    /**
     * Properties of entity BusinessCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each property is its column position. It equals the offset used in
         * readEntity and is one less than its bind index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Images = new Property(2, String.class, "images", false, "IMAGES");
        public final static Property CategoryId = new Property(3, Long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property NotificationId = new Property(4, Long.class, "notificationId", false, "NOTIFICATION_ID");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property PhoneNumber = new Property(6, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property PhoneNumberSecond = new Property(7, String.class, "phoneNumberSecond", false, "PHONE_NUMBER_SECOND");
        public final static Property StreetAddress = new Property(8, String.class, "streetAddress", false, "STREET_ADDRESS");
        public final static Property CityAddress = new Property(9, String.class, "cityAddress", false, "CITY_ADDRESS");
        public final static Property WebsiteUrl = new Property(10, String.class, "websiteUrl", false, "WEBSITE_URL");
        public final static Property Email = new Property(11, String.class, "email", false, "EMAIL");
        /**
         * Declared as primitive boolean, matching the NOT NULL column and the unconditional bind
         * at index 13.
         */
        public final static Property IsFavourite = new Property(12, boolean.class, "isFavourite", false, "IS_FAVOURITE");
        public final static Property CreateDate = new Property(13, String.class, "createDate", false, "CREATE_DATE");
        public final static Property UpdateDate = new Property(14, String.class, "updateDate", false, "UPDATE_DATE");
        /**
         * Ordinals run 0 to 15, giving 16 columns and bind indexes 1 to 16. A new column needs the
         * next ordinal here plus matching edits in createTable, both bindValues and both
         * readEntity methods. Only Id is marked as primary key, under the column name _id.
         */
        public final static Property Own = new Property(15, String.class, "own", false, "OWN");
    }


    /**
     * Plain form without a session; the two-argument form below also hands AbstractDao the owning
     * DaoSession.
     */
    public BusinessCardDao(DaoConfig config) {
        super(config);
    }
    
    public BusinessCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the same prefix goes into both statements, so calling createTable
        // twice leaves the existing table and index alone; with false, a second call fails because
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the row id, so inserting a NULL id
        // gets a fresh id assigned. IS_FAVOURITE is the only NOT NULL column, and the NAME index
        // below is not unique, so several cards may share a name.
        db.execSQL("CREATE TABLE " + constraint + "\"BUSINESS_CARD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"IMAGES\" TEXT," + // 2: images
                "\"CATEGORY_ID\" INTEGER," + // 3: categoryId
                "\"NOTIFICATION_ID\" INTEGER," + // 4: notificationId
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"PHONE_NUMBER\" TEXT," + // 6: phoneNumber
                "\"PHONE_NUMBER_SECOND\" TEXT," + // 7: phoneNumberSecond
                "\"STREET_ADDRESS\" TEXT," + // 8: streetAddress
                "\"CITY_ADDRESS\" TEXT," + // 9: cityAddress
                "\"WEBSITE_URL\" TEXT," + // 10: websiteUrl
                "\"EMAIL\" TEXT," + // 11: email
                "\"IS_FAVOURITE\" INTEGER NOT NULL ," + // 12: isFavourite
                "\"CREATE_DATE\" TEXT," + // 13: createDate
                "\"UPDATE_DATE\" TEXT," + // 14: updateDate
                "\"OWN\" TEXT);"); // 15: own
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_BUSINESS_CARD_NAME ON \"BUSINESS_CARD\"" +
                " (\"NAME\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error; SQLite
        // removes the NAME index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUSINESS_CARD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BusinessCard entity) {
        // Clearing first turns every unbound parameter into NULL; without it, a field that is null
        // now would keep whatever value an earlier use of this statement bound at that index.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so an insert writes NULL into _id and SQLite picks the key; a
        // set id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            // Bind index is the property ordinal plus one, since SQLite parameters count from 1:
            // name has ordinal 1 and binds at 2, and email has ordinal 11 and binds at 12.
            stmt.bindString(2, name);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(3, images);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(4, categoryId);
        }
 
        Long notificationId = entity.getNotificationId();
        if (notificationId != null) {
            stmt.bindLong(5, notificationId);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(7, phoneNumber);
        }
 
        String phoneNumberSecond = entity.getPhoneNumberSecond();
        if (phoneNumberSecond != null) {
            stmt.bindString(8, phoneNumberSecond);
        }
 
        String streetAddress = entity.getStreetAddress();
        if (streetAddress != null) {
            stmt.bindString(9, streetAddress);
        }
 
        String cityAddress = entity.getCityAddress();
        if (cityAddress != null) {
            stmt.bindString(10, cityAddress);
        }
 
        String websiteUrl = entity.getWebsiteUrl();
        if (websiteUrl != null) {
            stmt.bindString(11, websiteUrl);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(12, email);
        }
        // isFavourite can never be null, so it is bound every time, as 1 for true and 0 for false,
        // which satisfies the NOT NULL column.
        stmt.bindLong(13, entity.getIsFavourite() ? 1L: 0L);
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(14, createDate);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(15, updateDate);
        }
 
        String own = entity.getOwn();
        if (own != null) {
            // own, ordinal 15, takes the last bind index, 16.
            stmt.bindString(16, own);
        }
    }

    /**
     * Same bindings as above, in the same order, but on greenDAO's DatabaseStatement instead of the
     * raw SQLiteStatement. Any column change must be made in both methods.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BusinessCard entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(3, images);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(4, categoryId);
        }
 
        Long notificationId = entity.getNotificationId();
        if (notificationId != null) {
            stmt.bindLong(5, notificationId);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(7, phoneNumber);
        }
 
        String phoneNumberSecond = entity.getPhoneNumberSecond();
        if (phoneNumberSecond != null) {
            stmt.bindString(8, phoneNumberSecond);
        }
 
        String streetAddress = entity.getStreetAddress();
        if (streetAddress != null) {
            stmt.bindString(9, streetAddress);
        }
 
        String cityAddress = entity.getCityAddress();
        if (cityAddress != null) {
            stmt.bindString(10, cityAddress);
        }
 
        String websiteUrl = entity.getWebsiteUrl();
        if (websiteUrl != null) {
            stmt.bindString(11, websiteUrl);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(12, email);
        }
        // Same 1 or 0 encoding as the SQLiteStatement form; the two must stay identical or rows
        // written through each path would differ.
        stmt.bindLong(13, entity.getIsFavourite() ? 1L: 0L);
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(14, createDate);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(15, updateDate);
        }
 
        String own = entity.getOwn();
        if (own != null) {
            stmt.bindString(16, own);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(BusinessCard entity, long rowId) {
        // Receives the row id SQLite returned for the insert; writing it into the entity lets a
        // later update or delete of the same object find its row. For example, an entity inserted
        // with a null id and given row 7 leaves here with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BusinessCard entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BusinessCard entity) {
        // Reads the id directly, so the entity must be non-null; a card not yet inserted, with a
        // null id, reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks BusinessCard as a changeable entity for AbstractDao, which
        // updateKeyAfterInsert relies on to set the id.
        return true;
    }
    
    @Override
    public BusinessCard readEntity(Cursor cursor, int offset) {
        // Column index is offset plus ordinal, so this reads a card whose columns start partway
        // through a wider row: with offset 0 the name is column 1, and with offset 5 it is column
        // 6. Arguments follow the order of the 16-argument BusinessCard constructor, which matches
        // the ordinals.
        BusinessCard entity = new BusinessCard( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // images
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // categoryId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // notificationId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // phoneNumber
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // phoneNumberSecond
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // streetAddress
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cityAddress
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // websiteUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // email
            cursor.getShort(offset + 12) != 0, // isFavourite
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // createDate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // updateDate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // own
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, BusinessCard entity, int offset) {
        // Refreshes an existing object in place with the same column mapping as the constructor
        // form, so the caller's reference stays valid; every field is overwritten, with null for
        // NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImages(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategoryId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setNotificationId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhoneNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhoneNumberSecond(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStreetAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCityAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWebsiteUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEmail(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Any nonzero stored value reads as true; because the column is NOT NULL, no NULL check is
        // done here.
        entity.setIsFavourite(cursor.getShort(offset + 12) != 0);
        entity.setCreateDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUpdateDate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOwn(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id at column offset, giving null for a NULL _id; the rest of the row is
        // not touched.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
}
