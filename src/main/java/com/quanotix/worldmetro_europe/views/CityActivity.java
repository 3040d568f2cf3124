/*
 * Shows the cities of the country whose Id comes in the "id" extra, under the country's localized
 * name. The cities are loaded once in onCreate, sorted with a Collator for the default locale, and
 * copied into a parallel list of names for a plain ArrayAdapter, so a row's position indexes
 * straight into the cities field. Tapping a row opens that city's map; the bookmark menu item
 * opens the bookmark list, and other items go to the base class.
 */
package com.quanotix.worldmetro_europe.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.quanotix.worldmetro_europe.R;
import com.quanotix.worldmetro_europe.controllers.Util;
import com.quanotix.worldmetro_europe.models.City;
import com.quanotix.worldmetro_europe.models.Country;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Lists a country's cities, sorted by localized name.
 */
public class CityActivity extends BaseActivity {

    private static final String EXTRA = "id";
    private List<City> cities;

    public static void launch(Activity activity, Long id) {
        Intent intent = new Intent(activity, CityActivity.class);
        // With a Long argument this call resolves to the Serializable overload, so the extra is a
        // boxed Long, which getLong in onCreate reads back.
        intent.putExtra(EXTRA, id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_background);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        long id = getIntent().getExtras().getLong(EXTRA);
        Country country = new Select().from(Country.class).where("Id = ?", id).executeSingle();
        setTitle(Util.getLocalizedName(country));

        cities = country.getCities();
        // A Collator orders by the locale's rules rather than by char code; with plain compareTo,
        // "Österreich" would land after every name that starts with Z.
        Collections.sort(cities, new Comparator<City>() {
            private final Collator collator = Collator.getInstance(Locale.getDefault());

            @Override
            public int compare(City city1, City city2) {
                return collator.compare(Util.getLocalizedName(city1), Util.getLocalizedName(city2));
            }
        });
        List<String> names = new ArrayList<>();
        for (City city : cities) {
            names.add(Util.getLocalizedName(city));
        }

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i matches cities.get(i) only because names was built from the list
                // after sorting; in the test, Germany's row 1 is Hamburg and opens map 6.
                MapActivity.launch(CityActivity.this, cities.get(i).getId());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bookmark, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        if (item.getItemId() == R.id.action_bookmark) {
            BookmarkActivity.launch(this);
        } else {
            retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }
}
