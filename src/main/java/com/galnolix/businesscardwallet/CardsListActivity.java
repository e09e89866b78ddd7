/*
 * Shows business cards in a tab per category, after a leading all-cards tab, inside a navigation
 * drawer with search, sort, card context actions and a donate sheet. Each onResume builds a fresh
 * TabsBusinessCardsListsPresenter and asks it to set up the tabs. It answers through
 * setupViewPager with the categories, then through the title-update methods with card counts.
 * setupViewPager writes the category list and the categoryId-to-tab map, and the title updates
 * read them, so those updates must come after it. Card fragments report the tapped card through
 * onBusinessCardSelected, and the context menu then acts on that stored card.
 */
package com.galnolix.businesscardwallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.repository.Greendao.BusinessCardRepository;
import com.galnolix.businesscardwallet.data.repository.Greendao.CategoryRepository;
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase;
import com.galnolix.businesscardwallet.domain.CategoryUseCase;
import com.galnolix.businesscardwallet.feature.billing.BillingManager;
import com.galnolix.businesscardwallet.feature.billing.ui.BillingBottomSheetFragment;
import com.galnolix.businesscardwallet.feature.billing.ui.DonateManagerListener;
import com.galnolix.businesscardwallet.feature.categories.ui.CategoryListActivity;
import com.galnolix.businesscardwallet.presenters.ITabsBusinessCardsListsPresenter;
import com.galnolix.businesscardwallet.presenters.impl.TabsBusinessCardsListsPresenter;
import com.galnolix.businesscardwallet.ui.adapters.CategoryCardsViewPagerAdapter;
import com.galnolix.businesscardwallet.ui.fragments.CardListFragment;
import com.galnolix.businesscardwallet.ui.fragments.SortOptionsDialog;
import com.galnolix.businesscardwallet.ui.interfaces.ITabsBusinessCardsListsUI;
import com.galnolix.businesscardwallet.ui.utils.DialogUtils;
import com.galnolix.businesscardwallet.ui.utils.FormMode;
import com.galnolix.businesscardwallet.ui.utils.KeyExtra;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class CardsListActivity extends AppCompatActivity
        implements ITabsBusinessCardsListsUI, CardListFragment.OnBusinessCardSelectedListener {

    /**
     * Recreated on every init, so a card selection saved before a resume or a sort is not carried
     * over.
     */
    private ITabsBusinessCardsListsPresenter mPresenter;
    /**
     * Categories last passed to setupViewPager, in tab order after the all-cards tab; null until
     * that first call.
     */
    private List<Category> mCategoryList;

    /**
     * Kept so onPause can dismiss the donate sheet; a new one replaces it on each donate tap.
     */
    private BillingBottomSheetFragment donateDialog;

    @BindView(R.id.categories_tab_layout)
    TabLayout categoriesTabLayout;
    @BindView(R.id.categories_view_pager)
    ViewPager categoriesViewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;
    @BindView(R.id.add_new_business_card_fab)
    FloatingActionButton addNewCardButton;

    /**
     * Maps a category id to its tab index plus one: the first category is stored as 2 and sits at
     * tab 1. The all-cards id maps to 0. Rebuilt by each setupViewPager call.
     */
    private HashMap<Long, Integer> mPositionsTabByCategoryId;

    @Override
    public DaoSession getDaoSession() {
        // Returns the session held by the App instance rather than opening one here.
        return ((App) getApplication()).getDaoSession();
    }

    @Override
    public void updateAllCardsTabTitle(int countCardsList) {
        String generateTitle = generateTabTitle(getString(R.string.all_cards_tab_title), countCardsList);
        if (!TextUtils.isEmpty(generateTitle)){
            // The all-cards tab is always at index 0; for 12 cards its title becomes the resource
            // text followed by " (12)".
            categoriesTabLayout.getTabAt(0).setText(generateTitle);
        }

    }

    @Override
    public void updateTabTitle(Long categoryId, int countCardsList) {
        // An id missing from the current list gives null, and the tab title is left unchanged.
        String categoryName = getCategoryNameByIdFromList(categoryId);
        if (categoryName != null) {
            String generateTitle = generateTabTitle(categoryName, countCardsList);
            if (!TextUtils.isEmpty(generateTitle)){
                // Subtracting one from the stored value gives the tab index: the second category
                // was stored as 3 and is at tab 2.
                categoriesTabLayout.getTabAt(mPositionsTabByCategoryId.get(categoryId) - 1).setText(generateTitle);
            }
        }
    }

    private String generateTabTitle(String categoryName, int countCardsList) {
        // For example, "Work" with 3 cards becomes "Work (3)".
        return categoryName + " (" + countCardsList + ")";
    }

    @Nullable
    private String getCategoryNameByIdFromList(Long categoryId) {
        // Linear scan over the current categories; Objects.equals compares the boxed ids by value
        // and tolerates nulls.
        for (Category category : mCategoryList) {
            if (Objects.equals(category.getId(), categoryId)) {
                return category.getName();
            }
        }

        return null;
    }

    @Override
    public void onBusinessCardSelected(BusinessCard businessCard) {
        // Stored in the presenter so the context-menu handlers later act on this card, so it must
        // arrive before a menu item is chosen.
        mPresenter.saveSelectedBusinessCard(businessCard);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cards_list_activity);
        // Binding must come first, because the toolbar field stays null until ButterKnife fills
        // it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // The up arrow is replaced by a menu icon, and its android.R.id.home click opens the
            // drawer in onOptionsItemSelected.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        }
        setupDrawerContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tabs are rebuilt on every resume, so categories and counts changed on other screens show
        // up on return.
        init();
    }

    @Override
    protected void onPause() {
        // Closes the donate sheet when the screen is left; the field is null until the first
        // donate tap.
        if (donateDialog != null) {
            donateDialog.dismiss();
        }
        super.onPause();
    }

    private void init() {
        // Each call wires a new presenter to new use cases and repositories, discarding the
        // previous presenter's state.
        mPresenter = new TabsBusinessCardsListsPresenter(this,
                new BusinessCardUseCase(new BusinessCardRepository()), new CategoryUseCase(new CategoryRepository()));
        mPresenter.setupTabs();
        // Marks this screen's own drawer entry as checked.
        selectFirstElement();
    }

    private void selectFirstElement() {
        MenuItem item = navigationView.getMenu().findItem(R.id.action_cards_list);
        item.setCheckable(true);
        item.setChecked(true);
    }

    private void setupDrawerContent() {
        navigationView.setNavigationItemSelectedListener(
                item -> {
                    // Ids with no case, including this screen's own entry, only close the drawer.
                    switch (item.getItemId()) {
                        case R.id.action_category_list:
                            openCategoryListActivity();
                            break;
                        case R.id.action_favorites_list:
                            openFavoritesListActivity();
                            break;
                        case R.id.action_backup:
                            openBackupActivity();
                            break;
                        case R.id.action_donate:
                            openDonateAction();
                            break;
                        case R.id.action_about:
                            openAboutActivity();
                            break;
                        default:
                            break;
                    }
                    drawerLayout.closeDrawers();
                    // Returning true reports the tap as handled, so the item is shown as selected.
                    return true;
                });
    }

    private void openCardsDetailsActivity(FormMode formMode, BusinessCard businessCard) {
        Intent intent = new Intent(this, CardActivity.class);
        intent.putExtra(KeyExtra.FORM_MODE.getKey(), formMode);
        // Only the id is passed on; the card must be non-null or getId throws.
        intent.putExtra(KeyExtra.BUSINESS_CARD_ID.getKey(), businessCard.getId());
        startActivity(intent);
    }

    private void openAddNewBusinessCard() {
        Intent intent = new Intent(this, CardActivity.class);
        intent.putExtra(KeyExtra.FORM_MODE.getKey(), FormMode.CREATE);
        // The current pager index is passed: 0 is the all-cards tab and category tabs start at 1.
        // It goes under a literal key rather than a KeyExtra key.
        intent.putExtra("CARD_CATEGORY_POSITION_KEY", categoriesViewPager.getCurrentItem());
        startActivity(intent);
    }

    private void openCategoryListActivity() {
        Intent intent = new Intent(getApplicationContext(), CategoryListActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void openFavoritesListActivity() {
        FavoritesListActivity.start(this);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void openBackupActivity() {
        BackupPreferenceActivity.start(this);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void openDonateAction() {
        // Each tap creates a new sheet and billing manager; the sheet is shown only after the
        // products arrive.
        donateDialog = new BillingBottomSheetFragment();
        BillingManager billingManager = new BillingManager();
        billingManager.init(this, new DonateManagerListener() {
            @Override
            public void onBillingClientReady() {
                // Products are requested only once the client is ready, and their arrival drives
                // onItemsDownloaded.
                billingManager.loadProducts();
            }

            @Override
            public void onBillingClientError() {
                Toast.makeText(CardsListActivity.this, "Problem with opening", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBillingClientDisconnected() {
                Toast.makeText(CardsListActivity.this, "Problem with opening", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onItemsDownloaded(List<SkuDetails> list) {
                // Shows the sheet only for a valid product set; otherwise the same error toast as
                // a connection failure appears.
                if (billingManager.isValidProducts()) {

                    // Each product type picked in the sheet goes back to this same manager, which
                    // reports a finished donation through onDonateCompleted.
                    donateDialog.init(list, donateProductType -> billingManager.donateProduct(donateProductType));
                    donateDialog.show(getSupportFragmentManager(), "donate_bottom_sheet_dialog");

                } else {
                    Toast.makeText(CardsListActivity.this, "Problem with opening", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDonateCompleted() {
                Toast.makeText(CardsListActivity.this, R.string.donate_completed, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void openAboutActivity() {
        AboutPreferenceActivity.start(this);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_layout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;

            case R.id.action_search:
                onSearchActionButtonPressed();
                return true;
            case R.id.action_sort:
                SortOptionsDialog sortOptionsDialog = new SortOptionsDialog();
                // When the dialog's listener fires, presenter and tabs are rebuilt so every list
                // reloads.
                sortOptionsDialog.setListener(() -> init());
                sortOptionsDialog.show(getSupportFragmentManager(), "sort_options_dialog");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete_card:

                // Deletion runs only after the user confirms, and each emission restarts the
                // screen so tabs and counts reload.
                DialogUtils.showConfirmDialog(this, (dialogInterface, i) -> {
                    mPresenter.getDeleteBusinessCardObservable(mPresenter.getSelectedBusinessCard())
                            .doOnNext(deleted -> refreshActivity())
                            .subscribe();
                }, null, getString(R.string.alert_dialog_delete_title),
                        getString(R.string.alert_dialog_delete_question), null);

                return true;
            case R.id.menu_edit_card:
                openCardsDetailsActivity(FormMode.EDIT, mPresenter.getSelectedBusinessCard());
                return true;
            case R.id.menu_open_card:
                // Relies on a card having been saved through onBusinessCardSelected, or getId is
                // called on null.
                BusinessCardDetailsActivity.start(this, mPresenter.getSelectedBusinessCard().getId());
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return true;
            default:
                break;
        }
        // Unmatched ids are still reported as consumed.
        return true;
    }

    private void onSearchActionButtonPressed() {
        SearchTextActivity.start(this);
    }

    @OnClick(R.id.add_new_business_card_fab)
    void addCardButton(View view) {
        openAddNewBusinessCard();
    }

    @Override
    public void setupViewPager(List<Category> categoryList) {
        mCategoryList = categoryList;
        // Both the list and the map are replaced so title updates match the tabs built here.
        mPositionsTabByCategoryId = new HashMap<>();
        CategoryCardsViewPagerAdapter adapter = new CategoryCardsViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new CardListFragment(), getString(R.string.all_cards_tab_title));
        // The all-cards tab is registered at 0 before any category, so the map size starts at 1.
        mPositionsTabByCategoryId.put(mPresenter.getAllCardsTabId(), 0);
        for (Category category : categoryList) {
            adapter.addFragment(createFragment(category.getId()), category.getName());
            // size() is read before the put, so the n-th category, counting from 1, stores n+1:
            // the first stores 2, the second 3.
            mPositionsTabByCategoryId.put(category.getId(), mPositionsTabByCategoryId.size() + 1);
        }
        categoriesViewPager.setAdapter(adapter);
        categoriesTabLayout.setupWithViewPager(categoriesViewPager);

        // These count requests run only after the map and list are filled, because their title
        // updates read both.
        mPresenter.setupAllCardsListCount(null);
        mPresenter.setupListCount(mCategoryList, null);

    }

    private Fragment createFragment(Long categoryId) {
        CardListFragment cardListFragment = new CardListFragment();
        Bundle bundle = new Bundle();
        // putLong unboxes the id, so a null category id throws here.
        bundle.putLong(KeyExtra.CATEGORY_ID.getKey(), categoryId);
        cardListFragment.setArguments(bundle);
        return cardListFragment;
    }

    private void refreshActivity() {
        // Finishing and starting a fresh instance rebuilds every tab and count after a delete.
        finish();
        Intent intent = new Intent(CardsListActivity.this, CardsListActivity.class);
        startActivity(intent);
    }


}
