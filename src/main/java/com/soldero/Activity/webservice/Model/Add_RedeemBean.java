/*
 * Read-only response with result and message strings, which can be set only through reflection.
 */
package com.soldero.Activity.webservice.Model;

public class Add_RedeemBean {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
