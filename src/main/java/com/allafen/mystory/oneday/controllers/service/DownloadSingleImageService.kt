/*
 * Downloads theme images into local storage from background work and reports how each download
 * went. onHandleWork reads an optional single image from the intent's bundle and an optional theme
 * id. A single image is saved with a callback that broadcasts success or failure on
 * LOGO_DOWNLOAD_RECEIVER. A theme id instead starts downloads of the intro, outro and title
 * background images, looked up through AssetsUtil, with no callback. Every save goes through
 * saveImageToDevice, which assigns the shared file field before calling doImageDownload, so that
 * order must hold for each image.
 */
package com.allafen.mystory.oneday.controllers.service

import android.content.Context
import android.content.Intent
import android.os.Handler
import androidx.core.app.MyJobService
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.allafen.mystory.oneday.application.ServerSetting
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.api.DownloadCallback
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import java.io.File
import java.io.FileOutputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DownloadSingleImageService : MyJobService() {

    private val TAG = DownloadSingleImageService::class.java.name
    lateinit var file: File
    private val imageDownloadOperations = mutableListOf<DownloadOperation>()

    companion object {

        private const val JOB_ID = 101

        // Forwards to the inherited enqueueWork with the fixed JOB_ID, so every request for this
        // service uses the same job id.
        fun enqueueWork(context: Context, work: Intent) {
            enqueueWork(context, DownloadSingleImageService::class.java, JOB_ID, work)
        }
    }

    private enum class OperationStatus {
        Performing,
        Completed,
        Failed
    }

    /**
     * Records one requested url; its status starts as Performing and doImageDownload sets it to
     * Completed once a successful, non-empty response arrives.
     */
    private class DownloadOperation {
        var url: String = ""
        var status: OperationStatus = OperationStatus.Performing
    }

    override fun onHandleWork(intent: Intent) {
        var cmsThemeId: Int? = null
        var themeImageModel: ThemeImageModel? = null

        if (intent.hasExtra("imageBundle")) {
            val extras = intent.getBundleExtra("imageBundle")
            // The cast is to a non-null type, so a bundle without an image entry throws here
            // instead of leaving themeImageModel null.
            themeImageModel = extras?.get("image") as ThemeImageModel
        }


        if (intent.hasExtra("cmsThemeId")) {
            // The default of 0 is not reached because hasExtra was checked first; cmsThemeId stays
            // null only when the extra is absent.
            cmsThemeId = intent.getIntExtra("cmsThemeId", 0)
        }

        if (themeImageModel != null) {
            OneDayLog.d(TAG, "Downloading Image with name :: ${themeImageModel.name}")
            // Both outcomes broadcast the same action; isDownloaded tells them apart, and fileName
            // carries the image's file name in either case, since every caller passes
            // themeImageModel.fileName.
            val downloadCallback = object : DownloadCallback<String> {
                override fun onSuccess(responseString: String?) {
                    OneDayLog.d(TAG, "Image download result :: $responseString")
                    val broadCastIntent = Intent("LOGO_DOWNLOAD_RECEIVER")
                    broadCastIntent.putExtra("isDownloaded", true)
                    broadCastIntent.putExtra("fileName", responseString)
                    sendBroadcast(broadCastIntent)
                }

                override fun onFailure(errorString: String) {
                    val broadCastIntent = Intent("LOGO_DOWNLOAD_RECEIVER")
                    broadCastIntent.putExtra("isDownloaded", false)
                    broadCastIntent.putExtra("fileName", errorString)
                    sendBroadcast(broadCastIntent)
                }
            }
            saveImageToDevice(themeImageModel, themeImageModel.isGlobal,downloadCallback)
        }

        // The single image and the theme images are independent, so an intent carrying both extras
        // runs both, single image first.
        cmsThemeId?.let {

            // Missing ids default to 0 and missing logo strings to empty; the logo strings are
            // only logged.
            val introImageId = intent.getIntExtra("IntroImageId", 0)
            val outroImageId = intent.getIntExtra("OutroImageId", 0)
            val introImageLogoData = intent.getStringExtra("IntroImageLogoData") ?: ""
            val outroImageLogoData = intent.getStringExtra("OutroImageLogoData") ?: ""
            val titleBackgroundImageId = intent.getIntExtra("TitleBackgroundImageId", 0)
            beginOneImageDownload(
                introImageId,
                outroImageId,
                introImageLogoData,
                outroImageLogoData,
                titleBackgroundImageId
            )
        }

    }


    private fun addDownloadOperation(url: String) {
        val operation = DownloadOperation()
        operation.url = url
        operation.status = OperationStatus.Performing

        if (!imageDownloadOperations.contains(operation)) {
            imageDownloadOperations.add(operation)
        }
    }

    private fun beginOneImageDownload(
        introImageId: Int,
        outroImageId: Int,
        introImageLogoData: String,
        outroImageLogoData: String,
        titleBackgroundImageId: Int
    ) {
        OneDayLog.d(TAG, "Download Intro_Image :: $introImageLogoData & Outro_Image = $outroImageLogoData")
        // An id with no image comes back null and is skipped; the three saves run one after
        // another, and their results surface only through the ImageDownloaded notification.
        val introImage = AssetsUtil.getThemeImageFor(introImageId)
        val outroImage = AssetsUtil.getThemeImageFor(outroImageId)
        val titleImage = AssetsUtil.getThemeImageFor(titleBackgroundImageId)


        if (introImage != null) {
            saveImageToDevice(introImage, introImage.isGlobal,null)
        }

        if (outroImage != null) {
            saveImageToDevice(outroImage, outroImage.isGlobal,null)
        }

        if (titleImage != null) {
            saveImageToDevice(titleImage, titleImage.isGlobal,null)
        }
    }

    /**
     * Reads the file field, so saveImageToDevice must set it first. An existing non-empty file
     * returns null at once; an existing zero-length file is deleted and fetched again.
     */
    private fun doImageDownload(url: String): Response? {

        if (file.exists()) {

            if (file.length() == 0L)
                file.delete()
            else
                return null
        }
        OneDayLog.d(TAG, "Image file not exist, proceed to download")

        addDownloadOperation(url)
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(url)
            .build()
        val call = client.newCall(request)
        try {
            // May throw an IOException

            val response = FirebasePerfOkHttpClient.execute(call)

            // Only an explicit body length of 0 is rejected; an unknown length of -1 passes, and
            // the open response goes to the caller, which reads its body.
            if (response.isSuccessful && response.body?.contentLength() != 0L) {

                imageDownloadOperations.forEach {
                    if (it.url == url) {
                        it.status = OperationStatus.Completed
                    }
                }
                return response
            }
            // Responses that are not handed back are closed here so the connection is released.
            response.close()
        }

        catch (e: Exception) {
            OneDayLog.d(TAG, e.message ?: "Exception on DownloadImage")
        }

        // Null means either "already on disk" or "download failed"; saveImageToDevice tells them
        // apart by the file.
        return null
    }

    private fun saveImageToDevice(
        themeImageModel: ThemeImageModel,
        global: Boolean?,
        callback: DownloadCallback<String>?
    ) {

        // If account exist than give the desired path from FileUtils

        val account = OneDayAccountSessionManager.getInstance().account

        // When there is no account, account?.communityId.toString() gives the string "null", and
        // that is what getImagePath receives.
        var path = FileUtils.getImagePath(account?.communityId.toString(), global)

        file = File(path + "/" + themeImageModel.fileName)

        val url = ServerSetting.url("https:${themeImageModel.url}")


        // Retrieve the image from the server
        val response = doImageDownload(url)

        // A non-null response is written to disk; the null case falls through to the trailing
        // elvis, which reports success only if the file exists.
        response?.let {

            if (it.isSuccessful) {

                OneDayLog.d(TAG, "Image download successful")
                // Save the image into desired location (sdcard)
                try {
                    if (file.parentFile.isDirectory!!) {
                        file.createNewFile()
                    }

                    // The whole body is read into memory and written in one call; use closes the
                    // stream even if the write throws.
                    FileOutputStream(file).use { fos ->
                        fos.write(it.body?.bytes())
                        fos.flush()
                    }

                    // The notification is posted on the main thread 500 ms later, carrying
                    // cmsImageId (0 when null) under the INTENT_AUDIO_DOWNLOADED key.
                    Handler(mainLooper).postDelayed({

                            val data = hashMapOf<String, Value>()
                            data["INTENT_AUDIO_DOWNLOADED"] = Value(themeImageModel.cmsImageId ?: 0)
                            NotificationSystem.postNotification(NotificationSystem.NotificationType.ImageDownloaded, data)

                    },500)

                } catch (e: Exception) {
                    e.printStackTrace()

                    // Removing a partly written file makes a later run download it again instead
                    // of taking it as present.
                    if (file.exists()) {
                        file.delete()
                    }
                    callback?.onFailure(themeImageModel.fileName!!)
                    return
                }

                callback?.onSuccess(themeImageModel.fileName)
            } else {

                file.delete()
                callback?.onFailure(themeImageModel.fileName!!)
            }

        } ?: if (file.exists()) callback?.onSuccess(themeImageModel.fileName) else callback?.onFailure(themeImageModel.fileName!!)
    }

}
