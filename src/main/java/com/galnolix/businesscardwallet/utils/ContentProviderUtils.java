/*
 * Turns a stored business card into a new device contact through the contacts provider's batch
 * API. addToContacts queues the raw contact insert first, and every data row refers back to it by
 * batch index 0, so that insert must stay first in the list. Empty fields are skipped, so the
 * batch holds only rows with content. The whole list is applied in one call, and any exception is
 * logged and reported as false.
 */
package com.galnolix.businesscardwallet.utils;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.text.TextUtils;

import com.galnolix.businesscardwallet.data.model.BusinessCard;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Static helpers only; the class holds no state.
 */
public class ContentProviderUtils {

    /**
     * Inserts the card as a new contact in one batch: a raw contact with no account, then one data
     * row for each field that is set. Returns false when the batch threw.
     */
    public static boolean addToContacts(Context context, BusinessCard businessCard) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The result of this first operation, the new raw contact id, is what index 0 resolves to
        // in every back reference below.
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        // A display name has no type column, so null is passed and the placeholder 0 is never
        // written.
        addDataRow(operations, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, businessCard.getName(), null, 0);
        // The two numbers are separate rows, the first tagged work and the second other; an empty
        // first number does not stop the second from being added.
        addDataRow(operations, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, businessCard.getPhoneNumber(), Phone.TYPE, Phone.TYPE_WORK);
        addDataRow(operations, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, businessCard.getPhoneNumberSecond(), Phone.TYPE, Phone.TYPE_OTHER);
        // The email and the website both get the work type, like the first phone number.
        addDataRow(operations, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, businessCard.getEmail(), Email.TYPE, Email.TYPE_WORK);
        addDataRow(operations, Website.CONTENT_ITEM_TYPE, Website.URL, businessCard.getWebsiteUrl(), Website.TYPE, Website.TYPE_WORK);

        // Street and city go into one postal row.
        if (!TextUtils.isEmpty(businessCard.getStreetAddress()) || !TextUtils.isEmpty(businessCard.getCityAddress())) {
            // One row is added when either part is set; if only the city is set, the street column
            // gets the card's empty or null street as it is.
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(StructuredPostal.STREET, businessCard.getStreetAddress())
                    .withValue(StructuredPostal.CITY, businessCard.getCityAddress())
                    .withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK)
                    .build());
        }

        try {
            // applyBatch runs the operations in list order, which is what lets the back references
            // resolve to the raw contact inserted first.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
            return true;
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }
    }

    /**
     * Adds a data row for the raw contact inserted first in the batch; an empty value adds nothing.
     * A null typeColumn leaves the row without a type.
     */
    private static void addDataRow(ArrayList<ContentProviderOperation> operations, String mimeType,
                                   String valueColumn, String value, String typeColumn, int type) {
        // TextUtils.isEmpty is true for both null and "", so a card that lacks a field adds no
        // blank data row.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Back reference 0 fills RAW_CONTACT_ID with the id produced by the first operation in the
        // batch.
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType)
                .withValue(valueColumn, value);
        if (typeColumn != null) {
            // The type is written as an int, so the constants passed in must be the provider's
            // integer type codes.
            builder.withValue(typeColumn, type);
        }
        operations.add(builder.build());
    }
}
