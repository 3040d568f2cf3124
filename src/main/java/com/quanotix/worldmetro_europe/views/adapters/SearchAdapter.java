/*
 * Renders search suggestions from a cursor, one simple_list_item_1 TextView per row, filled from
 * the cursor's "name" column.
 */
package com.quanotix.worldmetro_europe.views.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Search suggestions: one row with the name from SearchController.listToCursor. */
public class SearchAdapter extends CursorAdapter {

    public SearchAdapter(Context context, Cursor cursor) {
        // Flags 0 registers no content observer and turns off auto-requery. CursorAdapter also
        // needs an "_id" column, which listToCursor supplies.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
    }
}
