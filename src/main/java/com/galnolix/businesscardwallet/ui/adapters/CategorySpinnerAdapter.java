/*
 * ArrayAdapter for a Spinner that shows each category's name beside a color swatch. Both the
 * closed spinner view and the dropdown rows are built by the same getCustomView, so they look
 * identical.
 */
package com.galnolix.businesscardwallet.ui.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galnolix.businesscardwallet.R;
import com.galnolix.businesscardwallet.data.model.Category;

import java.util.List;

public class CategorySpinnerAdapter extends ArrayAdapter<Category> {
    final LayoutInflater inflater;

    public CategorySpinnerAdapter(Context context, int resource, List<Category> categoryList) {
        super(context, resource, categoryList);
        this.inflater = LayoutInflater.from(context);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call; convertView is not reused.
        final View view = inflater.inflate(R.layout.category_spinner_adapter, parent, false);
        Category category = getItem(position);

        TextView label = view.findViewById(R.id.category_name_text_view_spinner);
        label.setText(category.getName());

        View colorView = view.findViewById(R.id.category_color_spinner_view);
        ((GradientDrawable) colorView.getBackground()).setColor(category.getColor());

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
}
