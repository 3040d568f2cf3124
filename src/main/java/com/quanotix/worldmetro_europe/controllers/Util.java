package com.quanotix.worldmetro_europe.controllers;

import com.quanotix.worldmetro_europe.models.City;
import com.quanotix.worldmetro_europe.models.Country;

import java.util.Locale;

public final class Util {

    private Util() {
    }

    /**
     * The country's name in the default locale, from its ISO code, so "AT" gives "Österreich" in
     * German. The stored name is used when the code names no country known to Locale.
     */
    public static String getLocalizedName(Country country) {
        String code = country.getCode();
        String name = code == null ? "" : new Locale("", code).getDisplayCountry();
        return name.isEmpty() || name.equals(code) ? country.getName() : name;
    }

    public static String getLocalizedName(City city) {
        return city.getName();
    }
}
