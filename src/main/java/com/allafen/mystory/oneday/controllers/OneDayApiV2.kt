/*
 * Declares a coroutine-based client for the sign-in and password-reset endpoints. Both are suspend
 * functions that return Retrofit's Response, so an HTTP error status comes back as a value to
 * inspect rather than as an exception, while I/O failures still throw. Unlike OneDayApi.create(),
 * this client takes its network interceptor from the caller.
 */
package com.allafen.mystory.oneday.controllers

import com.google.gson.GsonBuilder
import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2

import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface OneDayApiV2 {

    /**
     * Response<Any> leaves the sign-in body untyped; the scalars converter does not handle Any, so
     * Gson parses the body.
     */
    @POST("authenticate")
    suspend fun signIn(@Header("Authorization") authData: String): Response<Any>

    @POST("User/ForgotPassword")
    suspend fun resetPassword(@HeaderMap authHeader: Map<String, String>,
                              @Body parameters: HashMap<String, String>): Response<String>

    companion object {
        // The invoke operator lets callers write OneDayApiV2(interceptor) as if it were a
        // constructor, and each call builds a new client.
        operator fun invoke(networkInterceptor: NetworkAvailableInterceptorv2): OneDayApiV2 {
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BASIC
            val gson = GsonBuilder()
                .setLenient()
                .create()
            val client = OkHttpClient.Builder()
                .readTimeout(180, TimeUnit.SECONDS)
                .connectTimeout(180, TimeUnit.SECONDS)
                .writeTimeout(180, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(networkInterceptor) //To throw network exception when network is not available
                .build()

            val retrofit = Retrofit.Builder()
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(Constants.getServerUrl(OneDayAccountSessionManager.getInstance().regionName))
                .build()
            return retrofit.create(OneDayApiV2::class.java)
        }
    }
}
