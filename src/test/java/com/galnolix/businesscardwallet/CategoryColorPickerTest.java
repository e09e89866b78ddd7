/*
 * Picks a colour in the category form's colour picker dialog and checks that the saved category
 * carries it, including when the form is recreated between picking and saving. pickColour opens
 * the dialog from the colour swatch, finds the ColorPickerView by walking the dialog's view tree,
 * clicks its fifth child and confirms, returning the colour read from that child. The first test
 * also checks that saving logs a create_category analytics event, read from Robolectric's captured
 * log.
 */
package com.galnolix.businesscardwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.google.android.material.textfield.TextInputLayout;
import com.galnolix.businesscardwallet.data.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryColorPickerTest extends DataTestBase {

    /**
     * Depth-first search that returns the first ColorPickerView, the given view itself included,
     * or null when the tree has none.
     */
    private static ColorPickerView findPicker(View view) {
        if (view instanceof ColorPickerView) {
            return (ColorPickerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the picker from the swatch, picks its fifth colour, confirms it and returns it. */
    private static int pickColour(CategoryActivity activity) {
        activity.findViewById(R.id.category_color_view).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker is walked as a group whose children are the colour swatches; index 4 is the
        // fifth.
        View swatch = ((ViewGroup) findPicker(dialog.getWindow().getDecorView())).getChildAt(4);
        // The expected colour is read from the swatch's drawable before clicking, so the check
        // does not depend on the palette's values.
        int picked = ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor();
        swatch.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return picked;
    }

    @Test
    public void colourPickedInThePickerIsSavedWithTheCategoryAndReported() {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextInputLayout) activity.findViewById(R.id.category_name_text_input_layout)).getEditText().setText("Work");

        int picked = pickColour(activity);
        shadowOf(activity).clickMenuItem(R.id.action_save);
        shadowOf(Looper.getMainLooper()).idle();

        // Reads categories through the App's DAO session; exactly one must be stored, with the
        // picked colour.
        List<Category> categories = ((App) activity.getApplication()).getDaoSession().getCategoryDao().loadAll();
        assertEquals(1, categories.size());
        assertEquals(picked, categories.get(0).getColor());
        // The analytics event is matched by the exact log message under the FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.equals("event create_category")));
    }

    @Test
    public void colourConfirmedInThePickerIsSavedAfterTheFormIsRecreated() {
        ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class).setup();
        idle();
        int picked = pickColour(controller.get());

        // recreate destroys and rebuilds the activity; the colour confirmed before it must still
        // be the one saved after it.
        CategoryActivity activity = controller.recreate().get();
        idle();
        activity.categoryNameTextInputLayout.getEditText().setText("Work");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        idle();

        assertEquals(picked, session().getCategoryDao().loadAll().get(0).getColor());
    }
}
