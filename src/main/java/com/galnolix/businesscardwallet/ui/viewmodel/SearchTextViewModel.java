/*
 * Loads every business card through the use case and publishes the list as LiveData, giving a
 * search screen the full set to work from. Observers receive nothing until init has run and the
 * use case emits.
 */
package com.galnolix.businesscardwallet.ui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase;

import java.util.List;

public class SearchTextViewModel extends ViewModel {
    private final MutableLiveData<List<BusinessCard>> searchListLiveData = new MutableLiveData<>();
    private BusinessCardUseCase businessCardUseCase;
    private DaoSession daoSession;

    public SearchTextViewModel(BusinessCardUseCase businessCardUseCase, DaoSession daoSession) {
        this.businessCardUseCase = businessCardUseCase;
        this.daoSession = daoSession;
    }

    /**
     * Each emitted list replaces the previous one; calling init again reloads all cards.
     */
    public void init() {
        businessCardUseCase.getAllBusinessCards(daoSession)
                .subscribe(businessCards -> searchListLiveData.setValue(businessCards));
    }

    /**
     * Exposed as read-only LiveData, so only this view model can set the list.
     */
    public LiveData<List<BusinessCard>> getSearchListLiveData() { return searchListLiveData; }
}
