/*
 * Read-only holder for a result string plus a user's name, id, image and a gid; with only private
 * fields and getters, values can arrive only through reflection.
 */
package com.renbevik.webservice.Model;

public class AcceptRejectBean {
    private String result;
    private String user_name;
    private String user_id;
    private String user_image;
    private String gid;

    public String getResult() {
        return result;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getGid() {
        return gid;
    }
}
