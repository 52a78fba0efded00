/*
 * Retrofit interface that PUTs raw asset bytes to a caller-supplied URL and POSTs a compilation
 * JSON model, reading back a MediaModel. The companion's invoke operator lets callers write
 * CompilationApi(interceptor) to get an implementation backed by a newly built OkHttp client.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.application.ServerSetting
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2
import com.allafen.mystory.oneday.sales.model.CompilationJsonModel
import com.allafen.mystory.oneday.sales.model.MediaModel

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

interface CompilationApi {
    @PUT
    suspend fun uploadAsset(
        @HeaderMap authHeader: Map<String, String>,
        @Url uploadUrl: String,
        @Body body: RequestBody
    ): Response<Void>

    @POST("video-compilation")
    suspend fun uploadCompilation(
        @HeaderMap authHeader: Map<String, String>,
        @Body compilationJsonModel : CompilationJsonModel
    ) : Response<MediaModel>

    companion object {
        operator fun invoke(networkInterceptor : NetworkAvailableInterceptorv2) : CompilationApi {
            val interceptor = HttpLoggingInterceptor()
            // BASIC logs only the request line and the response status, without headers or bodies.
            interceptor.level = HttpLoggingInterceptor.Level.BASIC

            // serializeNulls writes null fields as JSON null instead of dropping them, and
            // setLenient lets Gson accept loosely formed JSON in responses.
            val gson: Gson = GsonBuilder().serializeNulls().setLenient().create()

            // Logging is added before the network interceptor, so each request is logged before
            // that interceptor runs; each timeout is 180 seconds and only HTTP/1.1 is offered.
            val okHttpClient = OkHttpClient.Builder()
                .protocols(listOf(Protocol.HTTP_1_1))
                .readTimeout(180, TimeUnit.SECONDS)
                .connectTimeout(180, TimeUnit.SECONDS)
                .writeTimeout(180, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(networkInterceptor)
                .build()

            return Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(ServerSetting.url("https://" + "apiv2.service.example" + "/"))
                .build()
                .create(CompilationApi::class.java)
        }
    }

}
