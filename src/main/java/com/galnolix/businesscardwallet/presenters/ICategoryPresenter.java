/*
 * Presenter calls for the category form: setup by mode and id, save or delete, and generating or
 * setting its color.
 */
package com.galnolix.businesscardwallet.presenters;

import com.galnolix.businesscardwallet.ui.utils.FormMode;

public interface ICategoryPresenter {

    void deleteCategory(Long id);
    void generateNewColor();
    FormMode getFormMode();
    int getGeneratedColor();
    void saveCategory(String name, String description);
    void setGeneratedColor(Integer color);
    void setup(FormMode formMode, Long id);
}
