/*
 * Bank and branch names returned by the IFSC lookup getCheckIFSCBean.
 */
package com.renbevik.webservice.Model;

public class Check_ifsccode {
    private String BANK;
    private String BRANCH;

    public String getBANK() {
        return BANK;
    }

    public String getBRANCH() {
        return BRANCH;
    }
}
