/*
 * Holds a notification reply: a result string and a list of entries, each with an id, a title, a
 * description and an added_on time, all as plain strings.
 */
package com.soldero.Activity.webservice.Model;

import java.util.List;

public class NotificationResponse {
    private String result;
    private List<NotificationsBean> notifications;

    public static class NotificationsBean {
        private String id;
        private String title;
        private String description;
        private String added_on;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        /**
         * added_on stays a raw string; no date parsing or time zone is applied here.
         */
        public String getAdded_on() {
            return added_on;
        }
    }

    public String getResult() {
        return result;
    }

    public List<NotificationsBean> getNotifications() {
        return notifications;
    }
}
