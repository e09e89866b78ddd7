/*
 * Moves the schema from version 1 to 2. It adds a nullable integer column to the business card
 * table and creates the notification table. The SQL strings are built once from the public name
 * constants, and onUpgrade executes them in order on the database passed in by the upgrade helper.
 */
package com.galnolix.businesscardwallet.data.repository.Greendao.migration;

import android.database.sqlite.SQLiteDatabase;

import com.galnolix.businesscardwallet.data.repository.Greendao.AbstractMigratorHelper;

public class DBMigrationHelperFrom1To2 extends AbstractMigratorHelper {

    /**
     * The column is added to BUSINESS_CARD as a plain INTEGER without NOT NULL, so rows that
     * already exist hold NULL in it after the upgrade.
     */
    public static final String NOTIFICATION_ID_COLUMN_NAME = "NOTIFICATION_ID";


    public static final String BUSINESS_CARD_TABLE_NAME = "BUSINESS_CARD";
    public static final String NOTIFICATION_TABLE_NAME = "NOTIFICATION";

    public static final String NOTIFICATION_TABLE_ID_COLUMN_NAME = "_ID";
    public static final String NOTIFICATION_TABLE_DATE_START_COLUMN_NAME = "DATE_START";
    public static final String NOTIFICATION_TABLE_SYSTEM_ID_COLUMN_NAME = "SYSTEM_ID";
    public static final String NOTIFICATION_TABLE_MESSAGE_COLUMN_NAME = "MESSAGE";
    public static final String NOTIFICATION_TABLE_TITLE_COLUMN_NAME = "TITLE";


    private static final String DATABASE_ALTER_BUSINESS_CARD_TABLE = "ALTER TABLE " + BUSINESS_CARD_TABLE_NAME + " ADD COLUMN "
            + NOTIFICATION_ID_COLUMN_NAME + " INTEGER;";

    /**
     * SYSTEM_ID is the only NOT NULL column, so every insert must supply it. _ID, as INTEGER
     * PRIMARY KEY, aliases the SQLite rowid.
     */
    private static final String DATABASE_CREATE_NOTIFICATION_TABLE = "CREATE TABLE " + NOTIFICATION_TABLE_NAME + "("
            + NOTIFICATION_TABLE_ID_COLUMN_NAME + " INTEGER PRIMARY KEY, "
            + NOTIFICATION_TABLE_TITLE_COLUMN_NAME + " STRING, "
            + NOTIFICATION_TABLE_MESSAGE_COLUMN_NAME + " STRING, "
            + NOTIFICATION_TABLE_DATE_START_COLUMN_NAME + " INTEGER, "
            + NOTIFICATION_TABLE_SYSTEM_ID_COLUMN_NAME + " INTEGER NOT NULL"
            + ");";

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        // Neither statement depends on the other. Each fails if run a second time, because the
        // column or the table would already exist.
        db.execSQL(DATABASE_ALTER_BUSINESS_CARD_TABLE);
        db.execSQL(DATABASE_CREATE_NOTIFICATION_TABLE);
    }
}
