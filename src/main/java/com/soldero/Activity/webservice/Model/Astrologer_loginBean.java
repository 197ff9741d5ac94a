/*
 * Read-only login response: a result, a message and a nested detail object with id, name, email,
 * profile and two online flags.
 */
package com.soldero.Activity.webservice.Model;

public class Astrologer_loginBean {
    private String result;
    private String message;
    private AstrologerDetailBean astrologer_detail;

    public static class AstrologerDetailBean {
        private String astrologerID;
        private String name;
        private String email;
        private String profile;
        /**
         * The flags are primitive ints, so an absent value reads as 0 rather than null.
         */
        private int is_online;
        private int is_chat_online;

        public String getAstrologerID() {
            return astrologerID;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getProfile() {
            return profile;
        }

        public int getIs_online() {
            return is_online;
        }

        /**
         * The getter's capital C differs from the field name is_chat_online; callers must use
         * getIs_Chat_Online.
         */
        public int getIs_Chat_Online() {
            return is_chat_online;
        }
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public AstrologerDetailBean getAstrologer_detail() {
        return astrologer_detail;
    }
}
