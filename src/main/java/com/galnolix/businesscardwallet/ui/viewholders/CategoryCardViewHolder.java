/*
 * Holds the card view, name text and colour view of one category item in a RecyclerView list.
 * ButterKnife fills them from the item view when the holder is built.
 */
package com.galnolix.businesscardwallet.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnolix.businesscardwallet.R;

public class CategoryCardViewHolder {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.category_card_view)
        public CardView categoryCardView;
        @BindView(R.id.category_name_text_view)
        public TextView categoryNameTextView;
        @BindView(R.id.category_color_view)
        public View categoryColorView;

        public ViewHolder(View view) {
            super(view);
            // The three fields are null until this bind completes.
            ButterKnife.bind(this, view);
        }
    }
}
