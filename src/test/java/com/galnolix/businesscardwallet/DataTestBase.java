/*
 * Gives the Robolectric data-layer tests their shared helpers: the running App and its DaoSession,
 * inserts of categories and cards, a reload of a card that skips the session cache, and lookup of
 * a laid-out row in one tab's card list. Subclasses insert rows first and then build an activity,
 * so the screen reads them when it starts. After each test the RxJava hooks are reset and the
 * session's database is closed.
 */
package com.galnolix.businesscardwallet;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.utils.DateTimeUtils;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;

/**
 * Shared set-up for the data-layer job tests: the App's session, stored rows, and the rows a
 * card list shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DataTestBase {

    protected App app() {
        // The cast holds only while Robolectric builds the App class as the application; any other
        // application class fails here with a ClassCastException.
        return (App) RuntimeEnvironment.getApplication();
    }

    protected DaoSession session() {
        return app().getDaoSession();
    }

    @After
    public void closeDatabase() {
        // RxJavaHooks keeps its hooks in static fields, so a hook installed in one test would
        // otherwise stay in force for the following tests.
        RxJavaHooks.reset();
        session().getDatabase().close();
    }

    protected static void idle() {
        // Runs every task already queued on the main looper; tests call this after clicks and
        // setup so that posted work, such as fragment transactions and list updates, has happened
        // before they assert.
        shadowOf(getMainLooper()).idle();
    }

    protected Category addCategory(String name, Integer position) {
        // The null id lets greenDAO assign the key on insert and write it back into the entity, so
        // callers can read category.getId() afterwards.
        Category category = new Category(null, name, "", 0xFF00FF00, position);
        session().getCategoryDao().insert(category);
        return category;
    }

    protected BusinessCard addCard(String name, Long categoryId) {
        BusinessCard card = new BusinessCard();
        card.setName(name);
        card.setImages("");
        card.setCategoryId(categoryId);
        card.setCreateDate(DateTimeUtils.getCurrentDateTime());
        session().getBusinessCardDao().insert(card);
        return card;
    }

    /** Reads a card from the database rather than from the session's cache. */
    protected BusinessCard storedCard(long id) {
        // detachAll empties the DAO's identity scope, so load queries the table instead of handing
        // back the instance the test already holds; a test therefore sees only what was actually
        // written.
        session().getBusinessCardDao().detachAll();
        return session().getBusinessCardDao().load(id);
    }

    /** The card list of one tab of CardsListActivity. */
    protected static RecyclerView tabList(CardsListActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.categories_view_pager);
        // The page is the fragment's root view; getView is null until that fragment has created
        // its view, so callers build the activity with setup and idle before calling this.
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return page.findViewById(R.id.business_cards_recycler_view);
    }

    protected static View row(RecyclerView list, int position) {
        // A RecyclerView binds view holders only during layout, so without this measure and layout
        // pass findViewHolderForAdapterPosition returns null. Only rows that fit in the 480 by
        // 4000 area get holders; any other position gives null and a NullPointerException on
        // itemView.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
