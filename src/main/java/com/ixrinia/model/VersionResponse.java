/*
 * Carries the reply of ApiStores.getAppVersion: the shared BaseReponse part plus a DataBean with a
 * version string, an integer version_inner and a file name.
 */
package com.ixrinia.model;

public class VersionResponse extends BaseReponse {

    /**
     * data : {"version":"','.','C','a','p','e','y','o','q','e',","version_inner":34,"filename":"note.youku"}
     */

    private DataBean data;

    /**
     * Null until setData runs, so callers check it before reading any version field.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * version : ','.','C','a','p','e','y','o','q','e',
         * version_inner : 34
         * filename : note.youku
         */

        private String version;
        /**
         * An int, so two builds compare with plain < or >, which the version string does not
         * allow; unset it reads 0.
         */
        private int version_inner;
        private String filename;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getVersion_inner() {
            return version_inner;
        }

        public void setVersion_inner(int version_inner) {
            this.version_inner = version_inner;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }
    }
}
