/*
 * Carries the reply that ApiStores.updateAttachment decodes: whatever BaseReponse holds for every
 * reply, plus one nested DataBean whose three text fields describe the uploaded file.
 */
package com.ixrinia.model;

public class UpdateAttachmentResponse extends BaseReponse {

    /**
     * Stays null until setData runs, so check getData for null before reading the bean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * attachmentname : XXX.PDF
         * attachmentsize : 500k
         */

        private String attachmentname;
        private String attachmentsrc;
        /**
         * Kept as text with its unit, as in the sample, so parse it before any size comparison.
         */
        private String attachmentsize;

        public String getAttachmentname() {
            return attachmentname;
        }

        public void setAttachmentname(String attachmentname) {
            this.attachmentname = attachmentname;
        }

        public String getAttachmentsrc() {
            return attachmentsrc;
        }

        public void setAttachmentsrc(String attachmentsrc) {
            this.attachmentsrc = attachmentsrc;
        }

        public String getAttachmentsize() {
            return attachmentsize;
        }

        public void setAttachmentsize(String attachmentsize) {
            this.attachmentsize = attachmentsize;
        }
    }
}
