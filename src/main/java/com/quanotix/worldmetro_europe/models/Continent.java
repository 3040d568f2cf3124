/*
 * A row of ZWMCONTINENT with a name; its countries are not stored on it but found by querying the
 * Country rows whose ZCONTINENT column holds this row's Id.
 */
package com.quanotix.worldmetro_europe.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

@Table(name = "ZWMCONTINENT")
public class Continent extends Model {

    @Column(name = "ZNAME")
    private String name;

    public String getName() {
        return name;
    }

    public List<Country> getCountries() {
        return getMany(Country.class, "ZCONTINENT");
    }
}
