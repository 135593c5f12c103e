/*
 * Holds one entry of a user's submission list as a plain bean: each field has a getter and setter
 * that read or write it with no check, conversion or copy. Field names match the keys in the
 * sample above, and two nested beans hold the rejection reason and each linked idol. Fields never
 * set keep Java defaults, null for references and 0 for the two int fields.
 */
package com.ixrinia.model.listitem;

import java.util.List;

/**
 * 投稿item
 */

public class ContributionListItem {

    /**
     * resources_id : 2
     * resources_type_id : 2
     * title : 作品名称：枸杞がくーね[资源上传实例标题3]
     * sub_title : 资源上传实例副标题
     * head_img :
     * tags : []
     * describe : 资源上传实例简介
     * come_from : 来源网站
     * resources_status : connecting
     * collection_totle : 0
     * read_totle : 0
     * comment_totle : 0
     * praise_totle : 0
     * share_totle : 0
     * add_time : 0
     * uid : []
     * author : 作者名
     * resources_attr : 1
     * online : 0
     * audit_status : had
     * no_audit_reason : {"reason_id":"2","content":"亲爱的作者搜索和起源列表无法获取，暂时判定您的（作品名称）未获取起源"}
     * uuid : ABCDEFG
     * send_wait_online_status : auditing
     * img :
     * attachment_src :
     * timelong : 0
     * nickname : nick
     * avatar : hh
     * method : getUserResources
     * ename : ns
     * type_name : 动画
     * chapternum : 2
     * resources_idol_id : ["4","5"]
     * resources_idol : [{"idol_id":"11","name":"..."},{"idol_id":"19","name":"..."}]
     */

    private String resources_id;
    /**
     * Text here, while ApiStores.getResourcesList and search take resources_type_id as an int, so
     * parse it before passing it on.
     */
    private String resources_type_id;
    private String title;
    private String sub_title;
    private String head_img;
    private String describe;
    private String come_from;
    /**
     * Raw status text with no enum behind it, so a status value the code does not expect passes
     * through unchanged.
     */
    private String resources_status;
    /**
     * This and the four counters below arrive as text, e.g. "0"; parse with Integer.parseInt
     * before arithmetic, which throws NumberFormatException on non-numeric text.
     */
    private String collection_totle;
    private String read_totle;
    private String comment_totle;
    private String praise_totle;
    private String share_totle;
    /**
     * An int, so a missing value and a real 0 look the same; the sample holds 0.
     */
    private int add_time;
    private String uid;
    private String author;
    private String resources_attr;
    private String online;
    private String audit_status;
    /**
     * reason_id : 2
     * content : 亲爱的作者搜索和起源列表无法获取，暂时判定您的（作品名称）未获取起源
     */

    private NoAuditReasonBean no_audit_reason;
    /**
     * Same String form as the uuid query of ApiStores.getChapterList, getChapterInfo and
     * getMusicInformation.
     */
    private String uuid;
    /**
     * Raw status text like resources_status, kept as a separate field from it.
     */
    private String send_wait_online_status;
    private String attachment_src;
    /**
     * Text even though the sample value is 0, so parse it before using it as a number.
     */
    private String timelong;
    /**
     * Typed Object and absent from the sample, so its runtime type is set by whatever fills it,
     * not by this class.
     */
    private Object version;
    /**
     * Object although the sample shows text; check instanceof String before casting, since a
     * failed cast throws ClassCastException, and note that String.valueOf on a null Object yields
     * "null". The same holds for avatar and ename.
     */
    private Object nickname;
    private Object avatar;
    /**
     * The sample value matches the name of ApiStores.getUserResources.
     */
    private String method;
    private Object ename;
    private String type_name;
    /**
     * Int count; 0 when unset, so indistinguishable from a real 0.
     */
    private int chapternum;
    /**
     * Absent from the sample, as are share_url and imgs, so treat null as a normal value for all
     * three.
     */
    private String info_url;
    private String share_url;
    /**
     * Ids as text; nothing here ties them by position to resources_idol, so look each idol up by
     * its own idol_id.
     */
    private List<String> resources_idol_id;
    private List<ResourcesIdolBean> resources_idol;
    /**
     * Element type unknown: items read back only as Object, and nothing but null can be added
     * through this reference.
     */
    private List<?> tags;
    private List<String> imgs;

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

    public NoAuditReasonBean getNo_audit_reason() {
        return no_audit_reason;
    }

    public void setNo_audit_reason(NoAuditReasonBean no_audit_reason) {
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

    public Object getVersion() {
        return version;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    public Object getNickname() {
        return nickname;
    }

    public void setNickname(Object nickname) {
        this.nickname = nickname;
    }

    public Object getAvatar() {
        return avatar;
    }

    public void setAvatar(Object avatar) {
        this.avatar = avatar;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Object getEname() {
        return ename;
    }

    public void setEname(Object ename) {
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

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this item; the setter likewise
     * keeps the caller's list.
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

    /**
     * Returns the same wildcard list the setter stored, with no copy.
     */
    public List<?> getTags() {
        return tags;
    }

    public void setTags(List<?> tags) {
        this.tags = tags;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    /**
     * reason_id stays text, e.g. "2" in the sample, so compare it as a string or parse it; content
     * holds free text.
     */
    public static class NoAuditReasonBean {
        private String reason_id;
        private String content;

        public String getReason_id() {
            return reason_id;
        }

        public void setReason_id(String reason_id) {
            this.reason_id = reason_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * idol_id is text such as "11", the same String form that ApiStores.getIdolInfo and
     * getIdolResources take as their idol_id query.
     */
    public static class ResourcesIdolBean {
        /**
         * idol_id : 11
         */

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
