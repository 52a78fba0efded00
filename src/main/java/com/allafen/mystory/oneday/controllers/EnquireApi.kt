/*
 * Retrofit interface for three endpoints: fetching CRM contacts for a company and community,
 * posting log records, and checking for a forced app update. Both factories build a new OkHttp
 * client with the same logging level, network interceptor and 180-second timeouts, and differ only
 * in base URL: create uses the CRM URL for the session's region, createV2 a fixed server URL
 * passed through ServerSetting. Methods return Call objects, so callers choose between execute and
 * enqueue.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.application.ServerSetting
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptor
import com.allafen.mystory.oneday.logging.model.AWSLogModel
import com.allafen.mystory.oneday.model.EnquireUserModel
import com.allafen.mystory.oneday.model.response.ForceUpdateResponse

import android.content.pm.ApplicationInfo

import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface EnquireApi {

    /**
     * companyId and communityId fill the two path segments, and every entry of map is appended as
     * an extra query parameter.
     */
    @GET("Integration/ContactList/{companyId}/{communityId}")
    fun fetchCrmContacts(
        @HeaderMap authHeader: Map<String, String>,
        @Path("companyId") companyId: Int,
        @Path("communityId") communityId: Int,
        @QueryMap map: HashMap<String, String>
    ): Call<List<EnquireUserModel>>

    /**
     * Unlike the contact fetch, this request carries no header map; the body is serialized from
     * AWSLogModel by the Gson converter.
     */
    @POST("seniorliving/log")
    fun postAWSLogs(
        @Body logs : AWSLogModel
    ): Call<Void>

    /**
     * platform is always sent as a query parameter alongside whatever entries map holds.
     */
    @GET("seniorliving/app/update")
    fun checkForceUpdate(
        @Query("platform") platform: String,
        @QueryMap map: HashMap<String, String>
    ): Call<ForceUpdateResponse>

    companion object {
        fun create(): EnquireApi {
            val interceptor = HttpLoggingInterceptor()
            // BODY logs full request and response bodies, including contact lists, so it is
            // limited to debuggable builds.
            interceptor.level = loggingLevel()

            val context = OneDayApplication.getSharedInstance().applicationContext

            val networkInterceptor = NetworkAvailableInterceptor(context)

            val okHttpClient = OkHttpClient.Builder()
                .readTimeout(180, TimeUnit.SECONDS)
                .connectTimeout(180, TimeUnit.SECONDS)
                .writeTimeout(180, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(networkInterceptor)
                .build()

            // The scalars converter is listed first, so String and primitive bodies are handled as
            // plain text and other types fall through to Gson; the region is read once here, so a
            // later region change needs a new instance.
            return Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constants.getCRMUrl(OneDayAccountSessionManager.getInstance().regionName))
                .build()
                .create(EnquireApi::class.java)
        }

        // Same client setup as create; only the base URL differs, so the same three endpoints are
        // resolved against a different server.
        fun createV2(): EnquireApi {
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = loggingLevel()

            val context = OneDayApplication.getSharedInstance().applicationContext

            val networkInterceptor = NetworkAvailableInterceptor(context)

            val okHttpClient = OkHttpClient.Builder()
                .readTimeout(180, TimeUnit.SECONDS)
                .connectTimeout(180, TimeUnit.SECONDS)
                .writeTimeout(180, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(networkInterceptor)
                .build()

            return Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ServerSetting.url("https://" + "apiv2.service.example" + "/"))
                .build()
                .create(EnquireApi::class.java)
        }

        // Because infix and binds tighter than !=, the test is (flags and FLAG_DEBUGGABLE) != 0;
        // with the debuggable bit (value 2) set the result is non-zero and BODY is chosen,
        // otherwise NONE.
        private fun loggingLevel(): HttpLoggingInterceptor.Level {
            val flags = OneDayApplication.getSharedInstance().applicationContext.applicationInfo.flags
            return if (flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        }
    }
}
