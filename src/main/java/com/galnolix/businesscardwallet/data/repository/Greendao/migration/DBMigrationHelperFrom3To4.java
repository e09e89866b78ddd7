/*
 * Moves the schema from version 3 to 4 by adding a nullable integer POSITION column to CATEGORY,
 * in one statement run by onUpgrade.
 */
package com.galnolix.businesscardwallet.data.repository.Greendao.migration;

import android.database.sqlite.SQLiteDatabase;

import com.galnolix.businesscardwallet.data.repository.Greendao.AbstractMigratorHelper;

public class DBMigrationHelperFrom3To4 extends AbstractMigratorHelper {

    public static final String CATEGORY_TABLE_NAME = "CATEGORY";
    /**
     * Existing CATEGORY rows hold NULL in this column until a value is written.
     */
    public static final String CATEGORY_TABLE_ORDER_COLUMN_NAME = "POSITION";

    private static final String ADD_ORDER_COLUMN = "ALTER TABLE " + CATEGORY_TABLE_NAME + " ADD COLUMN "
            + CATEGORY_TABLE_ORDER_COLUMN_NAME + " INTEGER;";

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        db.execSQL(ADD_ORDER_COLUMN);
    }
}
