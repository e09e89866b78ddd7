/*
 * Stand-in for the colour picker's ColorPickerView (com.flask.colorpicker), because that library
 * is not served to this build. Written from CategoryActivity's use of the picker dialog: a flower
 * of round swatches, density of them, whose hues go round the colour wheel from the initial
 * colour at its saturation and brightness, around a centre swatch showing the picked colour.
 * Tapping a swatch picks its colour and reports it to the OnColorSelectedListener.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

public class ColorPickerView extends ViewGroup {

    /** The layouts of the swatches; the flower is the one callers ask for. */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private static final int SIZE_DP = 240;

    private final int[] mColors;
    private final View mCentre;
    private final OnColorSelectedListener mListener;
    private int mSelectedColor;

    public ColorPickerView(Context context, int initialColor, int density, OnColorSelectedListener listener) {
        super(context);
        mListener = listener;
        mCentre = addSwatch(initialColor);
        mSelectedColor = initialColor;
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        mColors = new int[density];
        for (int i = 0; i < density; i++) {
            float hue = (hsv[0] + 360f * i / density) % 360f;
            int color = Color.HSVToColor(Color.alpha(initialColor), new float[]{hue, hsv[1], hsv[2]});
            mColors[i] = color;
            addSwatch(color).setOnClickListener(v -> pick(color));
        }
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public int[] getAllColors() {
        return mColors.clone();
    }

    private View addSwatch(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        View swatch = new View(getContext());
        swatch.setBackground(circle);
        addView(swatch);
        return swatch;
    }

    private void pick(int color) {
        mSelectedColor = color;
        ((GradientDrawable) mCentre.getBackground()).setColor(color);
        if (mListener != null) {
            mListener.onColorSelected(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
        int side = Math.min(resolveSize(wanted, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float half = Math.min(r - l, b - t) / 2f;
        int petals = getChildCount() - 1;
        // Petals touch nearly, on a ring that leaves each room inside the view.
        float petalRadius = half / 5f;
        if (petals > 1) {
            petalRadius = Math.min(petalRadius, (float) (half * Math.sin(Math.PI / petals) / (1 + Math.sin(Math.PI / petals))) * 0.9f);
        }
        float ring = half - petalRadius;
        place(mCentre, half, half, Math.max(petalRadius, ring - petalRadius * 1.2f));
        for (int i = 0; i < petals; i++) {
            double angle = 2 * Math.PI * i / petals - Math.PI / 2;
            place(getChildAt(i + 1), half + (float) (ring * Math.cos(angle)), half + (float) (ring * Math.sin(angle)), petalRadius);
        }
    }

    private static void place(View child, float x, float y, float radius) {
        int size = Math.round(2 * radius);
        child.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        child.layout(Math.round(x - radius), Math.round(y - radius), Math.round(x - radius) + size, Math.round(y - radius) + size);
    }
}
