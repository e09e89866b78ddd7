package com.galnolix.businesscardwallet;

import android.app.Application;

import com.galnolix.businesscardwallet.data.model.DaoMaster;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.repository.Greendao.UpgradeHelper;

/**
 * Opens the card database once per process, migrating an older schema through UpgradeHelper, and
 * hands its session to every screen.
 */
public class App extends Application {

    /**
     * The same name FileCreatorUtils.getDatabaseFile points at for backup and restore.
     */
    private static final String DATABASE_NAME = "business_cards-db_1";

    private DaoSession mDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        UpgradeHelper helper = new UpgradeHelper(this, DATABASE_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
