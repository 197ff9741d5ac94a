/*
 * Holds a redeem-check reply as three strings, result, status and message, each null until set.
 */
package com.soldero.Activity.webservice.Model;

public class Check_Redeem_RequestBean {
    private String result;
    private String status;
    private String message;

    public String getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
