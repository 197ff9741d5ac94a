/*
 * Holds an image-upload reply: its result and the returned image string.
 */
package com.soldero.Activity.webservice.Model;

public class Upload_astrologer_imageBean {
    private String result;
    private String image;

    public String getResult() {
        return result;
    }

    public String getImage() {
        return image;
    }
}
