/*
 * Handles taps on a row in the business card list and its icons, on behalf of the hosting
 * activity. A row click opens the details screen with a slide animation, the call icon dials a
 * stored number if the phone permission is held, the navigation icon opens a map search for the
 * card's address, and the favourite icon flips the flag and saves it. Long press and notification
 * taps do nothing.
 */
package com.galnolix.businesscardwallet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.repository.Greendao.BusinessCardRepository;
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase;
import com.galnolix.businesscardwallet.ui.adapters.OnBusinessCardItemClickListener;
import com.galnolix.businesscardwallet.utils.AppActions;
import com.galnolix.businesscardwallet.utils.PermissionUtils;
import com.galnolix.businesscardwallet.utils.StringUtils;

import rx.functions.Actions;

import timber.log.Timber;

public class BusinessCardItemClickService implements OnBusinessCardItemClickListener {

    private BusinessCardUseCase businessCardUseCase;
    /**
     * All navigation and permission requests run against this activity, and the DaoSession also
     * comes from its application object.
     */
    private Activity activity;

    public BusinessCardItemClickService(Activity activity) {
        this.activity = activity;
        // Each instance creates its own use case and repository; only onFavoriteIconClick uses
        // them.
        this.businessCardUseCase = new BusinessCardUseCase(new BusinessCardRepository());
    }

    @Override
    public DaoSession getDaoSessionFromActivity() {
        // Assumes the application object is App, which owns the shared DaoSession.
        return ((App) this.activity.getApplication()).getDaoSession();
    }

    @Override
    public void onItemLongPress(BusinessCard businessCard) {

    }

    @Override
    public void onItemClick(BusinessCard businessCard) {
        BusinessCardDetailsActivity.start(this.activity, businessCard.getId());
        // These animations are the reverse of the left_in/right_out pair the details screen uses
        // in onBackPressed.
        this.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onCallIconClick(BusinessCard businessCard) {
        if (PermissionUtils.isCallPhoneGranted(activity)) {
            // The first number is checked last, so it wins when both are set; the second number is
            // used only when the first is empty, and if neither is set the URI is just "tel:".
            String phone = "";
            if (!StringUtils.isNullOrEmpty(businessCard.getPhoneNumberSecond())) {
                phone = businessCard.getPhoneNumberSecond();
            }
            if (!StringUtils.isNullOrEmpty(businessCard.getPhoneNumber())) {
                phone = businessCard.getPhoneNumber();
            }
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            // The permission is checked above, but the exception can still occur, for example if
            // the permission is revoked in between; it is only logged, so the tap then does
            // nothing.
            try {
                this.activity.startActivity(callIntent);
            } catch (SecurityException e) {
                Timber.e(e);
            }
        } else {
            // Only the permission is requested here; the call is not placed again when it is
            // granted.
            PermissionUtils.callRequestPhonePermission(activity);
        }
    }

    @Override
    public void onNavigationIconClick(BusinessCard businessCard) {
        // The query is " street,city" behind a fixed 0,0 position; because it is built by string
        // concatenation, a null part shows up as the text "null".
        Uri gmmIntentUri = Uri.parse("geo:0,0?q= " + businessCard.getStreetAddress() + "," + businessCard.getCityAddress());
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Restricting the intent to one package means startActivity throws
        // ActivityNotFoundException when that package is not installed.
        mapIntent.setPackage("com.google.android.apps.maps");
        this.activity.startActivity(mapIntent);
    }

    @Override
    public void onNotificationIconClick(BusinessCard businessCard) {
    }

    @Override
    public void onFavoriteIconClick(BusinessCard businessCard) {
        // The card object is changed in memory before the save; if the update fails, the error is
        // only logged and the flipped flag stays in memory.
        businessCard.setFavourite(!businessCard.isFavourite());
        businessCardUseCase.updateBusinessCard(businessCard, getDaoSessionFromActivity()).subscribe(Actions.empty(), AppActions.logError());
    }
}
