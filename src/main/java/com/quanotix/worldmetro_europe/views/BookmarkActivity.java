/*
 * Lists saved bookmarks and lets the user open a bookmarked city's map or, in edit mode, delete
 * bookmarks. onResume reloads the list from the database each time the screen returns, so changes
 * made elsewhere appear. The edit flag lives in the activity and is copied into each new adapter.
 * The Edit menu item toggles edit mode, which shows the Delete item and blanks the list selector;
 * Delete opens a bottom action sheet that clears the adapter. The menu field is set in
 * onCreateOptionsMenu, so edit-mode changes rely on the menu already existing.
 */
package com.quanotix.worldmetro_europe.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.activeandroid.query.Select;
import com.quanotix.worldmetro_europe.R;
import com.quanotix.worldmetro_europe.models.Bookmark;
import com.quanotix.worldmetro_europe.views.adapters.BookmarkAdapter;

import java.util.List;

public class BookmarkActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private Menu menu;
    private boolean editMode;
    private Drawable listViewSelectionColor;
    private BookmarkAdapter bookmarkAdapter;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, BookmarkActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bookmark);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.bookmark_title));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rows sort by ZORDER descending, and ties fall back to the latest ZDATE first.
        List<Bookmark> bookmarks = new Select().from(Bookmark.class).orderBy("ZORDER DESC, ZDATE DESC").execute();
        bookmarkAdapter = new BookmarkAdapter(this, bookmarks);
        // A fresh adapter is built on every resume, so the current edit state must be copied in,
        // or a resumed screen would drop out of edit mode visually.
        bookmarkAdapter.editMode = editMode;

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(bookmarkAdapter);

        // The default selector is kept once so it can be restored when edit mode ends.
        if (listViewSelectionColor == null) {
            listViewSelectionColor = listView.getSelector();
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The two launches stack the screens, so the map appears on top and Back returns to
            // the CityActivity screen rather than straight here.
            if (!editMode) {
                CityActivity.launch(BookmarkActivity.this, bookmarkAdapter.getItem(i).getCity().getCountry().getId());
                MapActivity.launch(BookmarkActivity.this, bookmarkAdapter.getItem(i).getCity().getId());
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bookmark, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case R.id.action_edit:
                editMode = !editMode;
                if (editMode) {
                    item.setTitle(getResources().getString(R.string.done));
                } else {
                    item.setTitle(getResources().getString(R.string.edit));
                }
                changeEditModeOnCurrentAdapter(editMode);
                break;
            case R.id.action_delete:
                showActionSheet();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        ListView listView = (ListView) findViewById(R.id.list);
        // Leaves edit mode and resets the menu title to Edit, so the toggle in
        // onOptionsItemSelected starts again from the off state.
        editMode = false;
        bookmarkAdapter.editMode = false;
        menu.findItem(R.id.action_edit).setTitle(getResources().getString(R.string.edit));
        listView.invalidate();
    }

    private void changeEditModeOnCurrentAdapter(boolean isEdit) {
        ListView listView = (ListView) findViewById(R.id.list);
        bookmarkAdapter.editMode = isEdit;
        bookmarkAdapter.notifyDataSetChanged();
        MenuItem deleteItem = menu.findItem(R.id.action_delete);
        deleteItem.setVisible(isEdit);
        if (isEdit) {
            // A transparent selector hides the tap highlight while rows are in edit mode; the
            // saved default is put back when edit mode ends.
            listView.setSelector(android.R.color.transparent);
        } else {
            listView.setSelector(listViewSelectionColor);
        }
    }

    private void showActionSheet() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetTheme);
        dialog.setContentView(R.layout.actionsheet);
        dialog.findViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookmarkAdapter.removeAll();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is set before show so the sheet spans the full screen width; the gravity is
        // applied after show to pin the sheet to the bottom edge.
        dialog.getWindow().getAttributes().width = metrics.widthPixels;

        dialog.show();

        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }
}
