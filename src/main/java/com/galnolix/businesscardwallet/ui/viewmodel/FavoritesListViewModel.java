/*
 * Loads the favourite business cards through the use case and publishes them as LiveData for a
 * list screen to observe. The LiveData holds no value until init is called and the use case emits.
 */
package com.galnolix.businesscardwallet.ui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase;

import java.util.List;

public class FavoritesListViewModel extends ViewModel {
    private final MutableLiveData<List<BusinessCard>> favoritesListLiveData = new MutableLiveData<>();
    private BusinessCardUseCase businessCardUseCase;
    private DaoSession daoSession;

    public FavoritesListViewModel(BusinessCardUseCase businessCardUseCase, DaoSession daoSession) {
        this.businessCardUseCase = businessCardUseCase;
        this.daoSession = daoSession;
    }

    /**
     * Each call starts a new query; every emitted list replaces the previously published one.
     */
    public void init() {
        businessCardUseCase.getFavoritesBusinessCards(daoSession)
                .subscribe(businessCards -> favoritesListLiveData.setValue(businessCards));
    }

    public LiveData<List<BusinessCard>> getFavoritesListLiveData() {
        return favoritesListLiveData;
    }
}
