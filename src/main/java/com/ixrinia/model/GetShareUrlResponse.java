/*
 * Reply holding the values for sharing one item: data carries a url, title, describe text and
 * head_img, all strings. Any of them reads as null while not set, so a caller building share
 * content must handle missing values.
 */
package com.ixrinia.model;

public class GetShareUrlResponse extends BaseReponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String url;
        private String title;
        private String describe;
        /**
         * Same name as the head_img extra that ResourceListFragment.resourceIntent puts from a
         * resource row.
         */
        private String head_img;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }
    }
}
