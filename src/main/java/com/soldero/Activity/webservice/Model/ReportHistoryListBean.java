/*
 * Holds a report-history reply: a result string and a list of ReportsBean entries. Each entry
 * carries the details of one report request (name, gender, occupation, marital status, dob, tob,
 * pob and a comment), together with the astrologer id, a reply and a creation time. Every value is
 * kept as a string, and the getters only return the fields.
 */
package com.soldero.Activity.webservice.Model;

import java.util.List;

public class ReportHistoryListBean {
    private String result;
    private List<ReportsBean> reports;

    public static class ReportsBean {
        private String id;
        private String astrologer_id;
        private String report_name;
        private String name;
        private String gender;
        private String occupation;
        private String marital_status;
        /**
         * dob, tob and pob stay raw strings; no date or time format is checked here.
         */
        private String dob;
        private String tob;
        private String pob;
        private String comment;
        /**
         * reply and comment are separate fields, and either one may be null on its own.
         */
        private String reply;
        private String created_at;

        public String getId() {
            return id;
        }

        public String getAstrologer_id() {
            return astrologer_id;
        }

        public String getReport_name() {
            return report_name;
        }

        public String getName() {
            return name;
        }

        public String getGender() {
            return gender;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getMarital_status() {
            return marital_status;
        }

        public String getDob() {
            return dob;
        }

        public String getTob() {
            return tob;
        }

        public String getPob() {
            return pob;
        }

        public String getComment() {
            return comment;
        }

        public String getReply() {
            return reply;
        }

        public String getCreated_at() {
            return created_at;
        }
    }

    public String getResult() {
        return result;
    }

    /**
     * Returns the held list itself, so a change made by a caller also shows in this bean.
     */
    public List<ReportsBean> getReports() {
        return reports;
    }
}
