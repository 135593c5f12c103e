/*
 * Typed holder for a reply whose data part is a DataBean: a count kept as text, plus a list of
 * ListBean records. Each record carries text attributes, two int fields, several fields typed
 * Object, and lists of idol ids, ResourcesIdolBean pairs and tags. No class here has logic,
 * validation or a declared constructor, so unset references stay null and the ints stay 0. Every
 * getter returns the stored reference itself, so a caller who changes a returned list changes this
 * object's state. No call order is required.
 */
package com.ixrinia.model;

import java.util.List;

public class GetFavoriteResponse extends BaseReponse {

    /**
     * Null until setData runs or the object is otherwise filled; check it before reaching into
     * count or list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be created through its implicit no-argument constructor without an
     * enclosing GetFavoriteResponse instance.
     */
    public static class DataBean {
        /**
         * Text, not a number, and nothing here ties it to list.size(). Arithmetic needs parsing
         * first: Integer.parseInt("12") gives 12, while a null count throws NumberFormatException.
         */
        private String count;
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        /**
         * Returns the stored list, not a copy. It may be null, and adding or removing through it
         * changes this DataBean.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Mirrors IdolRecommendResponse's ResourcesBean closely but not exactly: it has author and
         * no novel_style, and its ename, method and type_name are Object rather than String.
         * Values therefore cannot pass between the two types without field-by-field conversion.
         */
        public static class ListBean {

            private String describe;
            private String collection_totle;
            private String head_img;
            private String resources_status;
            /**
             * Primitive int, so until set it is 0, which cannot be told apart from a stored 0. It
             * cannot hold values above 2147483647.
             */
            private int add_time;
            private String come_from;
            private String read_totle;
            private String title;
            private String share_totle;
            /**
             * Typed Object, like imgs, method, no_audit_reason, version and type_name, so any
             * value is held unchanged. Test with instanceof before casting, since a wrong cast
             * throws ClassCastException.
             */
            private Object ename;
            private String timelong;
            private String info_url;
            private String comment_totle;
            private String author;
            private String share_url;
            private Object imgs;
            private Object method;
            private String resources_id;
            private Object no_audit_reason;
            private String online;
            private String uid;
            private String avatar;
            private String sub_title;
            private String resources_attr;
            private String audit_status;
            private String praise_totle;
            private String nickname;
            /**
             * An int like add_time, while every field ending in _totle is a String. It reads 0
             * when never set.
             */
            private int chapternum;
            private String send_wait_online_status;
            private Object version;
            private String uuid;
            private String attachment_src;
            private Object type_name;
            private String resources_type_id;

            /**
             * resources_idol_id holds bare ids and resources_idol holds id-name pairs. The class
             * never checks that the two agree in length or content.
             */
            private List<String> resources_idol_id;
            private List<ResourcesIdolBean> resources_idol;
            private List<String> tags;

            public String getResources_id() {
                return resources_id;
            }

            public void setResources_id(String resources_id) {
                this.resources_id = resources_id;
            }

            public String getResources_type_id() {
                return resources_type_id;
            }

