/*
 * Backs a business-card details screen. init loads one card by id through the use case and
 * publishes it, keeping a copy in the businessCard field that addToContacts relies on.
 * setFavourite flips a card's favourite flag, saves it and republishes the saved card. The card's
 * images string holds file paths separated by semicolons. The share check and setSharing split
 * that string and turn the paths into FileProvider content Uris for a multi-image send intent.
 */
package com.galnolix.businesscardwallet.ui.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.data.model.DaoSession;
import com.galnolix.businesscardwallet.domain.BusinessCardUseCase;
import com.galnolix.businesscardwallet.utils.ContentProviderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BusinessCardDetailsViewModel extends ViewModel {
    /**
     * Emits the loaded card and, after setFavourite, the updated card returned by the use case.
     */
    private final MutableLiveData<BusinessCard> businessCardLiveData = new MutableLiveData<>();
    /**
     * Emits the result of each addToContacts call.
     */
    private final MutableLiveData<Boolean> isAddedToContactsLiveData = new MutableLiveData<>();
    private BusinessCardUseCase businessCardUseCase;
    private DaoSession daoSession;
    /**
     * Null until the card from init arrives; getBusinessCard and addToContacts read it.
     */
    private BusinessCard businessCard;
    private Context context;

    public BusinessCardDetailsViewModel(Context context, BusinessCardUseCase businessCardUseCase, DaoSession daoSession) {
        this.businessCardUseCase = businessCardUseCase;
        this.daoSession = daoSession;
        this.context = context;
    }

    /**
     * The callback both stores the card and publishes it, so observers and getBusinessCard see the
     * same object.
     */
    public void init(Long businessCardId) {
        businessCardUseCase.getBusinessCardById(businessCardId, daoSession)
                .subscribe(businessCard -> {
                    this.businessCard = businessCard;
                    businessCardLiveData.setValue(businessCard);
                });
    }

    public LiveData<BusinessCard> getBusinessCardLiveData() {
        return businessCardLiveData;
    }

    public LiveData<Boolean> isAddedToContactsLiveData() {
        return isAddedToContactsLiveData;
    }

    public BusinessCard getBusinessCard() {
        return businessCard;
    }

    /**
     * The flag is inverted on the passed object before saving, so the caller's instance reflects
     * the change even before the update result is published.
     */
    public void setFavourite(BusinessCard businessCard) {
        businessCard.setFavourite(!businessCard.getIsFavourite());
        businessCardUseCase.updateBusinessCard(businessCard, daoSession)
                .subscribe(card -> businessCardLiveData.setValue(card));
    }

    /**
     * Uses the card loaded by init, so it needs that load to have completed first.
     */
    public void addToContacts() {
        boolean isAdded = ContentProviderUtils.addToContacts(context, businessCard);
        isAddedToContactsLiveData.setValue(isAdded);
    }

    /**
     * A null or empty images string gives false without splitting. Otherwise the result depends on
     * the split. For example, "a.jpg;b.jpg" gives two entries and true, while ";" gives no entries
     * and false, because split drops trailing empty strings.
     */
    public boolean getShareButtonVisibility(BusinessCard businessCard) {
        if (TextUtils.isEmpty(businessCard.getImages())) {
            return false;
        } else {
            List<String> imagesList = convertStringToList(businessCard.getImages());
            if (imagesList != null && imagesList.size() > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void setSharing(BusinessCard businessCard) {
        List<String> list = convertStringToList(businessCard.getImages());
        List<Uri> uriList = convertStringToUriList(list);

        if (uriList != null && uriList.size() > 0) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> uris = new ArrayList<Uri>(uriList);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            shareIntent.setType("image/*");
            context.startActivity(Intent.createChooser(shareIntent, "Share images to.."));
        }
    }

    /**
     * The list returned by Arrays.asList has a fixed size and is read only here.
     */
    private List<String> convertStringToList(String imagePaths) {
        return Arrays.asList(imagePaths.split(";"));
    }

    private List<Uri> convertStringToUriList(List<String> pathList) {
        List<Uri> imagesUriList = new ArrayList<>();
        for (String path : pathList) {
            File newFile = new File(path);
            // The authority is the app package plus ".fileprovider" and must match a FileProvider
            // declared for the app. getUriForFile throws for a file outside that provider's
            // configured paths.
            Uri contentUri = FileProvider.getUriForFile(context, "com.galnolix.businesscardwallet" + ".fileprovider", newFile);
            imagesUriList.add(contentUri);
        }
        return imagesUriList;
    }
}
