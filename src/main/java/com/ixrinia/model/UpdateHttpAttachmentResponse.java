/*
 * Reply whose data holds one uploadId string; both data and uploadId can be null when absent, so
 * check both before use.
 */
package com.ixrinia.model;

public class UpdateHttpAttachmentResponse extends BaseReponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String uploadId;

        public String getUploadId() {
            return uploadId;
        }

        public void setUploadId(String uploadId) {
            this.uploadId = uploadId;
        }
    }
}
