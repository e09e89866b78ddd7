/*
 * Lists categories in a RecyclerView, opens CategoryActivity to view or create one, and drives
 * drag reordering through CategoriesListViewModel. onCreate builds the view model from a
 * CategoryUseCase and the App's daoSession and observes three streams: the list, the mode and the
 * save finish. onResume reloads the list. The reorder action switches the mode, which rebuilds the
 * menu and replaces the drag helper. Save reads the adapter's current order, shows a progress dialog
 * and passes that order to the view model; the finish stream dismisses the dialog.
 */
package com.galnolix.businesscardwallet.feature.categories.ui

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.galnolix.businesscardwallet.App
import com.galnolix.businesscardwallet.CategoryActivity
import com.galnolix.businesscardwallet.R
import com.galnolix.businesscardwallet.analytics.FirebaseReporter
import com.galnolix.businesscardwallet.data.model.Category
import com.galnolix.businesscardwallet.data.repository.Greendao.CategoryRepository
import com.galnolix.businesscardwallet.domain.CategoryUseCase
import com.galnolix.businesscardwallet.feature.categories.CategoriesListViewModel
import com.galnolix.businesscardwallet.ui.adapters.CategoryListAdapter
import com.galnolix.businesscardwallet.ui.adapters.ItemTouchHelperCallback
import com.galnolix.businesscardwallet.ui.interfaces.OnCategorySelectedListener
import com.galnolix.businesscardwallet.ui.utils.FormMode
import com.galnolix.businesscardwallet.ui.utils.KeyExtra

class CategoryListActivity : AppCompatActivity(), OnCategorySelectedListener {

