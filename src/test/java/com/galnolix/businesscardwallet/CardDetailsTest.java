/*
 * Opens the card details screen for a stored card and checks the fields it shows and the intents
 * its buttons start. Each button is pressed through click(), which returns the intent that press
 * started, so the assertions read its action, data or wrapped extra. The details field is set by
 * each test before text() or click() is used. Field changes on a card are written back with the
 * DAO update before a screen that loads the card is opened.
 */
package com.galnolix.businesscardwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.utils.FileCreatorUtils;
import com.galnolix.businesscardwallet.utils.IntentUtils;
import com.galnolix.businesscardwallet.utils.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class CardDetailsTest extends DataTestBase {

    /**
     * Screen under test; text() and click() read from it, so each test must assign it first.
     */
    private BusinessCardDetailsActivity details;

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /** Clicks a view of the details screen and returns the intent it started. */
    private Intent click(int id) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each click sees only
        // the intent it started.
        details.findViewById(id).performClick();
        return shadowOf(details).getNextStartedActivity();
    }

    @Test
    public void tappedCardShowsItsFieldsAndItsButtonsStartIntentsWithItsValues() {
        BusinessCard card = addCard("Alice Brown", null);
        card.setPhoneNumber("+1 555 0100");
        card.setPhoneNumberSecond("555 0200");
        card.setEmail("alice@example.com");
        card.setWebsiteUrl("example.com");
        card.setStreetAddress("1 Main St");
        card.setCityAddress("Springfield");
        card.setDescription("Sales lead");
        card.setOwn(StringUtils.generateOwnFieldNameValue("Fax", "555 0300"));
        // Saves an 8x8 bitmap to a file and stores its path as the card's images, which gives the
        // share button a file to send.
        card.setImages(FileCreatorUtils.saveBitmapToFile(app(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "front"));
        session().getBusinessCardDao().update(card);
        CardsListActivity list = Robolectric.buildActivity(CardsListActivity.class).setup().get();
        idle();

        // The details screen is built from the intent the tapped row started, not from a hand-made
        // one.
        row(tabList(list, 0), 0).performClick();
        details = Robolectric.buildActivity(BusinessCardDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        assertEquals("Alice Brown", text(R.id.name_text_view));
        assertEquals("555 0200", text(R.id.phone_second_text_view));
        assertEquals("1 Main St", text(R.id.street_text_view));
        assertEquals("Springfield", text(R.id.city_text_view));
        assertEquals("Sales lead", text(R.id.description_text_view));
        // The own field is shown as its name, " : ", then its value.
        assertEquals("Fax : 555 0300", text(R.id.own_text_view));
        Intent dial = click(R.id.phone_first_image_view);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+1 555 0100", dial.getData().getSchemeSpecificPart());
        Intent sms = click(R.id.phone_second_sms_image_view);
        assertEquals("smsto", sms.getData().getScheme());
        assertEquals("555 0200", sms.getData().getSchemeSpecificPart());
        // The started intent carries the SENDTO intent in EXTRA_INTENT, so the inner intent is the
        // one checked.
        Intent email = click(R.id.email_image_view).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:alice@example.com", email.getDataString());
        assertEquals(Uri.parse("http://example.com"), click(R.id.www_image_view).getData());
        Intent map = click(R.id.address_image_view);
        assertEquals("geo", map.getData().getScheme());
        // Only the end of the geo URI is checked: street and city joined by a comma.
        assertTrue(map.getData().getSchemeSpecificPart().endsWith("1 Main St,Springfield"));

        click(R.id.favorites_image_view);
        assertTrue(storedCard(card.getId()).isFavourite());
        // The favourite icon must switch to the full heart drawable as well as storing the flag.
        assertEquals(R.drawable.ic_favorite_full,
                shadowOf(((ImageView) details.findViewById(R.id.favorites_image_view)).getDrawable()).getCreatedFromResId());

        // Share sends the image files as content URIs under the app's file provider authority, one
        // URI per stored image.
        Intent share = click(R.id.share_image_view).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> images = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, images.size());
        assertEquals("com.galnolix.businesscardwallet.fileprovider", images.get(0).getAuthority());

        // Adding to contacts first asks for WRITE_CONTACTS; the permission is granted and the
        // result fed back by hand, since Robolectric does not answer the request itself.
        shadowOf(details).clickMenuItem(R.id.action_add_to_contacts);
        ShadowActivity.PermissionsRequest request = shadowOf(details).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_CONTACTS, request.requestedPermissions[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        details.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(details.getString(R.string.added_to_contacts_success_toast_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardWithoutAddressShowsTheEmptyAddressLabel() {
        // Stored with no street or city at all (null), which once threw before the label showed.
        BusinessCard card = addCard("Bob", null);

        details = Robolectric.buildActivity(BusinessCardDetailsActivity.class,
                IntentUtils.getBusinessCardDetailsIntent(app(), card.getId())).setup().get();

        // With no street and no city, the empty-address layout is shown and the address layout
        // removed; share is hidden for this card, which has no images.
        assertEquals(View.VISIBLE, details.findViewById(R.id.empty_address_layout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.address_layout).getVisibility());
        assertEquals(details.getString(R.string.business_card_empty_value_label), text(R.id.empty_address_text_view));
        assertEquals(View.GONE, details.findViewById(R.id.share_image_view).getVisibility());
    }

    @Test
    public void detailsMenuEditSavesTheCardKeepingItsCreateDateAndDetailsShowItOnReturn() {
        BusinessCard card = addCard("Bob", null);
        // A fixed create date, so the check after saving shows it was kept rather than replaced.
        card.setCreateDate("2020-01-02 03:04:05");
        session().getBusinessCardDao().update(card);
        ActivityController<BusinessCardDetailsActivity> shown = Robolectric.buildActivity(BusinessCardDetailsActivity.class,
                IntentUtils.getBusinessCardDetailsIntent(app(), card.getId())).setup();
        details = shown.get();

        // The edit menu item starts the form for this card, which is built from that intent.
        shadowOf(details).clickMenuItem(R.id.action_edit);
        CardActivity form = Robolectric.buildActivity(CardActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        idle();
        form.nameTextInputLayout.getEditText().setText("Robert");
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertEquals("2020-01-02 03:04:05", storedCard(card.getId()).getCreateDate());

        // On return the details screen must load the card again to show the saved name.
        shown.pause().stop().restart().start().resume();
        assertEquals("Robert", text(R.id.name_text_view));
    }
}
