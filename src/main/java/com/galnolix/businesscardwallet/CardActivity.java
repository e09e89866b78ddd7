/*
 * Shows one business card as a form that can be created, viewed and edited. Save, delete and
 * favourite actions go to a card presenter, and image paging goes to a sliding-images presenter;
 * both call back through the ICardUI and ISlidingImagesUI methods here. The form mode and card id
 * come from the launching intent's extras, and the card presenter is set up only once the toolbar
 * menu exists, so it can show or hide the save, edit and delete items. Adding an image checks
 * storage permissions, opens the cropping screen, scans the returned photo and then steps through
 * each recognised value in a chain of confirm dialogs. Field text, photos, category position and
 * the custom field go into the saved state, and the text fields are restored in onCreate.
 */
package com.galnolix.businesscardwallet;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.galnolix.businesscardwallet.analytics.FirebaseReporter;
import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.Category;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.presenters.ICardPresenter;
import com.galnolix.businesscardwallet.presenters.impl.CardPresenter;
import com.galnolix.businesscardwallet.presenters.impl.SlidingImagesPresenter;
import com.galnolix.businesscardwallet.ui.adapters.CategorySpinnerAdapter;
import com.galnolix.businesscardwallet.ui.adapters.SlidingImageAdapter;
import com.galnolix.businesscardwallet.ui.fragments.CreateOwnFieldDialogFragment;
import com.galnolix.businesscardwallet.ui.fragments.ScanCardDialogFragment;
import com.galnolix.businesscardwallet.ui.interfaces.ICardUI;
import com.galnolix.businesscardwallet.ui.interfaces.ISlidingImagesUI;
import com.galnolix.businesscardwallet.ui.utils.FormMode;
import com.galnolix.businesscardwallet.ui.utils.KeyExtra;
import com.galnolix.businesscardwallet.ui.utils.ScannedCardData;
import com.galnolix.businesscardwallet.utils.PermissionUtils;
import com.galnolix.businesscardwallet.utils.ScannedObject;
import com.galnolix.businesscardwallet.utils.ScanningBusinessCard;
import com.galnolix.businesscardwallet.utils.StringUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CardActivity extends AppCompatActivity
                          implements ICardUI, ISlidingImagesUI {
    /**
     * Public and bound by ButterKnife. Its icon follows the card's favourite flag, both when a
     * card is loaded and through refreshFavouriteIcon, and clicks go to onFavoriteIconClick.
     */
    @BindView(R.id.favorites_image_view)
    public ImageView favoritesImageView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.name_text_input_layout)
    TextInputLayout nameTextInputLayout;
    @BindView(R.id.description_text_input_layout)
    TextInputLayout descriptionTextInputLayout;
    @BindView(R.id.phone_number_first_text_input_layout)
    TextInputLayout phoneNumberFirstTextInputLayout;
    @BindView(R.id.phone_number_second_text_input_layout)
    TextInputLayout phoneNumberSecondTextInputLayout;
    @BindView(R.id.city_text_input_layout)
    TextInputLayout cityAddressTextInputLayout;
    @BindView(R.id.email_text_input_layout)
    TextInputLayout emailTextInputLayout;
    @BindView(R.id.website_text_input_layout)
    TextInputLayout websiteTextInputLayout;
    @BindView(R.id.street_text_input_layout)
    TextInputLayout streetAddressTextInputLayout;
    @BindView(R.id.category_spinner)
    Spinner categorySpinner;
    /**
     * The custom field keeps its name in the hint and its value in the text; StringUtils packs the
     * two into one string when the field is read or saved, and splits them again on load.
     */
    @BindView(R.id.own_field_text_input_layout)
    TextInputLayout ownFieldTextInputLayout;
    /**
     * Acts as the add, remove or inert button for the custom field, depending on which of
     * setOwnFieldToAdd, setOwnFieldToDelete or setOwnFieldToReadOnly ran last.
     */
    @BindView(R.id.own_field_image_view)
    ImageView ownFieldImageView;

    @BindView(R.id.images_view_pager)
    ViewPager businessCardsImagesViewPager;
    @BindView(R.id.images_circle_page_indicator)
    CirclePageIndicator circlePageIndicator;
    @BindView(R.id.add_image_fab)
    FloatingActionButton addImageButton;
    @BindView(R.id.parent_image_layout)
    RelativeLayout parentImageLayout;

    // index of the scanned business card data shown in the dialog
    int scannedDataIndex = 0;
    // checking time of scanning business card
    long scanStartMillis, scanEndMillis;

    /**
     * Extra key under which the cropping screen returns the saved photo's path; onActivityResult
     * reads it with this exact string.
     */
    public static final String IMAGE_CROPPING_ACTIVITY_RESULT_PHOTO_PATH_KEY = "PHOTO_PATCH_KEY";
    /**
     * Request code for the cropping screen; onActivityResult handles only this code, so results
     * for any other code are ignored.
     */
    private static final int IMAGE_CROPPING_ACTIVITY_RESULT_CODE = 0;

    /**
     * Created in onCreate. The image click handler reads the card it holds to check for an id, and
     * onSaveInstanceState reads its image string.
     */
    private ICardPresenter mCardPresenter;
    /**
     * Holds the list of image paths and the selected page; getImages and the page listener both go
     * through it.
     */
    private SlidingImagesPresenter mSlidingImagesPresenter;
    /**
     * Turns a cropped photo into a BusinessCard of recognised fields, reporting start, completion
     * or error through a callback.
     */
    private ScanningBusinessCard scanningBusinessCard;

    // items in Toolbar
    private MenuItem mMenuSaveItem, mMenuDeleteItem, mMenuEditItem;

    //region initialize

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.card_activity);

        // Must run after setContentView and before anything touches the bound views below, or
        // those fields are still null.
        ButterKnife.bind(this);

        // The toolbar becomes the action bar before getSupportActionBar is called, so the two
        // calls after it act on this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both presenters take this activity as their view; the card presenter's setup is deferred
        // to onCreateOptionsMenu so the menu items exist by then.
        mCardPresenter = new CardPresenter(this, new FirebaseReporter(this));
        mSlidingImagesPresenter = new SlidingImagesPresenter(this);
        // set start images
        mSlidingImagesPresenter.setupImageAdapter("");
        // Page changes are forwarded to the images presenter so it tracks which image is current.
        initCirclePageIndicatorListener();

        // create object to scan contact data
        scanningBusinessCard = new ScanningBusinessCard(this);

        // Only a recreated activity has saved state; restoring runs after the views are bound and
        // the presenters exist.
        if (savedInstanceState != null) {
            setDataFromSavedInstance(savedInstanceState);
        }
    }

    /**
     * Runs after onCreate. The three menu items are stored first because the presenter's setup,
     * called last, shows or hides them through the set...ButtonVisible methods, which do nothing
     * while the items are still null.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_category, menu);

        mMenuSaveItem = menu.findItem(R.id.action_save);
        mMenuDeleteItem = menu.findItem(R.id.action_delete);
        mMenuEditItem = menu.findItem(R.id.action_edit);

        // The form mode falls back to CREATE when the intent carries none.
        mCardPresenter.setup(getFormModeFromExtras());

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every handled item returns true to consume the event; any other item goes to the base
        // class.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_save: {
                // Save reaches the presenter only when the name is non-empty; otherwise the name
                // field shows an error and nothing is stored.
                if (validateForm()) {
                    mCardPresenter.save();
                }
                return true;
            }
            case R.id.action_delete: {
                // The id comes from the intent extras and is null when the intent had no id extra.
                mCardPresenter.deleteBusinessCard(getBusinessCardIdFromExtras());
                return true;
            }
            case R.id.action_edit: {
                // Editing re-enables the form and lets the presenter switch the toolbar items to
                // EDIT mode; no data is reloaded.
                unlockComponents();
                mCardPresenter.setupToolbarByFormMode(FormMode.EDIT);
                return true;
            }
            case android.R.id.home: {
                // The up arrow behaves like back, followed by a slide animation.
                onBackPressed();
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume each set their own vertical slide pair, so leaving and returning to
        // this screen animate in opposite directions.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    protected void onDestroy() {
        // Stops the images presenter's auto switcher, which would otherwise run on forever.
        mSlidingImagesPresenter.detachUI();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the cropping screen is handled; a cancelled one leaves the
        // images and the form untouched.
        switch (requestCode) {
            case IMAGE_CROPPING_ACTIVITY_RESULT_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    final String path = data.getStringExtra(IMAGE_CROPPING_ACTIVITY_RESULT_PHOTO_PATH_KEY);

                    // set image to image sliding adapter
                    mSlidingImagesPresenter.addNewImage(path);

                    // scan business card data
                    scanStartMillis = System.currentTimeMillis();
                    // The end time is set again when scanning completes; the start time taken just
                    // before this is the one the delay check uses.
                    scanEndMillis = System.currentTimeMillis();
                    // The dialog is created now but shown only when the scanner reports onStart.
                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getString(R.string.scanning_dialog_title));

                    scanningBusinessCard.scan(path, new ScanningBusinessCard.ScanCallback() {
                        @Override
                        public void onStart() {
                            progressDialog.show();
                        }

                        @Override
                        public void onCompleted(final BusinessCard businessCard) {
                            // The elapsed time decides whether to wait. A scan taking 400 ms is
                            // under the 1000 ms limit, so the dialog stays up another 1500 ms
                            // before the value dialogs open; a 2500 ms scan closes it at once.
                            scanEndMillis = System.currentTimeMillis();
                            // keep the progress dialog visible a bit longer when scanning was very quick
                            if ((scanEndMillis - scanStartMillis) < 1000L) {
                                // This Handler uses the looper of the thread running the callback,
                                // so the delayed dismiss and setScannedData run on that same thread.
                                new Handler().postDelayed(() -> {
                                    progressDialog.dismiss();
                                    setScannedData(businessCard);
                                }, 1500L);
                            } else {
                                progressDialog.dismiss();
                                setScannedData(businessCard);
                            }
                        }

                        @Override
                        public void onError() {
                            // On error only the dialog is closed; no message is shown and the form
                            // is unchanged.
                            progressDialog.dismiss();
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Puts the form mode and the card id into the extras, which getFormModeFromExtras and
     * getBusinessCardIdFromExtras read back; the id may be null.
     */
    public static void start(Activity activity, FormMode formMode, Long businessCardId) {
        Intent intent = new Intent(activity, CardActivity.class);
        intent.putExtra(KeyExtra.FORM_MODE.getKey(), formMode);
        intent.putExtra(KeyExtra.BUSINESS_CARD_ID.getKey(), businessCardId);
        activity.startActivity(intent);
    }

    /**
     * Same as the method above, but takes the id from the card, so businessCard must not be null.
     */
    public static void start(Activity activity, FormMode formMode, BusinessCard businessCard) {
        Intent intent = new Intent(activity, CardActivity.class);
        intent.putExtra(KeyExtra.FORM_MODE.getKey(), formMode);
        intent.putExtra(KeyExtra.BUSINESS_CARD_ID.getKey(), businessCard.getId());
        activity.startActivity(intent);
    }

    //endregion

    //region lock/unlock compoments

    @Override
    public void unlockComponents() {
        // Enables the fields, then picks the custom field's button: add when its text is empty,
        // remove when it holds a value, and the remove mode also enables that field.
        setComponentsEnabled(true);
        if (isEmptyOwnField()) {
            setOwnFieldToAdd();
        } else {
            setOwnFieldToDelete();
        }
        addImageButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void lockComponents() {
        // Hides the add-image button with INVISIBLE, so it keeps its place in the layout, and
        // makes the custom field's button do nothing.
        setComponentsEnabled(false);
        addImageButton.setVisibility(View.INVISIBLE);
        setOwnFieldToReadOnly();
    }

    //endregion

    //region setup business cards images slides

    @Override
    public void setupImageAdapter(final List<String> images) {
        // A new adapter is built on each call, so the pager always shows the given list. A tap on
        // an image acts only when that list is non-empty.
        final SlidingImageAdapter mAdapter
                = new SlidingImageAdapter(this, images, null, view -> {
            if (images != null && images.size() > 0) {
                // Images open full screen only for a stored card. An unsaved card has no id, so a
                // toast asks the user to save first.
                if (mCardPresenter.getBusinessCard() == null ||
                        mCardPresenter.getBusinessCard().getId() == null) {
                    Toast.makeText(this,
                            R.string.bussiness_card_image_view_save_warning,
                            Toast.LENGTH_LONG).show();
                } else {
                    CardImageActivity.start(this,
                            mCardPresenter.getBusinessCard().getId());
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }

        }, false);

        businessCardsImagesViewPager.setAdapter(mAdapter);
        circlePageIndicator.setViewPager(businessCardsImagesViewPager);

        // The indicator dot radius is 3 density-independent pixels converted to pixels; on a
        // screen with density 2.0 it is 6 px.
        final float density = getResources().getDisplayMetrics().density;
        circlePageIndicator.setRadius(SlidingImagesPresenter.CIRCLE_PAGE_INDICATOR_RADIUS * density);
    }

    private void initCirclePageIndicatorListener() {
        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only selection changes matter here; the scroll callbacks are left empty.
                mSlidingImagesPresenter.setPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setCurrentItemToViewPager(int index) {
        // The true flag makes the jump to the page a smooth scroll.
        businessCardsImagesViewPager.setCurrentItem(index, true);
    }

    //endregion

    //region navigation

    @Override
    public FormMode getFormModeFromExtras() {
        // Returns the serialized FormMode from the extras, or CREATE when there are no extras or
        // the key is missing.
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey(KeyExtra.FORM_MODE.getKey())) {
            return (FormMode) getIntent()
                    .getExtras().getSerializable(KeyExtra.FORM_MODE.getKey());
        }
        return FormMode.CREATE;
    }

    @Override
    public Long getBusinessCardIdFromExtras() {
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey(KeyExtra.BUSINESS_CARD_ID.getKey())) {
            // Returns null when the key is missing; a key present with a null value also yields
            // null through the cast.
            return (Long) getIntent()
                    .getExtras().getSerializable(KeyExtra.BUSINESS_CARD_ID.getKey());
        }
        return null;
    }

    @Override
    public Integer getSelectedCategorySpinnerPosition() {
        // Reads the intent extras under the same key onSaveInstanceState uses for the spinner
        // position, and returns null when it is absent.
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("CARD_CATEGORY_POSITION_KEY")) {
            return getIntent().getExtras().getInt("CARD_CATEGORY_POSITION_KEY");
        }
        return null;
    }

    //endregion

    //region state and dialogs

    @Override
    public void afterSavedBusinessCard() {
        // Closes this screen and starts the cards list as a new activity.
        finishAndOpenBusinessCardsListActivity();
    }

    @Override
    public void afterDeletedBusinessCard() {
        Toast.makeText(this, R.string.successfully_deleted, Toast.LENGTH_SHORT).show();
        finishAndOpenBusinessCardsListActivity();
    }

    @Override
    public DaoSession getDaoSession() {
        // Returns the DaoSession held by the App application object, which the presenters obtain
        // through this view.
        return ((App) getApplication()).getDaoSession();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Every text field is saved as a plain string, along with the photos string and the
        // spinner position; setDataFromSavedInstance restores only the text fields and the custom
        // field.
        outState.putString("CARD_NAME_KEY", getName());
        outState.putString("CARD_DESCRIPTION_KEY", getDescription());
        outState.putString("CARD_PHONE_FIRST_KEY", getPhoneFirstNumber());
        outState.putString("CARD_PHONE_SECOND_KEY", getPhoneSecondNumber());
        outState.putString("CARD_CITY_KEY", getCity());
        outState.putString("CARD_EMAIL_KEY", getEmail());
        outState.putString("CARD_WEBSITE_KEY", getWebsite());
        outState.putString("CARD_STREET_KEY", getStreetAddress());
        outState.putString("CARD_PHOTOS_KEY", mCardPresenter.getImages());
        outState.putInt("CARD_CATEGORY_POSITION_KEY", categorySpinner.getSelectedItemPosition());
        // This key ends with a space, and setDataFromSavedInstance and
        // checkNullableFieldAndSetToUI use the same spaced key. Changing one without the others
        // loses the custom field on restore.
        outState.putString("CARD_OWN_FIELD_KEY ", getOwnFieldFromComponents());

        super.onSaveInstanceState(outState);
    }

    @Override
    public List<String> getImages() {
        return mSlidingImagesPresenter.getImages();
    }

    @Override
    public void showScannedDataDialog(ScannedCardData data, String value, ScanCardDialogFragment.DialogListener dialogListener) {
        // The dialog cannot be cancelled, so the user must answer through the listener; the value
        // and its type travel in the fragment arguments.
        ScanCardDialogFragment scanCardDialogFragment = new ScanCardDialogFragment();
        scanCardDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString("SCAN_CARD_DIALOG_VALUE_KEY", value);
        bundle.putSerializable("SCAN_CARD_DIALOG_TYPE_VALUE_KEY", data);
        scanCardDialogFragment.setArguments(bundle);

        scanCardDialogFragment.setListener(dialogListener);
        // Uses the framework fragment manager, unlike the support manager used for the custom
        // field dialog.
        scanCardDialogFragment.show(getFragmentManager(), "scan_card_dialog");
    }

    @Override
    public void setSelectedCategoryToSpinner(final Integer position) {
        // The incoming position is one-based: 3 selects spinner index 2, and 0 or less leaves the
        // selection unchanged.
        if (position > 0) {
            categorySpinner.setSelection(position - 1);
        }
    }

    /**
     * Shows the scanned values one at a time: each confirm or cancel increments scannedDataIndex
     * and calls this method again, and the chain stops once the index passes the end. With NAME
     * and EMAIL queued, index 0 shows NAME, 1 shows EMAIL, and 2 fails the check, so nothing more
     * appears.
     */
    public void showScannedDataDialog(final int index, final List<ScannedObject> scannedObjectList) {
        // The bounds check uses index while entries are read at scannedDataIndex; every caller
        // passes scannedDataIndex itself or its freshly incremented value, so the two are equal.
        if ((index >= 0) && (index < scannedObjectList.size())) {
            ScanCardDialogFragment scanCardDialogFragment = new ScanCardDialogFragment();
            scanCardDialogFragment.setCancelable(false);
            Bundle bundle = new Bundle();
            bundle.putString("SCAN_CARD_DIALOG_VALUE_KEY", scannedObjectList.get(scannedDataIndex).getValue());
            bundle.putSerializable("SCAN_CARD_DIALOG_TYPE_VALUE_KEY", scannedObjectList.get(scannedDataIndex).getDataType());
            scanCardDialogFragment.setArguments(bundle);

            ScanCardDialogFragment.DialogListener listener = new ScanCardDialogFragment.DialogListener() {
                @Override
                public void confirm(ScannedCardData data, String value) {
                    // Confirm writes the possibly edited value into its matching field before
                    // moving on; cancel skips the value.
                    setScanDataToComponent(data, value);
                    showScannedDataDialog(++scannedDataIndex, scannedObjectList);
                }

                @Override
                public void cancel() {
                    showScannedDataDialog(++scannedDataIndex, scannedObjectList);
                }
            };

            scanCardDialogFragment.setListener(listener);
            scanCardDialogFragment.show(getFragmentManager(), "scan_card_dialog");
        }
    }

    public void setDataToOwnField(final String name, final String value) {
        // The name goes in the hint and the value in the text, which is the layout getOwnField and
        // getOwnFieldFromComponents read back.
        ownFieldTextInputLayout.setHint(name);
        ownFieldTextInputLayout.getEditText().setText(value);
    }

    @Override
    public void setIndicatorVisibility(final boolean visibility) {
        // INVISIBLE keeps the indicator's space in the layout.
        circlePageIndicator.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The category spinner and the photos string are saved but not restored here.
     */
    private void setDataFromSavedInstance(Bundle savedInstanceState) {
        checkNullableFieldAndSetToUI(savedInstanceState, "CARD_NAME_KEY", nameTextInputLayout);
        checkNullableFieldAndSetToUI(savedInstanceState, "CARD_DESCRIPTION_KEY", descriptionTextInputLayout);
        checkNullableFieldAndSetToUI(savedInstanceState, "CARD_PHONE_FIRST_KEY", phoneNumberFirstTextInputLayout);
        checkNullableFieldAndSetToUI(savedInstanceState, "CARD_PHONE_SECOND_KEY", phoneNumberSecondTextInputLayout);
        checkNullableFieldAndSetToUI(savedInstanceState, "CARD_EMAIL_KEY", emailTextInputLayout);
        checkNullableFieldAndSetToUI(savedInstanceState, "CARD_WEBSITE_KEY", websiteTextInputLayout);
        checkNullableFieldAndSetToUI(savedInstanceState, "CARD_CITY_KEY", cityAddressTextInputLayout);
        checkNullableFieldAndSetToUI(savedInstanceState, "CARD_STREET_KEY", streetAddressTextInputLayout);
        checkNullableFieldAndSetToUI(savedInstanceState, "CARD_OWN_FIELD_KEY ", ownFieldTextInputLayout);
    }

    /**
     * Missing or empty values are skipped so the layout defaults stay. For the custom field, the
     * stored string is split back into a name for the hint and a value for the text.
     */
    private void checkNullableFieldAndSetToUI(Bundle savedInstanceState, String key, TextInputLayout textInputLayout) {
        String value = savedInstanceState.getString(key);
        if (!TextUtils.isEmpty(value)) {
            if (key.equals("CARD_OWN_FIELD_KEY ")) {
                String hint = StringUtils.getNameOfOwnField(value);
                value = StringUtils.getValueOfOwnField(value);
                textInputLayout.setHint(hint);
            }
            textInputLayout.getEditText().setText(value);
        }
    }

    //endregion

    //region interface

    @Override
    public void loadBusinessCardToUI(BusinessCard businessCard) {
        toolbar.setTitle(businessCard.getName());
        // Hint animation is turned off for fields about to be filled, so their hints do not
        // animate when the text is set just after.
        setEnabledTextLayoutHintAnimation(businessCard);
        nameTextInputLayout.getEditText().setText(businessCard.getName());
        descriptionTextInputLayout.getEditText().setText(businessCard.getDescription());
        phoneNumberFirstTextInputLayout.getEditText().setText(businessCard.getPhoneNumber());
        phoneNumberSecondTextInputLayout.getEditText().setText(businessCard.getPhoneNumberSecond());
        emailTextInputLayout.getEditText().setText(businessCard.getEmail());
        websiteTextInputLayout.getEditText().setText(businessCard.getWebsiteUrl());
        streetAddressTextInputLayout.getEditText().setText(businessCard.getStreetAddress());
        cityAddressTextInputLayout.getEditText().setText(businessCard.getCityAddress());
        mSlidingImagesPresenter.setupImageAdapter(businessCard.getImages());
        // The presenter maps the category id to a spinner index that is used as is, unlike
        // setSelectedCategoryToSpinner, which subtracts one.
        int spinnerCategoryPosition = mCardPresenter.getSpinnerPositionOfCategory(businessCard.getCategoryId());
        categorySpinner.setSelection(spinnerCategoryPosition);
        favoritesImageView.setImageResource(businessCard.isFavourite() ? R.drawable.ic_favorite_full : R.drawable.ic_favorite_border);
        // The custom field is set only when the card has one; otherwise it keeps its current hint
        // and text.
        if (!StringUtils.isNullOrEmpty(businessCard.getOwn())) {
            String hint = StringUtils.getNameOfOwnField(businessCard.getOwn());
            String value = StringUtils.getValueOfOwnField(businessCard.getOwn());
            ownFieldTextInputLayout.setHint(hint);
            ownFieldTextInputLayout.getEditText().setText(value);
        }
    }

    @Override
    public void setCategoriesToSpinner(List<Category> categories) {
        // With no categories, the spinner shows one placeholder item and is disabled. getCategory
        // then returns null because that item is a String, not a Category.
        if (categories != null && categories.size() > 0) {
            CategorySpinnerAdapter categorySpinnerAdapter =
                    new CategorySpinnerAdapter(this,
                            R.layout.category_spinner_adapter, categories);
            categorySpinner.setAdapter(categorySpinnerAdapter);
        } else {
            categorySpinner.setAdapter(getEmptySpinnerAdapter());
            categorySpinner.setEnabled(false);
        }
    }

    @Override
    public String getName() {
        return nameTextInputLayout.getEditText().getText().toString();
    }

    @Override
    public String getDescription() {
        return descriptionTextInputLayout.getEditText().getText().toString();
    }

    @Override
    public String getPhoneFirstNumber() {
        return phoneNumberFirstTextInputLayout.getEditText().getText().toString();
    }

    @Override
    public String getPhoneSecondNumber() {
        return phoneNumberSecondTextInputLayout.getEditText().getText().toString();
    }

    @Override
    public String getCity() {
        return cityAddressTextInputLayout.getEditText().getText().toString();
    }

    @Override
    public String getEmail() {
        return emailTextInputLayout.getEditText().getText().toString();
    }

    @Override
    public String getWebsite() {
        return websiteTextInputLayout.getEditText().getText().toString();
    }

    @Override
    public String getStreetAddress() {
        return streetAddressTextInputLayout.getEditText().getText().toString();
    }

    @Override
    public String getOwnField() {
        String hint = ownFieldTextInputLayout.getHint().toString();
        String text = ownFieldTextInputLayout.getEditText().getText().toString();
        // A packed value is returned only when the hint differs from the default and text exists;
        // an empty string means there is no custom field.
        if (!hint.equals(getString(R.string.card_own_field_hint)) &&
                !StringUtils.isNullOrEmpty(text)) {
            return StringUtils.generateOwnFieldNameValue(hint, text);
        }
        return "";
    }

    @Override
    public Long getCategory() {
        // Null both when nothing is selected and when the placeholder String adapter is in use,
        // the second case caught as a ClassCastException.
        if (categorySpinner.getSelectedItem() != null) {
            try {
                Category selectedCategory = (Category) categorySpinner.getSelectedItem();
                return selectedCategory.getId();
            } catch (ClassCastException e) {
                return null;
            }
        }
        return null;
    }

    private ArrayAdapter getEmptySpinnerAdapter() {
        List<String> itemsList = new ArrayList<>();
        // Single placeholder entry shown when there are no categories.
        itemsList.add(getString(R.string.spinner_default_value));
        return new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, itemsList);
    }

    @Override
    public void setEditButtonVisible(boolean visibility) {
        // The menu items exist only after onCreateOptionsMenu; before that, these visibility calls
        // do nothing.
        if (mMenuEditItem != null) {
            mMenuEditItem.setVisible(visibility);
        }
    }

    @Override
    public void setDeleteButtonVisible(boolean visibility) {
        if (mMenuDeleteItem != null) {
            mMenuDeleteItem.setVisible(visibility);
        }
    }

    @Override
    public void setSaveButtonVisible(boolean visibility) {
        if (mMenuSaveItem != null) {
            mMenuSaveItem.setVisible(visibility);
        }
    }

    @Override
    public void refreshFavouriteIcon(boolean isFavourite) {
        favoritesImageView.setImageResource(isFavourite ? R.drawable.ic_favorite_full : R.drawable.ic_favorite_border);
    }

    /**
     * Unlike getOwnField, this packs whatever hint is shown, the default included, as long as both
     * hint and value are non-empty; it is used only for the saved state.
     */
    private String getOwnFieldFromComponents() {
        String hint = ownFieldTextInputLayout.getHint().toString();
        String value = ownFieldTextInputLayout.getEditText().getText().toString();
        if (StringUtils.isNullOrEmpty(hint) || StringUtils.isNullOrEmpty(value)) {
            return "";
        }
        return StringUtils.generateOwnFieldNameValue(hint, value);
    }

    /**
     * Resets the custom field to empty with the default hint and disables it. Its button then
     * opens a dialog whose result fills the field and switches it to remove mode.
     */
    public void setOwnFieldToAdd() {
        ownFieldImageView.setImageResource(R.drawable.ic_playlist_add_24dp);
        ownFieldTextInputLayout.setHint(getString(R.string.card_own_field_hint));
        ownFieldTextInputLayout.getEditText().setText("");
        ownFieldTextInputLayout.setEnabled(false);
        ownFieldImageView.setOnClickListener(view -> {
            CreateOwnFieldDialogFragment createOwnFieldDialogFragment = new CreateOwnFieldDialogFragment();
            createOwnFieldDialogFragment.setListener((name, value) -> {
                setDataToOwnField(name, value);
                setOwnFieldToDelete();
                // The listener closes the dialog itself, after the field is filled.
                createOwnFieldDialogFragment.closeDialog();
            });
            createOwnFieldDialogFragment.show(getSupportFragmentManager(), "create_own_field_dialog");
        });
    }

    private boolean isEmptyOwnField() {
        // Null text is treated as not empty, which makes unlockComponents pick remove mode.
        if (ownFieldTextInputLayout.getEditText().getText() != null) {
            return StringUtils.isNullOrEmpty(ownFieldTextInputLayout.getEditText().getText().toString());
        }
        return false;
    }

    public void setOwnFieldToDelete() {
        // Enabling the layout lets the user edit the value; pressing the button again goes back
        // through setOwnFieldToAdd, clearing both name and value.
        ownFieldTextInputLayout.setEnabled(true);
        ownFieldImageView.setImageResource(R.drawable.ic_remove_24dp);
        ownFieldImageView.setOnClickListener(view -> {
            setOwnFieldToAdd();
        });
    }

    public void setOwnFieldToReadOnly() {
        ownFieldTextInputLayout.setEnabled(false);
        // The empty listener replaces the add or remove action, so the button stays clickable but
        // does nothing.
        ownFieldImageView.setOnClickListener(view -> {});
    }

    //endregion

    //region private methods

    private boolean validateForm() {
        // Only the name is required. On success the error is switched off, so an earlier error
        // does not linger.
        if (TextUtils.isEmpty(nameTextInputLayout.getEditText().getText().toString())) {
            nameTextInputLayout.setError(getString(R.string.card_name_empty_error));
            nameTextInputLayout.setErrorEnabled(true);
            return false;
        } else {
            nameTextInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The custom field is not part of this; its enabled state is set only by the setOwnField...
     * methods.
     */
    private void setComponentsEnabled(boolean isEnabled) {
        nameTextInputLayout.getEditText().setEnabled(isEnabled);
        descriptionTextInputLayout.getEditText().setEnabled(isEnabled);
        phoneNumberFirstTextInputLayout.getEditText().setEnabled(isEnabled);
        phoneNumberSecondTextInputLayout.getEditText().setEnabled(isEnabled);
        emailTextInputLayout.getEditText().setEnabled(isEnabled);
        websiteTextInputLayout.getEditText().setEnabled(isEnabled);
        streetAddressTextInputLayout.getEditText().setEnabled(isEnabled);
        cityAddressTextInputLayout.getEditText().setEnabled(isEnabled);
        categorySpinner.setEnabled(isEnabled);
    }

    private void setEnabledTextLayoutHintAnimation(BusinessCard businessCard) {
        // The second phone number is not in this list, so its hint animation is left as it was.
        nameTextInputLayout.setHintAnimationEnabled(TextUtils.isEmpty(businessCard.getName()));
        descriptionTextInputLayout.setHintAnimationEnabled(TextUtils.isEmpty(businessCard.getDescription()));
        phoneNumberFirstTextInputLayout.setHintAnimationEnabled(TextUtils.isEmpty(businessCard.getPhoneNumber()));
        emailTextInputLayout.setHintAnimationEnabled(TextUtils.isEmpty(businessCard.getEmail()));
        websiteTextInputLayout.setHintAnimationEnabled(TextUtils.isEmpty(businessCard.getWebsiteUrl()));
        streetAddressTextInputLayout.setHintAnimationEnabled(TextUtils.isEmpty(businessCard.getStreetAddress()));
        cityAddressTextInputLayout.setHintAnimationEnabled(TextUtils.isEmpty(businessCard.getCityAddress()));
    }

    private void openImageCroppingActivity() {
        // The result comes back to onActivityResult under IMAGE_CROPPING_ACTIVITY_RESULT_CODE.
        startActivityForResult(new Intent(CardActivity.this, ImageCroppingActivity.class),
                IMAGE_CROPPING_ACTIVITY_RESULT_CODE);
    }

    private void finishAndOpenBusinessCardsListActivity() {
        // This screen finishes and a new cards list activity is started, rather than returning to
        // an earlier one.
        this.finish();
        Intent intent = new Intent(CardActivity.this, CardsListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The cropping screen opens only when more than one result arrived and the first, read
        // storage, was granted; any other outcome shows a toast. The request code is not checked.
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openImageCroppingActivity();
        } else {
            Toast.makeText(this, "Required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    private void setScanDataToComponent(final ScannedCardData dataType, final String value) {
        TextInputLayout textInputLayout = null;
        // Scanned types with no matching field here reach the default branch and return before the
        // still-null layout is used.
        switch (dataType) {
            case NAME: {
                textInputLayout = nameTextInputLayout;
                break;
            }
            case PHONE: {
                textInputLayout = phoneNumberFirstTextInputLayout;
                break;
            }
            case EMAIL: {
                textInputLayout = emailTextInputLayout;
                break;
            }
            case WEBSITE: {
                textInputLayout = websiteTextInputLayout;
                break;
            }
            case STREET: {
                textInputLayout = streetAddressTextInputLayout;
                break;
            }
            case CITY: {
                textInputLayout = cityAddressTextInputLayout;
                break;
            }
            default: {
                return;
            }
        }
        textInputLayout.getEditText().setText(value);
    }

    private void setScannedData(final BusinessCard businessCard) {
        List<ScannedObject> scannedObjectList = new ArrayList<>();
        // The index is reset before the list is built, so the dialog chain starts at the first
        // value.
        scannedDataIndex = 0;
        // Values are queued in a fixed order: name, phone, email, website, street, city. Empty
        // ones are skipped, and the description and second phone are never offered.
        if (!TextUtils.isEmpty(businessCard.getName()))
            scannedObjectList.add(new ScannedObject(ScannedCardData.NAME, businessCard.getName()));
        if (!TextUtils.isEmpty(businessCard.getPhoneNumber()))
            scannedObjectList.add(new ScannedObject(ScannedCardData.PHONE, businessCard.getPhoneNumber()));
        if (!TextUtils.isEmpty(businessCard.getEmail()))
            scannedObjectList.add(new ScannedObject(ScannedCardData.EMAIL, businessCard.getEmail()));
        if (!TextUtils.isEmpty(businessCard.getWebsiteUrl()))
            scannedObjectList.add(new ScannedObject(ScannedCardData.WEBSITE, businessCard.getWebsiteUrl()));
        if (!TextUtils.isEmpty(businessCard.getStreetAddress()))
            scannedObjectList.add(new ScannedObject(ScannedCardData.STREET, businessCard.getStreetAddress()));
        if (!TextUtils.isEmpty(businessCard.getCityAddress()))
            scannedObjectList.add(new ScannedObject(ScannedCardData.CITY, businessCard.getCityAddress()));

        // With nothing recognised, only a toast is shown and the form stays unchanged.
        if (scannedObjectList.size() > 0) {
            showScannedDataDialog(scannedDataIndex, scannedObjectList);
        } else {
            Toast.makeText(this, getString(R.string.no_data_scanned), Toast.LENGTH_SHORT).show();
        }
    }

    //endregion

    //region listeners

    @OnClick(R.id.add_image_fab)
    public void addImageButtonClick() {
        // When both storage permissions are already granted, cropping opens directly; otherwise
        // both are requested with code 3, and onRequestPermissionsResult continues the flow.
        final String[] params = new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE };
        if (PermissionUtils.isReadStoragePermissionGranted(this) &&
                PermissionUtils.isWriteStoragePermissionGranted(this)) {
            openImageCroppingActivity();
        } else {
            ActivityCompat.requestPermissions(this, params, 3);
        }
    }

    @OnClick(R.id.favorites_image_view)
    public void onFavoriteIconClick() {
        // The favourite icon is not changed here; it changes only through refreshFavouriteIcon or
        // when a card is loaded.
        mCardPresenter.onFavoriteIconClick();
    }

    //endregion
}
