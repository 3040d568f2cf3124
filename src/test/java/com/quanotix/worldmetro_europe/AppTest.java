/*
 * Runs the app's screens under Robolectric against the database the app opens, and checks search,
 * the country and city lists, map loading from the expansion file, and bookmarking. Helpers start
 * an activity with an "id" extra, press toolbar menu items, count rows with raw SQL, and drain the
 * started intents as "ShortClassName id" strings. Several expectations rest on the app's data:
 * Austria is country 1, Germany is country 3 with Berlin as city 4 and Hamburg as city 6, and
 * Amsterdam is city 7 in country 4.
 */
package com.quanotix.worldmetro_europe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.quanotix.worldmetro_europe.views.BookmarkActivity;
import com.quanotix.worldmetro_europe.views.CityActivity;
import com.quanotix.worldmetro_europe.views.ContinentActivity;
import com.quanotix.worldmetro_europe.views.CountryActivity;
import com.quanotix.worldmetro_europe.views.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static <T extends Activity> T start(Class<T> type, Long id) {
        // setup() takes the activity through create, start and resume. A null id still puts an
        // "id" key, holding null.
        return Robolectric.buildActivity(type, new Intent().putExtra("id", id)).setup().get();
    }

    private static Menu menu(Activity activity) {
        // Menu items live on the appcompat Toolbar that serves as the action bar, so they are
        // reached through its menu.
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    private static void click(Activity activity, int id) {
        // Fires the item with this id as a tap would, which goes through the activity's
        // onOptionsItemSelected.
        menu(activity).performIdentifierAction(id, 0);
    }

    private static long count(String sql) {
        return DatabaseUtils.longForQuery(ActiveAndroid.getDatabase(), sql, null);
    }

    /** Each started activity's class and "id" extra, in order. */
    private static List<String> started(Activity activity) {
        List<String> list = new ArrayList<>();
        // getNextStartedActivity hands back the most recent intent and removes it. Each one is
        // therefore put at the front to restore start order, and a later call sees only activities
        // started since.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            list.add(0, i.getComponent().getShortClassName() + " " + (i.getExtras() == null ? null : i.getExtras().get("id")));
        }
        return list;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh row is built for each position, so the text read is what getView sets now;
            // text1 exists both in simple_list_item_1 and in row_bookmark.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        }
        return rows;
    }

    private static SearchView search(Activity activity) {
        return (SearchView) MenuItemCompat.getActionView(menu(activity).findItem(R.id.action_search));
    }

    /** The launcher as the README's start command shows it. */
    @Test
    public void startScreen() {
        ContinentActivity activity = start(ContinentActivity.class, null);
        TextView title = (TextView) activity.getSupportActionBar().getCustomView();
        SearchView search = search(activity);
        System.out.println(activity.getLocalClassName() + ": title view '" + title.getText() + "', search hint '"
                + search.getQueryHint() + "', bookmark item '" + menu(activity).findItem(R.id.action_bookmark).getTitle() + "'");
        // The title is a custom view in the action bar rather than its plain title.
        assertEquals(R.id.title, title.getId());
        assertEquals("Country or city", search.getQueryHint().toString());

        // The bookmark item starts BookmarkActivity without an id extra, hence "null".
        click(activity, R.id.action_bookmark);
        assertEquals(Arrays.asList(".views.BookmarkActivity null"), started(activity));
    }

    @Test
    public void searchSuggestsCountriesThenCitiesAndPickOpensScreensWithOneHistory() {
        ContinentActivity activity = start(ContinentActivity.class, null);
        SearchView search = search(activity);
        AutoCompleteTextView field = (AutoCompleteTextView) search.findViewById(android.support.v7.appcompat.R.id.search_src_text);

        // "a" matches one country and one city by prefix. The country comes first because
        // SearchController adds countries before cities, and column 1 of the cursor is the shown
        // name.
        search.setQuery("a", false);
        Cursor cursor = search.getSuggestionsAdapter().getCursor();
        assertEquals(2, cursor.getCount());
        assertEquals("Austria", cursor.moveToFirst() ? cursor.getString(1) : null);
        assertEquals("Amsterdam", cursor.moveToNext() ? cursor.getString(1) : null);
        // Empty text returns no models, so the suggestion list is empty.
        search.setQuery("", false);
        assertEquals(0, search.getSuggestionsAdapter().getCount());

        // Picking the first "AUS" suggestion twice starts the same two screens twice. Even so, the
        // counts below expect one history row for country 1, linked from the country.
        for (int pick = 0; pick < 2; pick++) {
            search.setQuery("AUS", false);
            field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        }
        // A country pick opens the continent's country list, with extra "Europe", and then that
        // country's cities.
        assertEquals(Arrays.asList(".views.CountryActivity Europe", ".views.CityActivity 1",
                ".views.CountryActivity Europe", ".views.CityActivity 1"), started(activity));
        assertEquals(1, count("SELECT COUNT(*) FROM ZWMHISTORY WHERE ZCOUNTRY = 1"));
        assertEquals(1, count("SELECT COUNT(*) FROM ZWMCOUNTRY WHERE Id = 1 AND ZHISTORY IS NOT NULL"));

        // A city pick opens its country's list, its country's cities and its map. The join checks
        // that the history row and the city point at each other.
        search.setQuery("ams", false);
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(Arrays.asList(".views.CountryActivity Europe", ".views.CityActivity 4",
                ".views.MapActivity 7"), started(activity));
        assertEquals(1, count("SELECT COUNT(*) FROM ZWMCITY c JOIN ZWMHISTORY h ON c.ZHISTORY = h.Id AND h.ZCITY = 7"));
    }

    @Test
    public void countryListSortsByLocalizedNameAndOpensCities() {
        // Set before the activity starts, so its sort and names use German. Österreich then falls
        // between Niederlande and Spanien rather than after all the Z names.
        Locale.setDefault(Locale.GERMAN);
        CountryActivity activity = start(CountryActivity.class, null);
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(Arrays.asList("Deutschland", "Frankreich", "Niederlande", "Österreich", "Spanien",
                "Vereinigtes Königreich"), rows(list));

        // Row 3 is Österreich, which is country 1.
        shadowOf(list).performItemClick(3);
        click(activity, R.id.action_bookmark);
        assertEquals(Arrays.asList(".views.CityActivity 1", ".views.BookmarkActivity null"), started(activity));
    }

    @Test
    public void cityListOpensMapAndHomeCloses() {
        CityActivity activity = start(CityActivity.class, 3L);
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals("Germany", ((TextView) activity.getSupportActionBar().getCustomView()).getText().toString());
        // Row 1, Hamburg, opens map 6 below.
        assertEquals(Arrays.asList("Berlin", "Hamburg", "Munich"), rows(list));

        shadowOf(list).performItemClick(1);
        click(activity, R.id.action_bookmark);
        assertEquals(Arrays.asList(".views.MapActivity 6", ".views.BookmarkActivity null"), started(activity));

        // The home item is not the bookmark item, so it goes to the base class; the test expects
        // the activity to finish.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mapShowsTheExpansionFilesEntryOrTellsItIsMissing() throws Exception {
        // No expansion file exists yet, so Berlin's map is reported missing with a toast.
        start(MapActivity.class, 4L);
        assertEquals("Not exist map", ShadowToast.getTextOfLatestToast());

        // The expansion file is a zip at the obb path for package version 1, holding one PNG per
        // city code.
        File obb = new File(Environment.getExternalStorageDirectory(),
                "Android/obb/com.quanotix.worldmetro_europe/main.1.com.quanotix.worldmetro_europe.obb");
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("BER.png"));
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", zip);
            zip.putNextEntry(new ZipEntry("VIE.png"));
            ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "png", zip);
        }
        // Clears the earlier toast so the null check below sees only toasts from the next start.
        ShadowToast.reset();
        MapActivity berlin = start(MapActivity.class, 4L);
        BitmapDrawable map = (BitmapDrawable) ((ImageView) berlin.findViewById(R.id.iv_photo)).getDrawable();
        assertEquals(40, map.getBitmap().getWidth());
        assertNull(ShadowToast.getLatestToast());
        // City 1's 4000-pixel-wide image is expected back at 2000 pixels wide, half its width in
        // the zip.
        map = (BitmapDrawable) ((ImageView) start(MapActivity.class, 1L).findViewById(R.id.iv_photo)).getDrawable();
        assertEquals(2000, map.getBitmap().getWidth());

        // City 2 has no entry in the zip, so the missing-map toast shows again.
        start(MapActivity.class, 2L);
        assertEquals("Not exist map", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapBookmarkItemAddsThenRemovesTheCitysBookmark() {
        MapActivity activity = start(MapActivity.class, 4L);
        // The first press adds a bookmark: a dialog says so, the item's icon becomes minusicon,
        // and the join checks that city 4 and its bookmark point at each other.
        click(activity, R.id.action_bookmark);
        assertEquals("Added to bookmarks", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(R.drawable.minusicon, shadowOf(menu(activity).findItem(R.id.action_bookmark).getIcon()).getCreatedFromResId());
        assertEquals(1, count("SELECT COUNT(*) FROM ZWMCITY c JOIN ZWMBOOKMARK b ON c.ZBOOKMARK = b.Id AND b.ZCITY = 4"));

        // A second press on the same screen removes the bookmark and clears the city's link.
        click(activity, R.id.action_bookmark);
        assertEquals("Removed from bookmarks", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, count("SELECT COUNT(*) FROM ZWMBOOKMARK"));
        assertEquals(0, count("SELECT COUNT(*) FROM ZWMCITY WHERE ZBOOKMARK IS NOT NULL"));
    }

    @Test
    public void bookmarkListOpensEditsAndDeletes() throws Exception {
        // The short pause gives each bookmark a later time than the one before. The rows expected
        // below, Amsterdam (7), Paris (2), Berlin (4), are the reverse of the order they were
        // added.
        for (long city : new long[]{4, 2, 7}) {
            click(start(MapActivity.class, city), R.id.action_bookmark);
            Thread.sleep(5);
        }
        BookmarkActivity activity = start(BookmarkActivity.class, null);
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(Arrays.asList("Amsterdam", "Paris", "Berlin"), rows(list));
        // Row 2, Berlin, opens its country's city list and then its map.
        shadowOf(list).performItemClick(2);
        assertEquals(Arrays.asList(".views.CityActivity 3", ".views.MapActivity 4"), started(activity));

        // Edit mode renames the item to Done, shows the delete item and makes row taps start
        // nothing.
        click(activity, R.id.action_edit);
        assertEquals("Done", menu(activity).findItem(R.id.action_edit).getTitle().toString());
        assertTrue(menu(activity).findItem(R.id.action_delete).isVisible());
        shadowOf(list).performItemClick(0);
        assertEquals(0, started(activity).size());
        // A freshly built row's minus button deletes the bookmark at position 0, Amsterdam,
        // because the listener holds the bookmark rather than the row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.button_remove).performClick();
        assertEquals(Arrays.asList("Paris", "Berlin"), rows(list));
        assertEquals(0, count("SELECT COUNT(*) FROM ZWMCITY WHERE Id = 7 AND ZBOOKMARK IS NOT NULL"));

        // The delete item opens a dialog. Cancel closes it and keeps both bookmarks, while Delete
        // empties the list and clears every city's link.
        click(activity, R.id.action_delete);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.button_cancel).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(2, count("SELECT COUNT(*) FROM ZWMBOOKMARK"));

        click(activity, R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_delete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, count("SELECT COUNT(*) FROM ZWMBOOKMARK"));
        assertEquals(0, count("SELECT COUNT(*) FROM ZWMCITY WHERE ZBOOKMARK IS NOT NULL"));
    }
}
