/*
 * Read-only logout response carrying result and message strings, with no setters.
 */
package com.soldero.Activity.webservice.Model;

public class Astrologer_logoutBean {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
