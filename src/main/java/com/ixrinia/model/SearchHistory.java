/*
 * Defines a search-history record stored through LitePal: extending DataSupport gives each
 * instance save and delete, with its fields mapped to columns.
 */
package com.ixrinia.model;

import org.litepal.crud.DataSupport;

public class SearchHistory  extends DataSupport {
    private int id;
    private String authsign;
    private String searchString;
    /**
     * A never-set rate reads 0.
     */
    private int rate;
    /**
     * Held as text, so any comparison on it compares strings, not parsed times.
     */
    private String latestTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAuthsign() {
        return authsign;
    }

    public void setAuthsign(String authsign) {
        this.authsign = authsign;
    }

    public String getSearchString() {
        return searchString;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(String latestTime) {
        this.latestTime = latestTime;
    }
}
