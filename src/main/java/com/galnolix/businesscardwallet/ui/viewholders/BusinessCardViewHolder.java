/*
 * Holds the views of one business-card item in a RecyclerView list and supplies that item's
 * long-press context menu. The constructor has ButterKnife fill the annotated fields from the item
 * view. It then registers the holder itself as the item's context-menu listener, so the menu built
 * in onCreateContextMenu appears for that row.
 */
package com.galnolix.businesscardwallet.ui.viewholders;

import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnolix.businesscardwallet.R;

/**
 * Has no members of its own and only nests ViewHolder.
 */
public class BusinessCardViewHolder {

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        @BindView(R.id.card_image_view)
        public ImageView businessCardImageView;
        @BindView(R.id.business_card_view)
        public CardView businessCardView;
        @BindView(R.id.business_card_name_text_view)
        public TextView businessCardNameTextView;
        @BindView(R.id.call_image_view)
        public ImageView callIconImageView;
        @BindView(R.id.notification_image_view)
        public ImageView notificationImageView;
        @BindView(R.id.map_image_view)
        public ImageView mapIconImageView;
        @BindView(R.id.favorites_image_view)
        public ImageView favoritesImageView;
        @BindView(R.id.business_card_footer_layout)
        public RelativeLayout footerLayout;
        @BindView(R.id.empty_card_image_view)
        public ImageView emptyCardImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Every annotated field stays null until this bind, so it must run before any field is
            // read.
            ButterKnife.bind(this, itemView);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // All three entries share group 0. The order values 0, 2 and 3 list open, edit and
            // delete in that sequence, and the item ids let the menu selection handler tell the
            // choices apart.
            menu.add(0, R.id.menu_open_card, 0, R.string.open_card_context_menu);
            menu.add(0, R.id.menu_edit_card, 2, R.string.edit_card_context_menu);
            menu.add(0, R.id.menu_delete_card, 3, R.string.delete_card_context_menu);
        }
    }
}
