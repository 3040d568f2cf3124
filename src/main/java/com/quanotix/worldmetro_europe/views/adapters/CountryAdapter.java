/*
 * Lists countries in simple_list_item_1 rows, showing each by its localized name instead of the
 * object's toString.
 */
package com.quanotix.worldmetro_europe.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quanotix.worldmetro_europe.controllers.Util;
import com.quanotix.worldmetro_europe.models.Country;

import java.util.List;

public class CountryAdapter extends ArrayAdapter<Country> {

    public CountryAdapter(Context context, List<Country> countries) {
        super(context, android.R.layout.simple_list_item_1, countries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses the row and fills it from toString(); the text is then
        // replaced with Util.getLocalizedName.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(Util.getLocalizedName(getItem(position)));
        return view;
    }
}
