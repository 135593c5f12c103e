/*
 * Holds a reply's data as a Gson LinkedTreeMap of string keys to string values, on top of whatever
 * BaseReponse carries. The accessors store and return that map itself, with no checks.
 */
package com.ixrinia.model;

import com.google.gson.internal.LinkedTreeMap;

public class AddResourceResponse extends BaseReponse {

    private LinkedTreeMap<String, String> data;

    public LinkedTreeMap<String, String> getData() {
        return data;
    }

    public void setData(LinkedTreeMap<String, String> data) {
        this.data = data;
    }

    public static class DataBean {

        private String resources_id;

        public String getResources_id() {
            return resources_id;
        }

        public void setResources_id(String resources_id) {
            this.resources_id = resources_id;
        }
    }
}
