/*
 * Lists every business card and narrows the list by name as the user types in the toolbar's
 * search field. The cards are loaded through a SearchTextViewModel, asked to init on every resume,
 * and each delivered list is sorted by the saved sort option, bound to a new adapter and filtered
 * again by the text already typed. A list, or a filter result, with no cards shows the empty-state
 * layout.
 */
package com.galnolix.businesscardwallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnolix.businesscardwallet.analytics.AnalyticsEvent;
import com.galnolix.businesscardwallet.analytics.AnalyticsEventNames;
import com.galnolix.businesscardwallet.analytics.FirebaseReporter;
import com.galnolix.businesscardwallet.data.ApplicationPreferences;
import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.repository.Greendao.BusinessCardRepository;
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase;
import com.galnolix.businesscardwallet.ui.adapters.BusinessCardsListAdapter;
import com.galnolix.businesscardwallet.ui.utils.SortOptions;
import com.galnolix.businesscardwallet.ui.utils.SortUtils;
import com.galnolix.businesscardwallet.ui.viewmodel.SearchTextViewModel;

import java.util.List;

/**
 * Activity для поиска визиток по имени.
 */
public class SearchTextActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search_edit_text)
    EditText searchEditText;
    @BindView(R.id.search_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_list_layout)
    View emptyListLayout;

    private BusinessCardItemClickService businessCardItemClickService;
    private SearchTextViewModel viewModel;
    /**
     * The filter of the adapter shown now; one filter is kept per adapter so that results of
     * earlier keystrokes are published in order. Null until the first list is delivered.
     */
    private Filter filter;

    public static void start(Activity from) {
        Intent intent = new Intent(from, SearchTextActivity.class);
        from.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_text_activity);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        this.businessCardItemClickService = new BusinessCardItemClickService(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        this.viewModel = new SearchTextViewModel(new BusinessCardUseCase(new BusinessCardRepository()), getDaoSession());
        viewModel.getSearchListLiveData().observe(this, this::onLoadingFinished);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterList(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        new FirebaseReporter(this).reportEvent(AnalyticsEvent.create(AnalyticsEventNames.OPEN_SEARCH_SECTION));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so cards changed on the details screen are shown changed.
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

    public void onLoadingFinished(List<BusinessCard> list) {
        List<BusinessCard> sorted = SortUtils.sortList(list, SortOptions.getValue(new ApplicationPreferences(this).getSortOption()));
        BusinessCardsListAdapter adapter = new BusinessCardsListAdapter(sorted, businessCardItemClickService);
        filter = adapter.getFilter();
        recyclerView.setAdapter(adapter);
        setEmptyListLayoutVisibility(sorted.isEmpty());
        filterList(searchEditText.getText());
    }

    /**
     * The filter runs off the main thread; the empty-state layout is updated when its result is
     * published.
     */
    private void filterList(CharSequence text) {
        if (filter != null) {
            filter.filter(text, count -> setEmptyListLayoutVisibility(count == 0));
        }
    }

    private void setEmptyListLayoutVisibility(boolean isEmpty) {
        emptyListLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private DaoSession getDaoSession() {
        return ((App) getApplication()).getDaoSession();
    }
}
