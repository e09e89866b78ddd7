/*
 * Exercises the category list, category form and cards-per-category screens against stored
 * categories and cards. The RxJava io scheduler is replaced before each test, so loading runs in
 * place and idle() delivers the result. Forms are reached by building activities from the intents
 * the previous screen started, and categories are read back after detachAll, so loads go to
 * storage instead of returning entities the session already holds. names reads the adapter's
 * backing list rather than row views.
 */
package com.galnolix.businesscardwallet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.feature.categories.ui.CategoryListActivity;
import com.galnolix.businesscardwallet.ui.adapters.CategoryListAdapter;
import com.galnolix.businesscardwallet.ui.utils.FormMode;
import com.galnolix.businesscardwallet.ui.utils.KeyExtra;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

public class CategoryDataTest extends DataTestBase {

    @Before
    public void loadCategoriesOnTheCallingThread() {
        // CategoriesListViewModel loads on the io scheduler; here it runs in place, and the
        // result still reaches the screen through the main looper.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    /**
     * Runs the form through full setup, then idles so its loaded data is in place before a test
     * reads it.
     */
    private CategoryActivity openCategory(Intent intent) {
        CategoryActivity form = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        idle();
        return form;
    }

    /**
     * The id is boxed; EDIT and READONLY need the id of a stored category.
     */
    private CategoryActivity openCategory(FormMode mode, Long categoryId) {
        Intent intent = new Intent(app(), CategoryActivity.class);
        intent.putExtra(KeyExtra.FORM_MODE.getKey(), mode);
        intent.putExtra(KeyExtra.CATEGORY_FORM_SELECTED_CATEGORY_ID.getKey(), categoryId);
        return openCategory(intent);
    }

    /**
     * Returns the adapter's categories in list order, so order checks do not need rows laid out.
     */
    private static List<String> names(CategoryListActivity list) {
        RecyclerView view = list.findViewById(R.id.categories_recycler_view);
        List<String> names = new ArrayList<>();
        for (Category category : ((CategoryListAdapter) view.getAdapter()).getCategoriesList()) {
            names.add(category.getName());
        }
        return names;
    }

    @Test
    public void categoryCreatedFromListIsStoredWithColourAndListed() {
        ActivityController<CategoryListActivity> list = Robolectric.buildActivity(CategoryListActivity.class).setup();
        idle();
        shadowOf(list.get()).clickMenuItem(R.id.action_add);

        CategoryActivity form = openCategory(shadowOf(list.get()).getNextStartedActivity());
        form.categoryNameTextInputLayout.getEditText().setText("Trips");
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertTrue(form.isFinishing());

        // Pausing and resuming makes the list load again, which picks up the category just saved.
        list.pause().resume();
        idle();
        assertEquals(Arrays.asList("Trips"), names(list.get()));
        // No colour was chosen, yet the stored colour is opaque: its top byte is 0xFF, and the
        // unsigned shift gives 255, where a signed shift would give -1.
        assertEquals(0xFF, session().getCategoryDao().loadAll().get(0).getColor() >>> 24);
    }

    @Test
    public void categoryShowsItsCardsThenIsEditedAndDeletedLeavingCardsUncategorised() {
        Category clients = addCategory("Clients", 0);
        BusinessCard bob = addCard("Bob", clients.getId());
        addCard("Eve", null);

        // The READONLY form offers a button that opens the category's cards; only Bob belongs to
        // Clients, so the list has one row and the toolbar shows the category name.
        CategoryActivity view = openCategory(FormMode.READONLY, clients.getId());
        view.findViewById(R.id.show_business_cards_button).performClick();
        BusinessCardsForCategoryActivity cards = Robolectric.buildActivity(BusinessCardsForCategoryActivity.class,
                shadowOf(view).getNextStartedActivity()).setup().get();
        RecyclerView cardList = cards.findViewById(R.id.business_cards_recycler_view);
        assertEquals(1, cardList.getAdapter().getItemCount());
        assertEquals("Clients", ((Toolbar) cards.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Bob", ((TextView) row(cardList, 0).findViewById(R.id.business_card_name_text_view)).getText().toString());

        // The same READONLY screen switches to edit in place and saves from there.
        shadowOf(view).clickMenuItem(R.id.action_edit);
        view.categoryNameTextInputLayout.getEditText().setText("Key clients");
        shadowOf(view).clickMenuItem(R.id.action_save);
        // detachAll makes the load return the stored row rather than an instance the form may have
        // changed in memory.
        session().getCategoryDao().detachAll();
        assertEquals("Key clients", session().getCategoryDao().load(clients.getId()).getName());

        CategoryActivity edit = openCategory(FormMode.EDIT, clients.getId());
        shadowOf(edit).clickMenuItem(R.id.action_delete);
        // After the confirmed delete the category is gone while Bob is kept with a null category
        // id.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        session().getCategoryDao().detachAll();
        assertNull(session().getCategoryDao().load(clients.getId()));
        assertNull(storedCard(bob.getId()).getCategoryId());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void reorderedCategoriesAreSavedInTheirNewOrder() {
        addCategory("A", 0);
        addCategory("B", 1);
        addCategory("C", 2);
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        idle();
        assertEquals(Arrays.asList("A", "B", "C"), names(list));

        shadowOf(list).clickMenuItem(R.id.action_reorder);
        idle();
        // The adapter is driven directly, standing in for the drag helper's callbacks.
        CategoryListAdapter adapter = (CategoryListAdapter) ((RecyclerView) list.findViewById(R.id.categories_recycler_view)).getAdapter();
        // The drag helper reports a drag of A to the end one step at a time.
        adapter.onItemMove(0, 1);
        // Two single steps move A to the end: A,B,C becomes B,A,C, then B,C,A.
        adapter.onItemMove(1, 2);
        // Save writes the new order, which a freshly built list must show.
        shadowOf(list).clickMenuItem(R.id.action_save);
        idle();
        // Only the helper of the mode after Save stays attached, so dragging is off again.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.categories_recycler_view)).getItemDecorationCount());

        session().getCategoryDao().detachAll();
        CategoryListActivity reopened = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        idle();
        assertEquals(Arrays.asList("B", "C", "A"), names(reopened));
    }

    @Test
    public void categoryDraggedAfterTheListReloadsInReorderModeIsSavedInItsNewPlace() {
        addCategory("A", 0);
        addCategory("B", 1);
        addCategory("C", 2);
        ActivityController<CategoryListActivity> list = Robolectric.buildActivity(CategoryListActivity.class).setup();
        idle();
        shadowOf(list.get()).clickMenuItem(R.id.action_reorder);
        // Pausing and resuming reloads the list while reorder mode is on; dragging must still work
        // on the reloaded rows.
        list.pause().resume();
        idle();

        // A long press on A, then a drag of one and a half rows down, past B.
        RecyclerView view = list.get().findViewById(R.id.categories_recycler_view);
        View first = row(view, 0);
        float x = first.getWidth() / 2f;
        float y = first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper by a second passes the long-press timeout, so the drag helper
        // picks up A.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The pointer starts at A's centre, half a row down, and ends two rows down, so A passes B
        // only: A,B,C becomes B,A,C.
        MotionEvent move = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + first.getHeight() * 1.5f, 0);
        // The first move hands the touch to the drag helper, which moves the row on the second.
        view.dispatchTouchEvent(move);
        view.dispatchTouchEvent(move);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.5f, 0));
        // Saving right after the release stores the dragged order, checked on a new list instance.
        shadowOf(list.get()).clickMenuItem(R.id.action_save);
        idle();

        session().getCategoryDao().detachAll();
        CategoryListActivity reopened = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        idle();
        assertEquals(Arrays.asList("B", "A", "C"), names(reopened));
    }

    @Test
    public void regeneratedColourIsShownAndSavedWithTheEditedCategory() {
        Category work = addCategory("Work", 0);
        CategoryActivity edit = openCategory(FormMode.EDIT, work.getId());

        edit.findViewById(R.id.changeColorImageButton).performClick();
        idle();
        // The colour shown after regenerating is read from the swatch's drawable and must be the
        // one saved.
        int shown = ((GradientDrawable) edit.findViewById(R.id.category_color_view).getBackground()).getColor().getDefaultColor();
        assertNotEquals(0xFF00FF00, shown);
        shadowOf(edit).clickMenuItem(R.id.action_save);

        session().getCategoryDao().detachAll();
        // Loaded after detachAll, so the colour compared is the stored one.
        assertEquals(shown, session().getCategoryDao().load(work.getId()).getColor());
    }

    @Test
    public void editedNameAndColourAreSavedAfterTheFormIsRecreated() {
        Category work = addCategory("Work", 0);
        Intent intent = new Intent(app(), CategoryActivity.class);
        intent.putExtra(KeyExtra.FORM_MODE.getKey(), FormMode.EDIT);
        intent.putExtra(KeyExtra.CATEGORY_FORM_SELECTED_CATEGORY_ID.getKey(), work.getId());
        ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class, intent).setup();
        idle();
        // Both the name and the regenerated colour are changed before the form is recreated.
        controller.get().categoryNameTextInputLayout.getEditText().setText("Office");
        controller.get().findViewById(R.id.changeColorImageButton).performClick();
        int shown = ((GradientDrawable) controller.get().findViewById(R.id.category_color_view).getBackground()).getColor().getDefaultColor();

        // After recreate, saving must still store both the typed name and the colour shown before
        // it.
        CategoryActivity edit = controller.recreate().get();
        idle();
        shadowOf(edit).clickMenuItem(R.id.action_save);

        session().getCategoryDao().detachAll();
        assertEquals("Office", session().getCategoryDao().load(work.getId()).getName());
        assertEquals(shown, session().getCategoryDao().load(work.getId()).getColor());
    }
}
