/*
 * Models the registration reply: an extra status string beside the base fields, and a data bean
 * that holds only an authsign string, null when absent.
 */
package com.ixrinia.model;

public class RegistResponse extends BaseReponse {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String authsign;

        public String getAuthsign() {
            return authsign;
        }

        public void setAuthsign(String authsign) {
            this.authsign = authsign;
        }
    }
}
