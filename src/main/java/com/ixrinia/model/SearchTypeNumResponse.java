/*
 * Models a search-count reply whose data is a list with one DataBean per resource type, each
 * holding that type's id, type name and count.
 */
package com.ixrinia.model;

import java.util.List;

public class SearchTypeNumResponse extends BaseReponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String resources_type_id;
        private String type_name;
        /**
         * The count is text, so parse it before any arithmetic; a missing key leaves it null.
         */
        private String num;

        public String getResources_type_id() {
            return resources_type_id;
        }

        public void setResources_type_id(String resources_type_id) {
            this.resources_type_id = resources_type_id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
