/*
 * A row of ZWMCITY: a city's stored name, the code of its map, its country, and links to the
 * bookmark and history rows that point back at it. BookmarkAdapter clears the bookmark link and
 * saves the city before it deletes the bookmark row.
 */
package com.quanotix.worldmetro_europe.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ZWMCITY")
public class City extends Model {

    /**
     * Shown as it is stored, since Util.getLocalizedName returns it unchanged for cities.
     */
    @Column(name = "ZNAME")
    private String name;

    // Name of the map in the expansion file, without ".png".
    @Column(name = "ZCODE")
    private String code;

    @Column(name = "ZCOUNTRY")
    private Country country;

    @Column(name = "ZBOOKMARK")
    private Bookmark bookmark;

    @Column(name = "ZHISTORY")
    private History history;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public Country getCountry() {
        return country;
    }

    public Bookmark getBookmark() {
        return bookmark;
    }

    public void setBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    public History getHistory() {
        return history;
    }

    public void setHistory(History history) {
        this.history = history;
    }
}
