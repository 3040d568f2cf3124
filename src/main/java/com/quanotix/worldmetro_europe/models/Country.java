/*
 * A row of ZWMCOUNTRY: stored name, ISO code, continent and a link to its history row.
 * Util.getLocalizedName prefers the locale's name for the code over the stored name, and the
 * cities are found by querying their ZCOUNTRY column rather than stored here.
 */
package com.quanotix.worldmetro_europe.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

@Table(name = "ZWMCOUNTRY")
public class Country extends Model {

    @Column(name = "ZNAME")
    private String name;

    // ISO 3166 code, e.g. "AT".
    @Column(name = "ZCODE")
    private String code;

    @Column(name = "ZCONTINENT")
    private Continent continent;

    @Column(name = "ZHISTORY")
    private History history;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public Continent getContinent() {
        return continent;
    }

    public List<City> getCities() {
        return getMany(City.class, "ZCOUNTRY");
    }

    public History getHistory() {
        return history;
    }

    public void setHistory(History history) {
        this.history = history;
    }
}
