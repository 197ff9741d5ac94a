/*
 * Holds only the result string of a status-update reply.
 */
package com.soldero.Activity.webservice.Model;

public class Update_astrologer_statusBean {
    private String result;

    public String getResult() {
        return result;
    }
}
