/*
 * Declares what a category form screen provides: a DaoSession, loading a Category and colour into
 * the form, switching between editable and read-only states, toggling four buttons, and callbacks
 * after create, update and delete.
 */
package com.galnolix.businesscardwallet.ui.interfaces;

import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.data.model.DaoSession;

public interface ICategoryUI
{
    void setDataToForm(Category category);
    void setColor(int color);
    DaoSession getDaoSession();
    void setEditButtonVisible(boolean visible);
    void setSaveButtonVisible(boolean visible);
    void setDeleteButtonVisible(boolean visible);
    void setShowBusinessCardsButtonVisible(boolean visible);
    void setEditableForm();
    void setReadOnlyForm();
    void afterUpdatedCategory();
    void afterDeletedCategory();
    void afterCreatedCategory();
}
