/*
 * Holds a list reply: the object extends BaseReponse and carries a list of DataBean records. Each
 * record is a flat set of string, int and list fields plus a nested list of ResourcesIdolBean
 * pairs. Every method only reads or replaces one field, so all state lives in the fields and
 * whatever sets them decides what is present. Counters and most flags are kept as text, so any
 * caller that needs numbers must parse them itself. The nested types are static, so each can be
 * built without an outer instance.
 */
package com.ixrinia.model;

import java.util.List;

/**
 * Subclasses BaseReponse, so an instance can go wherever the base type is expected, with this list
 * as the extra payload.
 */
public class IdolResourcesResponse extends BaseReponse {

    /**
     * Stays null unless something sets it, so a list that was never filled reads as null rather
     * than empty; callers check for null before checking size.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through getData; passing null clears the payload.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested record for one list entry; it holds no link to the enclosing response, so
     * entries can be created and kept on their own.
     */
    public static class DataBean {
        private String resources_id;
        private String resources_type_id;
        private String title;
        private String sub_title;
        private String head_img;
        private String describe;
        private String come_from;
        private String resources_status;
        /**
         * The counters from collection_totle to share_totle are strings, so arithmetic needs
         * parsing first: "12" becomes 13 only after Integer.parseInt and an add, and non-numeric
         * text makes parseInt throw NumberFormatException.
         */
        private String collection_totle;
        private String read_totle;
        private String comment_totle;
        private String praise_totle;
        private String share_totle;
        /**
         * An int here, unlike the String add_time in ResourceInformationResponse, so moving the
         * value between the two beans needs a conversion; when never set it reads as 0.
         */
        private int add_time;
        private String uid;
        private String author;
        private String resources_attr;
        private String online;
        private String audit_status;
        /**
         * Typed as Object, so it can hold any value; a reader must check its runtime type before
         * casting, or a wrong cast throws ClassCastException.
         */
        private Object no_audit_reason;
        private String uuid;
        private String send_wait_online_status;
        private String attachment_src;
        private String timelong;
        private String version;
        private String nickname;
        private String avatar;
        private String method;
        private String ename;
        private String type_name;
        /**
         * As a primitive int, chapternum reads 0 both when set to zero and when never set, so the
         * two cases can't be told apart.
         */
        private int chapternum;
        private String info_url;
        /**
         * The four list fields start as null rather than empty; iterating one that was never set
         * throws NullPointerException.
         */
        private List<String> imgs;
        private List<String> tags;
        /**
         * Here resources_idol_id is a list of strings, while ResourceInformationResponse keeps a
         * single String under the same name.
         */
        private List<String> resources_idol_id;
        /**
         * Each element pairs an idol_id with a name; nothing in this class ties this list to
         * resources_idol_id, so the two may differ in length or order.
         */
        private List<ResourcesIdolBean> resources_idol;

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

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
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

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getEname() {
            return ename;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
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

        /**
         * Returns the stored list itself, so adding to or clearing it changes this bean's state.
         */
        public List<String> getResources_idol_id() {
            return resources_idol_id;
        }

        public void setResources_idol_id(List<String> resources_idol_id) {
            this.resources_idol_id = resources_idol_id;
        }

        public List<ResourcesIdolBean> getResources_idol() {
            return resources_idol;
        }

        public void setResources_idol(List<ResourcesIdolBean> resources_idol) {
            this.resources_idol = resources_idol;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        /**
         * Its own ResourcesIdolBean type, distinct from the same-named classes nested in
         * ResourceInformationResponse and ResourcesListResponse; although the fields match, an
         * instance of one can't be assigned to the others, so converting needs a field-by-field
         * copy.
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

            /**
             * Both fields are strings that stay null until set, and nothing checks that idol_id
             * and name belong together.
             */
            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
