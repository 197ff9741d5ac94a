/*
 * Builds one shared Retrofit client and exposes one method per backend endpoint, each packing its
 * arguments into form fields or multipart parts and returning an unexecuted Retrofit Call from
 * RestService. setup() must run before any request method, since it creates the OkHttp client, the
 * Gson converter and the mRestService those methods delegate to. Callers execute or enqueue the
 * returned Call themselves, and enqueued callbacks arrive on the Android main thread. Most methods
 * send a HashMap of string fields; signup and the two photo uploads send multipart bodies.
 */
package com.soldero.Activity.webservice;

import com.renbevik.webservice.Model.AcceptRejectBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Eagerly created singleton: the private constructor and getInst() keep a single instance, whose
 * fields are filled by setup().
 */
public class RestClient {

    public static final String IFSCCODE_URL = "https://ifsc.razorpay.com/";
    private static RestClient mInstance = new RestClient();

    /**
     * Service built from RestService; null until setup() runs and replaced by each later setup()
     * call.
     */
    private RestService mRestService;
    /**
     * Both are set by setup(), so getRetrofit() returns null before then.
     */
    Retrofit retrofit;
    OkHttpClient client;

    private RestClient() {
    }

    public static RestClient getInst() {
        return mInstance;
    }


    /**
     * Call it early, before any request method. Calling it again builds a new client and service,
     * and later request methods use the new ones because they read mRestService at call time.
     */
    public void setup() {
        // Starts from the builder returned by ServerSetting.apply and adds 5-minute connect, read
        // and write timeouts, so a stalled request can wait up to 5 minutes in each phase before
        // it fails.
        OkHttpClient.Builder builder = ServerSetting.apply(new OkHttpClient.Builder())
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names
        // or single-quoted strings.
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();

        client = builder.build();
        // Endpoint paths in RestService resolve against this base URL, which needs its trailing
        // slash for relative paths to append to it. The callback executor posts each enqueue
        // callback to a main-looper Handler, so callbacks can update views directly.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://backend.example/api/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();

        // Retrofit builds the service implementation from RestService's annotations; every request
        // method below goes through it.
        mRestService = retrofit.create(RestService.class);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Maps the arguments to the server's field names and renames two of them: pass is sent as
     * password and astrologer_token as deviceToken.
     */
    public Call<Astrologer_loginBean> Astrologer_loginBean(String user_name, String pass, String deviceID, String astrologer_token, String deviceType) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_name", user_name);
        hashMap.put("password", pass);
        hashMap.put("deviceID", deviceID);
        hashMap.put("deviceToken", astrologer_token);
        hashMap.put("deviceType", deviceType);
        return mRestService.Astrologer_loginBean(hashMap);
    }


    /**
     * Sends an empty field map, as the category, language, states and version lookups do.
     */
    public Call<Get_skillBean> Get_skillBean() {
        HashMap<String, String> hashMap = new HashMap<>();

        return mRestService.Get_skillBean(hashMap);
    }

    public Call<Get_categoryBean> Get_categoryBean() {
        HashMap<String, String> hashMap = new HashMap<>();
        return mRestService.Get_categoryBean(hashMap);
    }


    public Call<Get_languageBean> Get_languageBean() {
        HashMap<String, String> hashMap = new HashMap<>();
        return mRestService.Get_languageBean(hashMap);
    }


    public Call<Get_statesBean> Get_statesBean() {
        HashMap<String, String> hashMap = new HashMap<>();
        return mRestService.Get_statesBean(hashMap);
    }

    /**
     * The only lookup that takes a filter: cities are requested for a single state_id.
     */
    public Call<Get_citiesBean> Get_citiesBean(String state_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("state_id", state_id);
        return mRestService.Get_citiesBean(hashMap);

    }

