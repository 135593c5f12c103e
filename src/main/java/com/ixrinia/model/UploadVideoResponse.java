/*
 * Reply whose data holds the attachmentsrc string; data and attachmentsrc are each null when
 * missing, so read them only after a null check.
 */
package com.ixrinia.model;

public class UploadVideoResponse extends BaseReponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String attachmentsrc;

        public String getAttachmentsrc() {
            return attachmentsrc;
        }

        public void setAttachmentsrc(String attachmentsrc) {
            this.attachmentsrc = attachmentsrc;
        }
    }
}
