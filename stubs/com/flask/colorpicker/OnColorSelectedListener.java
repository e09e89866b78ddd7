/*
 * Stand-in for the colour picker's OnColorSelectedListener (com.flask.colorpicker), because that
 * library is not served to this build; hears each colour tapped in ColorPickerView
 * (CategoryActivity previews it on the category swatch).
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