    /**
     * Wraps 27 strings as text/plain parts and two optional image files as form-data parts, all
     * passed to RestService by position, so adding or reordering a field means changing this call
     * and the RestService signature together. Every string must be non-null, because OkHttp reads
     * its bytes when it creates the part; pass an empty string for a blank field.
     */
    public Call<Astrologer_signupBean> Astrologer_signupBean(String name, String real_name, String email, String contact_no, String contact_no2, String working, String dob, String gender, String consultant_type, String skill, String category, String language, String experience, String address, String city, String state, String country, String pincode, String pan_card, String degree, String earn_money, String short_bio, String long_bio, String aadhar_card_no, String deviceID, String deviceToken, String deviceType, File photo, File id_proof) {

        // create parts from strings
        RequestBody multipartBodypart1 =
                RequestBody.create(MediaType.parse("text/plain"), name);
        RequestBody multipartBodypart2 =
                RequestBody.create(MediaType.parse("text/plain"), real_name);
        RequestBody multipartBodypart3 =
                RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody multipartBodypart4 =
                RequestBody.create(MediaType.parse("text/plain"), contact_no);
        RequestBody multipartBodypart5 =
                RequestBody.create(MediaType.parse("text/plain"), contact_no2);
        RequestBody multipartBodypart6 =
                RequestBody.create(MediaType.parse("text/plain"), working);
        RequestBody multipartBodypart7 =
                RequestBody.create(MediaType.parse("text/plain"), dob);
        RequestBody multipartBodypart8 =
                RequestBody.create(MediaType.parse("text/plain"), gender);
        RequestBody multipartBodypart9 =
                RequestBody.create(MediaType.parse("text/plain"), consultant_type);
        RequestBody multipartBodypart10 =
                RequestBody.create(MediaType.parse("text/plain"), skill);
        RequestBody multipartBodypart11 =
                RequestBody.create(MediaType.parse("text/plain"), category);
        RequestBody multipartBodypart12 =
                RequestBody.create(MediaType.parse("text/plain"), language);
        RequestBody multipartBodypart13 =
                RequestBody.create(MediaType.parse("text/plain"), experience);
        RequestBody multipartBodypart14 =
                RequestBody.create(MediaType.parse("text/plain"), address);
        RequestBody multipartBodypart15 =
                RequestBody.create(MediaType.parse("text/plain"), city);
        RequestBody multipartBodypart16 =
                RequestBody.create(MediaType.parse("text/plain"), state);
        RequestBody multipartBodypart17 =
                RequestBody.create(MediaType.parse("text/plain"), country);
        RequestBody multipartBodypart18 =
                RequestBody.create(MediaType.parse("text/plain"), pincode);
        RequestBody multipartBodypart19 =
                RequestBody.create(MediaType.parse("text/plain"), pan_card);
        RequestBody multipartBodypart20 =
                RequestBody.create(MediaType.parse("text/plain"), degree);
        RequestBody multipartBodypart21 =
                RequestBody.create(MediaType.parse("text/plain"), earn_money);
        RequestBody multipartBodypart22 =
                RequestBody.create(MediaType.parse("text/plain"), short_bio);
        RequestBody multipartBodypart23 =
                RequestBody.create(MediaType.parse("text/plain"), long_bio);
        RequestBody multipartBodypart24 =
                RequestBody.create(MediaType.parse("text/plain"), aadhar_card_no);
        RequestBody multipartBodypart25 =
                RequestBody.create(MediaType.parse("text/plain"), deviceID);
        RequestBody multipartBodypart26 =
                RequestBody.create(MediaType.parse("text/plain"), deviceToken);
        RequestBody multipartBodypart27 =
                RequestBody.create(MediaType.parse("text/plain"), deviceType);

        // These stay null when a file is not supplied, and the null is passed on as it is.
        MultipartBody.Part fileToUpload1 = null;
        MultipartBody.Part fileToUpload2 = null;

        if (photo != null) {
            // OkHttp opens the file only when the request body is written, so the file must still
            // exist when the Call runs, not just when this method returns.
            RequestBody mFile = RequestBody.create(MediaType.parse("image/*"), photo);
            // The server field is profile; the part keeps the local file's own name, for example
            // photo.jpg.
            fileToUpload1 = MultipartBody.Part.createFormData("profile", photo.getName(), mFile);
        }

        if (id_proof != null) {
            RequestBody mFile = RequestBody.create(MediaType.parse("image/*"), id_proof);
            // Same pattern for the ID proof, under the field name id_proof.
            fileToUpload2 = MultipartBody.Part.createFormData("id_proof", id_proof.getName(), mFile);
        }
        // Argument order is the contract with RestService: the 27 text parts in the order built
        // above, then the photo, then the ID proof.
        return mRestService.Astrologer_signupBean(
                multipartBodypart1, multipartBodypart2, multipartBodypart3, multipartBodypart4,
                multipartBodypart5, multipartBodypart6, multipartBodypart7, multipartBodypart8,
                multipartBodypart9, multipartBodypart10, multipartBodypart11, multipartBodypart12,
                multipartBodypart13, multipartBodypart14, multipartBodypart15, multipartBodypart16, multipartBodypart17, multipartBodypart18,
                multipartBodypart19, multipartBodypart20,
                multipartBodypart21, multipartBodypart22, multipartBodypart23, multipartBodypart24,
                multipartBodypart25, multipartBodypart26, multipartBodypart27, fileToUpload1, fileToUpload2
        );

    }