    /**
     * Bound by ButterKnife.bind in onCreate; they are not usable before that call.
     */
    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.categories_recycler_view) lateinit var categoriesRecyclerView: RecyclerView
    @BindView(R.id.empty_list_layout) lateinit var emptyListLayout: View

    /**
     * Reassigned each time the options menu is rebuilt.
     */
    private lateinit var menuAddItem: MenuItem
    private lateinit var menuSaveItem: MenuItem
    private lateinit var menuOrderItem: MenuItem
    /**
     * Created only when a non-empty list arrives; setupReorderActionType and the save action both
     * read it.
     */
    private lateinit var categoryListAdapter: CategoryListAdapter
    /**
     * Created in showProgressDialog and dismissed by saveFinish.
     */
    private lateinit var progressDialog: ProgressDialog
    private lateinit var viewModel: CategoriesListViewModel
    /**
     * The attached drag helper; it is detached before another is attached.
     */
    private var itemTouchHelper: ItemTouchHelper? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.category_list_activity)
        ButterKnife.bind(this)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val manager = LinearLayoutManager(this)
        categoriesRecyclerView.layoutManager = manager
        categoriesRecyclerView.isClickable = true

        // Built directly instead of through ViewModelProvider, so the view model is recreated with
        // the activity, for example on rotation, and its mode resets to EditOrderType.
        val useCase = CategoryUseCase(CategoryRepository())
        val daoSession = (application as App).daoSession
        viewModel = CategoriesListViewModel(FirebaseReporter(this), useCase, daoSession)

        // Every emission builds a new adapter and touch helper from the list.
        viewModel.getCategoriesListLiveData().observe(this, Observer {  list ->
            setupCategoryList(list)
        })

        viewModel.getActionTypeLiveDataLiveData().observe(this, Observer {  type ->
            setupReorderActionType(type)
        })

        // The Boolean is ignored; any emission dismisses the dialog.
        viewModel.getFinishLiveData().observe(this, Observer {  s ->
            saveFinish(s)
        })

    }

    private fun saveFinish(isSuccesfully: Boolean?) {
        progressDialog.dismiss()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        this.finish()
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }


    private fun setupCategoryList(categoryList: List<Category>) {
        // An empty list shows the placeholder, hides the recycler and creates no adapter.
        if(categoryList.isEmpty()) {
            emptyListLayout.visibility = View.VISIBLE
            categoriesRecyclerView.visibility = View.GONE
        }else {
            emptyListLayout.visibility = View.GONE
            categoriesRecyclerView.visibility = View.VISIBLE
            categoryListAdapter = CategoryListAdapter(categoryList, this)

            // Passes the same flag that setupReorderActionType uses for the current mode, which a
            // reload leaves as it was.
            replaceItemTouchHelper(ItemTouchHelperCallback(categoryListAdapter,
                viewModel.actionType is CategoriesReorderType.SaveType))
            categoriesRecyclerView.adapter = categoryListAdapter
        }
    }

    private fun setupReorderActionType(actionType: CategoriesReorderType) {
        // Makes onCreateOptionsMenu run again, so save and reorder swap visibility based on
        // viewModel.actionType.
        invalidateOptionsMenu()

        // Reads viewModel.actionType, which is set before the LiveData value and so matches the
        // emitted type.
        val callback: ItemTouchHelper.Callback = when (viewModel.actionType) {
            is CategoriesReorderType.SaveType -> ItemTouchHelperCallback(categoryListAdapter, true)
            is CategoriesReorderType.EditOrderType -> ItemTouchHelperCallback(categoryListAdapter, false)
        }

        // A new helper replaces the attached one on every mode change.
        replaceItemTouchHelper(callback)
        categoriesRecyclerView.invalidate()
    }

    private fun replaceItemTouchHelper(callback: ItemTouchHelper.Callback) {
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = ItemTouchHelper(callback).also { it.attachToRecyclerView(categoriesRecyclerView) }
    }

    override fun onCategorySelected(category: Category) {
        val intent = Intent(this@CategoryListActivity, CategoryActivity::class.java)
        // CategoryActivity is opened read-only, with the selected id under the KeyExtra keys.
        intent.putExtra(KeyExtra.FORM_MODE.key, FormMode.READONLY)
        intent.putExtra(
            KeyExtra.CATEGORY_FORM_SELECTED_CATEGORY_ID.key,
            category.id
        )
        this.startActivity(intent)
        overridePendingTransition(R.anim.right_in, R.anim.left_out)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_category_list, menu)
        menuAddItem = menu.findItem(R.id.action_add)
        menuSaveItem = menu.findItem(R.id.action_save)
        menuOrderItem = menu.findItem(R.id.action_reorder)

        // Visibility follows the view model's mode; the add item is left as inflated.
        when(viewModel.actionType) {
            is CategoriesReorderType.SaveType -> {
                menuSaveItem.isVisible = true
                menuOrderItem.isVisible = false
            }
            is CategoriesReorderType.EditOrderType -> {
                menuSaveItem.isVisible = false
                menuOrderItem.isVisible = true
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            R.id.action_add -> {
                openNewCategoryActivity()
                true
            }

            // The hint is shown even when an empty list keeps the mode unchanged.
            R.id.action_reorder -> {
                Toast.makeText(this@CategoryListActivity
                    , R.string.categories_list_new_order_hint
                    , Toast.LENGTH_LONG)
                    .show()
                viewModel.onReorderClicked()
                true
            }

            R.id.action_save -> {
                // The dialog must exist before onSaveClicked, because the finish emission that
                // dismisses it fires during that call.
                showProgressDialog()
                // The adapter's current order, including any drags, becomes the new order.
                viewModel.onSaveClicked(categoryListAdapter.getCategoriesList())


                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showProgressDialog() {
        progressDialog = ProgressDialog(this)
        progressDialog.setCancelable(false)
        progressDialog.setMessage(getString(R.string.categories_list_new_order_saving))
        progressDialog.show()
    }

    private fun openNewCategoryActivity() {
        val intent = Intent(this@CategoryListActivity, CategoryActivity::class.java)
        // Create mode carries no category id.
        intent.putExtra(KeyExtra.FORM_MODE.key, FormMode.CREATE)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold)
    }

    override fun onResume() {
        super.onResume()
        // Runs on first start right after onCreate and on every return, so categories added or
        // edited in CategoryActivity show up.
        viewModel.loadCategoriesList()
    }
}
