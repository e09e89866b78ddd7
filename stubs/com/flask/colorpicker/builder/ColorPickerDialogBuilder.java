/*
 * Stand-in for the colour picker's ColorPickerDialogBuilder (com.flask.colorpicker.builder),
 * because that library is not served to this build. Written from CategoryActivity's
 * openColorDialogPicker: builds an AlertDialog holding a ColorPickerView started from the initial
 * colour with density swatches; taps go to the selected-colour listener, and the positive button
 * hands on the last colour picked.
 */
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder mBuilder;
    private int mInitialColor;
    private int mDensity;
    private OnColorSelectedListener mSelectedListener;
    private CharSequence mPositiveText;
    private ColorPickerClickListener mPositiveListener;

    private ColorPickerDialogBuilder(Context context) {
        mBuilder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        mInitialColor = color;
        return this;
    }

    /** ColorPickerView lays its swatches out as the one wheel type there is, the flower. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        mDensity = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        mSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        ColorPickerView picker = new ColorPickerView(mBuilder.getContext(), mInitialColor, mDensity, mSelectedListener);
        mBuilder.setView(picker);
        mBuilder.setPositiveButton(mPositiveText, (dialog, which) ->
                mPositiveListener.onClick(dialog, picker.getSelectedColor(), picker.getAllColors()));
        return mBuilder.create();
    }
}