    public Call<Astrologer_profileBean> Astrologer_profileBean(String userId) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The caller's userId is sent under the key astrologer_id.
        hashMap.put("astrologer_id", userId);
        return mRestService.Astrologer_profileBean(hashMap);
    }

    public Call<AcceptRejectBean> AcceptRejectBean1(String status, String channel_id, String astrologer_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("status", status);
        hashMap.put("channel_id", channel_id);
        hashMap.put("astrologer_id", astrologer_id);
        return mRestService.AcceptRejectBean1(hashMap);
    }

    /**
     * uid goes as a text part and the file under the field name image; a null image passes a null
     * part.
     */
    public Call<Upload_astrologer_imageBean> Upload_astrologer_imageBean(String uid, File image) {
        RequestBody multipartBodypart1 =
                RequestBody.create(MediaType.parse("text/plain"), uid);
        MultipartBody.Part fileToUpload1 = null;
        if (image != null) {
            RequestBody mFile = RequestBody.create(MediaType.parse("image/*"), image);
            fileToUpload1 = MultipartBody.Part.createFormData("image", image.getName(), mFile);
        }
        return mRestService.Upload_astrologer_imageBean(
                multipartBodypart1, fileToUpload1
        );
    }

    /**
     * Same shape as the image upload, except that the file goes under the field name profile.
     */
    public Call<Edit_astrologer_photoBean> Edit_astrologer_photoBean(String uid, File photo) {
        RequestBody multipartBodypart1 =
                RequestBody.create(MediaType.parse("text/plain"), uid);
        MultipartBody.Part fileToUpload1 = null;
        if (photo != null) {
            RequestBody mFile = RequestBody.create(MediaType.parse("image/*"), photo);
            fileToUpload1 = MultipartBody.Part.createFormData("profile", photo.getName(), mFile);
        }
        return mRestService.Edit_astrologer_photoBean(
                multipartBodypart1, fileToUpload1
        );
    }

    /**
     * Reuses Edit_astrologer_photoBean as the response type and sends only photo_id.
     */
    public Call<Edit_astrologer_photoBean> DeletePhotoBean(String photo_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("photo_id", photo_id);
        return mRestService.DeletePhotoBean(hashMap);
    }

    public Call<Edit_astrologer_aboutBean> Edit_astrologer_aboutBean(String astrologer_id, String about, String short_bio) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("astrologer_id", astrologer_id);
        hashMap.put("about", about);
        hashMap.put("short_bio", short_bio);
        return mRestService.Edit_astrologer_aboutBean(hashMap);
    }

    public Call<AskQuesListBean> AskQues_ListBean(String astrologer_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("astrologer_id", astrologer_id);
        return mRestService.AskQues_ListBean(hashMap);
    }

    /**
     * The chat list, report history and call history requests each send only astrologer_id.
     */
    public Call<Astrologer_chat_listBean> Astrologer_chat_listBean(String astrologer_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("astrologer_id", astrologer_id);
        return mRestService.Astrologer_chat_listBean(hashMap);
    }

    public Call<ReportHistoryListBean> ReportHistoryList_Bean(String astrologer_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("astrologer_id", astrologer_id);
        return mRestService.ReportHistoryList_Bean(hashMap);
    }

    public Call<Call_historyBean> Call_historyBean(String astrologer_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("astrologer_id", astrologer_id);
        return mRestService.Call_historyBean(hashMap);
    }

    /**
     * Same astrologer_id request and Call_historyBean response as the voice history, sent through
     * a separate RestService method.
     */
    public Call<Call_historyBean> VideoCall_historyBean(String astrologer_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("astrologer_id", astrologer_id);
        return mRestService.VideoCall_historyBean(hashMap);
    }

    /**
     * Question replies use the keys question_id and answer, while ReplyReport_Bean sends the same
     * arguments as id and reply.
     */
    public Call<ReplyQuestionBean> ReplyQuestion_Bean(String astrologer_id, String ques_id, String answer) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("astrologer_id", astrologer_id);
        hashMap.put("question_id", ques_id);
        hashMap.put("answer", answer);
        return mRestService.ReplyQuestion_Bean(hashMap);
    }

    /**
     * ques_id is sent as id and answer as reply.
     */
    public Call<ReplyQuestionBean> ReplyReport_Bean(String astrologer_id, String ques_id, String answer) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("astrologer_id", astrologer_id);
        hashMap.put("id", ques_id);
        hashMap.put("reply", answer);
        return mRestService.ReplyReport_Bean(hashMap);
    }

    /**
     * Delegates to AskQues_ListBean, so both build the same request for the same astrologer_id.
     */
    public Call<AskQuesListBean> Show_AskQuestionBean(String astrologer_id) {
        return AskQues_ListBean(astrologer_id);
    }

    /**
     * The response body is parsed as a JSON array, hence the List type.
     */
    public Call<List<Astrologer_logoutBean>> Astrologer_logoutBean(String astrologer_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("astrologer_id", astrologer_id);
        return mRestService.Astrologer_logoutBean(hashMap);
    }

    /**
     * Sends three fields, with status and type forwarded exactly as given; the response is also
     * parsed as a JSON array.
     */
    public Call<List<Update_astrologer_statusBean>> Update_astrologer_statusBean(String astrologer_id, String status,String type) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("astrologer_id", astrologer_id);
        hashMap.put("status", status);
        hashMap.put("type", type);
        return mRestService.Update_astrologer_statusBean(hashMap);
    }

    /**
     * The wallet, transaction history and redeem-check requests each send just astrologer_id.
     */
    public Call<Astrologer_walletBean> Astrologer_WalletBean(String astrologer_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("astrologer_id", astrologer_id);
        return mRestService.Astrologer_WalletBean(hashMap);
    }

    public Call<Astro_transactionhisBean> Astrologer_TransactionHisBean(String astrologer_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("astrologer_id", astrologer_id);
        return mRestService.Astrologer_TransactionHisBean(hashMap);
    }

    public Call<Check_Redeem_RequestBean> Check_Redeem_RequestBean(String astrologer_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("astrologer_id", astrologer_id);
        return mRestService.Check_Redeem_RequestBean(hashMap);
    }

    /**
     * amount is sent as the caller's string, with no parsing or range check here.
     */
    public Call<Add_RedeemBean> AddRedeemBean(String astrologer_id,String amount) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("astrologer_id", astrologer_id);
        hashMap.put("amount", amount);
        return mRestService.AddRedeemBean(hashMap);
    }

    public Call<ForgotPasswordBean> Forgot_PassBean(String email) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("email", email);
        return mRestService.Forgot_PassBean(hashMap);
    }

    /**
     * userid is sent under astrologer_id, as in the other notification calls.
     */
    public Call<NotificationResponse> NotificationBean(String userid) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("astrologer_id", userid);
        return mRestService.NotificationBean(hashMap);
    }

    /**
     * notiId is sent as id together with astrologer_id; the delete-all variant below sends
     * astrologer_id only.
     */
    public Call<NotificationResponse> DeleteNotificationBean(String notiId, String userId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", notiId);
        hashMap.put("astrologer_id", userId);
        return mRestService.DeleteNotificationBean(hashMap);
    }

    public Call<NotificationResponse> DeleteAllNotificationBean(String userId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("astrologer_id", userId);
        return mRestService.DeleteAllNotificationBean(hashMap);
    }

    /**
     * Sends an empty field map and expects a JSON array in the response.
     */
    public Call<List<Check_versionBean>> Check_versionBean() {
        HashMap<String, String> hashMap = new HashMap<>();
        return mRestService.Check_versionBean(hashMap);
    }

}
