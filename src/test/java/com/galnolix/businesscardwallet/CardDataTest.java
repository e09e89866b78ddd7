/*
 * Drives the card list, card form and favourites screens through Robolectric and checks that what
 * the screens show matches what is stored after each user step. Each test seeds categories and
 * cards through the base class helpers, builds the activities it needs, and follows one screen
 * into the next by building the activity from the intent the previous one started. Forms are
 * opened through openForm, which idles after setup so tests can read loaded fields at once. Stored
 * state is checked through storedCard or the card DAO count, not through the views.
 */
package com.galnolix.businesscardwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.ui.adapters.BusinessCardsListAdapter;
import com.galnolix.businesscardwallet.ui.fragments.CreateOwnFieldDialogFragment;
import com.galnolix.businesscardwallet.ui.utils.FormMode;
import com.galnolix.businesscardwallet.ui.utils.KeyExtra;
import com.galnolix.businesscardwallet.ui.viewholders.BusinessCardViewHolder;
import com.galnolix.businesscardwallet.utils.StringUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CardDataTest extends DataTestBase {

    /**
     * Runs the activity through its full setup from the given intent, then idles before returning
     * so queued work has run when a test first reads a field.
     */
    private CardActivity openForm(Intent intent) {
        CardActivity form = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        idle();
        return form;
    }

    /**
     * Builds the intent by hand with a form mode and a card id; for EDIT and READONLY the id must
     * be that of a card already stored.
     */
    private CardActivity openForm(FormMode mode, Long cardId) {
        Intent intent = new Intent(app(), CardActivity.class);
        intent.putExtra(KeyExtra.FORM_MODE.getKey(), mode);
        intent.putExtra(KeyExtra.BUSINESS_CARD_ID.getKey(), cardId);
        return openForm(intent);
    }

    /**
     * Reads the name text of the row at a position; row() must give a laid-out child view for that
     * position.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.business_card_name_text_view)).getText().toString();
    }

    /**
     * Creating from the Work tab must tag the new card with Work, so the count "(1)" shows on both
     * the all-cards tab and the Work tab, and the row appears in both lists.
     */
    @Test
    public void cardCreatedOnCategoryTabShowsInAllCardsAndCategoryTabsWithCounts() {
        addCategory("Work", 0);
        CardsListActivity list = Robolectric.buildActivity(CardsListActivity.class).setup().get();
        ((ViewPager) list.findViewById(R.id.categories_view_pager)).setCurrentItem(1);
        list.findViewById(R.id.add_new_business_card_fab).performClick();

        // The form is built from the exact intent the add button started, so it gets whatever
        // category extras the list put in it.
        CardActivity form = openForm(shadowOf(list).getNextStartedActivity());
        form.nameTextInputLayout.getEditText().setText("Ann Lee");
        form.emailTextInputLayout.getEditText().setText("ann@example.com");
        // Saving finishes the form and starts a fresh list screen; that started intent is the one
        // picked up next.
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertTrue(form.isFinishing());

        Intent next = shadowOf(form).getNextStartedActivity();
        CardsListActivity shown = Robolectric.buildActivity(CardsListActivity.class, next).setup().get();
        idle();
        TabLayout tabs = shown.findViewById(R.id.categories_tab_layout);
        // The all-cards title is the string resource followed by the count in brackets, here "
        // (1)" for one card.
        assertEquals(shown.getString(R.string.all_cards_tab_title) + " (1)", tabs.getTabAt(0).getText().toString());
        assertEquals("Work (1)", tabs.getTabAt(1).getText().toString());
        assertEquals("Ann Lee", name(tabList(shown, 0), 0));
        assertEquals("Ann Lee", name(tabList(shown, 1), 0));
        // storedCard(1) relies on the new card receiving id 1 as the first card stored here.
        assertEquals("ann@example.com", storedCard(1).getEmail());
    }

    @Test
    public void cardEditedThenDeletedThroughForm() {
        Category home = addCategory("Home", 0);
        BusinessCard card = addCard("Old name", home.getId());

        CardActivity edit = openForm(FormMode.EDIT, card.getId());
        assertEquals("Old name", edit.nameTextInputLayout.getEditText().getText().toString());
        edit.nameTextInputLayout.getEditText().setText("New name");
        // What the custom field dialog hands back: its name and its value.
        edit.setDataToOwnField("Skype", "ann;lee: 1");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // The category id must survive an edit that did not touch it.
        BusinessCard stored = storedCard(card.getId());
        assertEquals("New name", stored.getName());
        assertEquals(home.getId(), stored.getCategoryId());

        // A second EDIT form loads from storage again, so the custom field's name returns as the
        // hint and its value as the text.
        CardActivity delete = openForm(FormMode.EDIT, card.getId());
        assertEquals("Skype", delete.ownFieldTextInputLayout.getHint().toString());
        assertEquals("ann;lee: 1", delete.ownFieldTextInputLayout.getEditText().getText().toString());
        // Delete from the form needs no confirmation: the card is gone right after the menu click,
        // unlike the list's long-press delete below.
        shadowOf(delete).clickMenuItem(R.id.action_delete);
        assertNull(storedCard(card.getId()));
        assertEquals(delete.getString(R.string.successfully_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(delete.isFinishing());
    }

    @Test
    public void heartOnListRowTogglesFavouriteShownByFavoritesList() {
        BusinessCard card = addCard("Fav", null);
        CardsListActivity list = Robolectric.buildActivity(CardsListActivity.class).setup().get();
        idle();
        // The heart on a row writes the favourite flag straight to storage, with no save step.
        row(tabList(list, 0), 0).findViewById(R.id.favorites_image_view).performClick();
        assertTrue(storedCard(card.getId()).isFavourite());

        // The favourites screen is read without idle() after setup, so its list must be filled by
        // then.
        FavoritesListActivity favourites = Robolectric.buildActivity(FavoritesListActivity.class).setup().get();
        RecyclerView shown = favourites.findViewById(R.id.favorites_recycler_view);
        assertEquals("Fav", name(shown, 0));

        // Clicking the heart again in the favourites list clears the same stored flag the list row
        // set.
        row(shown, 0).findViewById(R.id.favorites_image_view).performClick();
        assertFalse(storedCard(card.getId()).isFavourite());
    }

    /**
     * Returning to the list must rebuild its tabs from current data, so the new Home category and
     * its card appear in tab 1 with their own count.
     */
    @Test
    public void tabsRebuiltOnReturnShowEachCategorysOwnCards() {
        Category work = addCategory("Work", 0);
        addCard("In work", work.getId());
        ActivityController<CardsListActivity> list = Robolectric.buildActivity(CardsListActivity.class).setup();
        idle();
        // A category without a position sorts first, so it takes the tab Work had.
        Category home = addCategory("Home", null);
        addCard("At home", home.getId());

        // Walks the screen through stop and back to resume, as when the user comes back from
        // another screen.
        list.pause().stop().restart().start().resume();
        idle();
        TabLayout tabs = list.get().findViewById(R.id.categories_tab_layout);
        assertEquals("Home (1)", tabs.getTabAt(1).getText().toString());
        assertEquals("At home", name(tabList(list.get(), 1), 0));
    }

    @Test
    public void emptyNameIsRefusedThenCustomFieldDialogFillsTheFieldSaved() {
        // As the list's add button starts it, from the all-cards tab.
        CardActivity form = openForm(new Intent(app(), CardActivity.class)
                .putExtra(KeyExtra.FORM_MODE.getKey(), FormMode.CREATE).putExtra("CARD_CATEGORY_POSITION_KEY", 0));
        // With the name blank, saving sets the error on the name layout, stores nothing and keeps
        // the form open.
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertEquals(form.getString(R.string.card_name_empty_error), form.nameTextInputLayout.getError().toString());
        assertEquals(0, session().getBusinessCardDao().count());
        assertFalse(form.isFinishing());

        // The custom-field icon shows CreateOwnFieldDialogFragment; idle() lets the fragment
        // transaction run so it can be found by its tag.
        form.findViewById(R.id.own_field_image_view).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ((CreateOwnFieldDialogFragment) form.getSupportFragmentManager()
                .findFragmentByTag(CreateOwnFieldDialogFragment.TAG)).getDialog();
        TextInputLayout value = dialog.findViewById(R.id.own_value_text_input_layout);
        ((TextInputLayout) dialog.findViewById(R.id.own_key_name_text_input_layout)).getEditText().setText("Skype");
        // With a name but no value, the positive button sets the value error and leaves the dialog
        // showing instead of dismissing it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(form.getString(R.string.own_field_value_empty_error), value.getError().toString());
        assertTrue(dialog.isShowing());
        value.getEditText().setText("ann.lee");
        // With both fields filled, the same button hands them to the form and closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        form.nameTextInputLayout.getEditText().setText("Ann");
        shadowOf(form).clickMenuItem(R.id.action_save);
        // The expected value is built with StringUtils.generateOwnFieldNameValue, so the check
        // follows whatever format that method makes.
        assertEquals(StringUtils.generateOwnFieldNameValue("Skype", "ann.lee"), storedCard(1).getOwn());
    }

    @Test
    public void longPressMenuEditsOneCardAndDeletesAnotherAfterConfirmReloadingTheList() {
        Category work = addCategory("Work", 0);
        BusinessCard ann = addCard("Ann", work.getId());
        BusinessCard bob = addCard("Bob", null);
        CardsListActivity list = Robolectric.buildActivity(CardsListActivity.class).setup().get();
        idle();

        // Tab 1 is Work, which holds only Ann; the long press registers the row for the context
        // menu, and the chosen item is then passed in directly.
        row(tabList(list, 1), 0).performLongClick();
        list.onContextItemSelected(new RoboMenuItem(R.id.menu_edit_card));
        Intent edit = shadowOf(list).getNextStartedActivity();
        // The edit item opens the form in EDIT mode loaded with that card.
        assertEquals(FormMode.EDIT, edit.getSerializableExtra(KeyExtra.FORM_MODE.getKey()));
        assertEquals("Ann", openForm(edit).nameTextInputLayout.getEditText().getText().toString());

        // Bob is second in the all-cards list, after Ann.
        row(tabList(list, 0), 1).performLongClick();
        list.onContextItemSelected(new RoboMenuItem(R.id.menu_delete_card));
        // The delete item only asks for confirmation; the card stays stored until the positive
        // button is pressed.
        assertNotNull(storedCard(bob.getId()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(storedCard(bob.getId()));
        // After the delete the list finishes and starts itself again, and the new instance lists
        // only Ann.
        assertTrue(list.isFinishing());
        CardsListActivity shown = Robolectric.buildActivity(CardsListActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(1, tabList(shown, 0).getAdapter().getItemCount());
        assertEquals(ann.getName(), name(tabList(shown, 0), 0));
    }

    @Test
    public void readOnlyCardStaysLockedUntilEditIsTapped() {
        BusinessCard card = addCard("Ann", null);

        CardActivity form = openForm(FormMode.READONLY, card.getId());
        assertEquals("Ann", form.nameTextInputLayout.getEditText().getText().toString());
        // READONLY disables the fields and hides the add button as INVISIBLE, which keeps its
        // space in the layout, unlike GONE.
        assertFalse(form.nameTextInputLayout.getEditText().isEnabled());
        assertEquals(View.INVISIBLE, form.addImageButton.getVisibility());

        // The edit action unlocks the fields on the same screen, with no new activity.
        shadowOf(form).clickMenuItem(R.id.action_edit);
        assertTrue(form.nameTextInputLayout.getEditText().isEnabled());
    }

    @Test
    public void rowReboundToACardWithoutCategoryLosesTheCategoryColour() {
        Category work = addCategory("Work", 0);
        addCard("Ann", work.getId());
        addCard("Bob", null);
        CardsListActivity list = Robolectric.buildActivity(CardsListActivity.class).setup().get();
        idle();
        RecyclerView all = tabList(list, 0);
        // Ann, in Work, is the first row; her footer background is a ColorDrawable of the Work
        // colour.
        BusinessCardViewHolder.ViewHolder holder = (BusinessCardViewHolder.ViewHolder) all.getChildViewHolder(row(all, 0));
        assertEquals(work.getColor(), ((ColorDrawable) holder.footerLayout.getBackground()).getColor());

        // As the list does when it recycles Ann's row for Bob.
        ((BusinessCardsListAdapter) all.getAdapter()).onBindViewHolder(holder, 1);
        // Binding the same holder to Bob, who has no category, must clear the background, or the
        // row would keep Ann's colour.
        assertNull(holder.footerLayout.getBackground());
    }
}
