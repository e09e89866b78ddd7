/*
 * Shows one stored business card and lets the user act on it. Each onResume asks the view model to
 * load the card whose id came in the intent extras, and the view model's live data delivers it to
 * onLoadingFinished. That method fills every row, hides rows whose value is empty, and wires icons
 * to call, SMS, email, browser and map intents. Card images go through SlidingImagesPresenter,
 * which drives the pager and indicator through the ISlidingImagesUI callbacks at the end of the
 * class and is told of each page the user selects. Adding to contacts is gated by the
 * write-contacts permission, and a granted permission result repeats the request.
 */
package com.galnolix.businesscardwallet;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.data.repository.Greendao.BusinessCardRepository;
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase;
import com.galnolix.businesscardwallet.presenters.impl.SlidingImagesPresenter;
import com.galnolix.businesscardwallet.ui.adapters.SlidingImageAdapter;
import com.galnolix.businesscardwallet.ui.interfaces.ISlidingImagesUI;
import com.galnolix.businesscardwallet.ui.utils.FormMode;
import com.galnolix.businesscardwallet.ui.utils.KeyExtra;
import com.galnolix.businesscardwallet.ui.viewmodel.BusinessCardDetailsViewModel;
import com.galnolix.businesscardwallet.utils.IntentUtils;
import com.galnolix.businesscardwallet.utils.PermissionUtils;
import com.galnolix.businesscardwallet.utils.StringUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class BusinessCardDetailsActivity extends AppCompatActivity implements ISlidingImagesUI {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.name_text_view)
    TextView nameTextView;
    @BindView(R.id.phone_first_image_view)
    ImageView phoneFirstImageView;
    @BindView(R.id.phone_first_sms_image_view)
    ImageView phoneFirstSmsImageView;
    @BindView(R.id.phone_first_text_view)
    TextView phoneFirstTextView;
    @BindView(R.id.phone_second_image_view)
    ImageView phoneSecondImageView;
    @BindView(R.id.phone_second_sms_image_view)
    ImageView phoneSecondSmsImageView;
    @BindView(R.id.phone_second_text_view)
    TextView phoneSecondTextView;
    @BindView(R.id.email_image_view)
    ImageView emailImageView;
    @BindView(R.id.email_text_view)
    TextView emailTextView;
    @BindView(R.id.www_image_view)
    ImageView websiteImageView;
    @BindView(R.id.www_text_view)
    TextView websiteTextView;
    @BindView(R.id.address_image_view)
    ImageView addressImageView;
    @BindView(R.id.city_text_view)
    TextView cityTextView;
    @BindView(R.id.street_text_view)
    TextView streetTextView;
    @BindView(R.id.empty_address_text_view)
    TextView emptyAddressTextView;
    @BindView(R.id.description_image_view)
    ImageView descriptionImageView;
    @BindView(R.id.description_text_view)
    TextView descriptionTextView;
    @BindView(R.id.own_field_layout)
    LinearLayout ownFieldLinearLayout;
    @BindView(R.id.own_text_view)
    TextView ownFieldTextView;
    @BindView(R.id.images_view_pager)
    ViewPager businessCardsImagesViewPager;
    @BindView(R.id.images_circle_page_indicator)
    CirclePageIndicator circlePageIndicator;
    @BindView(R.id.favorites_image_view)
    public ImageView favoritesImageView;
    @BindView(R.id.share_image_view)
    public ImageView shareImageView;
    @BindView(R.id.image_layout)
    RelativeLayout imageLayout;
    @BindView(R.id.empty_image_view)
    ImageView emptyImageView;
    @BindView(R.id.first_phone_layout)
    View firstPhoneLayout;
    @BindView(R.id.second_phone_layout)
    View secondPhoneLayout;
    @BindView(R.id.email_layout)
    View emailLayout;
    @BindView(R.id.website_layout)
    View websiteLayout;
    @BindView(R.id.address_layout)
    View addressLayout;
    @BindView(R.id.empty_address_layout)
    View emptyAddressLayout;
    @BindView(R.id.not_empty_address_layout)
    View notEmptyAddressLayout;
    @BindView(R.id.description_layout)
    View descriptionLayout;
    /**
     * Assigned when the options menu is inflated, so it is null until onCreateOptionsMenu has run.
     */
    private MenuItem mMenuEditItem;
    /**
     * Created in onCreate and detached in onDestroy; the circle indicator listener and
     * setupImageAdapter both depend on it.
     */
    private SlidingImagesPresenter mSlidingImagesPresenter;
    /**
     * Created in onCreate, after the views are bound, because its live data observers write
     * straight into the bound views.
     */
    private BusinessCardDetailsViewModel viewModel;

    /**
     * Only page selection is forwarded, so the presenter's current page follows both swipes and
     * indicator taps.
     */
    private void initCirclePageIndicatorListener() {
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //Nothing to do
            }

            @Override
            public void onPageSelected(int position) {
                mSlidingImagesPresenter.setPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //Nothing to do
            }
        });
    }

    /**
     * The empty check stops an email chooser from opening with no address; the same guard appears
     * in the other open helpers.
     */
    private void openEmailIntent(String email) {
        if (!email.isEmpty())
            startActivity(Intent.createChooser(IntentUtils.getEmailIntent(email),
                    getString(R.string.send_email_title)));
    }

    /**
     * No guard is needed here, because setAddressToUi attaches this listener only when both street
     * and city are non-empty.
     */
    private void openMapIntent(BusinessCard card) {
        startActivity(IntentUtils.getMapIntent(card));
    }

    private void openPhoneIntent(String phone) {
        if (!phone.isEmpty()) startActivity(IntentUtils.getPhoneIntent(phone));
    }

    private void openPhoneMessageIntent(String phone) {
        if (!phone.isEmpty()) startActivity(IntentUtils.getSmsIntent(phone));
    }

    private void openWebBrowserIntent(String url) {
        if (!url.isEmpty()) startActivity(IntentUtils.getWebBrowserIntent(url));
    }

    /**
     * The address is treated as one unit. If either street or city is null or empty, the
     * placeholder text is shown and the map icon is dimmed to alpha 90 (of 255). Its click listener
     * is removed in that case, and set again with full alpha when the address is complete.
     */
    private void setAddressToUi(BusinessCard card) {

        // Each part is written only when it is present; a missing part leaves old text in place,
        // but the incomplete branch below hides that layout anyway.
        if (!TextUtils.isEmpty(card.getStreetAddress())) streetTextView.setText(card.getStreetAddress());
        if (!TextUtils.isEmpty(card.getCityAddress())) cityTextView.setText(card.getCityAddress());

        //Handling the case where the address is incomplete
        if (TextUtils.isEmpty(card.getStreetAddress()) || TextUtils.isEmpty(card.getCityAddress())) {
            addressLayout.setVisibility(View.GONE);
            addressImageView.setImageAlpha(90);
            addressImageView.setOnClickListener(null);
            emptyAddressLayout.setVisibility(View.VISIBLE);
            notEmptyAddressLayout.setVisibility(View.GONE);
            emptyAddressTextView.setText(R.string.business_card_empty_value_label);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            addressImageView.setImageAlpha(255);
            addressImageView.setOnClickListener(view -> openMapIntent(card));
            emptyAddressLayout.setVisibility(View.GONE);
            notEmptyAddressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a labelled row with a clickable icon when the value is non-empty and hides the whole
     * row otherwise. In the empty case only the visibility changes, and the icon's alpha and
     * listener are left untouched. Callers may pass the same text view and layout twice with
     * different icons, as the phone rows do, to wire a call icon and an SMS icon for one number.
     */
    private void setValueToUI(String field, TextView fieldTextView, ImageView fieldButton, View fieldLayout, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(field)) {
            fieldLayout.setVisibility(View.VISIBLE);
            fieldTextView.setText(field);
            fieldButton.setImageAlpha(255);
            fieldButton.setOnClickListener(listener);
        } else {
            fieldLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The id is stored as a Long, which is Serializable, and getBusinessCardIdFromExtras reads it
     * back with getSerializable. A null id is passed through unchanged.
     */
    public static void start(Activity baseActivity, Long businessCardId) {
        Intent intent = new Intent(baseActivity, BusinessCardDetailsActivity.class);
        intent.putExtra(KeyExtra.BUSINESS_CARD_ID.getKey(), businessCardId);
        baseActivity.startActivity(intent);
    }

    /**
     * Returns null when there are no extras or the key is absent, and the view model receives that
     * value from onResume.
     */
    public Long getBusinessCardIdFromExtras() {
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(KeyExtra.BUSINESS_CARD_ID.getKey())) {
            return (Long) getIntent().getExtras().getSerializable(KeyExtra.BUSINESS_CARD_ID.getKey());
        }
        return null;
    }

    /**
     * Observer for the view model's add-to-contacts result; it chooses between the success toast
     * and the failure toast.
     */
    public void onAddedToContacts(boolean isAdded) {
        int toastMessage = isAdded ? R.string.added_to_contacts_success_toast_message : R.string.added_to_contacts_failure_toast_message;
        Toast.makeText(this, getString(toastMessage), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The custom exit animation mirrors the right_in/left_out pair used when the card list
        // opens this screen.
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_card_details_activity);
        // Binding has to follow setContentView, because it looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The DaoSession comes from the App instance, so the view model and the rest of the app
        // share one database session.
        viewModel = new BusinessCardDetailsViewModel(this, new BusinessCardUseCase(new BusinessCardRepository()), getDaoSession());
        // Observing with this activity as lifecycle owner delivers values only while it is started
        // and drops the observers when it is destroyed.
        viewModel.getBusinessCardLiveData().observe(this, this::onLoadingFinished);
        viewModel.isAddedToContactsLiveData().observe(this, this::onAddedToContacts);


        mSlidingImagesPresenter = new SlidingImagesPresenter(this);
        // Sets up the image adapter before any card is loaded; onLoadingFinished calls it again
        // with the card's own images.
        mSlidingImagesPresenter.setupImageAdapter("");
        initCirclePageIndicatorListener();
    }

    private DaoSession getDaoSession() {
        return ((App) getApplication()).getDaoSession();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_card_details, menu);
        mMenuEditItem = menu.findItem(R.id.action_edit);
        return true;
    }

    /**
     * A null card, or a card without a name, is treated as a load failure: the screen closes and
     * shows an error toast. A valid card refreshes every part of the screen, so repeated
     * deliveries, one per resume, overwrite the previous state.
     */
    public void onLoadingFinished(BusinessCard card) {
        if (card != null && card.getName() != null) {
            toolbar.setTitle(card.getName());
            nameTextView.setText(card.getName());

            mSlidingImagesPresenter.setupImageAdapter(card.getImages());
            setAddressToUi(card);

            // Each phone number is applied twice with the same text view and layout, first wiring
            // the call icon and then the SMS icon.
            setValueToUI(card.getPhoneNumber(), phoneFirstTextView, phoneFirstImageView, firstPhoneLayout, v -> openPhoneIntent(card.getPhoneNumber()));
            setValueToUI(card.getPhoneNumber(), phoneFirstTextView, phoneFirstSmsImageView, firstPhoneLayout, v -> openPhoneMessageIntent(card.getPhoneNumber()));
            setValueToUI(card.getPhoneNumberSecond(), phoneSecondTextView, phoneSecondImageView, secondPhoneLayout, v -> openPhoneIntent(card.getPhoneNumberSecond()));
            setValueToUI(card.getPhoneNumberSecond(), phoneSecondTextView, phoneSecondSmsImageView, secondPhoneLayout, v -> openPhoneMessageIntent(card.getPhoneNumberSecond()));
            setValueToUI(card.getEmail(), emailTextView, emailImageView, emailLayout, v -> openEmailIntent(card.getEmail()));
            setValueToUI(card.getWebsiteUrl(), websiteTextView, websiteImageView, websiteLayout, v -> openWebBrowserIntent(card.getWebsiteUrl()));
            // The description icon gets an empty listener, so only its visibility and alpha
            // change.
            setValueToUI(card.getDescription(), descriptionTextView, descriptionImageView, descriptionLayout, v -> {
            });

            // The icon reflects the loaded card's favourite flag; a click hands the same card
            // object to the view model to toggle it.
            favoritesImageView.setImageResource(card.isFavourite() ? R.drawable.ic_favorite_full : R.drawable.ic_favorite_border);
            favoritesImageView.setOnClickListener(v -> viewModel.setFavourite(card));

            // The view model decides whether sharing is offered for this card; the listener is
            // attached even when the icon is hidden.
            shareImageView.setVisibility(viewModel.getShareButtonVisibility(card) ? View.VISIBLE : View.GONE);
            shareImageView.setOnClickListener(v -> viewModel.setSharing(card));

            // With no images, a placeholder image replaces the whole pager area, indicator
            // included.
            if (card.getImages().isEmpty()) {
                emptyImageView.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
            } else {
                emptyImageView.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
            }

            // The custom field is stored as a single string that StringUtils splits into a name
            // and a value, shown as "name : value".
            if (!StringUtils.isNullOrEmpty(card.getOwn())) {
                String tag = StringUtils.getNameOfOwnField(card.getOwn());
                String value = StringUtils.getValueOfOwnField(card.getOwn());
                ownFieldTextView.setText(tag + " : " + value);
                ownFieldLinearLayout.setVisibility(View.VISIBLE);
            } else {
                ownFieldLinearLayout.setVisibility(View.GONE);
            }
        } else {
            // The activity is finished before the toast, but the toast still shows because it uses
            // the context that is still alive.
            finish();
            Toast.makeText(this, getString(R.string.error_during_opening_card_details_toast_message), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_edit:
                // Edit mode receives the id from the extras rather than from the loaded card, so
                // it works even before the load completes.
                CardActivity.start(this, FormMode.EDIT, getBusinessCardIdFromExtras());
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;
            case R.id.action_add_to_contacts: {
                // Without the permission, only a request is made; the contact is added later, in
                // onRequestPermissionsResult, if the user grants it.
                if (PermissionUtils.isWriteUserContactsGranted(this)) {
                    viewModel.addToContacts();
                } else {
                    PermissionUtils.callRequestWriteUserContactsPermission(this);
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case PermissionUtils.WRITE_CONTACTS_PERMISSIONS_REQUEST: {
                // Only one permission is requested, so exactly one granted result is required; a
                // denial or an empty (cancelled) result does nothing.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    viewModel.addToContacts();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes changes saved on the edit screen appear when the user
        // returns here.
        viewModel.init(getBusinessCardIdFromExtras());
    }

    @Override
    protected void onDestroy() {
        // Stops the images presenter's auto switcher, which would otherwise run on forever.
        mSlidingImagesPresenter.detachUI();
        super.onDestroy();
    }

    @Override
    public void setCurrentItemToViewPager(int position) {
        // Passing true makes the presenter-driven page change scroll smoothly instead of jumping.
        businessCardsImagesViewPager.setCurrentItem(position, true);
    }

    @Override
    public void setIndicatorVisibility(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the indicator's space, so the layout does not shift
        // when it is hidden.
        circlePageIndicator.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A new adapter replaces the old one on each call, and the indicator is reattached so its dot
     * count matches. A tap on any image opens the full image screen for the card the view model
     * holds at that moment.
     */
    @Override
    public void setupImageAdapter(List<String> images) {
        SlidingImageAdapter slidingImageAdapter =
                new SlidingImageAdapter(this, images, null, view -> {
                    CardImageActivity.start(this, viewModel.getBusinessCard().getId());
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }, false);
        businessCardsImagesViewPager.setAdapter(slidingImageAdapter);

        circlePageIndicator.setViewPager(businessCardsImagesViewPager);

        // The radius constant is in density-independent units and is scaled to pixels; for
        // example, a radius of 4 on a density-3.0 screen becomes 12 pixels.
        final float density = getResources().getDisplayMetrics().density;
        circlePageIndicator.setRadius(SlidingImagesPresenter.CIRCLE_PAGE_INDICATOR_RADIUS * density);
    }
}
