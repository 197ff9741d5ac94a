/*
 * Holds one wallet-status response as plain mutable strings. RestService.Astrologer_WalletBean
 * hands it back through a Retrofit Call, and callers read the values with the getters.
 */
package com.soldero.Activity.webservice.Model;

public class Astrologer_walletBean {


    private String result;

    private String message;

    /**
     * The balance arrives as text, so any arithmetic on it needs parsing first, and the field
     * stays null until something sets it.
     */
    private String my_wallet;

    private String is_online;

    /**
     * Chat, video and the plain online flag are three separate strings, so each status has to be
     * read and compared on its own.
     */
    private String is_chat_online;

    private String is_video_online;

    /**
     * The count is kept as a string too, so parse it before comparing it with zero or adding to
     * it.
     */
    private String notify_count;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMy_wallet() {
        return my_wallet;
    }

    public void setMy_wallet(String my_wallet) {
        this.my_wallet = my_wallet;
    }

    public String getIs_online() {
        return is_online;
    }

    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }


    public String getIs_Chat_Online() {
        return is_chat_online;
    }

    public void setIs_Chat_Online(String is_chat_online) {
        this.is_chat_online = is_chat_online;
    }

    public String getIs_video_online() {
        return is_video_online;
    }

    public void setIs_video_online(String is_video_online) {
        this.is_video_online = is_video_online;
    }


    public String getNotify_count() {
        return notify_count;
    }

    public void setNotify_count(String notify_count) {
        this.notify_count = notify_count;
    }


}
