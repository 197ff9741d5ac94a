/*
 * Holds a call-history reply: a result string and a list of UserCallBean rows, each with a user
 * name, a creation time and time_spend, all kept as strings.
 */
package com.soldero.Activity.webservice.Model;

import java.util.List;

public class Call_historyBean {
    private String result;
    private List<UserCallBean> user_call;

    public static class UserCallBean {
        private String user_name;
        private String created_at;
        private String time_spend;

        public String getUser_name() {
            return user_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getTime_spend() {
            return time_spend;
        }
    }

    public String getResult() {
        return result;
    }

    /**
     * Returns the held list itself, or null if it was never set.
     */
    public List<UserCallBean> getUser_call() {
        return user_call;
    }
}
