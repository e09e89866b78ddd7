/*
 * Connects ItemTouchHelper to an ItemTouchHelperAdapter. Drag moves are passed to
 * adapter.onItemMove and always accepted. The flags allow vertical drags and horizontal swipes,
 * but isItemViewSwipeEnabled returns false, so swipes never start from a gesture and onSwiped has
 * nothing to do. Long-press dragging is on only when the constructor flag is true.
 */
package com.galnolix.businesscardwallet.ui.adapters;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;
    private final boolean isDragAndDropEnabled;

    public ItemTouchHelperCallback(ItemTouchHelperAdapter adapter, boolean isDragAndDropEnabled) {
        this.adapter = adapter;
        this.isDragAndDropEnabled = isDragAndDropEnabled;
    }

    @Override
    public int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target) {

        // The adapter must move its data and notify the view during this call so the positions
        // stay consistent for the next move.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {

    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return isDragAndDropEnabled;
    }
}
