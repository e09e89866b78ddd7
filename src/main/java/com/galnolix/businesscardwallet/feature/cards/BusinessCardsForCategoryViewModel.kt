/*
 * Loads one category and its business cards for display and exposes them as read-only LiveData
 * backed by private mutable fields. init stores the category id, then subscribes to the repository
 * for the category and to the use case for its cards, passing both the same DaoSession. Each
 * emission replaces the matching LiveData value. Until init runs, both LiveData stay empty and
 * categoryId is -1.
 */
package com.galnolix.businesscardwallet.feature.cards

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galnolix.businesscardwallet.data.model.BusinessCard
import com.galnolix.businesscardwallet.data.model.Category
import com.galnolix.businesscardwallet.data.model.DaoSession
import com.galnolix.businesscardwallet.data.repository.Greendao.CategoryRepository
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase

class BusinessCardsForCategoryViewModel constructor(
    val businessCardUseCase: BusinessCardUseCase,
    private val categoryRepository: CategoryRepository,
    val daoSession: DaoSession
) : ViewModel() {
    private var categoryId: Long = -1
    private val mutableBusinessCardsLiveData = MutableLiveData<List<BusinessCard>>()
    val businessCardsLiveData: LiveData<List<BusinessCard>>
        get() = mutableBusinessCardsLiveData

    private val mutableCategoryLiveData = MutableLiveData<Category>()
    val categoryLiveData: LiveData<Category>
        get() = mutableCategoryLiveData

    fun init(categoryId: Long) {
        this.categoryId = categoryId
        // Assigning value rather than calling postValue means these emissions have to arrive on
        // the main thread.
        categoryRepository.getCategory(categoryId, daoSession).subscribe { category ->
            mutableCategoryLiveData.value = category
        }
        businessCardUseCase.getBusinessCardsByCategory(categoryId, daoSession).subscribe { businessCards ->
            mutableBusinessCardsLiveData.value = businessCards
        }
    }
}
