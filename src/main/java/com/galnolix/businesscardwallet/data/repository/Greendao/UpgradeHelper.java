/*
 * Brings an existing SQLite schema forward by running migration steps in ascending order, one step
 * per version, between the stored and the requested version. onUpgrade walks a version counter and
 * hands each target version to upgrade. upgrade picks the matching migrator and runs it on the
 * same database handle, so later steps see the changes made by earlier ones.
 */
package com.galnolix.businesscardwallet.data.repository.Greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galnolix.businesscardwallet.data.model.DaoMaster;
import com.galnolix.businesscardwallet.data.repository.Greendao.migration.DBMigrationHelperFrom1To2;
import com.galnolix.businesscardwallet.data.repository.Greendao.migration.DBMigrationHelperFrom2To3;
import com.galnolix.businesscardwallet.data.repository.Greendao.migration.DBMigrationHelperFrom3To4;

public class UpgradeHelper extends DaoMaster.OpenHelper {

    public UpgradeHelper(final Context context, final String name) {
        super(context, name);
    }

    /**
     * version is the target of a single step, so case 2 runs the 1-to-2 migration.
     */
    private void upgrade(final SQLiteDatabase db, int version) {
        switch (version) {
            case 2:
                new DBMigrationHelperFrom1To2().onUpgrade(db);
                break;
            case 3:
                new DBMigrationHelperFrom2To3().onUpgrade(db);
                break;
            case 4:
                new DBMigrationHelperFrom3To4().onUpgrade(db);
                break;
            default:
                // A target outside 2 to 4, such as 5, aborts the whole upgrade with an exception
                // rather than skipping that step.
                throw new IllegalStateException("onUpgrade() with unknown version " + version);
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, final int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
        // Apply each migration step in turn up to the target version
        int version = oldVersion;
        while (version < newVersion) {
            // The pre-increment passes the next version. From 1 to 4 this calls upgrade with 2,
            // then 3, then 4. When the old and new versions are equal, nothing runs.
            upgrade(db, ++version);
        }
    }
}
