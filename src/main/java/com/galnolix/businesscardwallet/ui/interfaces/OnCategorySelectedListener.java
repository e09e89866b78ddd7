package com.galnolix.businesscardwallet.ui.interfaces;

import com.galnolix.businesscardwallet.data.model.Category;

/**
 * Callback raised when the user picks a category.
 */
public interface OnCategorySelectedListener
{
    /**
     * Called when a category is selected.
     *
     * @param category                  Selected category.
     */
    void onCategorySelected(Category category);
}
