/*
 * Models a login reply: the base response fields plus data, whose DataBean holds the account,
 * nickname, registration time, avatar, sex and authsign. All six are plain Strings with getters
 * and setters. Nothing here parses regtime or checks sex, and each field stays null unless
 * something sets it.
 */
package com.ixrinia.model;

public class LoginResponse extends BaseReponse {

    /**
     * Null when no data object was set, so check it before reading any user field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String account;
        private String nickname;
        private String regtime;
        private String avatar;
        private String sex;
        /**
         * Kept as received, like the other fields; UserUtils stores a value under the same key
         * name.
         */
        private String authsign;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRegtime() {
            return regtime;
        }

        public void setRegtime(String regtime) {
            this.regtime = regtime;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAuthsign() {
            return authsign;
        }

        public void setAuthsign(String authsign) {
            this.authsign = authsign;
        }
    }
}
