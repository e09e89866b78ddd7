/*
 * Shows the user's favorite business cards in a RecyclerView. They are loaded through a
 * FavoritesListViewModel whose LiveData feeds onLoadingFinished. The view model is created in
 * onCreate and asked to init on every resume. Each delivered list either shows the empty-state
 * layout, or is sorted by the saved sort preference, bound to a new adapter and reported to
 * analytics. A single BusinessCardItemClickService handles item taps for every adapter.
 */
package com.galnolix.businesscardwallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnolix.businesscardwallet.analytics.AnalyticsEvent;
import com.galnolix.businesscardwallet.analytics.AnalyticsTracker;
import com.galnolix.businesscardwallet.analytics.FirebaseReporter;
import com.galnolix.businesscardwallet.data.ApplicationPreferences;
import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.repository.Greendao.BusinessCardRepository;
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase;
import com.galnolix.businesscardwallet.ui.adapters.BusinessCardsListAdapter;
import com.galnolix.businesscardwallet.ui.utils.SortOptions;
import com.galnolix.businesscardwallet.ui.utils.SortUtils;
import com.galnolix.businesscardwallet.ui.viewmodel.FavoritesListViewModel;

import java.util.List;

/**
 * Activity для отображения списка избранных визиток.
 */
public class FavoritesListActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.favorites_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_list_layout)
    View emptyListLayout;

    /**
     * Created once and handed to every adapter built in onLoadingFinished, so tap handling stays
     * the same when the adapter is replaced.
     */
    private BusinessCardItemClickService businessCardItemClickService;
    private FavoritesListViewModel viewModel;
    private AnalyticsTracker analyticsTracker;

    /**
     * Launch helper; the screen needs no extras.
     */
    public static void start(Activity from) {
        Intent intent = new Intent(from, FavoritesListActivity.class);
        from.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the back transition pair after finishing; the Up arrow reaches this too.
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorites_list_activity);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.businessCardItemClickService = new BusinessCardItemClickService(this);

        // The view model gets a use case over a new repository and the DaoSession held by the App
        // instance.
        this.viewModel = new FavoritesListViewModel(new BusinessCardUseCase(new BusinessCardRepository()), getDaoSession());

        // The observer is tied to this activity's lifecycle and runs only while it is started, so
        // analyticsTracker, set below, is ready before onLoadingFinished first runs.
        viewModel.getFavoritesListLiveData().observe(this, this::onLoadingFinished);

        analyticsTracker = new FirebaseReporter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only on the first start, so init is
        // requested again each time.
        viewModel.init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Заполняем список данными после завершения загрузки
     */
    public void onLoadingFinished(List<BusinessCard> list) {
        // An empty list shows only the placeholder and reports no analytics event.
        if (list.isEmpty()) {
            emptyListLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // The sort option is read from preferences on every delivery, so a changed option
            // applies at the next load.
            List<BusinessCard> sorted = SortUtils.sortList(list, SortOptions.getValue(new ApplicationPreferences(FavoritesListActivity.this).getSortOption()));
            emptyListLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter and layout manager are set for each delivered list rather than
            // updating the previous adapter.
            recyclerView.setAdapter(new BusinessCardsListAdapter(sorted, businessCardItemClickService));
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setClickable(true);
            // The count is the number of cards shown; for example, three favorites report count 3.
            analyticsTracker.reportEvent(AnalyticsEvent.builder("open_favorites_list").param("count", sorted.size()).build());
        }
    }

    private DaoSession getDaoSession() {
        return ((App)getApplication()).getDaoSession();
    }
}
