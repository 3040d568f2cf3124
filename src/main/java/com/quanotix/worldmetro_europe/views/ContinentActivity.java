/*
 * Home screen with a search box over countries and cities and a button to the bookmarks. Each text
 * change runs SearchController.search, keeps the result list in searchResults and shows it as
 * suggestions through a cursor adapter. A suggestion click reads back that same list by position.
 * Clicking a country or city records or refreshes its History entry, saves it, opens the chain of
 * screens down to the chosen item, and then clears the query.
 */
package com.quanotix.worldmetro_europe.views;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.activeandroid.Model;
import com.quanotix.worldmetro_europe.R;
import com.quanotix.worldmetro_europe.controllers.SearchController;
import com.quanotix.worldmetro_europe.models.City;
import com.quanotix.worldmetro_europe.models.Country;
import com.quanotix.worldmetro_europe.models.History;
import com.quanotix.worldmetro_europe.views.adapters.SearchAdapter;

import java.util.Date;
import java.util.List;

public class ContinentActivity extends BaseActivity {

    private Context context;
    private SearchView searchView;
    private List<Model> searchResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_continent);
        setTitle("");
        context = this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_continent, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getResources().getString(R.string.search_query_hint));
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(false);
        // Leaves room for the bookmark button. On a 1080-pixel-wide screen at density 3, 64dp is
        // 192 pixels, so the box may grow to 888 pixels.
        searchView.setMaxWidth(getSearchViewWidth());

        searchView.setOnQueryTextListener(queryTextListener);
        searchView.setOnSuggestionListener(suggestionListener);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        searchView.clearFocus();

        switch (item.getItemId()) {
            case R.id.action_bookmark:
                BookmarkActivity.launch(this);
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    private int getSearchViewWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int deviceWidth = displayMetrics.widthPixels;

        int bookmarkWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());

        return deviceWidth - bookmarkWidth;
    }

    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

            // Returning false leaves the submit to SearchView's default handling, which uses the
            // searchable info set in onCreateOptionsMenu; this method only hides the soft
            // keyboard.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // The result list is kept in a field because onSuggestionClick maps the clicked
            // position straight back to it, so the cursor must be built from this same list in the
            // same order.
            searchResults = SearchController.search(newText);

            searchView.setShowDividers(SearchView.SHOW_DIVIDER_MIDDLE);
            searchView.setSuggestionsAdapter(new SearchAdapter(context, SearchController.listToCursor(searchResults)));

            return true;
        }
    };

    private SearchView.OnSuggestionListener suggestionListener = new SearchView.OnSuggestionListener() {
        @Override
        public boolean onSuggestionSelect(int i) {
            // Returning false lets SearchView handle a selected suggestion itself.
            return false;
        }

        @Override
        public boolean onSuggestionClick(int i) {
            Model model;
            History history;
            String tableName = searchResults.get(i).getTableName();

            // Results are told apart by table name: only ZWMCOUNTRY rows are countries, and every
            // other result is cast to City.
            if (tableName.equals("ZWMCOUNTRY")) {
                Country country = (Country) searchResults.get(i);

                //history management
                if ((history = country.getHistory()) == null) {
                    history = new History();
                    history.setCountry(country);
                    country.setHistory(history);
                }
                model = country;

                // launch related to the selected
                CountryActivity.launch(ContinentActivity.this, country.getContinent().getName());
                CityActivity.launch(ContinentActivity.this, country.getId());
            } else {
                City city = (City) searchResults.get(i);

                //history management
                if ((history = city.getHistory()) == null) {
                    history = new History();
                    history.setCity(city);
                    city.setHistory(history);
                }
                model = city;

                // launch related to the selected
                CountryActivity.launch(ContinentActivity.this, city.getCountry().getContinent().getName());
                CityActivity.launch(ContinentActivity.this, city.getCountry().getId());
                // For a city the map opens on top, with CityActivity and CountryActivity beneath
                // it in the back stack.
                MapActivity.launch(ContinentActivity.this, city.getId());
            }

            //save object to db
            history.setDate(new Date());
            // The History row is saved before the model that was linked to it, so it already has a
            // database id when the model is written.
            history.save();
            model.save();

            // Passing false clears the box without submitting, so it is empty when the user comes
            // back.
            searchView.setQuery("", false);
            searchView.clearFocus();

            return true;
        }
    };
}
