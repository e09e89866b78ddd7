/*
 * Checks that each sort order picked in the sort dialog is stored in the preferences and applied
 * to the card lists. Three favourite cards in one category have different name and creation-date
 * orders. Four choices are applied in turn on the cards list screen. After the last one, oldest
 * first, the favourites screen and the category's own screen must show that order too.
 */
package com.galnolix.businesscardwallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnolix.businesscardwallet.data.ApplicationPreferences;
import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.ui.fragments.SortOptionsDialog;
import com.galnolix.businesscardwallet.ui.utils.SortOptions;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SortCardsTest extends DataTestBase {

    /**
     * Reads the name shown in each adapter row, in adapter order, so one assertion checks the
     * whole displayed order.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.business_card_name_text_view)).getText().toString());
        }
        return names;
    }

    /**
     * Every card is made a favourite so the favourites screen lists all three, and the date is
     * written back before any screen loads.
     */
    private void addCard(String name, Category category, String createDate) {
        BusinessCard card = addCard(name, category.getId());
        card.setCreateDate(createDate);
        card.setFavourite(true);
        session().getBusinessCardDao().update(card);
    }

    @Test
    public void eachChosenOrderIsKeptAndAppliedToAllCardsCategoryAndFavourites() {
        // Creation dates run Carol 2020, Alice 2021, Bob 2022. So newest first is Bob, Alice,
        // Carol and oldest first is Carol, Alice, Bob, and both differ from either name order.
        Category clients = addCategory("Clients", 0);
        addCard("Bob", clients, "2022-05-01 10:00:00");
        addCard("Carol", clients, "2020-05-01 10:00:00");
        addCard("Alice", clients, "2021-05-01 10:00:00");
        CardsListActivity list = Robolectric.buildActivity(CardsListActivity.class).setup().get();
        idle();
        assertEquals(Arrays.asList("Alice", "Bob", "Carol"), names(tabList(list, 0)));

        // Each row holds the radio button to check, the option the preferences must then hold and
        // the names expected. Every row's names differ from the list before it, so a choice that
        // is not applied fails.
        Object[][] choices = {
                {R.id.alphabetically_z_a_radio_button, SortOptions.ALPHABETICALLY_Z_A, Arrays.asList("Carol", "Bob", "Alice")},
                {R.id.creation_date_latest_radio_button, SortOptions.CREATION_DATE_LATEST, Arrays.asList("Bob", "Alice", "Carol")},
                {R.id.alphabetically_a_z_radio_button, SortOptions.ALPHABETICALLY_A_Z, Arrays.asList("Alice", "Bob", "Carol")},
                {R.id.creation_date_oldest_radio_button, SortOptions.CREATION_DATE_OLDEST, Arrays.asList("Carol", "Alice", "Bob")}};
        for (Object[] choice : choices) {
            shadowOf(list).clickMenuItem(R.id.action_sort);
            // Lets the menu action show the dialog before its fragment is looked up by tag.
            idle();
            SortOptionsDialog dialog = (SortOptionsDialog) list.getSupportFragmentManager().findFragmentByTag(SortOptionsDialog.TAG);
            ((RadioGroup) dialog.getDialog().findViewById(R.id.sort_options_radio_group)).check((Integer) choice[0]);
            ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Lets the lists reload in the new order before their rows are read.
            idle();

            assertEquals(((SortOptions) choice[1]).getOption(), new ApplicationPreferences(list).getSortOption());
            assertEquals(choice[2], names(tabList(list, 0)));
            assertEquals(choice[2], names(tabList(list, 1)));
        }
        // The loop ends on oldest first, so that is the stored order the other screens must
        // follow.
        List<String> oldestFirst = Arrays.asList("Carol", "Alice", "Bob");

        ((NavigationView) list.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.action_favorites_list, 0);
        FavoritesListActivity favorites = Robolectric.buildActivity(FavoritesListActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(oldestFirst, names(favorites.findViewById(R.id.favorites_recycler_view)));

        Intent categoryCards = new Intent(app(), BusinessCardsForCategoryActivity.class).putExtra("KEY_CATEGORY_ID", clients.getId());
        BusinessCardsForCategoryActivity cards = Robolectric.buildActivity(BusinessCardsForCategoryActivity.class, categoryCards).setup().get();
        assertEquals(oldestFirst, names(cards.findViewById(R.id.business_cards_recycler_view)));
    }
}
