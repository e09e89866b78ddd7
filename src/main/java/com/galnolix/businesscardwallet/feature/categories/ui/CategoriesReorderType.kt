/*
 * The two modes of the category list: SaveType while reordering, EditOrderType otherwise.
 */
package com.galnolix.businesscardwallet.feature.categories.ui

sealed class CategoriesReorderType {
    object SaveType : CategoriesReorderType()
    object EditOrderType : CategoriesReorderType()
}
