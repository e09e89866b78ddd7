/*
 * Passes category create, read, update and delete straight to the injected repository. For the
 * list, it sorts the repository's result before handing it on. The sort runs inside an RxJava map,
 * so it happens on whatever thread emits the list and only once someone subscribes.
 */
package com.galnolix.businesscardwallet.domain;

import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.repository.ICategoryRepository;
import com.galnolix.businesscardwallet.ui.utils.SortUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CategoryUseCase {
    private final ICategoryRepository categoryRepository;

    public CategoryUseCase(final ICategoryRepository categoryRepository) {
        this.categoryRepository = categoryRepository;
    }

    public Observable<Category> createCategory(Category category, DaoSession daoSession) {
        return categoryRepository.createCategory(category, daoSession);
    }

    public Observable<Category> getCategory(Long categoryId, DaoSession daoSession) {
        return categoryRepository.getCategory(categoryId, daoSession);
    }

    public Observable<Category> updateCategory(Category category, DaoSession daoSession) {
        return categoryRepository.updateCategory(category, daoSession);
    }

    public Observable<Void> deleteCategory(Category category, DaoSession daoSession) {
        return categoryRepository.deleteCategory(category, daoSession);
    }

    public Observable<List<Category>> getCategoryList(DaoSession daoSession) {
        return categoryRepository.getCategoryList(daoSession)
                .map(new Func1<List<Category>, List<Category>>() {
                    @Override
                    public List<Category> call(List<Category> categories) {
                        // Copying first leaves the repository's list untouched and still works if
                        // that list cannot be modified.
                        List<Category> sortedCategories = new ArrayList<>(categories);
                        // Collections.sort is stable, so categories the comparator ranks as equal
                        // keep the repository's relative order.
                        Collections.sort(sortedCategories, new SortUtils.CategoriesComparator());
                        return sortedCategories;
                    }
                });
    }
}
