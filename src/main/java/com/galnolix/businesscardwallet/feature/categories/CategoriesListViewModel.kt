/*
 * Backs the category list screen. It loads categories on an IO thread and publishes them to
 * LiveData on the main thread. It moves the screen between reorder and save modes, then writes new
 * positions back through the use case. loadCategoriesList has to deliver a list before reorder or
 * save do anything, because the stored categoriesList gates reorder and is the only source that
 * changeOrder searches for entities.
 */
package com.galnolix.businesscardwallet.feature.categories

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galnolix.businesscardwallet.analytics.AnalyticsEvent
import com.galnolix.businesscardwallet.analytics.FirebaseReporter
import com.galnolix.businesscardwallet.data.model.Category
import com.galnolix.businesscardwallet.data.model.DaoSession
import com.galnolix.businesscardwallet.domain.CategoryUseCase
import com.galnolix.businesscardwallet.feature.categories.ui.CategoriesReorderType
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CategoriesListViewModel(
    private val analytics: FirebaseReporter,
    private val useCase: CategoryUseCase,
    private val daoSession: DaoSession
) : ViewModel() {

    /**
     * Mutable backing holders; callers only ever get the read-only LiveData from the getters
     * below.
     */
    private val _categoriesListLiveData = MutableLiveData<List<Category>>()
    private val _actionTypeLiveData = MutableLiveData<CategoriesReorderType>()
    private val _finishLiveData = MutableLiveData<Boolean>()

    /**
     * The most recent loaded list. A save updates these same objects, matched by id, rather than
     * the ones passed in.
     */
    private var categoriesList = emptyList<Category>()
    /**
     * Public so the activity can rebuild its menu and drag helper from it; EditOrderType means the
     * reorder action is offered.
     */
    var actionType: CategoriesReorderType = CategoriesReorderType.EditOrderType

    fun getCategoriesListLiveData(): LiveData<List<Category>> = _categoriesListLiveData
    fun getActionTypeLiveDataLiveData(): LiveData<CategoriesReorderType> = _actionTypeLiveData
    fun getFinishLiveData(): LiveData<Boolean> = _finishLiveData


    /**
     * Delivery on the main thread lets categoriesLoaded set LiveData values directly, since
     * setValue must be called on the main thread.
     */
    fun loadCategoriesList() {
        useCase.getCategoryList(daoSession)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list -> categoriesLoaded(list) }
    }

    /**
     * With an empty or not-yet-loaded list nothing is emitted, so the screen stays in
     * EditOrderType.
     */
    fun onReorderClicked() {
        categoriesList?.let { list ->
            if (list.isNotEmpty()) {
                actionType = CategoriesReorderType.SaveType
                _actionTypeLiveData.value = actionType
            }
        }
    }

    /**
     * Positions are written first, then the mode returns to EditOrderType and is pushed so the
     * menu swaps back to reorder.
     */
    fun onSaveClicked(newOrderList: List<Category>) {
        changeOrder(newOrderList)
        actionType = CategoriesReorderType.EditOrderType
        _actionTypeLiveData.value = actionType
    }

    private fun categoriesLoaded(list: List<Category>) {
        categoriesList = list
        _categoriesListLiveData.value = list

        // The event is sent only for a non-empty list; for example, 4 categories are reported with
        // count 4.
        if (!categoriesList.isEmpty()) {
            analytics.reportEvent(
                AnalyticsEvent.builder("open_categories_list")
                    .param("count", categoriesList.size)
                    .build()
            )
        }
    }

    @SuppressLint("CheckResult")
    private fun changeOrder(newOrderList: List<Category>) {
        // Each position is the index in the new list: for an order of [C, A, B], C gets 0, A gets
        // 1 and B gets 2.
        val size: Int = newOrderList.size
        for (i in 0 until size) {
            // An id with no match in the last loaded list is skipped and its position is not
            // changed.
            val category = findCategory(newOrderList[i].id)

            category?.let { c ->
                c.position = i
                // Each update is subscribed with no scheduler set here, and its result is dropped;
                // CheckResult is suppressed above for this.
                useCase.updateCategory(c, daoSession).subscribe()
            }
        }
        // Set once the loop has subscribed to every update; the activity hides its progress dialog
        // on this.
        _finishLiveData.value = true
    }

    /**
     * Linear search; if ids repeat, the first match wins.
     */
    private fun findCategory(id: Long?): Category? = categoriesList.find { id == it.id }

}
