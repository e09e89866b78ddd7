/*
 * Moves the schema from version 2 to 3 by adding four columns to BUSINESS_CARD: CREATE_DATE,
 * UPDATE_DATE, PHONE_NUMBER_SECOND and OWN. Each is declared STRING with no default and runs as
 * its own statement in onUpgrade.
 */
package com.galnolix.businesscardwallet.data.repository.Greendao.migration;

import android.database.sqlite.SQLiteDatabase;

import com.galnolix.businesscardwallet.data.repository.Greendao.AbstractMigratorHelper;

public class DBMigrationHelperFrom2To3 extends AbstractMigratorHelper {

    public static final String BUSINESS_CARD_TABLE_NAME = "BUSINESS_CARD";
    public static final String BUSINESS_CARD_TABLE_CREATE_DATE_COLUMN_NAME = "CREATE_DATE";
    public static final String BUSINESS_CARD_TABLE_UPDATE_DATE_COLUMN_NAME = "UPDATE_DATE";
    public static final String BUSINESS_CARD_TABLE_PHONE_2_COLUMN_NAME = "PHONE_NUMBER_SECOND";
    public static final String BUSINESS_CARD_TABLE_OWN_COLUMN_NAME = "OWN";

    /**
     * There is one ALTER per column because SQLite's ADD COLUMN takes a single column per
     * statement. Rows present before the upgrade hold NULL in the new column.
     */
    private static final String ADD_CREATE_DATE_COLUMN = "ALTER TABLE " + BUSINESS_CARD_TABLE_NAME + " ADD COLUMN "
            + BUSINESS_CARD_TABLE_CREATE_DATE_COLUMN_NAME + " STRING;";

    private static final String ADD_UPDATE_DATE_COLUMN = "ALTER TABLE " + BUSINESS_CARD_TABLE_NAME + " ADD COLUMN "
            + BUSINESS_CARD_TABLE_UPDATE_DATE_COLUMN_NAME + " STRING;";

    private static final String ADD_PHONE_SECOND_COLUMN = "ALTER TABLE " + BUSINESS_CARD_TABLE_NAME + " ADD COLUMN "
            + BUSINESS_CARD_TABLE_PHONE_2_COLUMN_NAME + " STRING;";

    private static final String ADD_OWN_COLUMN = "ALTER TABLE " + BUSINESS_CARD_TABLE_NAME + " ADD COLUMN "
            + BUSINESS_CARD_TABLE_OWN_COLUMN_NAME + " STRING;";

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        // The four statements run one after another. If one fails, the ones after it are not
        // executed.
        db.execSQL(ADD_CREATE_DATE_COLUMN);
        db.execSQL(ADD_UPDATE_DATE_COLUMN);
        db.execSQL(ADD_PHONE_SECOND_COLUMN);
        db.execSQL(ADD_OWN_COLUMN);
    }
}
