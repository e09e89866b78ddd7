package com.galnolix.businesscardwallet;

import static org.junit.Assert.assertEquals;

import android.view.Menu;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a phone would (App, then the launcher CardsListActivity) and prints what its
 * first screen shows: the tab titles and the drawer items. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends DataTestBase {

    @Test
    public void firstScreenShowsTabsAndDrawer() {
        CardsListActivity activity = Robolectric.buildActivity(CardsListActivity.class).setup().get();

        TabLayout tabs = activity.findViewById(R.id.categories_tab_layout);
        List<String> tabTitles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabTitles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        Menu drawer = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        List<String> drawerItems = new ArrayList<>();
        for (int i = 0; i < drawer.size(); i++) {
            drawerItems.add(String.valueOf(drawer.getItem(i).getTitle()));
        }
        System.out.println("Tabs: " + tabTitles);
        System.out.println("Drawer: " + drawerItems);

        assertEquals(1, tabTitles.size());
        assertEquals(activity.getString(R.string.all_cards_tab_title) + " (0)", tabTitles.get(0));
        assertEquals(6, drawerItems.size());
    }
}
