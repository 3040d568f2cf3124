package com.quanotix.worldmetro_europe.controllers;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.quanotix.worldmetro_europe.models.City;
import com.quanotix.worldmetro_europe.models.Country;

import java.util.ArrayList;
import java.util.List;

public final class SearchController {

    private SearchController() {
    }

    /**
     * The countries, then the cities, whose stored name starts with the text (case-insensitive),
     * each group in name order. Empty text finds nothing.
     */
    public static List<Model> search(String text) {
        List<Model> results = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return results;
        }
        String pattern = text + "%";
        results.addAll(new Select().from(Country.class).where("ZNAME LIKE ?", pattern).orderBy("ZNAME").execute());
        results.addAll(new Select().from(City.class).where("ZNAME LIKE ?", pattern).orderBy("ZNAME").execute());
        return results;
    }

    /** A cursor of _id and the shown name, in the list's order. */
    public static Cursor listToCursor(List<Model> models) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name"});
        for (Model model : models) {
            String name = model instanceof Country ? Util.getLocalizedName((Country) model) : Util.getLocalizedName((City) model);
            cursor.addRow(new Object[]{model.getId(), name});
        }
        return cursor;
    }
}
