/*
 * Models one theme's details: a title, a picture, a description, and a list of resources whose
 * items are ResourcesListResponse.DataBean. Theme pages therefore read the same item bean as
 * ordinary resource lists.
 */
package com.ixrinia.model;

import java.util.List;

public class ThemeInformationResponse extends BaseReponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String img;
        private String desc;
        /**
         * Reuses the resource-list item class, so a change to that class also changes how theme
         * resources are read; the list is null when absent.
         */
        private List<ResourcesListResponse.DataBean> resources;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<ResourcesListResponse.DataBean> getResources() {
            return resources;
        }

        public void setResources(List<ResourcesListResponse.DataBean> resources) {
            this.resources = resources;
        }
    }
}
