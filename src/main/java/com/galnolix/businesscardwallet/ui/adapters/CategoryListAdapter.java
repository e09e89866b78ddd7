/*
 * RecyclerView adapter for categories that supports drag reordering through
 * ItemTouchHelperAdapter. Each row shows the category name and a color swatch, and a tap passes
 * the category to OnCategorySelectedListener. onItemMove swaps entries in the list given to the
 * constructor, and getCategoriesList returns that same list, so a caller can read the order the
 * user produced.
 */
package com.galnolix.businesscardwallet.ui.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnolix.businesscardwallet.R;
import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.ui.interfaces.OnCategorySelectedListener;
import com.galnolix.businesscardwallet.ui.viewholders.CategoryCardViewHolder;

import java.util.Collections;
import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryCardViewHolder.ViewHolder> implements ItemTouchHelperAdapter {

    private List<Category> categoriesList;
    private OnCategorySelectedListener listener;

    public CategoryListAdapter(List<Category> categoriesList, OnCategorySelectedListener listener) {
        this.categoriesList = categoriesList;
        this.listener = listener;
    }

    public List<Category> getCategoriesList() {
        return categoriesList;
    }

    @Override
    public int getItemCount() {
        return categoriesList.size();
    }

    @Override
    public void onBindViewHolder(CategoryCardViewHolder.ViewHolder holder, int position) {

        Category category = categoriesList.get(position);

        holder.categoryNameTextView.setText(category.getName());
        ((GradientDrawable) holder.categoryColorView.getBackground()).setColor(category.getColor());

        //setup item click actions
        holder.categoryCardView.setOnClickListener(view -> {
            listener.onCategorySelected(category);
        });
    }

    @Override
    public CategoryCardViewHolder.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.category_card_item_layout, viewGroup, false);

        return new CategoryCardViewHolder.ViewHolder(itemView);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps adjacent steps in place: with [A,B,C], onItemMove(0,1) then onItemMove(1,2) gives
        // [B,A,C] and then [B,C,A].
        Collections.swap(categoriesList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }
}
