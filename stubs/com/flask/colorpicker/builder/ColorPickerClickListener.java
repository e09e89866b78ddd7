/*
 * Stand-in for the colour picker's positive-button listener (com.flask.colorpicker.builder),
 * because that library is not served to this build; CategoryActivity's OK button receives the
 * last colour picked and all colours the dialog offered.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, int[] allColors);
}
