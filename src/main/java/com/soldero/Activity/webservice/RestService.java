/*
 * Declares the Retrofit endpoints for the astrologer backend, and every method maps one relative
 * path, sent as POST, to a typed response bean. Retrofit builds the implementation at runtime, and
 * calling a method only returns an unsent Call. The request goes out on execute or enqueue, and
 * each Call runs once, so a retry needs clone. Most endpoints take a HashMap body that the
 * configured converter serializes, while the signup and photo endpoints send multipart form parts
 * instead.
 */
package com.soldero.Activity.webservice;

import com.renbevik.webservice.Model.AcceptRejectBean;
import com.soldero.Activity.webservice.Model.Add_RedeemBean;
import com.soldero.Activity.webservice.Model.AskQuesListBean;
import com.soldero.Activity.webservice.Model.Astro_transactionhisBean;
import com.soldero.Activity.webservice.Model.Astrologer_chat_listBean;
import com.soldero.Activity.webservice.Model.Astrologer_loginBean;
import com.soldero.Activity.webservice.Model.Astrologer_logoutBean;
import com.soldero.Activity.webservice.Model.Astrologer_profileBean;
import com.soldero.Activity.webservice.Model.Astrologer_signupBean;
import com.soldero.Activity.webservice.Model.Astrologer_walletBean;
import com.soldero.Activity.webservice.Model.Call_historyBean;
import com.soldero.Activity.webservice.Model.Check_Redeem_RequestBean;
import com.soldero.Activity.webservice.Model.Check_versionBean;
import com.soldero.Activity.webservice.Model.Edit_astrologer_aboutBean;
import com.soldero.Activity.webservice.Model.Edit_astrologer_photoBean;
import com.soldero.Activity.webservice.Model.ForgotPasswordBean;
import com.soldero.Activity.webservice.Model.Get_categoryBean;
import com.soldero.Activity.webservice.Model.Get_citiesBean;
import com.soldero.Activity.webservice.Model.Get_languageBean;
import com.soldero.Activity.webservice.Model.Get_skillBean;
import com.soldero.Activity.webservice.Model.Get_statesBean;
import com.soldero.Activity.webservice.Model.NotificationResponse;
import com.soldero.Activity.webservice.Model.ReplyQuestionBean;
import com.soldero.Activity.webservice.Model.ReportHistoryListBean;
import com.soldero.Activity.webservice.Model.Update_astrologer_statusBean;
import com.soldero.Activity.webservice.Model.Upload_astrologer_imageBean;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface RestService {

    /**
     * Map bodies carry whatever keys the caller puts in. Nothing here checks key names or required
     * keys, so a misspelt key reaches the server unchanged.
     */
    @POST("get_language")
    Call<Get_languageBean> Get_languageBean(@Body HashMap<String, String> params);

    @POST("get_skill")
    Call<Get_skillBean> Get_skillBean(@Body HashMap<String, String> params);

    @POST("get_category")
    Call<Get_categoryBean> Get_categoryBean(@Body HashMap<String, String> params);

    @POST("get_states")
    Call<Get_statesBean> Get_statesBean(@Body HashMap<String, String> params);

    @POST("get_cities")
    Call<Get_citiesBean> Get_citiesBean(@Body HashMap<String, String> params);

    /**
     * The 27 text fields go as named parts, followed by two file parts whose names come from each
     * MultipartBody.Part itself. Retrofit drops any part whose argument is null, so a missing
     * photo or id_proof just leaves that part out. Every text parameter is a positional
     * RequestBody, so swapping two arguments still compiles but sends the values under the wrong
     * names.
     */
    @POST("astrologer_signup")
    @Multipart
    Call<Astrologer_signupBean> Astrologer_signupBean(@Part("name") RequestBody name,
                                                      @Part("real_name") RequestBody real_name,
                                                      @Part("email") RequestBody email,
                                                      @Part("contact_no") RequestBody contact_no,
                                                      @Part("contact_no2") RequestBody contact_no2,
                                                      @Part("working") RequestBody working,
                                                      @Part("dob") RequestBody dob,
                                                      @Part("gender") RequestBody gender,
                                                      @Part("consultant_type") RequestBody consultant_type,
                                                      @Part("skill") RequestBody skill,
                                                      @Part("category") RequestBody category,
                                                      @Part("language") RequestBody language,
                                                      @Part("experience") RequestBody experience,
                                                      @Part("address") RequestBody address,
                                                      @Part("city") RequestBody city,
                                                      @Part("state") RequestBody state,
                                                      @Part("country") RequestBody country,
                                                      @Part("pincode") RequestBody pincode,
                                                      @Part("pan_card") RequestBody pan_card,
                                                      @Part("degree") RequestBody degree,
                                                      @Part("earn_money") RequestBody earn_money,
                                                      @Part("short_bio") RequestBody short_bio,
                                                      @Part("long_bio") RequestBody long_bio,
                                                      @Part("aadhar_card_no") RequestBody aadhar_card_no,
                                                      @Part("deviceID") RequestBody deviceID,
                                                      @Part("deviceToken") RequestBody deviceToken,
                                                      @Part("deviceType") RequestBody deviceType,
                                                      @Part MultipartBody.Part photo,
                                                      @Part MultipartBody.Part id_proof);

    /**
     * Login sends a plain map body rather than the multipart form that signup uses.
     */
    @POST("astrologer_login")
    Call<Astrologer_loginBean> Astrologer_loginBean(@Body HashMap<String, String> params);

    /**
     * Declared as a List, so the response body is parsed as a JSON array of Check_versionBean, and
     * the caller picks an element before reading its version.
     */
    @POST("check_astro_version")
    Call<List<Check_versionBean>> Check_versionBean(@Body HashMap<String, String> params);

    @POST("forgot_password")
    Call<ForgotPasswordBean> Forgot_PassBean(@Body HashMap<String, String> params);

    @POST("astrologer_profile")
    Call<Astrologer_profileBean> Astrologer_profileBean(@Body HashMap<String, String> params);

    @POST("edit_astrologer_about")
    Call<Edit_astrologer_aboutBean> Edit_astrologer_aboutBean(@Body HashMap<String, String> params);

    @POST("call_history")
    Call<Call_historyBean> Call_historyBean(@Body HashMap<String, String> params);

    /**
     * Reuses Call_historyBean, so voice and video history responses must share one shape.
     */
    @POST("video_call_history")
    Call<Call_historyBean> VideoCall_historyBean(@Body HashMap<String, String> params);

    /**
     * Returns Astrologer_walletBean, whose balance, status flags and count are all strings.
     */
    @POST("astrologer_wallet")
    Call<Astrologer_walletBean> Astrologer_WalletBean(@Body HashMap<String, String> params);

    /**
     * check_redeem_request and redeem_request are separate endpoints with separate beans, and
     * nothing here ties the check to the request that follows it.
     */
    @POST("check_redeem_request")
    Call<Check_Redeem_RequestBean> Check_Redeem_RequestBean(@Body HashMap<String, String> params);

    @POST("redeem_request")
    Call<Add_RedeemBean> AddRedeemBean(@Body HashMap<String, String> params);

    @POST("action_on_chat")
    Call<AcceptRejectBean> AcceptRejectBean1(@Body HashMap<String, String> params);

    @POST("astrologer_transactions")
    Call<Astro_transactionhisBean> Astrologer_TransactionHisBean(@Body HashMap<String, String> params);

    @POST("astrologer_question_list")
    Call<AskQuesListBean> AskQues_ListBean(@Body HashMap<String, String> params);

    @POST("astrologer_question_reply")
    Call<ReplyQuestionBean> ReplyQuestion_Bean(@Body HashMap<String, String> params);

    @POST("astrologer_report_list")
    Call<ReportHistoryListBean> ReportHistoryList_Bean(@Body HashMap<String, String> params);

    /**
     * Shares ReplyQuestionBean with the question-reply endpoint, so a change to that bean affects
     * both kinds of reply.
     */
    @POST("astrologer_report_reply")
    Call<ReplyQuestionBean> ReplyReport_Bean(@Body HashMap<String, String> params);

    /**
     * Listing, single delete and delete-all all decode into NotificationResponse, so that bean
     * must fit all three response shapes.
     */
    @POST("astrologer_notifications")
    Call<NotificationResponse> NotificationBean(@Body HashMap<String, String> params);

    @POST("delete_astrologer_notifications")
    Call<NotificationResponse> DeleteNotificationBean(@Body HashMap<String, String> params);

    @POST("delete_all_astrologer_notifications")
    Call<NotificationResponse> DeleteAllNotificationBean(@Body HashMap<String, String> params);

    @POST("astrologer_chat_list")
    Call<Astrologer_chat_listBean> Astrologer_chat_listBean(@Body HashMap<String, String> params);

    /**
     * Deleting a photo decodes into Edit_astrologer_photoBean, the same type that the multipart
     * photo edit below returns.
     */
    @POST("delete_astrologer_photo")
    Call<Edit_astrologer_photoBean> DeletePhotoBean(@Body HashMap<String, String> params);

    /**
     * Like the version and logout calls, this expects a JSON array. A reply that is a single
     * object fails conversion and reaches the callback as a failure rather than as a response.
     */
    @POST("update_astrologer_status")
    Call<List<Update_astrologer_statusBean>> Update_astrologer_statusBean(@Body HashMap<String, String> params);

    @POST("astrologer_logout")
    Call<List<Astrologer_logoutBean>> Astrologer_logoutBean(@Body HashMap<String, String> params);


    /**
     * astrologer_id travels as a named text part beside the file part, so the id must be wrapped
     * in a RequestBody rather than passed as a plain string.
     */
    @POST("edit_astrologer_photo")
    @Multipart
    Call<Edit_astrologer_photoBean> Edit_astrologer_photoBean(
                                                              @Part("astrologer_id") RequestBody astrologer_id,
                                                              @Part MultipartBody.Part photo);

    /**
     * Uses the same part layout as edit_astrologer_photo but a different path and response type. A
     * null photo argument leaves only the id part in the request.
     */
    @POST("upload_astrologer_image")
    @Multipart
    Call<Upload_astrologer_imageBean> Upload_astrologer_imageBean(
                                                              @Part("astrologer_id") RequestBody astrologer_id,
                                                              @Part MultipartBody.Part photo);
}
