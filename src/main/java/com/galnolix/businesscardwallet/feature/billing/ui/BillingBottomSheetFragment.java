/*
 * Shows a bottom sheet with two donation rows, fills each row's price from billing details passed
 * in beforehand, and reports which row the user taps. A caller first hands over the loaded product
 * details and a callback through init, then shows the sheet. onCreateView binds the row views,
 * writes prices for matching SKUs and attaches click handlers that pass the chosen DonateItemType
 * to that callback.
 */
package com.galnolix.businesscardwallet.feature.billing.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galnolix.businesscardwallet.R;
import com.galnolix.businesscardwallet.feature.billing.model.DonateItemType;

import java.util.List;

public class BillingBottomSheetFragment extends BottomSheetDialogFragment {
    public static final String TAG = "donate_bottom_sheet_dialog";

    private List<SkuDetails> skuItems;
    private Callback listener;
    View smallDonateLayout;
    View bigDonateLayout;
    TextView smallDonateText;
    TextView bigDonateText;
    TextView smallDonatePriceText;
    TextView bigDonatePriceText;

    /**
     * Must be called before the view is created, since onCreateView reads both values; a null list
     * leaves the price texts as the layout defines them.
     */
    public void init(List<SkuDetails> skuItems, Callback listener){
        this.skuItems = skuItems;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View view = layoutInflater.inflate(R.layout.donate_layout, viewGroup, false);

        smallDonateLayout = view.findViewById(R.id.small_donate_layout);
        bigDonateLayout = view.findViewById(R.id.big_donate_layout);
        smallDonateText = view.findViewById(R.id.small_donate_text);
        bigDonateText = view.findViewById(R.id.big_donate_text);
        smallDonatePriceText = view.findViewById(R.id.small_donate_price_text);
        bigDonatePriceText = view.findViewById(R.id.big_donate_price_text);

        if(skuItems != null){
            for (SkuDetails item: skuItems) {
                TextView textView = null;

                // A SKU matching neither donation id is ignored, and a row is skipped when either
                // of its two text views was not found.
                if(item.getSku().equals(DonateItemType.SMALL_BEER.getId())){
                    if(smallDonateText == null) continue;
                    if(smallDonatePriceText == null) continue;
                    textView = smallDonatePriceText;
                }else if(item.getSku().equals(DonateItemType.BIG_BEER.getId())){
                    if(bigDonateText == null) continue;
                    if(bigDonatePriceText == null) continue;
                    textView = bigDonatePriceText;
                } else continue;

                textView.setText(item.getPrice());
            }

        }
        // Taps report the type even when no price was loaded for that row.
        smallDonateLayout.setOnClickListener((v) -> listener.onItemSelected(DonateItemType.SMALL_BEER));
        bigDonateLayout.setOnClickListener((v) -> listener.onItemSelected(DonateItemType.BIG_BEER));


        return view;
    }

    public interface Callback {
        public void onItemSelected(DonateItemType item);
    }
}
