/*
 * Holds the values of one such link: a method string with title, mid, href and idol_id, plus two
 * int praise counts. Unlike the other model classes it does not extend BaseReponse, so it has no
 * errorCode or msg.
 */
package com.ixrinia.model;

/**
 * Read from the JSON after "app/" in a page link.
 */
public class HtmlResponse {

    private String method;
    private String title;
    private String mid;
    /**
     * praise_total and praise_totle are separate fields with separate accessors; a value set
     * through one is not seen through the other, and an unset one reads as 0.
     */
    private int praise_total;
    private int praise_totle;
    private String href;
    private String idol_id;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getPraise_total() {
        return praise_total;
    }

    public void setPraise_total(int praise_total) {
        this.praise_total = praise_total;
    }

    public int getPraise_totle() {
        return praise_totle;
    }

    public void setPraise_totle(int praise_totle) {
        this.praise_totle = praise_totle;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getIdol_id() {
        return idol_id;
    }

    public void setIdol_id(String idol_id) {
        this.idol_id = idol_id;
    }
}
