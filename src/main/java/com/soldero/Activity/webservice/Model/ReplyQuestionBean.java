/*
 * Holds only the result string of a question-reply request.
 */
package com.soldero.Activity.webservice.Model;

public class ReplyQuestionBean {
    private String result;

    public String getResult() {
        return result;
    }
}
