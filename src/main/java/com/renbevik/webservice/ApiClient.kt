/*
 * Builds a typed client for ApiInterface at the given base URL: the OkHttp client is first
 * configured by ServerSetting.apply, JSON bodies go through Gson, and calls return RxJava2
 * Observables.
 */
package com.renbevik.webservice

import com.soldero.Activity.webservice.ServerSetting
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    fun create(baseUrl: String): ApiInterface = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(ServerSetting.apply(OkHttpClient.Builder()).build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ApiInterface::class.java)
}
