/*
 * Covers the image pager of the card details screen, the full-screen image screen it opens, and
 * the presenter that switches images by itself. Images are written as small one-colour bitmaps and
 * joined with ';' into the card's images field. pager() forces a fixed measure and layout so page
 * views exist before a test clicks into one. delete() presses the delete button and confirms,
 * after which the stored path list, the files on disk, the adapter count and the indicator are
 * checked.
 */
package com.galnolix.businesscardwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galnolix.businesscardwallet.data.model.BusinessCard;
import com.galnolix.businesscardwallet.presenters.impl.SlidingImagesPresenter;
import com.galnolix.businesscardwallet.ui.interfaces.ISlidingImagesUI;
import com.galnolix.businesscardwallet.utils.FileCreatorUtils;
import com.galnolix.businesscardwallet.utils.IntentUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class CardImagesTest extends DataTestBase {

    /**
     * Fills an 8x8 bitmap with one colour, saves it under the given name and returns the path that
     * the card stores.
     */
    private String image(String name, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return FileCreatorUtils.saveBitmapToFile(app(), bitmap, name);
    }

    /**
     * Measures and lays out the pager at exactly 480x400, so it has page views to find and click.
     */
    private static ViewPager pager(android.app.Activity activity) {
        ViewPager pager = activity.findViewById(R.id.images_view_pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 400);
        return pager;
    }

    /**
     * Confirms through the positive button of the latest alert dialog, then idles so the deletion
     * finishes before the checks.
     */
    private static void delete(CardImageActivity activity) {
        activity.findViewById(R.id.delete_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void twoImagesAreSlidOpenedFullScreenAndDeletedOneByOne() {
        String front = image("front", Color.RED);
        String back = image("back", Color.BLUE);
        BusinessCard card = addCard("Alice", null);
        card.setImages(front + ";" + back);
        session().getBusinessCardDao().update(card);

        BusinessCardDetailsActivity details = Robolectric.buildActivity(BusinessCardDetailsActivity.class,
                IntentUtils.getBusinessCardDetailsIntent(app(), card.getId())).setup().get();
        ViewPager detailsPager = pager(details);
        assertEquals(2, detailsPager.getAdapter().getCount());
        // With two images the page indicator is visible.
        assertEquals(View.VISIBLE, details.findViewById(R.id.images_circle_page_indicator).getVisibility());
        // Clicking the shown image opens the full-screen screen, built from the intent it started.
        detailsPager.findViewById(R.id.business_card_image_view).performClick();

        CardImageActivity full = Robolectric.buildActivity(CardImageActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        ViewPager fullPager = pager(full);
        assertEquals(2, fullPager.getAdapter().getCount());
        // Moving to the second page makes the delete target the back image; the stored list then
        // holds only the front path, with no trailing ';'.
        fullPager.setCurrentItem(1);
        delete(full);

        assertEquals(front, storedCard(card.getId()).getImages());
        assertFalse(new File(back).exists());
        assertEquals(1, fullPager.getAdapter().getCount());
        // With one image left, the indicator is made invisible.
        assertEquals(View.INVISIBLE, full.findViewById(R.id.images_circle_page_indicator).getVisibility());

        delete(full);
        // Deleting the last image leaves an empty string, not null, removes the file and closes
        // the screen.
        assertEquals("", storedCard(card.getId()).getImages());
        assertFalse(new File(front).exists());
        assertTrue(full.isFinishing());
    }

    @Test
    public void deleteOnAScreenOpenedWithoutACardShowsTheError() {
        // Built with no intent extras, so the screen has no card to delete from.
        CardImageActivity full = Robolectric.buildActivity(CardImageActivity.class).setup().get();
        delete(full);
        assertEquals(full.getString(R.string.deleting_image_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesStopSwitchingOnceTheirScreenIsGone() throws InterruptedException {
        // A one-element array lets the anonymous UI count calls, which a plain local int could not
        // take from inside it.
        int[] switches = {0};
        SlidingImagesPresenter presenter = new SlidingImagesPresenter(new ISlidingImagesUI() {
            @Override
            public void setCurrentItemToViewPager(int currentItem) {
                switches[0]++;
            }

            @Override
            public void setupImageAdapter(List<String> imagesPath) {
            }

            @Override
            public void setIndicatorVisibility(boolean isVisible) {
            }
        });
        // What the details and form screens call when they are destroyed.
        presenter.detachUI();
        // The switcher's first turn would come after 3 s.
        Thread.sleep(3500);
        idle();
        assertEquals(0, switches[0]);
    }
}
