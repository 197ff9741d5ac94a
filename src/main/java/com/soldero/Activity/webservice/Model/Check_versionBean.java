/*
 * Models the response of the check_astro_version call, which RestService declares as a JSON array
 * of these objects. A caller therefore picks an element of the list and then reads its nested
 * VersionBean. The outer result and message sit beside a single version record, and every value is
 * a String, numeric-looking ones included.
 */
package com.soldero.Activity.webservice.Model;

public class Check_versionBean {


    private String result;

    private String message;

    /**
     * Null until set, so a response with no version object leaves getVersion returning null, and
     * callers must check it before reading the platform values.
     */
    private VersionBean version;

    /**
     * Static nested, so it can be created without an outer instance. It carries an android_* pair
     * and an ios_* pair of text values, which callers must parse before comparing them as numbers.
     */
    public static class VersionBean {
        private String id;

        private String android_cur_int;

        private String android_man_int;

        private String ios_cur_int;

        private String ios_man_int;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAndroid_cur_int() {
            return android_cur_int;
        }

        public void setAndroid_cur_int(String android_cur_int) {
            this.android_cur_int = android_cur_int;
        }

        public String getAndroid_man_int() {
            return android_man_int;
        }

        public void setAndroid_man_int(String android_man_int) {
            this.android_man_int = android_man_int;
        }

        public String getIos_cur_int() {
            return ios_cur_int;
        }

        public void setIos_cur_int(String ios_cur_int) {
            this.ios_cur_int = ios_cur_int;
        }

        public String getIos_man_int() {
            return ios_man_int;
        }

        public void setIos_man_int(String ios_man_int) {
            this.ios_man_int = ios_man_int;
        }
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public VersionBean getVersion() {
        return version;
    }

    public void setVersion(VersionBean version) {
        this.version = version;
    }
}
