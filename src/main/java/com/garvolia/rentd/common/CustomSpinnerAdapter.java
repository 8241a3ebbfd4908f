/*
 * Lets ArrayAdapter build each row of the closed spinner and of its drop-down, then sets the app's
 * medium font on it. The resource must be a layout whose root is a TextView, because withFont
 * casts the row view directly.
 */
package com.garvolia.rentd.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A spinner of plain texts in the app's font, for the closed spinner and its drop-down alike.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {

    public CustomSpinnerAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return withFont(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return withFont(super.getDropDownView(position, convertView, parent));
    }

    /**
     * A new Typeface is loaded for every row bound, in both views.
     */
    private View withFont(View view) {
        ((TextView) view).setTypeface(Common.setTypefaceMedium());
        return view;
    }
}
