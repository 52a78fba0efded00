/*
 * Downloads every theme image that AssetsUtil lists into a folder chosen by the account's
 * community, as background work queued through enqueueWork. onHandleWork calls downloadAllImages,
 * which calls saveImageToDevice for each model in turn. saveImageToDevice sets the shared file
 * field to the target path and then calls doImageDownload, which reads that same field, so the
 * field must be assigned before each download. doImageDownload returns an open Response only for a
 * successful, non-empty body; saveImageToDevice writes that body to disk and, 500 ms later, posts
 * an ImageDownloaded notification on the main thread.
 */
package com.allafen.mystory.oneday.controllers.service

import android.content.Context
import android.content.Intent
import android.os.Handler

import androidx.core.app.JobIntentService
import androidx.core.app.MyJobService

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.allafen.mystory.oneday.application.ServerSetting
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils

import java.io.File
import java.io.FileOutputStream

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DownloadImageService : MyJobService(){

    private val TAG = DownloadImageService::class.java.name

    private enum class OperationStatus {
        Performing, Completed, Failed
    }

    private class DownloadOperation {
        var url: String = ""
        var status: OperationStatus = OperationStatus.Performing
    }

    /**
     * Target of the current download, reassigned for each image by saveImageToDevice and read by
     * doImageDownload; reading it before the first assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var file: File
    /**
     * Records each URL requested by this service instance, with its status.
     */
    private val imageDownloadOperations = ArrayList<DownloadOperation>()

    override fun onHandleWork(intent: Intent) {
        downloadAllImages()
    }

    /**
     * Adds a Performing record for url before the request is sent; doImageDownload later marks it
     * Completed.
     */
    private fun addDownloadOperation(url: String) {
        val operation = DownloadOperation()
        operation.url = url
        operation.status = OperationStatus.Performing
        if (!imageDownloadOperations.contains(operation))
            imageDownloadOperations.add(operation)
    }

    private fun downloadAllImages() {
        // A null list ends the work with nothing downloaded, and images are fetched one after
        // another on the worker thread.
        val imageList = AssetsUtil.themeImageList ?: return

        for (themeImageModel in imageList) {
            saveImageToDevice(themeImageModel, themeImageModel.isGlobal)
        }
    }

    /**
     * Returns null when a non-empty file already exists, when the response is unsuccessful or
     * reports zero length, or when the call throws; otherwise the caller owns the open response
     * and must read or close it.
     */
    private fun doImageDownload(url: String): Response? {

        if (file.exists()) {
            OneDayLog.d(TAG, "Downloading Image Service :: file exits :: " + file.absolutePath)

            // A zero-length file counts as a broken earlier download and is deleted so it is
            // fetched again; any other existing file skips the request.
            if (file.length() == 0L) {
                file.delete()
            } else {
                return null
            }
        }

        OneDayLog.d(TAG, "Downloading Image Service, file :: $url begin")
        addDownloadOperation(url)

        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()

        try {
            // The call blocks until the response arrives, which onHandleWork's worker thread
            // allows.
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))

            return if (response.isSuccessful) {
                OneDayLog.d(TAG, "Downloading Image Service, file :: $url success")
                // An unknown length of -1 passes this check, so only a body that reports exactly
                // zero bytes is rejected.
                if (response.body != null && response.body!!.contentLength() == 0L) {
                    OneDayLog.d(TAG, "Downloading Image Service, file :: $url failed")
                    response.close()
                    null
                } else {
                    // Every record with this url is marked Completed, including repeated ones.
                    for (operation in imageDownloadOperations) {
                        if (operation.url == url) {
                            operation.status = OperationStatus.Completed
                        }
                    }
                    response
                }
            } else {
                OneDayLog.d(TAG, "Downloading Image Service, file :: $url failed")
                response.close()
                null
            }
        } catch (e: Exception) {
            // error case
            return null
        }
    }

    private fun saveImageToDevice(themeImageModel: ThemeImageModel, isGlobal: Boolean?) {
        val account = OneDayAccountSessionManager.getInstance().account
        // With no account, the safe call gives null and toString turns it into the string "null"
        // for getImagePath.
        val imagePath: String =
            FileUtils.getImagePath(account?.communityId.toString(), isGlobal)
        file = File("$imagePath/${themeImageModel.fileName}")
        val url = ServerSetting.url("https:${themeImageModel.url}")

        OneDayLog.d(TAG, "Downloading Image Service url = $url setup")
        // do network call here
        val response = doImageDownload(url)

        if (response != null) {
            if (response.isSuccessful) {
                OneDayLog.d(TAG, "download successful")
                try {
                    // Write the HTTP response body to the file
                    if (file.parentFile.isDirectory) {
                        file.createNewFile()
                    }
                    FileOutputStream(file).use { fos ->
                        fos.write(response.body!!.bytes())

                        fos.flush()
                    }

                    // The key named INTENT_AUDIO_DOWNLOADED carries the image's cmsImageId here,
                    // or 0 when that id is null.
                    Handler(mainLooper).postDelayed({
                        val notificationInfo = HashMap<String, Value>()
                        notificationInfo["INTENT_AUDIO_DOWNLOADED"] = Value(themeImageModel.cmsImageId ?: 0)
                        NotificationSystem.postNotification(
                            NotificationSystem.NotificationType.ImageDownloaded,
                            notificationInfo
                        )
                    }, 500)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A partly written file is removed so that the next run does not take it for a
                    // finished download.
                    if (file.exists()) {
                        file.delete()
                    }
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                    if (file.exists()) {
                        file.delete()
                    }
                }
            } else {
                file.delete()
            }
        }
    }

    companion object {
        /**
         * The job id used by JobIntentService for this class, distinct from the audio service's
         * 102.
         */
        private const val JOB_ID = 1001

        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, DownloadImageService::class.java, JOB_ID, work)
        }
    }
}
