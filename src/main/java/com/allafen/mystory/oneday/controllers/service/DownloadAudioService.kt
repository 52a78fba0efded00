/*
 * Downloads theme audio files in the background and saves them under the account's community audio
 * path. onHandleWork fetches one audio by ID when a cmsThemeId extra is present, and every entry
 * of AssetsUtil.audioList otherwise. Each entry goes through saveAudioToDevice, which sets the
 * shared file field, and then through doAudioDownload, which skips files that already have content
 * and fetches the URL with OkHttp. A successful body is written to that file, and half a second
 * later an AudioDownloaded notification carrying the audio ID is posted on the main thread.
 * Because file is one lateinit field, saveAudioToDevice must assign it before doAudioDownload
 * reads it.
 */
package com.allafen.mystory.oneday.controllers.service

import android.content.Context
import android.content.Intent
import android.os.Handler
import androidx.core.app.JobIntentService
import androidx.core.app.MyJobService
import com.allafen.mystory.oneday.application.ServerSetting
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import java.io.File
import java.io.FileOutputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DownloadAudioService : MyJobService() {

    private val TAG = DownloadAudioService::class.java.name

    /**
     * Records each requested URL with its download status for the life of this service instance.
     */
    private var audioDownloadOperations = ArrayList<DownloadOperation>()
    /**
     * Target of the current download: assigned by saveAudioToDevice, then read by doAudioDownload
     * and written after it returns.
     */
    lateinit var file: File

    private enum class OperationStatus {
        Performing,
        Completed,
        Failed
    }

    private class DownloadOperation {
        var url = ""
        var status = OperationStatus.Performing
    }

    companion object {
        /**
         * Fixed job ID passed to JobIntentService.enqueueWork for every request.
         */
        private const val JOB_ID = 1000

        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, DownloadAudioService::class.java, JOB_ID, work)
        }
    }

    override fun onHandleWork(intent: Intent) {
        // Only the presence of cmsThemeId picks the mode, and its value is just logged; the audio
        // itself comes from the CmsAudioId extra, which is 0 when absent.
        val cmsThemeId = if (intent.hasExtra("cmsThemeId"))
            intent.getStringExtra("cmsThemeId")
        else null
        // Multiple audio or a singular audio download will be downloaded
        cmsThemeId?.let {
            OneDayLog.d(TAG, "Downloading audio for themeId :: $it")
            beginOneAudioDownload(intent.getIntExtra("CmsAudioId", 0))
        } ?: run {
            beginAllAudioDownload()
        }
    }

    private fun addDownloadOperation(url: String) {
        val dl = DownloadOperation()
        dl.url = url
        dl.status = OperationStatus.Performing
        if (!audioDownloadOperations.contains(dl)) {
            audioDownloadOperations.add(dl)
        }
    }

    private fun doAudioDownload(url: String): Response? {
        // An existing non-empty file counts as already downloaded and yields null, while an empty
        // one is deleted so the download is tried again.
        if (file.exists()) {
            OneDayLog.d(TAG, "Audio File length = ${file.length()} bytes")

            if (file.length() != 0L) {
                OneDayLog.d(TAG, "File exist, ignore download")
                return null
            } else if (file.length() == 0L) {
                file.delete()
            }
        }
        OneDayLog.d(TAG, "File doesn't exist, continue to download")
        addDownloadOperation(url)
        val client = OkHttpClient()
        val request: Request = Request.Builder().url(url).build()

        // Hands back the open response only for a successful status with a non-empty body, and the
        // caller reads its body; every other outcome, including an exception, gives null.
        return try {
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                OneDayLog.d(TAG, "Audio download success, File size :: ${response.body?.contentLength()} bytes")
                // An empty body counts as failure, as in the other download services. An unknown
                // length (-1) is accepted.
                if (response.body?.contentLength() != 0L) {
                    // Marks each operation recorded for this URL as completed.
                    for (operation in audioDownloadOperations) {
                        if (operation.url == url) {
                            operation.status = OperationStatus.Completed
                        }
                    }
                    response
                } else {
                    response.close()
                    null
                }

            } else {
                response.close()
                null
            }

        }
        catch (e: Exception) {
            OneDayLog.d(TAG, e.message ?: "Failure on doAudioDownload")
            null
        }
    }

    private fun beginAllAudioDownload() {
        // Nothing is downloaded when the list is null.
        AssetsUtil.audioList?.let {
            for (audio in it) {
                OneDayLog.d(TAG, "Downloading Audio, File Name = ${audio.fileName}")
                saveAudioToDevice ("${audio.url}" , "${audio.fileName}", audio.isGlobal, audio.cmsAudioId)
            }
        }
    }

    private fun beginOneAudioDownload(cmsAudioId: Int) {
        // An unknown ID ends the work here, with no request made.
        val audio = AssetsUtil.getAudioFor(cmsAudioId) ?: return
        saveAudioToDevice ("${audio.url}" , "${audio.fileName}", audio.isGlobal, audio.cmsAudioId)
    }

    private fun saveAudioToDevice(url: String, fileName:String, isGlobal: Boolean?, cmsAudioId: Int?) {
        var audioPath =
            FileUtils.getAudioPath("${OneDayAccountSessionManager.instance.account?.communityId}", isGlobal)
        file = File("$audioPath/${fileName}")
        // Append the right audio url prefix and stuff to the url
        val actualURl = ServerSetting.url("https:${url}")
        OneDayLog.d(TAG, "url = $actualURl")
        //Start the download in background
        val response = doAudioDownload(actualURl)
        // A null response, either for a file already present or for a failed download, ends the
        // work here with nothing written.
        response?.also {
            if (it.isSuccessful) {
                OneDayLog.d(TAG, "Audio download successful :: ${fileName}")
                try {
                    // createNewFile runs only when the parent is a directory, and the whole body
                    // is then written in one call.
                    if (file.parentFile.isDirectory)
                        file.createNewFile()
                    FileOutputStream(file).use { fileOutputStream ->
                        fileOutputStream.write( it.body?.bytes() ?: null)
                        fileOutputStream.flush()
                    }
                    // Posts on the main thread after a 500 ms delay, with the audio ID (or 0 when
                    // it is null) under INTENT_AUDIO_DOWNLOADED.
                    Handler(mainLooper).postDelayed({
                        val extras = HashMap<String, Value>()
                        extras["INTENT_AUDIO_DOWNLOADED"] = Value(cmsAudioId ?: 0)
                        NotificationSystem.postNotification(NotificationSystem.NotificationType.AudioDownloaded, extras)
                    }, 500L)
                }catch (e: Exception) {
                    e.printStackTrace()
                    // A partly written file is deleted on failure, so the length check in
                    // doAudioDownload finds no file next time and downloads again.
                    if (file.exists()) file.delete()
                }
            } else {
                OneDayLog.d(TAG, "Deleting unsupported file format")
                if (file.exists()) file.delete()
            }
        }
    }
}
