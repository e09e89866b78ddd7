/*
 * Drives text scanning on the card form opened in create mode. addImage draws text lines into a
 * PNG and answers the cropping request with that file's path. The recognised lines are then
 * offered one at a time in confirm dialogs, each accepted one filling a form field, and an image
 * with no text gives a toast instead. A third test calls Parser directly to check how single lines
 * are classified and how every match on a line is kept. Storage permissions are granted and the
 * activity is built before each test, and the image lives in a JUnit temporary folder.
 */
package com.galnolix.businesscardwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.galnolix.businesscardwallet.ui.utils.FormMode;
import com.galnolix.businesscardwallet.ui.utils.KeyExtra;
import com.galnolix.businesscardwallet.utils.Parser;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ScanCardTest extends DataTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CardActivity activity;

    @Before
    public void setUp() {
        // Granted before the activity is built, so its permission checks pass when it reads the
        // image file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Started as the list's add button starts it, from the all-cards tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class)
                .putExtra(KeyExtra.FORM_MODE.getKey(), FormMode.CREATE)
                .putExtra("CARD_CATEGORY_POSITION_KEY", 0);
        activity = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
    }

    @Test
    public void confirmedScannedValuesFillTheForm() throws Exception {
        addImage("John Smith", "+1 555 123 4567", "john@example.com", "www.example.com");

        // Four lines are drawn, so four dialogs are expected; each pass accepts the latest one and
        // idles so the next can appear. Fewer passes would leave the later fields empty.
        for (int i = 0; i < 4; i++) {
            ((AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("John Smith", text(activity.nameTextInputLayout));
        // Non-digits are stripped because the phone field may format the number; "+1 555 123 4567"
        // reduces to "15551234567" either way.
        assertEquals("15551234567", text(activity.phoneNumberFirstTextInputLayout).replaceAll("\\D", ""));
        assertEquals("john@example.com", text(activity.emailTextInputLayout));
        assertEquals("www.example.com", text(activity.websiteTextInputLayout));
    }

    @Test
    public void imageWithoutTextShowsNoDataToast() throws Exception {
        addImage();

        // With no lines addImage draws a plain white 900 by 100 image, which yields no text.
        assertEquals(activity.getString(R.string.no_data_scanned), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedLinesAreClassifiedAndEveryMatchOfALineKept() {
        // A line matching none of the three is what the scan takes as the name.
        assertFalse(Parser.isPhoneNumber("John Smith") || Parser.isEmailAddress("John Smith") || Parser.isWebsite("John Smith"));
        assertTrue(Parser.isPhoneNumber("Tel +1 555 123 4567 / 555 0200"));
        // Every number on the line is returned, in order, without the "Tel" prefix or the slash
        // between them.
        assertEquals(Arrays.asList("+1 555 123 4567", "555 0200"), Parser.getPhoneNumber("Tel +1 555 123 4567 / 555 0200"));
        assertEquals(Arrays.asList("ann@example.com", "bo@example.org"), Parser.getEmailAddress("ann@example.com, bo@example.org"));
        assertTrue(Parser.isWebsite("www.example.com"));
        assertFalse(Parser.isEmailAddress("www.example.com") || Parser.isPhoneNumber("www.example.com"));
        // Only the address is returned; the "web:" prefix is dropped.
        assertEquals(Arrays.asList("www.example.com"), Parser.getWebsite("web: www.example.com"));
    }

    /** Draws the lines black on white into a PNG and returns it from the cropping screen. */
    private void addImage(String... lines) throws Exception {
        // Each line gets 100 pixels of height plus 100 spare; baselines sit at 90 + 100 * i, so
        // three lines land at 90, 190 and 290 in a 900 by 400 image.
        BufferedImage image = new BufferedImage(900, 100 + 100 * lines.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.setColor(Color.BLACK);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 40));
        for (int i = 0; i < lines.length; i++) {
            graphics.drawString(lines[i], 40, 90 + 100 * i);
        }
        graphics.dispose();
        File file = folder.newFile("card.png");
        ImageIO.write(image, "png", file);

        // The add-image button starts the cropping screen for a result, and the test answers that
        // very request with the file's path, as the cropping screen does.
        activity.findViewById(R.id.add_image_fab).performClick();
        ShadowActivity shadowActivity = shadowOf(activity);
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent,
                Activity.RESULT_OK,
                new Intent().putExtra(CardActivity.IMAGE_CROPPING_ACTIVITY_RESULT_PHOTO_PATH_KEY, file.getPath()));
        // Advances the main looper's clock by two seconds, so delayed tasks that fall due in that
        // span also run, not just those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String text(TextInputLayout layout) {
        return layout.getEditText().getText().toString();
    }
}
