/*
 * Read-only chat list response: a result string and a list of users, each with name, t, text,
 * image and new_status strings.
 */
package com.soldero.Activity.webservice.Model;

import java.util.List;

public class Astrologer_chat_listBean {
    private String result;
    /**
     * Null when no users value was set, so check it before iterating; each nested field may also
     * be null.
     */
    private List<UsersBean> users;

    public static class UsersBean {
        private String name;
        private String t;
        private String text;
        private String image;
        private String new_status;

        public String getName() {
            return name;
        }

        public String getT() {
            return t;
        }

        public String getText() {
            return text;
        }

        public String getImage() {
            return image;
        }

        public String getNew_status() {
            return new_status;
        }
    }

    public String getResult() {
        return result;
    }

    public List<UsersBean> getUsers() {
        return users;
    }
}
