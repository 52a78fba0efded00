/*
 * Runs as a foreground service that downloads every music track and theme asset listed in
 * ApiModelStore that is not yet stored locally, using the logged-in sales user's id token. It
 * reports the result for each item as a success or failure broadcast through NotificationSystem.
 * Each start command launches two IO coroutines, one for music and one for themes, that walk their
 * lists one item at a time. A shared counter of running passes lets the service stop itself once
 * the last pass ends, and a Logout broadcast stops it straight away. Theme assets of type "image"
 * are then re-encoded into a still video.
 */
package com.allafen.mystory.oneday.controllers.service.sales

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.extensions.salesUserToken
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.AWSTokenInfo
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.sales.model.MediaParameters
import com.allafen.mystory.oneday.sales.model.response.Asset
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileDownloadUtils

import java.io.File
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import org.jcodec.api.android.AndroidSequenceEncoder
import org.jcodec.common.io.NIOUtils
import org.jcodec.common.model.Rational

class DownloadThemeService : LifecycleService() {

    private val TAG = DownloadThemeService::class.java.simpleName

    private lateinit var notificationManager: NotificationManager

    /**
     * Counts download passes still running across all start commands, so a start that arrives
     * while earlier passes run keeps the service alive until every pass has ended.
     */
    private val activePasses = AtomicInteger(0)

