/*
 * Reply for a single chapter, its data holding a title, a content string and an imgs list of
 * strings, where ChapterListResponse's entries carry only a chapter number and a title. Any of the
 * three reads as null while it is not set.
 */
package com.ixrinia.model;

import java.util.List;

public class ChapterInfoResponse extends BaseReponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private List<String> imgs;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }
    }
}
