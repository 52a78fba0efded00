/*
 * Declares two contact endpoints keyed by a numeric community id and builds their client. Unlike
 * suspend calls, these return Retrofit Call objects, which send no request until the caller
 * executes or enqueues them.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptor
import com.allafen.mystory.oneday.model.SherpaContactModel
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import java.util.concurrent.TimeUnit

/**
 * Request to fetch contacts.
 */
interface SherpaApi {
    /**
     * Call<Any> leaves Gson to build generic maps and lists, while fetchSherpaContacts decodes a
     * typed list of SherpaContactModel.
     */
    @GET("community/{communityId}/contacts")
    fun fetchContacts(@HeaderMap authHeader: Map<String, String>, @Path("communityId") communityId: Int): Call<Any>

    @GET("community/{communityId}/sherpa/contacts")
    fun fetchSherpaContacts(@HeaderMap authHeader: Map<String, String>, @Path("communityId") communityId: Int): Call<List<SherpaContactModel>>


    companion object {
        fun create(): SherpaApi {
            val loggingInterceptor = HttpLoggingInterceptor()
            // BASIC logs only the request line and the response code, time and size, not headers
            // or bodies.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
            val context = OneDayApplication.getSharedInstance().applicationContext
            val networkConnectionInterceptor = NetworkAvailableInterceptor(context)
            val okHttpClient = OkHttpClient.Builder()
                .readTimeout(180, TimeUnit.SECONDS)
                .connectTimeout(180, TimeUnit.SECONDS)
                .writeTimeout(180, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(networkConnectionInterceptor)
                .build()

            // The region name is read once here, so an instance created earlier keeps its old base
            // URL after the session's region changes.
            return Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constants.getSherpaUrl(OneDayAccountSessionManager.getInstance().regionName))
                .build()
                .create(SherpaApi::class.java)
        }
    }
}
