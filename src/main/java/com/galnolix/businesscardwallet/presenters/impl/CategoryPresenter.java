/*
 * Drives a category form screen in three modes chosen by setup: CREATE, EDIT and READONLY. setup
 * picks which buttons the view shows, and for EDIT and READONLY it loads the category by id into
 * mCategory and into the form. saveCategory later either builds a new category or edits that
 * loaded one, so setup must run first. The form color lives in mGeneratedColor, which is filled by
 * a random generator, by the loaded category or by the view, and is written into the category on
 * save. Each completed create, update or delete is reported to analytics before the view is told.
 */
package com.galnolix.businesscardwallet.presenters.impl;

import android.graphics.Color;

import com.galnolix.businesscardwallet.analytics.AnalyticsEvent;
import com.galnolix.businesscardwallet.analytics.AnalyticsTracker;
import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase;
import com.galnolix.businesscardwallet.domain.CategoryUseCase;
import com.galnolix.businesscardwallet.presenters.ICategoryPresenter;
import com.galnolix.businesscardwallet.presenters.base.BasePresenter;
import com.galnolix.businesscardwallet.ui.interfaces.ICategoryUI;
import com.galnolix.businesscardwallet.ui.utils.FormMode;

import java.util.Random;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;

public class CategoryPresenter extends BasePresenter implements ICategoryPresenter {
    private final ICategoryUI mCategoryUI;
    private final CategoryUseCase mUseCase;
    private final BusinessCardUseCase mBusinessCardUseCase;
    private final AnalyticsTracker analyticsTracker;

    /**
     * Filled only by the asynchronous loads in setup and getSelectedCategoryAndSetToUI, and edited
     * in place by saveCategory in EDIT mode.
     */
    private Category mCategory;
    /**
     * Stays null until setup runs, and saveCategory switches on it.
     */
    private FormMode mActualFormMode;
    /**
     * Boxed so it can hold the stored color of a loaded category; the getter unboxes it.
     */
    private Integer mGeneratedColor;

    public CategoryPresenter(ICategoryUI categoryUI, CategoryUseCase useCase, BusinessCardUseCase businessCardUseCase, AnalyticsTracker analyticsTracker) {
        mCategoryUI = categoryUI;
        mUseCase = useCase;
        mBusinessCardUseCase = businessCardUseCase;
        this.analyticsTracker = analyticsTracker;
    }

    /**
     * The analytics event and afterCreatedCategory run only on completion, and the emitted
     * category is not used.
     */
    private void createCategory(Category newCategory) {
        mUseCase.createCategory(newCategory, mCategoryUI.getDaoSession()).subscribe(new Observer<Category>() {
            @Override
            public void onCompleted() {
                analyticsTracker.reportEvent(AnalyticsEvent.builder("create_category").build());
                mCategoryUI.afterCreatedCategory();
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Category category) {
            }
        });
    }

    /**
     * The color is taken from mGeneratedColor, so generateNewColor, setup or setGeneratedColor
     * must have set it first.
     */
    private Category createCategoryObject(String title, String caption) {
        Category newCategory = new Category();
        newCategory.setName(title);
        newCategory.setDescription(caption);
        newCategory.setColor(mGeneratedColor);
        return newCategory;
    }

    /**
     * nextInt(256) returns 0 to 255 inclusive, so each channel covers its full range, and alpha
     * 255 makes the color opaque; red 255, green 0 and blue 0 give 0xFFFF0000.
     */
    private int generateColor() {
        Random random = new Random();
        int red = random.nextInt(256);
        int green = random.nextInt(256);
        int blue = random.nextInt(256);

        return Color.argb(255, red, green, blue);
    }

    /**
     * Stores the result in mCategory so that a later EDIT save changes this same object.
     */
    private void getSelectedCategoryAndSetToUI(Long id) {
        mUseCase.getCategory(id, mCategoryUI.getDaoSession()).subscribe(category -> {
            mCategory = category;
            mCategoryUI.setDataToForm(category);
        });
    }

    /**
     * Follows the same pattern as createCategory: the view and analytics are notified only on
     * completion.
     */
    private void updateCategory(Category category) {
        mUseCase.updateCategory(category, mCategoryUI.getDaoSession()).subscribe(new Observer<Category>() {
            @Override
            public void onCompleted() {
                analyticsTracker.reportEvent(AnalyticsEvent.builder("update_category").build());
                mCategoryUI.afterUpdatedCategory();
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Category category) {
            }
        });
    }

