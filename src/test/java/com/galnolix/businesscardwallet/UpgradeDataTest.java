/*
 * Checks the database upgrade by writing an old-schema file by hand, restarting the application so
 * it opens that file, and asserting the schema reaches version 4 with old rows intact and added
 * columns empty. One test starts from version 1, writes into the added NOTIFICATION table and OWN
 * column, and checks the category tabs. The other starts from version 2 and also checks that
 * UpgradeHelper throws for a target version it has no step for.
 */
package com.galnolix.businesscardwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.data.model.Notification;
import com.galnolix.businesscardwallet.data.repository.Greendao.UpgradeHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Date;

public class UpgradeDataTest extends DataTestBase {

    /**
     * The version 1 schema: the later steps add NOTIFICATION_ID, the dates, the second phone and
     * OWN to BUSINESS_CARD, the NOTIFICATION table, and POSITION to CATEGORY.
     */
    private static void writeVersionOneDatabase(File file) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE CATEGORY (_id INTEGER PRIMARY KEY, NAME TEXT, DESCRIPTION TEXT,"
                + " COLOR INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE BUSINESS_CARD (_id INTEGER PRIMARY KEY, NAME TEXT, IMAGES TEXT,"
                + " CATEGORY_ID INTEGER, DESCRIPTION TEXT, PHONE_NUMBER TEXT, STREET_ADDRESS TEXT,"
                + " CITY_ADDRESS TEXT, WEBSITE_URL TEXT, EMAIL TEXT, IS_FAVOURITE INTEGER NOT NULL)");
        // Categories 7 and 9 and one favourite card in category 7 give the upgrade rows to carry
        // over and the tabs a card count.
        db.execSQL("INSERT INTO CATEGORY (_id, NAME, DESCRIPTION, COLOR) VALUES (?, ?, ?, ?)",
                new Object[]{7, "Work", "office", 0xFF0000FF});
        db.execSQL("INSERT INTO CATEGORY (_id, NAME, DESCRIPTION, COLOR) VALUES (?, ?, ?, ?)",
                new Object[]{9, "Suppliers", "", 0xFF00FF00});
        db.execSQL("INSERT INTO BUSINESS_CARD (_id, NAME, IMAGES, CATEGORY_ID, PHONE_NUMBER, IS_FAVOURITE)"
                + " VALUES (?, ?, ?, ?, ?, ?)", new Object[]{3, "Ann", "", 7, "555 0100", 1});
        // The stored version decides which upgrade steps run when the application next opens the
        // file.
        db.setVersion(1);
        db.close();
    }

    @Test
    public void versionOneDatabaseOpensMigratedToFourWithItsRows() {
        // The session's database is closed first so its file can be deleted and replaced.
        session().getDatabase().close();
        File file = app().getDatabasePath("business_cards-db_1");
        SQLiteDatabase.deleteDatabase(file);
        writeVersionOneDatabase(file);

        // Running onCreate again opens the replaced file, upgrading it before the session is used.
        app().onCreate();

        assertEquals(4, ((SQLiteDatabase) session().getDatabase().getRawDatabase()).getVersion());
        BusinessCard card = session().getBusinessCardDao().load(3L);
        assertEquals("Ann", card.getName());
        assertEquals("555 0100", card.getPhoneNumber());
        assertEquals(Long.valueOf(7), card.getCategoryId());
        assertTrue(card.isFavourite());
        // Columns added by the upgrade read as null on carried-over rows.
        assertNull(card.getNotificationId());
        Category work = session().getCategoryDao().load(7L);
        assertEquals("office", work.getDescription());
        assertNull(work.getPosition());

        // Writing a notification and an OWN value shows the added table and column accept data,
        // not only that they exist.
        Notification reminder = new Notification(null, "Ann", "Call", new Date(), 42);
        session().getNotificationDao().insert(reminder);
        card.setNotificationId(reminder.getId());
        card.setOwn("x");
        session().getBusinessCardDao().update(card);

        CardsListActivity list = Robolectric.buildActivity(CardsListActivity.class).setup().get();
        idle();
        TabLayout tabs = list.findViewById(R.id.categories_tab_layout);
        // Neither category has a position yet, so both keep their loaded order.
        assertEquals("Work (1)", tabs.getTabAt(1).getText().toString());
        assertEquals("Suppliers (0)", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void versionTwoDatabaseRunsOnlyTheLaterStepsAndAnUnknownTargetThrows() {
        session().getDatabase().close();
        File file = app().getDatabasePath("business_cards-db_1");
        SQLiteDatabase.deleteDatabase(file);
        writeVersionOneDatabase(file);
        // Reopening the version 1 file and adding what the first step adds turns it into a version
        // 2 file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // What the 1-to-2 step adds, so running that step again would fail on the duplicate column.
        db.execSQL("ALTER TABLE BUSINESS_CARD ADD COLUMN NOTIFICATION_ID INTEGER");
        db.execSQL("CREATE TABLE NOTIFICATION (_ID INTEGER PRIMARY KEY, TITLE STRING, MESSAGE STRING,"
                + " DATE_START INTEGER, SYSTEM_ID INTEGER NOT NULL)");
        db.setVersion(2);
        db.close();

        app().onCreate();

        SQLiteDatabase migrated = (SQLiteDatabase) session().getDatabase().getRawDatabase();
        // Reaching version 4 with card 3 and category 7 still loadable shows the later steps ran
        // on the hand-made version 2 schema.
        assertEquals(4, migrated.getVersion());
        assertEquals("Ann", session().getBusinessCardDao().load(3L).getName());
        assertNull(session().getCategoryDao().load(7L).getPosition());
        // No step leads to version 5, so calling onUpgrade directly on the migrated database must
        // throw; the helper's name is never opened.
        assertThrows(IllegalStateException.class,
                () -> new UpgradeHelper(app(), "unused").onUpgrade(migrated, 4, 5));
    }
}
