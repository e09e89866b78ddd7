/*
 * Declares create, read, update, delete and list operations for categories as RxJava 1
 * Observables, each run in the DaoSession the caller passes.
 */
package com.galnolix.businesscardwallet.data.repository;

import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.data.model.DaoSession;

import java.util.List;

import rx.Observable;

public interface ICategoryRepository {
    Observable<Category> createCategory(Category category, DaoSession daoSession);

    Observable<Category> getCategory(Long categoryId, DaoSession daoSession);

    Observable<Void> deleteCategory(Category category, DaoSession daoSession);

    Observable<Category> updateCategory(Category category, DaoSession daoSession);

    Observable<List<Category>> getCategoryList(DaoSession daoSession);

}
