/*
 * Reply whose data holds a single src string, beside the errorCode and msg inherited from
 * BaseReponse; getData returns null while no data is set.
 */
package com.ixrinia.model;

public class AvatarResponse extends BaseReponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String src;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }
}
