/*
 * Reply whose data is a plain list of strings, with no bean around each entry.
 */
package com.ixrinia.model;

import java.util.List;

public class GetHotSearchResponse extends BaseReponse {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
