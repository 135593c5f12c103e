/*
 * Models the recommendation reply as four lists under data: banners, hot idols, fine items and
 * special themes. Each item is a small bean of Strings or String lists, and BANNERBean and
 * FINEBean each nest an InfoBean. ThemeListResponse reuses SPECIALBean as its whole data list, so
 * changing that class changes both replies. Nothing here turns push_index, praise_totle or
 * comment_totle into numbers, so any code that sorts or counts must parse them itself and handle
 * null or non-numeric text.
 */
package com.ixrinia.model;

import java.util.List;

/**
 * The keys of data are upper case. obj is a resource id, a theme sid, an idol id or a web
 * address, for type "1" to "4".
 */
public class RecommendationResponse extends BaseReponse {

    /**
     * Null when the reply has no data object; each list inside can be null rather than empty as
     * well, so check both levels.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the four sections; each list keeps the order it is given in, and every item carries
     * its own push_index as a String.
     */
    public static class DataBean {
        /**
         * Spelled like the upper-case keys of data, and the getter and setter names follow that
         * spelling, as in getBANNER and setHOT.
         */
        private List<BANNERBean> BANNER;
        private List<HOTBean> HOT;
        private List<FINEBean> FINE;
        private List<SPECIALBean> SPECIAL;

        public List<BANNERBean> getBANNER() {
            return BANNER;
        }

        public void setBANNER(List<BANNERBean> BANNER) {
            this.BANNER = BANNER;
        }

        public List<HOTBean> getHOT() {
            return HOT;
        }

        public void setHOT(List<HOTBean> HOT) {
            this.HOT = HOT;
        }

        public List<FINEBean> getFINE() {
            return FINE;
        }

        public void setFINE(List<FINEBean> FINE) {
            this.FINE = FINE;
        }

        public List<SPECIALBean> getSPECIAL() {
            return SPECIAL;
        }

        public void setSPECIAL(List<SPECIALBean> SPECIAL) {
            this.SPECIAL = SPECIAL;
        }

        /**
         * One banner slide: img is the picture, while type and obj together name the target
         * described above the class.
         */
        public static class BANNERBean {
            private String img;
            private String push_index;
            /**
             * A String, so it holds text such as "1" rather than an int; it is null when the key
             * is missing.
             */
            private String type;
            private String resources_type_id;
            private String uuid;
            private String obj;
            /**
             * Extra links for the item; the bean may be null, and each of its three strings may be
             * null on its own.
             */
            private InfoBean info;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getPush_index() {
                return push_index;
            }

            public void setPush_index(String push_index) {
                this.push_index = push_index;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getResources_type_id() {
                return resources_type_id;
            }

            public void setResources_type_id(String resources_type_id) {
                this.resources_type_id = resources_type_id;
            }

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public String getObj() {
                return obj;
            }

            public void setObj(String obj) {
                this.obj = obj;
            }

            public InfoBean getInfo() {
                return info;
            }

            public void setInfo(InfoBean info) {
                this.info = info;
            }
        }

        /**
         * A fine-list entry; it has the same push_index, type, resources_type_id, uuid, obj and
         * info as BANNERBean and adds a title, description, push time, two counters and several
         * pictures.
         */
        public static class FINEBean {
            private String push_index;
            private String type;
            private String resources_type_id;
            private String uuid;
            private String obj;
            private InfoBean info;
            private String title;
            private String desc;
            /**
             * pushtime stays the received text; this class does no date parsing.
             */
            private String pushtime;
            /**
             * The counters keep their received spelling (totle) and are Strings; convert them
             * where a number is needed, allowing for null and non-digit text.
             */
            private String praise_totle;
            private String comment_totle;
            /**
             * Unlike BANNERBean's single img string this is a list of picture addresses; it may be
             * null or empty, so do not assume a first element.
             */
            private List<String> img;

            public String getPush_index() {
                return push_index;
            }

            public void setPush_index(String push_index) {
                this.push_index = push_index;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getResources_type_id() {
                return resources_type_id;
            }

            public void setResources_type_id(String resources_type_id) {
                this.resources_type_id = resources_type_id;
            }

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public String getObj() {
                return obj;
            }

            public void setObj(String obj) {
                this.obj = obj;
            }

            public InfoBean getInfo() {
                return info;
            }

            public void setInfo(InfoBean info) {
                this.info = info;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getPushtime() {
                return pushtime;
            }

            public void setPushtime(String pushtime) {
                this.pushtime = pushtime;
            }

            public String getPraise_totle() {
                return praise_totle;
            }

            public void setPraise_totle(String praise_totle) {
                this.praise_totle = praise_totle;
            }

            public String getComment_totle() {
                return comment_totle;
            }

            public void setComment_totle(String comment_totle) {
                this.comment_totle = comment_totle;
            }

            public List<String> getImg() {
                return img;
            }

            public void setImg(List<String> img) {
                this.img = img;
            }
        }

        /**
         * One hot idol: idol_id, display name, head picture and push_index, all as Strings.
         */
        public static class HOTBean {
            private String idol_id;
            private String name;
            private String head_img;
            private String push_index;

            public String getIdol_id() {
                return idol_id;
            }

            public void setIdol_id(String idol_id) {
                this.idol_id = idol_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public String getPush_index() {
                return push_index;
            }

            public void setPush_index(String push_index) {
                this.push_index = push_index;
            }
        }

        /**
         * One special theme entry with push_index, obj, title and img; it is also the element type
         * of ThemeListResponse's data.
         */
        public static class SPECIALBean {
            private String push_index;
            private String obj;
            private String title;
            private String img;

            public String getPush_index() {
                return push_index;
            }

            public void setPush_index(String push_index) {
                this.push_index = push_index;
            }

            public String getObj() {
                return obj;
            }

            public void setObj(String obj) {
                this.obj = obj;
            }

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
        }

        /**
         * Shared by BANNERBean and FINEBean; info_url, head_img and attachment_src may each be
         * null.
         */
        public static class InfoBean {
            private String info_url;
            private String head_img;
            /**
             * Kept as given; nothing here checks that it is a reachable address.
             */
            private String attachment_src;

            public String getInfo_url() {
                return info_url;
            }

            public void setInfo_url(String info_url) {
                this.info_url = info_url;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public String getAttachment_src() {
                return attachment_src;
            }

            public void setAttachment_src(String attachment_src) {
                this.attachment_src = attachment_src;
            }
        }
    }
}
