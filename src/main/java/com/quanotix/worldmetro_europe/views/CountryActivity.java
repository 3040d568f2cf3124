/*
 * Shows Europe's countries sorted by their localized names, and a tap opens that country's
 * CityActivity screen. onCreate loads every continent row named Europe, merges their countries,
 * sorts them and hands them to CountryAdapter. The menu adds a button to the bookmarks.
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
import com.quanotix.worldmetro_europe.models.Continent;
import com.quanotix.worldmetro_europe.models.Country;
import com.quanotix.worldmetro_europe.views.adapters.CountryAdapter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CountryActivity extends BaseActivity {

    private static final String EXTRA = "id";
    private ArrayAdapter<Country> adapter;

    public static void launch(Activity activity, String continentName) {
        Intent intent = new Intent(activity, CountryActivity.class);
        intent.putExtra(EXTRA, continentName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_background);
        // The up arrow is hidden, but BaseActivity still finishes the screen if a home event
        // arrives.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        List<Continent> continents = new Select().from(Continent.class).where("ZNAME = ?", "Europe").execute();
        setTitle(R.string.europe);

        List<Country> countries = new ArrayList<>();
        // If several continent rows match, all their countries are merged into one list.
        for (Continent continent : continents) {
            countries.addAll(continent.getCountries());
        }
        Collections.sort(countries, new Comparator<Country>() {
            // A Collator for the device locale orders names the way that locale expects. With
            // English or German, "Österreich" sorts among the O names, before "Portugal".
            // String.compareTo would instead put Ö after every plain Latin capital letter, because
            // its code value is higher.
            private final Collator collator = Collator.getInstance(Locale.getDefault());

            @Override
            public int compare(Country model1, Country model2) {
                String name1 = Util.getLocalizedName(model1);
                String name2 = Util.getLocalizedName(model2);
                return collator.compare(name1, name2);
            }
        });

        adapter = new CountryAdapter(this, countries);

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position indexes the sorted list held by the adapter, so the country
                // id passed on matches the row that was shown.
                CityActivity.launch(CountryActivity.this, adapter.getItem(i).getId());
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
            Intent intent = new Intent(this, BookmarkActivity.class);
            startActivity(intent);
        } else {
            retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }
}
