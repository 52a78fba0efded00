/*
 * Uploads compilation media and JSON to a server through CompilationApi and SalesApi, for
 * coroutine callers. Both asset uploads follow one flow: check and refresh the access token using
 * the caller's headerMap, send the body, then call themselves again until a 200 arrives or the
 * attempt budget runs out. The other three calls wrap their API request in apiRequest from
 * SafeApiRequest and pass the same headerMap to it.
 */
package com.allafen.mystory.oneday.repository

import com.allafen.mystory.oneday.controllers.CompilationApi
import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.SafeApiRequest
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.CompilationJsonModel
import com.allafen.mystory.oneday.sales.model.MediaModel
import com.allafen.mystory.oneday.sales.model.NotificationOverrideModel
import com.allafen.mystory.oneday.util.ignoreException
import com.allafen.mystory.oneday.util.network.ProgressRequestBody

import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class CompilationRepository(
    private val compilationApi: CompilationApi,
    private val salesApi: SalesApi
) : SafeApiRequest() {

    /**
     * Returns true only when the last attempt answers 200; with the default of 3, a server that
     * keeps failing gets three upload calls, and a retryLeft of 1 or less gives exactly one.
     */
    suspend fun uploadImage(headerMap: HashMap<String, String>,file: File,serverUrl : String,retryLeft : Int = 3): Boolean {

        if (OnedayApiManager.shouldTokenRefresh(headerMap)) {
            ignoreException {
                OnedayApiManager.refreshAccessTokenValues(headerMap)
            }
            // The one-second pause follows the refresh block whatever it did, so each refreshing
            // attempt takes at least a second longer.
            delay(TimeUnit.SECONDS.toMillis(1))
            OneDayLog.i("Aws Auth","Api is calling with the recently updated token")
        }


        // The whole file is the body, typed as multipart/form-data; no multipart parts are built
        // here.
        val body = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val response = compilationApi.uploadAsset(headerMap, serverUrl, body)
        OneDayLog.i("uploadImage", "" + response.code())
        // retryLeft counts total attempts, including this one
        if(response.code() != 200 && retryLeft - 1 > 0) {
            // Each retry runs the token check again before sending, and there is no pause between
            // retries unless a refresh happens.
            return uploadImage(headerMap,file,serverUrl,retryLeft-1)
        }
        return response.code() == 200
    }
    /**
     * Same flow as uploadImage, but the caller's ProgressRequestBody is sent as given and passed
     * unchanged to every retry.
     */
    suspend fun uploadVideo(headerMap: HashMap<String, String>, progressRequestBody: ProgressRequestBody,serverUrl : String,retryLeft : Int = 3): Boolean {

        if (OnedayApiManager.shouldTokenRefresh(headerMap)) {
            ignoreException {
                OnedayApiManager.refreshAccessTokenValues(headerMap)
            }
            delay(TimeUnit.SECONDS.toMillis(1))
            OneDayLog.i("Aws Auth","Api is calling with the recently updated token")
        }

        val response = compilationApi.uploadAsset(
            headerMap, serverUrl, progressRequestBody
        )
        OneDayLog.i("uploadVideo", "" + response.code())
        // retryLeft counts total attempts, including this one
        if(response.code() != 200 && retryLeft - 1 > 0 ) {
            return uploadVideo(headerMap, progressRequestBody ,serverUrl,retryLeft-1)
        }
        return response.code() == 200

    }

    suspend fun uploadCompilation(headerMap: HashMap<String, String>,compilationJsonModel: CompilationJsonModel) : MediaModel {
        return apiRequest(headerMap) {
            compilationApi.uploadCompilation(headerMap, compilationJsonModel)
        }
    }

    suspend fun notificationOverride(headerMap: HashMap<String, String>,notificationOverrideModel: NotificationOverrideModel) : Any {
        return apiRequest(headerMap) {
            salesApi.notificationOverride(headerMap, notificationOverrideModel)
        }
    }

    suspend fun getModelJson(headerMap: HashMap<String, String>,url : String): CompilationJsonModel{
        return apiRequest(headerMap) {
            // Only url reaches getModelJson; headerMap goes to apiRequest alone.
            salesApi.getModelJson(url)
        }
    }

}
