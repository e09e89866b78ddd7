package com.galnolix.businesscardwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.ui.utils.FormMode;
import com.galnolix.businesscardwallet.ui.utils.KeyExtra;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CardDataTest extends DataTestBase {

    private CardActivity openForm(Intent intent) {
        CardActivity form = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        idle();
        return form;
    }

    private CardActivity openForm(FormMode mode, Long cardId) {
        Intent intent = new Intent(app(), CardActivity.class);
        intent.putExtra(KeyExtra.FORM_MODE.getKey(), mode);
        intent.putExtra(KeyExtra.BUSINESS_CARD_ID.getKey(), cardId);
        return openForm(intent);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.business_card_name_text_view)).getText().toString();
    }

    @Test
    public void cardCreatedOnCategoryTabShowsInAllCardsAndCategoryTabsWithCounts() {
        addCategory("Work", 0);
        CardsListActivity list = Robolectric.buildActivity(CardsListActivity.class).setup().get();
        ((ViewPager) list.findViewById(R.id.categories_view_pager)).setCurrentItem(1);
        list.findViewById(R.id.add_new_business_card_fab).performClick();

        CardActivity form = openForm(shadowOf(list).getNextStartedActivity());
        form.nameTextInputLayout.getEditText().setText("Ann Lee");
        form.emailTextInputLayout.getEditText().setText("ann@example.com");
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertTrue(form.isFinishing());

        Intent next = shadowOf(form).getNextStartedActivity();
        CardsListActivity shown = Robolectric.buildActivity(CardsListActivity.class, next).setup().get();
        idle();
        TabLayout tabs = shown.findViewById(R.id.categories_tab_layout);
        assertEquals(shown.getString(R.string.all_cards_tab_title) + " (1)", tabs.getTabAt(0).getText().toString());
        assertEquals("Work (1)", tabs.getTabAt(1).getText().toString());
        assertEquals("Ann Lee", name(tabList(shown, 0), 0));
        assertEquals("Ann Lee", name(tabList(shown, 1), 0));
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
        BusinessCard stored = storedCard(card.getId());
        assertEquals("New name", stored.getName());
        assertEquals(home.getId(), stored.getCategoryId());

        CardActivity delete = openForm(FormMode.EDIT, card.getId());
        assertEquals("Skype", delete.ownFieldTextInputLayout.getHint().toString());
        assertEquals("ann;lee: 1", delete.ownFieldTextInputLayout.getEditText().getText().toString());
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
        row(tabList(list, 0), 0).findViewById(R.id.favorites_image_view).performClick();
        assertTrue(storedCard(card.getId()).isFavourite());

        FavoritesListActivity favourites = Robolectric.buildActivity(FavoritesListActivity.class).setup().get();
        RecyclerView shown = favourites.findViewById(R.id.favorites_recycler_view);
        assertEquals("Fav", name(shown, 0));

        row(shown, 0).findViewById(R.id.favorites_image_view).performClick();
        assertFalse(storedCard(card.getId()).isFavourite());
    }

    @Test
    public void tabsRebuiltOnReturnShowEachCategorysOwnCards() {
        Category work = addCategory("Work", 0);
        addCard("In work", work.getId());
        ActivityController<CardsListActivity> list = Robolectric.buildActivity(CardsListActivity.class).setup();
        idle();
        // A category without a position sorts first, so it takes the tab Work had.
        Category home = addCategory("Home", null);
        addCard("At home", home.getId());

        list.pause().stop().restart().start().resume();
        idle();
        TabLayout tabs = list.get().findViewById(R.id.categories_tab_layout);
        assertEquals("Home (1)", tabs.getTabAt(1).getText().toString());
        assertEquals("At home", name(tabList(list.get(), 1), 0));
    }
}
