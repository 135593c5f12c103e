/*
 * Describes a single-record reply: unlike the list responses, data holds one DataBean rather than
 * a list. That DataBean gathers text, counters and flags as strings or ints, a NovelStyleBean with
 * a line height, a ContentBean with word, src and timelong strings, and lists of tags and
 * ResourcesIdolBean entries. Every method only reads or replaces one field, so unset references
 * stay null and unset ints read 0. The nested types are static and are reached through DataBean's
 * getters, as in getData().getContent().getSrc(), where each step can return null.
 */
package com.ixrinia.model;

import java.util.List;

public class ResourceInformationResponse extends BaseReponse {

    /**
     * Stays null until set, so getData() must be checked before chaining into its getters.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference given, so changes made later through that same DataBean show here;
     * passing null clears the record.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Only set through setNovel_style; getNovel_style().getLine_height() throws
         * NullPointerException when no style object was stored.
         */
        private NovelStyleBean novel_style;
        private String resources_id;
        private String resources_type_id;
        private String title;
        private String sub_title;
        private String head_img;
        private String chapter;
        /**
         * The text, source and duration fields sit one level down in ContentBean rather than on
         * DataBean itself, so readers go through getContent() first.
         */
        private ContentBean content;
        private String describe;
        private String come_from;
        private String resources_status;
        /**
         * aduit_id and audit_status are separate fields, and setting one never updates the other.
         */
        private String aduit_id;
        /**
         * Counters stay strings, so a read count of "99" needs Integer.parseInt before it can
         * become 100; non-numeric text makes parseInt throw NumberFormatException.
         */
        private String collection_totle;
        private String read_totle;
        private String comment_totle;
        private String praise_totle;
        private String share_totle;
        /**
         * add_time and update_time are strings here, whereas the list beans keep add_time as an
         * int, so copying between them needs a conversion, such as String.valueOf for int to text
         * or Integer.parseInt the other way.
         */
        private String add_time;
        private String update_time;
        private String uid;
        private String author;
        private String resources_attr;
        /**
         * A single String here, while the list beans hold resources_idol_id as a List<String>.
         */
        private String resources_idol_id;
        private String order;
        private String online;
        private String audit_status;
        /**
         * Any object may be stored, so readers check the runtime type before casting.
         */
        private Object no_audit_reason;
        private String uuid;
        private String send_wait_online_status;
        private String online_time;
        private String video_conver_status;
        private String nickname;
        private String avatar;
        private String type_name;
        private String method;
        private String ename;
        private String h5_addtime;
        private String h5_updatetime;
        /**
         * chapternum, isFavorite and isPraise are primitive ints, so each reads 0 when never set;
         * isPraise is a String in ResourcesListResponse, so comparing the two needs a conversion.
         */
        private int chapternum;
        private int isFavorite;
        private int isPraise;
        private List<String> tags;
        /**
         * With a wildcard element type, elements read back only as Object and nothing but null can
         * be added through this reference; callers cast each element after checking its type.
         */
        private List<?> resources_idol_name;
        /**
         * Kept apart from resources_idol_name, and nothing in this class keeps the two lists in
         * step.
         */
        private List<ResourcesIdolBean> resources_idol;

        public NovelStyleBean getNovel_style() {
            return novel_style;
        }

        public void setNovel_style(NovelStyleBean novel_style) {
            this.novel_style = novel_style;
        }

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

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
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

        public String getAduit_id() {
            return aduit_id;
        }

        public void setAduit_id(String aduit_id) {
            this.aduit_id = aduit_id;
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

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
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

        public String getResources_idol_id() {
            return resources_idol_id;
        }

        public void setResources_idol_id(String resources_idol_id) {
            this.resources_idol_id = resources_idol_id;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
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

        public String getOnline_time() {
            return online_time;
        }

        public void setOnline_time(String online_time) {
            this.online_time = online_time;
        }

        public String getVideo_conver_status() {
            return video_conver_status;
        }

        public void setVideo_conver_status(String video_conver_status) {
            this.video_conver_status = video_conver_status;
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

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        /**
         * Reads the String chapter, which is separate from the int chapternum; neither is derived
         * from the other.
         */
        public String getChapter() {
            return chapter;
        }

        public void setChapter(String chapter) {
            this.chapter = chapter;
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

        public String getH5_addtime() {
            return h5_addtime;
        }

        public void setH5_addtime(String h5_addtime) {
            this.h5_addtime = h5_addtime;
        }

        public String getH5_updatetime() {
            return h5_updatetime;
        }

        public void setH5_updatetime(String h5_updatetime) {
            this.h5_updatetime = h5_updatetime;
        }

        public int getChapternum() {
            return chapternum;
        }

        public void setChapternum(int chapternum) {
            this.chapternum = chapternum;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        /**
         * Accepts any int; nothing limits isFavorite to 0 and 1, so code treating it as a flag
         * should use one test, such as non-zero, throughout.
         */
        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        /**
         * Returns List<?>, so assigning it to a List<String> needs an unchecked cast.
         */
        public List<?> getResources_idol_name() {
            return resources_idol_name;
        }

        public void setResources_idol_name(List<?> resources_idol_name) {
            this.resources_idol_name = resources_idol_name;
        }

        public List<ResourcesIdolBean> getResources_idol() {
            return resources_idol;
        }

        /**
         * Keeps the caller's list itself; its elements must be this class's own nested
         * ResourcesIdolBean.
         */
        public void setResources_idol(List<ResourcesIdolBean> resources_idol) {
            this.resources_idol = resources_idol;
        }


        /**
         * Holds only line_height; a style object that was built but never given a value reports 0,
         * the same as one set to 0.
         */
        public static class NovelStyleBean {
            private int line_height;

            public int getLine_height() {
                return line_height;
            }

            public void setLine_height(int line_height) {
                this.line_height = line_height;
            }
        }

        /**
         * Groups the body fields: word, src and timelong are independent strings that may each be
         * null, and nothing checks that src is set when timelong is.
         */
        public static class ContentBean {
            private String word;
            private String src;
            private String timelong;

            public String getWord() {
                return word;
            }

            public void setWord(String word) {
                this.word = word;
            }

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            /**
             * timelong is text, so any duration arithmetic needs parsing first.
             */
            public String getTimelong() {
                return timelong;
            }

            public void setTimelong(String timelong) {
                this.timelong = timelong;
            }
        }

        /**
         * A separate type from the same-named classes in IdolResourcesResponse and
         * ResourcesListResponse; instances don't cross between them without copying idol_id and
         * name.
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
