/*
 * Reply for a page of comments: data holds a count and a lists of ListsBean rows, each with a mid,
 * avatar, nickname, content, an add_time and praise fields. The number-like count, isPraise and
 * praise_total are kept as strings while add_time is an int, so a caller must parse the strings
 * before any arithmetic. Unset object fields read as null and an unset add_time as 0.
 */
package com.ixrinia.model;

import java.util.List;

public class CommentsResponse extends BaseReponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * count is text, not an int, and is a value of its own, separate from lists.size() and not
         * checked against it.
         */
        private String count;
        private List<ListsBean> lists;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        public static class ListsBean {
            private String mid;
            /**
             * A string flag, compared as text rather than read as a boolean.
             */
            private String isPraise;
            private String avatar;
            private String nickname;
            private String content;
            /**
             * The only int field of a row; it reads as 0 when never set.
             */
            private int add_time;
            private String praise_total;

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public String getIsPraise() {
                return isPraise;
            }

            public void setIsPraise(String isPraise) {
                this.isPraise = isPraise;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getAdd_time() {
                return add_time;
            }

            public void setAdd_time(int add_time) {
                this.add_time = add_time;
            }

            public String getPraise_total() {
                return praise_total;
            }

            public void setPraise_total(String praise_total) {
                this.praise_total = praise_total;
            }
        }
    }
}