    @Override
    public void deleteCategory(Long id) {
        // Detach all business cards from the category before removing it
        mBusinessCardUseCase.getBusinessCardsByCategory(id, mCategoryUI.getDaoSession()).flatMap(Observable::from).subscribe(new Action1<BusinessCard>() {
            @Override
            public void call(BusinessCard businessCard) {
                businessCard.setCategoryId(null);
                mBusinessCardUseCase.updateBusinessCard(businessCard, mCategoryUI.getDaoSession()).subscribe();
            }
        });

        // Deleting needs the entity, not just the id, so the category is loaded first and deleted
        // in the load callback; the view is told only after the delete emits.
        mUseCase.getCategory(id, mCategoryUI.getDaoSession()).subscribe(category -> {
            mUseCase.deleteCategory(category, mCategoryUI.getDaoSession()).subscribe(v -> {
                analyticsTracker.reportEvent(AnalyticsEvent.builder("delete_category").build());
                mCategoryUI.afterDeletedCategory();
            });
        });
    }

    @Override
    public void generateNewColor() {
        // Stores the color before showing it, so the next save writes the color the user sees.
        mGeneratedColor = generateColor();
        mCategoryUI.setColor(mGeneratedColor);
    }

    @Override
    public FormMode getFormMode() {
        return mActualFormMode;
    }

    @Override
    public int getGeneratedColor() {
        return mGeneratedColor;
    }

    @Override
    public void saveCategory(String title, String caption) {
        // READONLY has no case, so saving in that mode does nothing.
        switch (mActualFormMode) {
            case CREATE:
                Category newCategory = createCategoryObject(title, caption);
                createCategory(newCategory);
                break;

            case EDIT:
                // Relies on the EDIT load in setup having finished; until then mCategory is null.
                mCategory.setName(title);
                mCategory.setDescription(caption);
                mCategory.setColor(mGeneratedColor);

                updateCategory(mCategory);
                break;
        }
    }

    @Override
    public void setGeneratedColor(Integer generatedColor) {
        // Replaces the color the next save will write, without updating the view.
        mGeneratedColor = generatedColor;
    }

    @Override
    public void setup(FormMode formMode, Long categoryId) {
        mActualFormMode = formMode;

        // CREATE and EDIT show Save and hide Edit; only EDIT shows Delete; only READONLY shows
        // Edit and the business cards button.
        switch (formMode) {
            case CREATE:
                mCategoryUI.setShowBusinessCardsButtonVisible(false);
                mCategoryUI.setSaveButtonVisible(true);
                mCategoryUI.setEditButtonVisible(false);
                mCategoryUI.setDeleteButtonVisible(false);

                mCategoryUI.setEditableForm();

                // A new category starts with a random color, so getGeneratedColor has a value
                // before any load.
                mGeneratedColor = generateColor();
                mCategoryUI.setColor(mGeneratedColor);
                break;

            case EDIT:
                mCategoryUI.setShowBusinessCardsButtonVisible(false);
                mCategoryUI.setSaveButtonVisible(true);
                mCategoryUI.setDeleteButtonVisible(true);
                mCategoryUI.setEditButtonVisible(false);
                // The form becomes editable only once the data arrives, and the stored color is
                // copied so that saving without picking a new one keeps it.
                mUseCase.getCategory(categoryId, mCategoryUI.getDaoSession()).subscribe(category -> {
                    mCategory = category;
                    mCategoryUI.setEditableForm();
                    mCategoryUI.setDataToForm(category);
                    mGeneratedColor = mCategory.getColor();
                });
                break;

            case READONLY:
                mCategoryUI.setShowBusinessCardsButtonVisible(true);
                mCategoryUI.setEditButtonVisible(true);
                mCategoryUI.setSaveButtonVisible(false);
                mCategoryUI.setDeleteButtonVisible(false);

                // The color is copied here as well, so switching from this view to editing can
                // reuse it.
                mUseCase.getCategory(categoryId, mCategoryUI.getDaoSession()).subscribe(category -> {
                    mCategory = category;
                    mCategoryUI.setReadOnlyForm();
                    mGeneratedColor = mCategory.getColor();
                    mCategoryUI.setDataToForm(category);
                });
                break;
        }
    }
}
