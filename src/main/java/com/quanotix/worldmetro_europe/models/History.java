/*
 * Records a pick from the search as the picked country or city plus a date; the picked model links
 * back through its own ZHISTORY column, and the search test expects two picks of one country to
 * leave one row for it.
 */
package com.quanotix.worldmetro_europe.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/** A pick from the search, of a country or of a city. */
@Table(name = "ZWMHISTORY")
public class History extends Model {

    @Column(name = "ZCOUNTRY")
    private Country country;

    @Column(name = "ZCITY")
    private City city;

    @Column(name = "ZDATE")
    private Date date;

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
