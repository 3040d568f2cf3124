/*
 * Draws each bookmark as a row_bookmark row with its city's name, and deletes bookmarks from both
 * the database and the list. Both the minus button and removeAll go through delete, which unlinks
 * the city before removing the bookmark row; editMode is read on each getView, so a change shows
 * when rows are next drawn.
 */
package com.quanotix.worldmetro_europe.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quanotix.worldmetro_europe.R;
import com.quanotix.worldmetro_europe.controllers.Util;
import com.quanotix.worldmetro_europe.models.Bookmark;

import java.util.List;

/** Bookmark rows; in edit mode each row shows a minus button that deletes its bookmark. */
public class BookmarkAdapter extends ArrayAdapter<Bookmark> {

    public boolean editMode;

    public BookmarkAdapter(Context context, List<Bookmark> bookmarks) {
        super(context, R.layout.row_bookmark, bookmarks);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_bookmark, parent, false);
        final Bookmark bookmark = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(Util.getLocalizedName(bookmark.getCity()));

        View removeButton = row.findViewById(R.id.button_remove);
        removeButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, so a recycled row always deletes the bookmark it
        // shows now, not the one it was first built for.
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete(bookmark);
                // remove() drops the item from the adapter and refreshes the list; the database
                // row is already gone by then.
                remove(bookmark);
            }
        });
        return row;
    }

    /**
     * Deleting inside the loop leaves the adapter's items in place, so the indexes stay valid; the
     * single clear() afterwards empties the list.
     */
    public void removeAll() {
        for (int i = 0; i < getCount(); i++) {
            delete(getItem(i));
        }
        clear();
    }

    // The city is unlinked and saved first, so it never points to a deleted row.
    private static void delete(Bookmark bookmark) {
        bookmark.getCity().setBookmark(null);
        bookmark.getCity().save();
        bookmark.delete();
    }
}