            public void setResources_type_id(String resources_type_id) {
                this.resources_type_id = resources_type_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSub_title() {
                return sub_title;
            }

            public void setSub_title(String sub_title) {
                this.sub_title = sub_title;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public String getCome_from() {
                return come_from;
            }

            public void setCome_from(String come_from) {
                this.come_from = come_from;
            }

            public String getResources_status() {
                return resources_status;
            }

            public void setResources_status(String resources_status) {
                this.resources_status = resources_status;
            }

            /**
             * Returns the raw text. The _totle values need parsing before any sum or comparison,
             * because String.compareTo orders "10" before "9".
             */
            public String getCollection_totle() {
                return collection_totle;
            }

            public void setCollection_totle(String collection_totle) {
                this.collection_totle = collection_totle;
            }

            public String getRead_totle() {
                return read_totle;
            }

            public void setRead_totle(String read_totle) {
                this.read_totle = read_totle;
            }

            public String getComment_totle() {
                return comment_totle;
            }

            public void setComment_totle(String comment_totle) {
                this.comment_totle = comment_totle;
            }

            public String getPraise_totle() {
                return praise_totle;
            }

            public void setPraise_totle(String praise_totle) {
                this.praise_totle = praise_totle;
            }

            public String getShare_totle() {
                return share_totle;
            }

            public void setShare_totle(String share_totle) {
                this.share_totle = share_totle;
            }

            /**
             * Returns a primitive, so there is no null case; 0 means either never set or a stored
             * 0.
             */
            public int getAdd_time() {
                return add_time;
            }

            public void setAdd_time(int add_time) {
                this.add_time = add_time;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getResources_attr() {
                return resources_attr;
            }

            public void setResources_attr(String resources_attr) {
                this.resources_attr = resources_attr;
            }

            public String getOnline() {
                return online;
            }

            public void setOnline(String online) {
                this.online = online;
            }

            public String getAudit_status() {
                return audit_status;
            }

            public void setAudit_status(String audit_status) {
                this.audit_status = audit_status;
            }

            /**
             * Returns Object. String.valueOf on the result gives "null" for an unset field instead
             * of throwing, and a cast needs an instanceof check first.
             */
            public Object getNo_audit_reason() {
                return no_audit_reason;
            }

            public void setNo_audit_reason(Object no_audit_reason) {
                this.no_audit_reason = no_audit_reason;
            }

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public String getSend_wait_online_status() {
                return send_wait_online_status;
            }

            public void setSend_wait_online_status(String send_wait_online_status) {
                this.send_wait_online_status = send_wait_online_status;
            }

            public String getAttachment_src() {
                return attachment_src;
            }

            public void setAttachment_src(String attachment_src) {
                this.attachment_src = attachment_src;
            }

            public String getTimelong() {
                return timelong;
            }

            public void setTimelong(String timelong) {
                this.timelong = timelong;
            }

            /**
             * Nothing in the declared type promises a list, so treating the result as a List needs
             * an instanceof check first.
             */
            public Object getImgs() {
                return imgs;
            }

            public void setImgs(Object imgs) {
                this.imgs = imgs;
            }

            public Object getVersion() {
                return version;
            }

            public void setVersion(Object version) {
                this.version = version;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public Object getMethod() {
                return method;
            }

            public void setMethod(Object method) {
                this.method = method;
            }

            public Object getEname() {
                return ename;
            }

            public void setEname(Object ename) {
                this.ename = ename;
            }

            public Object getType_name() {
                return type_name;
            }

            public void setType_name(Object type_name) {
                this.type_name = type_name;
            }

            public int getChapternum() {
                return chapternum;
            }

            public void setChapternum(int chapternum) {
                this.chapternum = chapternum;
            }

            public String getInfo_url() {
                return info_url;
            }

            public void setInfo_url(String info_url) {
                this.info_url = info_url;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            /**
             * Returns the same list object held in the field. Sorting or clearing it in place
             * alters this record for every other holder of the reference.
             */
            public List<String> getResources_idol_id() {
                return resources_idol_id;
            }

            public void setResources_idol_id(List<String> resources_idol_id) {
                this.resources_idol_id = resources_idol_id;
            }

            /**
             * Elements are this file's own ResourcesIdolBean. That is a different type from the
             * like-named class in IdolRecommendResponse, even though both hold only idol_id and
             * name.
             */
            public List<ResourcesIdolBean> getResources_idol() {
                return resources_idol;
            }

            public void setResources_idol(List<ResourcesIdolBean> resources_idol) {
                this.resources_idol = resources_idol;
            }

            /**
             * May be null rather than empty when never set; iterate only after a null check.
             */
            public List<String> getTags() {
                return tags;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            /**
             * Static pair of text fields. equals and hashCode are Object's, so two beans with the
             * same idol_id and name are not equal, and a HashSet keeps both.
             */
            public static class ResourcesIdolBean {

                private String idol_id;
                private String name;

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
            }
        }
    }
}
