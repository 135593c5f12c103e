package com.ixrinia.model;

import org.litepal.crud.DataSupport;

/**
 * A LitePal row: the chapter last read of one work (uuid) by one user (authsign, "tourist"
 * when logged out).
 */
public class ReadHistory extends DataSupport {

    private int id;
    private String authsign;
    private String uuid;
    private int chapter;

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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }
}
