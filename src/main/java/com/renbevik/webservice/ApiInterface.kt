/*
 * Declares the endpoints that ApiClient.create turns into a client. Every call returns an RxJava2
 * Observable emitting the Gson-parsed body. The request starts only on subscription, and runs on
 * the subscribing thread because the call adapter was created without a scheduler. Paths come from
 * ApiConstant1, apart from the IFSC lookup.
 */
package com.renbevik.webservice

import com.renbevik.Constants.ApiConstant1
import com.renbevik.call_pack.CangeConnectionRequestModel
import com.renbevik.call_pack.changeConnectionRequestStatus
import com.renbevik.chat.EndChatData
import com.renbevik.ui.navigation_d.chat_us.AccountData
import com.renbevik.webservice.Model.Account_DBean
import com.renbevik.webservice.Model.Check_ifsccode
import com.soldero.Activity.chat.Image_UploadResponse
import com.soldero.Activity.chat.SendChatData
import com.soldero.Activity.chat.UpdateRem_timeResponse
import com.soldero.Activity.chat.userResponse
import com.soldero.Activity.end_chat.Deduct_AmtResponse
import com.soldero.Activity.end_chat.EndChatDataAstrologer
import com.soldero.Activity.webservice.Model.Astro_transactionhisBean
import com.soldero.Fragment.transactionData
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface ApiInterface {
    /**
     * The code forms the entire relative path: Retrofit URL-encodes it and resolves it against the
     * base URL the client was created with.
     */
    @GET("{ifsc}")
    fun getCheckIFSCBean(@Path("ifsc") ifsc: String): Observable<Check_ifsccode>

    @POST(ApiConstant1.ADD_ACCOUNT_D)
    fun Account_dBean(@Body data: AccountData): Observable<Account_DBean>

    /**
     * Same body and response types as VideoConnectionRequestStatus; the two differ only in the
     * endpoint constant they post to.
     */
    @POST(ApiConstant1.CHANGE_CONNECTION_REQUEST_STATUS)
    fun ConnectionRequestStatus(@Body data: changeConnectionRequestStatus): Observable<CangeConnectionRequestModel>

    @POST(ApiConstant1.VIDEO_CONNECTION_REQUEST_STATUS)
    fun VideoConnectionRequestStatus(@Body data: changeConnectionRequestStatus): Observable<CangeConnectionRequestModel>

    @POST(ApiConstant1.SEND_CHAT)
    fun SendChatBean(@Body data: SendChatData): Observable<UpdateRem_timeResponse>

    @Multipart
    @POST(ApiConstant1.UPLOAD_CHAT_IMAGE)
    fun UploadChatImageBean(@Part image: MultipartBody.Part): Observable<Image_UploadResponse>

    @POST(ApiConstant1.END_CHAT_BY_ASTROLOGER)
    fun EndChatByastrologerBean(@Body data: EndChatDataAstrologer): Observable<Deduct_AmtResponse>

    @POST(ApiConstant1.END_CHAT)
    fun EndChatBean(@Body data: EndChatData): Observable<userResponse>

    @POST(ApiConstant1.TRASACTION_LIST)
    fun TrasactionListBean(@Body data: transactionData): Observable<Astro_transactionhisBean>
}
