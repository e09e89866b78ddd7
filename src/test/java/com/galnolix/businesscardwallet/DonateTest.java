/*
 * Checks the donate sheet opened from the navigation drawer: it shows the two donate prices, and a
 * purchase leads to the thanks toast only when the billing answer reports a paid purchase. The
 * answer comes from the static BillingClient.purchaseAnswer, which one test replaces and the After
 * method sets back to UNPAID. openDonateSheet builds the list activity, picks the donate item,
 * idles the main looper and returns the sheet's view.
 */
package com.galnolix.businesscardwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.galnolix.businesscardwallet.feature.billing.ui.BillingBottomSheetFragment;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DonateTest extends DataTestBase {

    @After
    public void restoreUnpaidStore() {
        // purchaseAnswer is static, so without this reset the paid answer set in
        // paidPurchaseShowsThanks would carry over into tests that run later in the same JVM.
        BillingClient.purchaseAnswer = BillingClient.UNPAID;
    }

    /** Picks the drawer's donate item and returns the sheet it shows. */
    private View openDonateSheet() {
        CardsListActivity activity = Robolectric.buildActivity(CardsListActivity.class).setup().get();
        NavigationView navigationView = activity.findViewById(R.id.navigation_view);
        // performIdentifierAction runs the item's handler as a tap would; the idle that follows
        // lets the sheet's fragment transaction commit, without which findFragmentByTag returns
        // null.
        navigationView.getMenu().performIdentifierAction(R.id.action_donate, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag(BillingBottomSheetFragment.TAG);
        return sheet.getView();
    }

    @Test
    public void donateSheetShowsCataloguePricesAndAnUnpaidPurchaseThanksNobody() {
        View sheet = openDonateSheet();
        assertEquals("$0.99", ((TextView) sheet.findViewById(R.id.small_donate_price_text)).getText().toString());
        assertEquals("$2.99", ((TextView) sheet.findViewById(R.id.big_donate_price_text)).getText().toString());

        // Under the default UNPAID answer the click finishes without a purchase, so no toast is
        // shown and getLatestToast stays null.
        sheet.findViewById(R.id.small_donate_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void paidPurchaseShowsThanks() {
        // Test-only: this store answer takes the place of the stand-in's unpaid one.
        BillingClient.purchaseAnswer = (params, listener) -> listener.onPurchasesUpdated(
                BillingClient.BillingResponse.OK, new ArrayList<>(List.of(new Purchase("token"))));
        // The answer set above reports OK with a single purchase; after the main looper runs, the
        // sheet shows the donate_completed string as a toast.
        openDonateSheet().findViewById(R.id.big_donate_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.donate_completed),
                ShadowToast.getTextOfLatestToast());
    }
}
