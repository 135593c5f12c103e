/*
 * Typed holder for a reply whose data is a DataBean combining three parts: one TODAY block, a HOT
 * list of HOTBean entries, and fifteen idol fields of its own. The TODAY block (TODAYBean) pairs a
 * single IdolBean with a list of ResourcesBean records, and each record carries its own
 * ResourcesIdolBean id-name pairs. Every class is a plain holder: no declared constructor, no
 * validation, no logic. Getters return the stored reference and setters keep the argument itself.
 * Unset references stay null and the two int fields stay 0, and no call order is required.
 */
package com.ixrinia.model;

import java.util.List;

public class IdolRecommendResponse extends BaseReponse {

    /**
     * Null until filled; every read of TODAY, HOT or the idol fields goes through it, so check it
     * first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static holder whose fifteen fields from idol_id to hobby match HOTBean's in name and type,
     * one for one. Nothing copies values between its own fields and its HOT entries, so each is
     * read on its own.
     */
    public static class DataBean {

        /**
         * A single object, not a list like HOT; null until set.
         */
        private TODAYBean TODAY;
        /**
         * List of HOTBean, null when unset and returned without copying, so check for null before
         * iterating.
         */
        private List<HOTBean> HOT;
        private String idol_id;
        private String name;
        /**
         * age and birthday are separate text fields. Nothing here derives one from the other, so
         * the two are never checked against each other.
         */
        private String age;
        private String birthday;
        private String detai_bg_img;
        private String head_img;
        private String desc;
        private String idol_status;
        /**
         * Text, not boolean. Boolean.parseBoolean accepts only "true" in any letter case, so
         * Boolean.parseBoolean("1") is false; the caller must handle whatever form the value
         * takes.
         */
        private String is_hot;
        private String online_time;
        /**
         * String here and in the idol beans, but int in ResourcesBean, so moving a value between
         * them needs conversion. For example, Integer.parseInt("42") gives 42.
         */
        private String add_time;
        private String update_time;
        private String share_url;
        private String push_index;
        /**
         * A list of strings shared by reference through getHobby and setHobby; null means the
         * field was never set.
         */
        private List<String> hobby;

        /**
         * Returns the held TODAYBean itself; changes made through it show up in this DataBean.
         */
        public TODAYBean getTODAY() {
            return TODAY;
        }

        public void setTODAY(TODAYBean TODAY) {
            this.TODAY = TODAY;
        }

        public List<HOTBean> getHOT() {
            return HOT;
        }

        public void setHOT(List<HOTBean> HOT) {
            this.HOT = HOT;
        }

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

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getDetai_bg_img() {
            return detai_bg_img;
        }

        public void setDetai_bg_img(String detai_bg_img) {
            this.detai_bg_img = detai_bg_img;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIdol_status() {
            return idol_status;
        }

        public void setIdol_status(String idol_status) {
            this.idol_status = idol_status;
        }

        /**
         * Returns the raw text unchanged; no conversion to boolean happens anywhere in this class.
         */
        public String getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }

        public String getOnline_time() {
            return online_time;
        }

