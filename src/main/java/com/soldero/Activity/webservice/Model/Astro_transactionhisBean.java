/*
 * Read-only transaction history returned by TrasactionListBean: a result, a message and a list of
 * entries. Each entry holds what was paid for, the user name, status, type, amount and date, all
 * as strings.
 */
package com.soldero.Activity.webservice.Model;

import java.util.List;

public class Astro_transactionhisBean {
    private String result;
    private String message;
    /**
     * Stays null if no list was set, so check it before iterating.
     */
    private List<TransactionListBean> transaction_list;

    public static class TransactionListBean {
        private String pay_for;
        private String user_name;
        private String transaction_status;
        private String transaction_type;
        /**
         * A string, so sums or comparisons need parsing first; as text, "10" sorts before "9".
         */
        private String amount;
        private String transaction_date;

        public String getPay_for() {
            return pay_for;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getTransaction_status() {
            return transaction_status;
        }

        public String getTransaction_type() {
            return transaction_type;
        }

        public String getAmount() {
            return amount;
        }

        public String getTransaction_date() {
            return transaction_date;
        }
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<TransactionListBean> getTransaction_list() {
        return transaction_list;
    }
}
