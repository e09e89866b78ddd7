/*
 * RecyclerView adapter that lists business cards and filters them by name. It keeps the full list
 * and a displayed list: the constructor sets both to the same list, filter results replace only
 * the displayed one, and getItemCount and onBindViewHolder read from it, so positions refer to
 * filtered entries. Binding fills the name and icons, enables the call and map icons only when the
 * card has that data, colors the footer from an asynchronous category lookup, and loads the first
 * stored image with Glide. Each tap, long press and icon click goes to
 * OnBusinessCardItemClickListener, which also supplies the DaoSession for the lookup.
 */
package com.galnolix.businesscardwallet.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnolix.businesscardwallet.R;
import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.repository.Greendao.CategoryRepository;
import com.galnolix.businesscardwallet.domain.CategoryUseCase;
import com.galnolix.businesscardwallet.ui.viewholders.BusinessCardViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BusinessCardsListAdapter extends RecyclerView.Adapter<BusinessCardViewHolder.ViewHolder> implements Filterable {

    /**
     * Alpha is on a 0–255 scale, so 100 leaves a disabled icon at roughly 39% opacity, while 255
     * is fully opaque.
     */
    private static final int DISABLED_ICON_ALPHA_VALUE = 100;
    private static final int ENABLED_ICON_ALPHA_VALUE = 255;
    /**
     * Every filter pass searches this full list, so an earlier query never narrows a later one.
     */
    private List<BusinessCard> mBusinessCardList;
    /**
     * Starts as the same reference as mBusinessCardList and is swapped wholesale by
     * publishResults.
     */
    private List<BusinessCard> mFilteredList;
    private OnBusinessCardItemClickListener mOnBusinessCardItemClickListener;

    public BusinessCardsListAdapter(List<BusinessCard> cardsList,
                                    OnBusinessCardItemClickListener onBusinessCardItemClickListener) {

        mBusinessCardList = cardsList;
        mFilteredList = cardsList;
        mOnBusinessCardItemClickListener = onBusinessCardItemClickListener;
    }

    /**
     * Images are stored as one semicolon-separated string, e.g. "a.jpg;b.jpg" gives ["a.jpg",
     * "b.jpg"]; an empty string gives a one-element list holding "".
     */
    private List<String> convertStringToList(String images) {
        return Arrays.asList(images.split(";"));
    }

    /**
     * Each bind starts a new category lookup; the footer is left without a color when the
     * category is null.
     */
    private void getCategoryAndSetupColor(ViewGroup footerLayout, Long categoryId) {

        new CategoryUseCase(new CategoryRepository())
                .getCategory(categoryId,
                        mOnBusinessCardItemClickListener.getDaoSessionFromActivity())
                .subscribe(category -> {
                    if (category != null) {
                        footerLayout.setBackgroundColor(category.getColor());
                    }
                });
    }

    /**
     * Returns the first path. Because splitting "" still yields [""], a card without images gets
     * "" here, which is what onBindViewHolder tests for.
     */
    private String getImageFromList(String businessCardImages) {
        List<String> imageList = convertStringToList(businessCardImages);
        if (!imageList.isEmpty()) {
            return imageList.get(0);
        }
        return null;
    }

    /**
     * A disabled icon keeps any listener from an earlier bind, but a disabled view does not
     * deliver clicks, so only the enabled branch needs to set one.
     */
    private void setCardIconActions(ImageView icon, boolean isFieldEmpty, View.OnClickListener listener) {
        if (isFieldEmpty) {
            icon.setImageAlpha(DISABLED_ICON_ALPHA_VALUE);
            icon.setEnabled(false);
        } else {
            icon.setEnabled(true);
            icon.setImageAlpha(ENABLED_ICON_ALPHA_VALUE);
            icon.setOnClickListener(listener::onClick);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();

                List<BusinessCard> filteredList = new ArrayList<>();

                // An empty query shows the full list again by handing back the same list
                // reference.
                if (charString.isEmpty()) {

                    filteredList = mBusinessCardList;
                } else {

                    for (BusinessCard businessCard : mBusinessCardList) {

                        // case-insensitive match on the card name
                        if (businessCard.getName().toLowerCase().contains(charString.toLowerCase())) {

                            // Substring match, so a query of "ann" keeps a card named "Joanna".
                            filteredList.add(businessCard);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread; it replaces the displayed list and redraws every row,
                // since the change is not itemized.
                mFilteredList = (ArrayList<BusinessCard>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public void onBindViewHolder(BusinessCardViewHolder.ViewHolder holder, int position) {

        // The position indexes the filtered list, not the full one.
        BusinessCard businessCard = mFilteredList.get(position);

        Context context = holder.businessCardView.getContext();

        holder.businessCardNameTextView.setText(businessCard.getName());
        holder.favoritesImageView.setImageResource(businessCard.isFavourite() ? R.drawable.ic_favorite_full : R.drawable.ic_favorite_border);
        holder.notificationImageView.setImageResource(businessCard.getNotificationId() != null ? R.drawable.ic_notifications : R.drawable.ic_notifications_add);

        //setup item click actions
        holder.businessCardView.setOnClickListener(view -> {
            mOnBusinessCardItemClickListener.onItemClick(businessCard);
        });

        holder.favoritesImageView.setOnClickListener(view -> {
            mOnBusinessCardItemClickListener.onFavoriteIconClick(businessCard);

            //also update UI
            holder.favoritesImageView.setImageResource(businessCard.isFavourite() ? R.drawable.ic_favorite_full : R.drawable.ic_favorite_border);
        });

        holder.notificationImageView.setOnClickListener(view -> {
            mOnBusinessCardItemClickListener.onNotificationIconClick(businessCard);
        });

        holder.businessCardView.setOnLongClickListener(view -> {
            mOnBusinessCardItemClickListener.onItemLongPress(businessCard);
            // Returning false reports the long press as not consumed.
            return false;
        });

        // The call icon is enabled when either phone number is present.
        setCardIconActions(holder.callIconImageView, TextUtils.isEmpty(businessCard.getPhoneNumber()) && TextUtils.isEmpty(businessCard.getPhoneNumberSecond()), view -> {
            mOnBusinessCardItemClickListener.onCallIconClick(businessCard);
        });

        // The map icon is enabled when either the city or the street address is present.
        setCardIconActions(holder.mapIconImageView, TextUtils.isEmpty(businessCard.getCityAddress()) && TextUtils.isEmpty(businessCard.getStreetAddress()), view -> {
            mOnBusinessCardItemClickListener.onNavigationIconClick(businessCard);
        });

        //setup category label color; a recycled holder may still show another card's color
        holder.footerLayout.setBackground(null);
        // Cards without a category skip the lookup and keep the cleared background.
        if (businessCard.getCategoryId() != null) {
            getCategoryAndSetupColor(holder.footerLayout, businessCard.getCategoryId());
        }

        //setup businessCard image
        String imagePath = getImageFromList(businessCard.getImages());

        // A card with no images yields "" and falls through to the placeholder branch.
        if (!imagePath.isEmpty()) {

            //show image
            holder.emptyCardImageView.setVisibility(View.INVISIBLE);
            holder.businessCardImageView.setVisibility(View.VISIBLE);
            Uri imageUri = Uri.fromFile(new File(imagePath));
            // Loads the local file; if decoding or reading fails, Glide shows the no_picture
            // drawable instead.
            Glide.with(context)
                    .load(imageUri)
                    .error(ContextCompat.getDrawable(context, R.drawable.no_picture))
                    .into(holder.businessCardImageView);

        } else {

            //show empty card
            holder.emptyCardImageView.setVisibility(View.VISIBLE);
            holder.businessCardImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public BusinessCardViewHolder.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView adds the row itself; the parent is still used
        // for layout params.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.business_card_item_layout, viewGroup, false);

        return new BusinessCardViewHolder.ViewHolder(itemView);
    }
}
