/*
 * Downloads the theme and music files listed in ApiModelStore that are not yet on disk, as a
 * WorkManager job. doWork first gets the system NotificationManager and shows a status
 * notification, then walks the theme list and then the music list. A theme fetches its audio,
 * intro and outro assets at once on the IO dispatcher, and each image asset is re-encoded into a
 * 30 fps video. Every download needs the sales user token from preferences. Each item's outcome is
 * posted as a success or failure event through NotificationSystem.
 */
package com.allafen.mystory.oneday.controllers.service.sales

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSalesUserToken
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.model.MediaParameters
import com.allafen.mystory.oneday.sales.model.response.Asset
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.ui.login.SplashScreenActivity
import com.allafen.mystory.oneday.util.FileDownloadUtils

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

import org.jcodec.api.android.AndroidSequenceEncoder
import org.jcodec.common.io.NIOUtils
import org.jcodec.common.model.Rational
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * WorkManager builds this through the (Context, WorkerParameters) constructor and calls doWork off
 * the main thread, so the runBlocking calls below block only that worker thread.
 */
class DownLoadFileWorkManager(val context: Context, private val workerParams: WorkerParameters) :
    Worker(context, workerParams), KodeinAware {

    /**
     * The container is taken from the context on first use, so instance() delegates such as
     * mediaRepository resolve only when first read.
     */
    override val kodein: Kodein by kodein {
        context
    }

    private val mediaRepository: MediaRepository by instance()
    /**
     * Assigned at the start of doWork. showNotification uses it on API 26+ to create the channel,
     * so calling showNotification before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var notificationManager: NotificationManager

    var channelUuid: String? = null
    private val TAG: String = DownLoadFileWorkManager::class.java.simpleName

    override fun doWork(): Result {
        return try {
            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            showNotification()
            // Returns once every missing file has been tried. Download results reach the user
            // through NotificationSystem, not through the returned Result. Retry happens only when
            // the notification or the list walk throws.
            startThemeDownload()
            Result.success()
        } catch (ex: Exception) {
            ex.printStackTrace()
            Result.retry()
        }
    }

    override fun onStopped() {
        super.onStopped()
        OneDayLog.d(TAG, "DownLoadFileWorkManager stopped")
    }

    private fun startThemeDownload() {
        // Items already on disk are skipped, so a rerun only fetches what is missing. Each theme or
        // music downloads in turn, the worker's thread waiting for it.
        ApiModelStore.themeList.forEach { theme ->
            if (!theme.isDownloaded(theme, context)) {
                downloadTheme(theme)
            }
        }

        ApiModelStore.musicList.forEach {music->
            if (!music.isDownloaded(context)) {
                 downloadMusic(music)
            }
        }
    }

    /**
     * The single async is awaited at once, so the worker thread simply waits for
     * downloadMusicAsset on the IO dispatcher. A null musicUuid or scopeId is sent as an empty
     * string in the success arguments.
     */
    private fun downloadMusic(music : MusicResponse) {
        runBlocking(Dispatchers.IO) {
            val isSuccessful = async { downloadMusicAsset(music) }.await()
            if (isSuccessful) {
                OneDayLog.d(TAG, "Music downloaded")
                val args = hashMapOf(
                    "intent_extra_music_uuid" to Value(music.musicUuid ?: ""),
                    "intent_extra_community_uuid" to Value(music.scopeId ?: "")
                )
                NotificationSystem.postNotification(NotificationSystem.NotificationType.MusicDownloadSuccess, args)
            } else {
                OneDayLog.d(TAG, "Music failed to download")
                val args = hashMapOf("intent_extra_music_failure" to Value("Failed to download music : ${music.displayName}"))
                NotificationSystem.postNotification(NotificationSystem.NotificationType.MusicDownloadFailure, args)
            }
        }
    }

    /**
     * The token is checked before the URL, so with no signed-in token even a music item without a
     * URL returns false. A null URL, local path or temp path returns true without a network call.
     * Otherwise the result of FileDownloadUtils.downloadFile is returned.
     */
    fun downloadMusicAsset(music: MusicResponse): Boolean {
        return try {
            val token = OneDayApplication.sharedInstance.getPreferences().getSalesUserToken()?.idToken ?: return false
            // Nothing to download counts as success
            val url = music.musicUrl ?: return true
            val localPath = music.getLocalPath(context, url) ?: return true
            val tempPath = music.getTempPath(context, url) ?: return true
            val params = MediaParameters(url, token, localPath, tempPath)
            FileDownloadUtils.downloadFile(params)
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * The three async blocks start together, so up to three asset downloads for one theme run at
     * the same time.
     */
    private fun downloadTheme(theme: ThemeResponse) {
        OneDayLog.d(TAG, "download for theme = ${theme.themeUuid} :: ${theme.displayName}")
        print(Unit)
        runBlocking(Dispatchers.IO) {
            val audioFileAsync = async {
                downloadAsset(Asset.AUDIO, theme)
            }
            val introAudioAsync = async {
                downloadAsset(Asset.INTRO, theme)
            }
            val outroAudioAsync = async {
                downloadAsset(Asset.OUTRO, theme)
            }

            // Stops waiting at the first failed asset
            val isSuccessful =
                audioFileAsync.await() &&
                        introAudioAsync.await() &&
                        outroAudioAsync.await()
            // If audio fails, the && stops before intro and outro are awaited, so the failure
            // notification can go out while they are still downloading. runBlocking still returns
            // only after all three children finish.
            if (isSuccessful) {
                OneDayLog.d(TAG, "Theme downloaded ${theme.displayName}")
                // Null theme UUID or scope id become empty strings. The failure message below uses
                // theme.name rather than displayName.
                val args = hashMapOf("intent_extra_theme_uuid" to Value(theme.themeUuid ?: ""),
                    "intent_extra_community_uuid" to Value(theme.scopeId ?: ""))
                NotificationSystem.postNotification(
                    NotificationSystem.NotificationType.ThemeDownloadSuccess,
                    args
                )
            } else {
               OneDayLog.d(TAG, "Theme failed to download ${theme.displayName}${theme.themeUuid}")
                val args = hashMapOf("intent_extra_theme_failure" to Value("Failed to download theme : ${theme.name}"))
                NotificationSystem.postNotification(NotificationSystem.NotificationType.ThemeDownloadFailure, args)
            }
        }
    }

    /**
     * Follows the same token, null-path and exception rules as downloadMusicAsset. For an asset
     * whose type is exactly "image", the downloaded file at localPath is then encoded into a video
     * at getVideoPath. The result is false if that path is null or the conversion fails, even
     * though the image itself was saved.
     */
    fun downloadAsset(asset: Asset, theme: ThemeResponse): Boolean {
        return try {
            val token = OneDayApplication.sharedInstance.getPreferences().getSalesUserToken()?.idToken ?: return false
            val url = theme.getUrl(asset) ?: return true
            val localPath = theme.getLocalPath(context, url) ?: return true
            val tempPath = theme.getTempPath(context, url) ?: return true
            val params = MediaParameters(url, token, localPath, tempPath)
            var isDownloaded = FileDownloadUtils.downloadFile(params)
            if (isDownloaded && theme.getType(asset) == "image") {
                OneDayLog.i(TAG, "${asset.name} image to video")
                val videoPath = theme.getVideoPath(context, asset) ?: return false
                // The duration in seconds sets the frame count. For example, 2.5 s gives 75 frames
                // in convertImageToVideo.
                val duration = theme.getDuration(context, asset)
                isDownloaded = convertImageToVideo(localPath, videoPath, duration)
            }
            isDownloaded
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Writes the same bitmap once per frame at 30 frames per second, so playback length matches
     * duration. The frame count is truncated: 1.01 s gives 30 frames, and a duration under 1/30 s
     * gives 0 frames, leaving the loop empty before finish is called. Any exception, including
     * from opening destPath, returns false.
     */
    private fun convertImageToVideo(
        localPath: String,
        destPath: String,
        duration: Double
    ): Boolean {
        return try {
            val channel = NIOUtils.writableChannel(File(destPath))
            try {
                val encoder = AndroidSequenceEncoder(channel, Rational.R(30, 1))
                val bitmap = BitmapFactory.decodeFile(localPath)
                val frameCount = (duration * 30).toInt()
                for (i in 1..frameCount) {
                    encoder.encodeImage(bitmap)
                }
                encoder.finish()
            } finally {
                // Runs whether encoding finishes or throws, so the file channel is always
                // released. closeQuietly swallows errors from close itself.
                NIOUtils.closeQuietly(channel)
            }
            true
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * The tap intent opens SplashScreenActivity in a fresh task (NEW_TASK with CLEAR_TASK), with
     * any declared parent activities added to the back stack.
     */
    private fun showNotification() {
        val intent = Intent(context, SplashScreenActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(intent)
        val pendingIntent: PendingIntent? =
            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)

        // Channels exist only from API 26. Creating the channel again with an existing id makes no
        // second channel. On those versions the channel's IMPORTANCE_LOW governs, and the
        // PRIORITY_HIGH set below affects only older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_LOW
            val notificationChannel =
                NotificationChannel("assets download", context.getString(R.string.app_name), importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // This channel id must match the one created above, or on API 26+ the notification is not
        // shown.
        val notificationBuilder = NotificationCompat.Builder(context, "assets download")
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setContentTitle(context.getString(R.string.app_name))
        notificationBuilder.setContentText(context.getString(R.string.assets_notification_message))
        notificationBuilder.priority = NotificationCompat.PRIORITY_HIGH
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_ALARM)
        notificationBuilder.setSmallIcon(R.drawable.oneday)

        // This local NotificationManagerCompat shadows the field of the same name.
        val notificationManager = NotificationManagerCompat.from(context)
        // The fixed id 1 means each run replaces the earlier status notification instead of adding
        // another.
        notificationManager.notify(1, notificationBuilder.build())
    }
}