    /**
     * Runs at the end of each pass, and only the decrement that reaches zero stops the service.
     * For example, two start commands raise the count to 4, so only the fourth finished pass calls
     * stopSelf, which is posted to the main thread.
     */
    private fun finishPass() {
        if (activePasses.decrementAndGet() == 0) {
            Coroutines.main {
                stopSelf()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The manager must be assigned before createForegroundNotification, which uses it to
        // register the notification channel.
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createForegroundNotification()
        // Registers for Logout broadcasts for the life of the service; onDestroy removes the same
        // receiver.
        NotificationSystem.addObserver(this, receiver, NotificationSystem.NotificationType.Logout)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so the receiver cannot fire on a destroyed service.
        NotificationSystem.removeObserver(this, receiver)
        super.onDestroy()
    }

    /**
     * Stops the service on a Logout action and only logs any other action, so passes already
     * running are not awaited.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == NotificationSystem.NotificationType.Logout.name) {
                OneDayLog.d(TAG, "Logout notification received")
                Coroutines.main {
                    stopSelf()
                }
            } else {
                OneDayLog.d(TAG, "Broadcast notification")
            }
        }
    }

    /**
     * Every start command, including repeated ones, begins a new music pass and a new theme pass,
     * even if earlier passes are still downloading the same items.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startThemeDownload()
        return super.onStartCommand(intent, flags, startId)
    }

    private fun startThemeDownload() {
        // Raised by two before either coroutine launches, so a pass that finishes quickly cannot
        // bring the count to zero while the other pass is still pending.
        activePasses.addAndGet(2)
        Coroutines.io {
            val musicList = ApiModelStore.musicList
            // Tracks are handled in sequence because downloadMusic suspends until its download
            // completes; only tracks that are not already downloaded are fetched.
            musicList.listIterator().forEach {
                if (!it.isDownloaded(this@DownloadThemeService)) {
                    println("downloading music${it.displayName}")
                    downloadMusic(it)
                }
            }
            finishPass()
        }
        Coroutines.io {
            val themes = ApiModelStore.themeList
            themes.listIterator().forEach {
                // isDownloaded takes the theme itself as its first argument as well as the
                // context.
                if (!it.isDownloaded(it, this@DownloadThemeService)) {
                    println("downloading theme${it.displayName}")
                    downloadTheme(it)
                }
            }
            finishPass()
        }
    }

    /**
     * Waits for the single asset download and turns its Boolean into a success broadcast carrying
     * the music and community UUIDs, or a failure broadcast carrying a message. A null UUID is
     * sent as an empty string.
     */
    private suspend fun downloadMusic(music: MusicResponse){
        withContext(Dispatchers.IO){
            val asyncDownloadMusic = async { downloadMusicAsset(music) }
            if (asyncDownloadMusic.await()) {
                OneDayLog.d(TAG, "Music downloaded")
                val postData: HashMap<String, Value> =
                    hashMapOf("intent_extra_music_uuid" to Value(music.musicUuid ?: ""),
                        "intent_extra_community_uuid" to Value(music.scopeId ?: ""))
                NotificationSystem.postNotification(NotificationSystem.NotificationType.MusicDownloadSuccess, postData)
            } else {
                OneDayLog.d(TAG, "Music failed to download")
                val postData: HashMap<String, Value> =
                    hashMapOf("intent_extra_music_failure" to Value("Failed to download music : " + music.displayName))
                NotificationSystem.postNotification(NotificationSystem.NotificationType.MusicDownloadFailure, postData)
            }
        }
    }

    /**
     * Returns false when no sales user is logged in, when no token or id token is stored, or when
     * any exception is thrown. It returns true when the track has no URL or no resolvable local or
     * temp path, so that case is broadcast as a success. Otherwise the result comes from
     * downloadFile with the URL, the token and both paths.
     */
    private fun downloadMusicAsset(music: MusicResponse): Boolean {
        return try {
            if (!OneDayAccountSessionManager.instance.isSalesUserLoggedIn) {
                return false
            }
            val tokens: AWSTokenInfo = preferences.salesUserToken ?: return false
            val token = tokens.idToken ?: return false
            val url: String = music.musicUrl ?: return true
            val localPath: String = music.getLocalPath(this,url) ?: return true
            val tempPath: String = music.getTempPath(this,url) ?: return true
            val parameters = MediaParameters(url, token, localPath, tempPath)
            FileDownloadUtils.downloadFile(parameters)
        } catch (e: Exception) {
            false
        }
    }


    /**
     * Fetches the audio, intro and outro assets in parallel, and the theme counts as downloaded
     * only if all three succeed.
     */
    private suspend fun downloadTheme(theme: ThemeResponse) {
        OneDayLog.d(TAG, "download for theme = " + theme.themeUuid + " :: " + theme.displayName)
        kotlin.io.print(Unit)
        withContext(Dispatchers.IO) {
            val tasks: MutableList<Deferred<Boolean>> = ArrayList()
            tasks.add(async { downloadAsset(Asset.AUDIO, theme) })
            tasks.add(async { downloadAsset(Asset.INTRO, theme) })
            tasks.add(async { downloadAsset(Asset.OUTRO, theme) })
            // The && stops awaiting at the first false, but withContext still waits for every
            // async child to finish before returning, so no download is left running.
            val result = tasks[0].await() && tasks[1].await() && tasks[2].await()
            if (result) {
                OneDayLog.d(TAG, "Theme downloaded from themeService" + theme.displayName.toString())
                val postData: HashMap<String, Value> =
            hashMapOf("intent_extra_theme_uuid" to Value(theme.themeUuid ?: ""),
                "intent_extra_community_uuid" to Value(theme.scopeId ?: ""))
                NotificationSystem.postNotification(NotificationSystem.NotificationType.ThemeDownloadSuccess, postData)
            } else {
                OneDayLog.d(TAG, "Theme failed to download " + theme.displayName + theme.themeUuid)
                val postData: HashMap<String, Value> =
                    hashMapOf("intent_extra_theme_failure" to Value("Failed to download theme : " + theme.name))

                NotificationSystem.postNotification(NotificationSystem.NotificationType.ThemeDownloadFailure, postData)
            }
        }
    }

    /**
     * Uses the same login and token checks as downloadMusicAsset, and also returns true when a URL
     * or path is missing. After a successful download of an asset whose type is "image", the
     * result becomes that of the video conversion. A null video path makes the whole call return
     * false.
     */
    private fun downloadAsset(type: Asset, theme: ThemeResponse): Boolean {
        return try {
            if (!OneDayAccountSessionManager.instance.isSalesUserLoggedIn) {
                return false
            }
            val tokens: AWSTokenInfo = preferences.salesUserToken ?: return false
            val token = tokens.idToken ?: return false
            val url = theme.getUrl(type) ?: return true
            val localPath = theme.getLocalPath(this,url) ?: return true
            val tempPath = theme.getTempPath(this,url) ?: return true
            val parameters = MediaParameters(url, token, localPath, tempPath)
            var result: Boolean = FileDownloadUtils.downloadFile(parameters)
            if (result && theme.getType(type) == "image") {
                OneDayLog.i(TAG, type.name + " image to video")
                result = convertImageToVideo(
                    localPath,
                    theme.getVideoPath(this,type) ?: return false,
                    theme.getDuration(this,type)
                )
            }
            result
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Writes the same bitmap as every frame at 30 frames per second, with the frame count set to
     * 30 × duration truncated. For example, 2.5 s gives 75 frames, and a duration under 1/30 s
     * gives an empty loop. Any exception yields false.
     */
    private fun convertImageToVideo(
        localPath: String,
        outputPath: String,
        duration: Double
    ): Boolean {
        return try {
            val out = NIOUtils.writableChannel(File(outputPath))
            try {
                val encoder = AndroidSequenceEncoder(out, Rational.R(30, 1))
                val bitmap = BitmapFactory.decodeFile(localPath)
                val iterations: Int = (30 * duration).toInt()
                for (i in 1..iterations) {
                    encoder.encodeImage(bitmap)
                }
                encoder.finish()
                true
            } finally {
                // Closes the output channel on both success and failure; the outer catch still
                // turns any error into false.
                NIOUtils.closeQuietly(out)
            }
        } catch (e: Exception) {
            false
        }
    }


    /**
     * On Android O and later, the "assets download" channel is created with high importance before
     * building, because that builder needs the channel id. Older versions use the builder without
     * a channel and set an explicit title. Both then promote the service with notification id
     * 1002.
     */
    private fun createForegroundNotification() {
        val color = ContextCompat.getColor(this, R.color.sales_red)

        val largeIcon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)

        val message = getString(R.string.assets_notification_message)

        var notification: Notification

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val name: CharSequence = getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channelId = "assets download"
            val mChannel = NotificationChannel(channelId, name, importance)
            notificationManager.createNotificationChannel(mChannel)

            notification = Notification.Builder(this, channelId)
                    .setLargeIcon(largeIcon)
                    .setSmallIcon(R.drawable.oneday)
                    .setColor(color)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .build()
        } else {
            notification = Notification.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.drawable.oneday)
                    .setColor(color)
                    .setLargeIcon(largeIcon)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .build()
        }
        startForeground(1002, notification)
    }

    var channelUuid: String? = null
}
