/*
 * Reply whose data is a list of entries, each an int chapter with its title string; an unset
 * chapter reads as 0, since it is a primitive int, while an unset title or list reads as null.
 */
package com.ixrinia.model;

import java.util.List;

public class ChapterListResponse extends BaseReponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int chapter;
        private String title;

        public int getChapter() {
            return chapter;
        }

        public void setChapter(int chapter) {
            this.chapter = chapter;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
