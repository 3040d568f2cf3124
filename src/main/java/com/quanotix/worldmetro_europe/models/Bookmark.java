/*
 * A row of ZWMBOOKMARK that marks one city, with a date and an order; the city points back to it
 * through its own ZBOOKMARK column, and both links are cleared together when the bookmark is
 * deleted.
 */
package com.quanotix.worldmetro_europe.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "ZWMBOOKMARK")
public class Bookmark extends Model {

    @Column(name = "ZCITY")
    private City city;

    @Column(name = "ZDATE")
    private Date date;

    @Column(name = "ZORDER")
    private int order;

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
