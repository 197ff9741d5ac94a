/*
 * Read-only response holding just a result string, returned by Account_dBean.
 */
package com.renbevik.webservice.Model;

public class Account_DBean {
    private String result;

    public String getResult() {
        return result;
    }
}
