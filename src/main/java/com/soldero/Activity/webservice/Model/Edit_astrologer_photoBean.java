/*
 * Holds a photo-edit reply: its result and the user_image string sent back.
 */
package com.soldero.Activity.webservice.Model;

public class Edit_astrologer_photoBean {
    private String result;
    private String user_image;

    public String getResult() {
        return result;
    }

    public String getUser_image() {
        return user_image;
    }
}
