/*
 * Read-only response: a result string and a list of questions. Each question has an id, astrologer
 * id, name, gender, birth date, time and place, text, answer and creation time. Every value, dates
 * included, is a string that callers must parse themselves.
 */
package com.soldero.Activity.webservice.Model;

import java.util.List;

public class AskQuesListBean {
    private String result;
    /**
     * Stays null when no questions value was set, so check it before iterating.
     */
    private List<QuestionsBean> questions;

    /**
     * Static, so instances need no enclosing AskQuesListBean.
     */
    public static class QuestionsBean {
        private String id;
        private String astrologer_id;
        private String name;
        private String gender;
        private String dob;
        private String birth_time;
        private String birth_place;
        private String text;
        private String answer;
        private String created_at;

        public String getId() {
            return id;
        }

        public String getAstrologer_id() {
            return astrologer_id;
        }

        public String getName() {
            return name;
        }

        public String getGender() {
            return gender;
        }

        public String getDob() {
            return dob;
        }

        public String getBirth_time() {
            return birth_time;
        }

        public String getBirth_place() {
            return birth_place;
        }

        public String getText() {
            return text;
        }

        public String getAnswer() {
            return answer;
        }

        public String getCreated_at() {
            return created_at;
        }
    }

    public String getResult() {
        return result;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }
}
