/*
 * Shows the business cards of one category, whose id arrives as an Intent extra set by start.
 * onCreate binds the views, builds the view model over the card and category repositories and the
 * application's DaoSession, and observes its two LiveData streams. Only then does it call init
 * with the id, so the results reach observers that are already registered. Category updates set
 * the toolbar title. Card list updates either show the empty layout or sort the list by the saved
 * preference and hand it to a fresh adapter. Opening and closing the screen both skip transition
 * animations, and each opening reports one analytics event.
 */
package com.galnolix.businesscardwallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.galnolix.businesscardwallet.analytics.AnalyticsEvent
import com.galnolix.businesscardwallet.analytics.AnalyticsTracker
import com.galnolix.businesscardwallet.analytics.FirebaseReporter
import com.galnolix.businesscardwallet.data.ApplicationPreferences
import com.galnolix.businesscardwallet.data.model.BusinessCard
import com.galnolix.businesscardwallet.data.model.Category
import com.galnolix.businesscardwallet.data.model.DaoSession
import com.galnolix.businesscardwallet.data.repository.Greendao.BusinessCardRepository
import com.galnolix.businesscardwallet.data.repository.Greendao.CategoryRepository
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase
import com.galnolix.businesscardwallet.feature.cards.BusinessCardsForCategoryViewModel
import com.galnolix.businesscardwallet.ui.adapters.BusinessCardsListAdapter
import com.galnolix.businesscardwallet.ui.utils.SortOptions
import com.galnolix.businesscardwallet.ui.utils.SortUtils

class BusinessCardsForCategoryActivity : AppCompatActivity() {

    private lateinit var viewModel: BusinessCardsForCategoryViewModel
    private lateinit var analyticsTracker: AnalyticsTracker
    private lateinit var businessCardItemClickService: BusinessCardItemClickService

    @BindView(R.id.business_cards_recycler_view)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.empty_list_layout)
    lateinit var emptyListLayout: View

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    private lateinit var adapter: BusinessCardsListAdapter

    /**
     * Must equal the literal used in start, because onCreate reads the extra back with this key.
     */
    private val KEY_CATEGORY_ID = "KEY_CATEGORY_ID"

    companion object {
        /**
         * Launches this screen for the given category id from any activity.
         */
        fun start(fromActivity: Activity, categoryId: Long) {
            val intent = Intent(fromActivity, BusinessCardsForCategoryActivity::class.java)
            intent.putExtra("KEY_CATEGORY_ID", categoryId)
            fromActivity.startActivity(intent)
        }
    }

    /**
     * The session comes from the App instance, so the application class must be App or the cast
     * throws.
     */
    private fun getDaoSession(): DaoSession {
        return (application as App).daoSession
    }

    private fun onCategoryLoaded(category: Category) {
        supportActionBar?.title = category.name
    }

    /**
     * Runs on every emission of the card list, and each non-empty list replaces the adapter rather
     * than updating the old one.
     */
    private fun onLoadingFinished(businessCardsList: List<BusinessCard>) {
        if (businessCardsList.isEmpty()) {
            emptyListLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            // The sort preference is read again on each emission, so a changed setting applies the
            // next time the list loads.
            val sortOption = SortOptions.getValue(ApplicationPreferences(this).sortOption)
            val sortedCardsList = SortUtils.sortList(businessCardsList, sortOption)
            emptyListLayout.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            adapter = BusinessCardsListAdapter(sortedCardsList, businessCardItemClickService)
            recyclerView.setAdapter(adapter)
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.setClickable(true)
        }
    }

    private fun reportAnalytics() {
        analyticsTracker = FirebaseReporter(this)
        analyticsTracker.reportEvent(AnalyticsEvent.builder("open_cards_from_category").build())
    }

    override fun finish() {
        super.finish()
        // Passing 0, 0 removes the exit animation, and onCreate does the same for entry.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.business_cards_for_category_activity)
        ButterKnife.bind(this)
        setSupportActionBar(toolbar)
        analyticsTracker = FirebaseReporter(this)
        overridePendingTransition(0, 0)
        businessCardItemClickService = BusinessCardItemClickService(this)
        viewModel = BusinessCardsForCategoryViewModel(
                BusinessCardUseCase(BusinessCardRepository()),
                CategoryRepository(),
                getDaoSession())

        // Observers are tied to this activity's lifecycle, so updates stop once it is destroyed.
        viewModel.businessCardsLiveData.observe(this) { businessCards ->
            onLoadingFinished(businessCards)
        }
        viewModel.categoryLiveData.observe(this) { category ->
            onCategoryLoaded(category)
        }

        reportAnalytics()

        // Called after both observers are registered, and when the extra is missing the view model
        // receives -1.
        viewModel.init(intent.getLongExtra(KEY_CATEGORY_ID, -1))
    }
}
