/*
 * Holds only the result string of an about-text edit reply.
 */
package com.soldero.Activity.webservice.Model;

public class Edit_astrologer_aboutBean {
    private String result;

    public String getResult() {
        return result;
    }
}
