/*
 * Contract for one schema migration step, run against an open SQLiteDatabase.
 */
package com.galnolix.businesscardwallet.data.repository.Greendao;

import android.database.sqlite.SQLiteDatabase;

public abstract class AbstractMigratorHelper {
    public abstract void onUpgrade(SQLiteDatabase db);
}