        public void setOnline_time(String online_time) {
            this.online_time = online_time;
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

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getPush_index() {
            return push_index;
        }

        public void setPush_index(String push_index) {
            this.push_index = push_index;
        }

        public List<String> getHobby() {
            return hobby;
        }

        public void setHobby(List<String> hobby) {
            this.hobby = hobby;
        }

        /**
         * Pairs one IdolBean with a list of ResourcesBean. Nothing here checks that each
         * resource's resources_idol_id names that idol.
         */
        public static class TODAYBean {

            /**
             * Null until set. Its fields are a subset of HOTBean's, lacking share_url, push_index
             * and hobby.
             */
            private IdolBean idol;
            /**
             * Null rather than empty when unset, and handed out without copying by getResources.
             */
            private List<ResourcesBean> resources;

            public IdolBean getIdol() {
                return idol;
            }

            public void setIdol(IdolBean idol) {
                this.idol = idol;
            }

            public List<ResourcesBean> getResources() {
                return resources;
            }

            public void setResources(List<ResourcesBean> resources) {
                this.resources = resources;
            }

            /**
             * Twelve text fields and no logic. As a separate static class, an IdolBean cannot be
             * used where a HOTBean is expected, even though their fields overlap.
             */
            public static class IdolBean {

                private String idol_id;
                private String name;
                private String age;
                private String birthday;
                private String detai_bg_img;
                private String head_img;
                private String desc;
                private String idol_status;
                private String is_hot;
                private String online_time;
                /**
                 * add_time and update_time are strings, so ordering with compareTo is textual: "9"
                 * sorts after "10".
                 */
                private String add_time;
                private String update_time;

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

                public String getAge() {
                    return age;
                }

                public void setAge(String age) {
                    this.age = age;
                }

                public String getBirthday() {
                    return birthday;
                }

                public void setBirthday(String birthday) {
                    this.birthday = birthday;
                }

                public String getDetai_bg_img() {
                    return detai_bg_img;
                }

                public void setDetai_bg_img(String detai_bg_img) {
                    this.detai_bg_img = detai_bg_img;
                }

                public String getHead_img() {
                    return head_img;
                }

                public void setHead_img(String head_img) {
                    this.head_img = head_img;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public String getIdol_status() {
                    return idol_status;
                }

                public void setIdol_status(String idol_status) {
                    this.idol_status = idol_status;
                }

                public String getIs_hot() {
                    return is_hot;
                }

                public void setIs_hot(String is_hot) {
                    this.is_hot = is_hot;
                }

                public String getOnline_time() {
                    return online_time;
                }

                public void setOnline_time(String online_time) {
                    this.online_time = online_time;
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
            }

            /**
             * The resource record inside TODAY. Compared with GetFavoriteResponse's ListBean, it
             * adds novel_style, lacks author, and types ename, method and type_name as String
             * instead of Object.
             */
            public static class ResourcesBean {

                private String resources_id;
                private String resources_type_id;
                private String sub_title;
                private String describe;
                private String head_img;
                /**
                 * Fields ending in _totle are text, so parse before arithmetic.
                 * Integer.parseInt("7") + 1 gives 8, while "7" + 1 gives the string "71".
                 */
                private String read_totle;
                private String collection_totle;
                private String share_totle;
                private String praise_totle;
                private String comment_totle;
                /**
                 * Typed String here. In this class only imgs, version, novel_style and
                 * no_audit_reason are Object.
                 */
                private String method;
                private String online;
                private String audit_status;
                private String send_wait_online_status;
                private String timelong;
                private String ename;
                /**
                 * Object fields keep any value unchanged; test with instanceof before casting,
                 * since a wrong cast throws ClassCastException.
                 */
                private Object imgs;
                private Object version;
                private String type_name;
                /**
                 * chapternum and add_time are this class's only primitives, and both read 0 until
                 * set.
                 */
                private int chapternum;
                /**
                 * novel_style appears only in this class of the file and is typed Object.
                 */
                private Object novel_style;
                /**
                 * Plain id list next to resources_idol's id-name pairs. The two are independent
                 * fields, and nothing keeps them in step.
                 */
                private List<String> resources_idol_id;
                private String resources_status;
                private String resources_attr;
                private String info_url;
                private String share_url;
                private String uid;
                private String nickname;
                private String avatar;
                private String come_from;
                private String uuid;
                /**
                 * An int, unlike the String add_time of the idol beans, so it cannot hold values
                 * above 2147483647.
                 */
                private int add_time;
                private Object no_audit_reason;
                private String attachment_src;
                private String title;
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

                public String getSub_title() {
                    return sub_title;
                }

                public void setSub_title(String sub_title) {
                    this.sub_title = sub_title;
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

                public String getRead_totle() {
                    return read_totle;
                }

                public void setRead_totle(String read_totle) {
                    this.read_totle = read_totle;
                }

                public String getCollection_totle() {
                    return collection_totle;
                }

                public void setCollection_totle(String collection_totle) {
                    this.collection_totle = collection_totle;
                }

                public String getShare_totle() {
                    return share_totle;
                }

                public void setShare_totle(String share_totle) {
                    this.share_totle = share_totle;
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

                public String getMethod() {
                    return method;
                }

                public void setMethod(String method) {
                    this.method = method;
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

                public String getSend_wait_online_status() {
                    return send_wait_online_status;
                }

                public void setSend_wait_online_status(String send_wait_online_status) {
                    this.send_wait_online_status = send_wait_online_status;
                }

                public String getTimelong() {
                    return timelong;
                }

                public void setTimelong(String timelong) {
                    this.timelong = timelong;
                }

                public String getEname() {
                    return ename;
                }

                public void setEname(String ename) {
                    this.ename = ename;
                }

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

                /**
                 * String.valueOf on the returned Object yields "null" for an unset field instead
                 * of throwing.
                 */
                public Object getNovel_style() {
                    return novel_style;
                }

                public void setNovel_style(Object novel_style) {
                    this.novel_style = novel_style;
                }

                /**
                 * Returns the held list with no copy; likewise the setter's argument becomes this
                 * record's state directly.
                 */
                public List<String> getResources_idol_id() {
                    return resources_idol_id;
                }

                public void setResources_idol_id(List<String> resources_idol_id) {
                    this.resources_idol_id = resources_idol_id;
                }

                public String getResources_status() {
                    return resources_status;
                }

                public void setResources_status(String resources_status) {
                    this.resources_status = resources_status;
                }

                public String getResources_attr() {
                    return resources_attr;
                }

                public void setResources_attr(String resources_attr) {
                    this.resources_attr = resources_attr;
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

                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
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

                public String getCome_from() {
                    return come_from;
                }

                public void setCome_from(String come_from) {
                    this.come_from = come_from;
                }

                public String getUuid() {
                    return uuid;
                }

                public void setUuid(String uuid) {
                    this.uuid = uuid;
                }

                public int getAdd_time() {
                    return add_time;
                }

                public void setAdd_time(int add_time) {
                    this.add_time = add_time;
                }

                public Object getNo_audit_reason() {
                    return no_audit_reason;
                }

                public void setNo_audit_reason(Object no_audit_reason) {
                    this.no_audit_reason = no_audit_reason;
                }

                public String getAttachment_src() {
                    return attachment_src;
                }

                public void setAttachment_src(String attachment_src) {
                    this.attachment_src = attachment_src;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                /**
                 * Elements are this class's nested ResourcesIdolBean, distinct from
                 * GetFavoriteResponse's class of the same simple name.
                 */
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

                /**
                 * Static holder of idol_id and name. equals is Object's, so two beans with equal
                 * values are still unequal, and a HashSet keeps both.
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

        /**
         * Carries the same fifteen fields as DataBean itself but no TODAY or HOT, so entries of
         * the HOT list never nest further.
         */
        public static class HOTBean {

            private String idol_id;
            private String name;
            private String age;
            private String birthday;
            private String detai_bg_img;
            private String head_img;
            private String desc;
            private String idol_status;
            private String is_hot;
            private String online_time;
            private String add_time;
            private String update_time;
            /**
             * share_url, push_index and hobby exist here and in DataBean but not in IdolBean, so
             * moving a HOTBean's values into an IdolBean drops them.
             */
            private String share_url;
            /**
             * Text; ordering the HOT list by it needs parsing first, since textual order puts "10"
             * before "2".
             */
            private String push_index;
            private List<String> hobby;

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

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getDetai_bg_img() {
                return detai_bg_img;
            }

            public void setDetai_bg_img(String detai_bg_img) {
                this.detai_bg_img = detai_bg_img;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getIdol_status() {
                return idol_status;
            }

            public void setIdol_status(String idol_status) {
                this.idol_status = idol_status;
            }

            public String getIs_hot() {
                return is_hot;
            }

            public void setIs_hot(String is_hot) {
                this.is_hot = is_hot;
            }

            public String getOnline_time() {
                return online_time;
            }

            public void setOnline_time(String online_time) {
                this.online_time = online_time;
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

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getPush_index() {
                return push_index;
            }

            public void setPush_index(String push_index) {
                this.push_index = push_index;
            }

            public List<String> getHobby() {
                return hobby;
            }

            /**
             * Stores the given list itself, so later changes the caller makes to that list appear
             * in this HOTBean.
             */
            public void setHobby(List<String> hobby) {
                this.hobby = hobby;
            }
        }
    }
}
