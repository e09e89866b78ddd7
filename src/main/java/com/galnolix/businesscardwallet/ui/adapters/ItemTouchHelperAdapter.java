package com.galnolix.businesscardwallet.ui.adapters;

/**
 * An adapter whose items ItemTouchHelperCallback can drag to a new position.
 */
public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);
}
