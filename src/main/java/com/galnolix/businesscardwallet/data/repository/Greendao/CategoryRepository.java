/*
 * Creates, loads, updates, deletes and lists categories through greenDAO, each call deferred in an
 * Observable until it is subscribed. The class keeps no state and works on whatever DaoSession the
 * caller passes in.
 */
package com.galnolix.businesscardwallet.data.repository.Greendao;

import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.repository.ICategoryRepository;

import java.util.List;

import rx.Observable;

/**
 * greenDAO implementation. Each Observable does its work when subscribed, on the subscribing
 * thread, emits one item and completes; a category id that is not stored gives null.
 */
public class CategoryRepository implements ICategoryRepository {

    @Override
    public Observable<Category> createCategory(Category category, DaoSession daoSession) {
        // The inserted category instance is emitted back to the subscriber.
        return Observable.fromCallable(() -> {
            daoSession.getCategoryDao().insert(category);
            return category;
        });
    }

    @Override
    public Observable<Category> getCategory(Long categoryId, DaoSession daoSession) {
        // The id is a boxed Long here, unlike the card lookup's primitive long.
        return Observable.fromCallable(() -> daoSession.getCategoryDao().load(categoryId));
    }

    @Override
    public Observable<Void> deleteCategory(Category category, DaoSession daoSession) {
        // The single emitted null only signals that the delete has run.
        return Observable.fromCallable(() -> {
            daoSession.getCategoryDao().delete(category);
            return null;
        });
    }

    @Override
    public Observable<Category> updateCategory(Category category, DaoSession daoSession) {
        // The row is matched by the category's key and the same instance is emitted back.
        return Observable.fromCallable(() -> {
            daoSession.getCategoryDao().update(category);
            return category;
        });
    }

    @Override
    public Observable<List<Category>> getCategoryList(DaoSession daoSession) {
        // An empty table gives an empty list.
        return Observable.fromCallable(() -> daoSession.getCategoryDao().loadAll());
    }
}
