/*
 * Uploads queued videos one at a time from a started service. The queue is stored in shared
 * preferences and copied into OneDayMovieShare.uploadVideoQueue and the local uploadQueue on each
 * initUpload, which hands the head video to OneDayMovieShare.beginVideoUploadProcess. When a
 * status broadcast arrives, the head is removed from the shared list and the stored list and
 * initUpload runs again, so videos go out in queue order until the stored list is empty and the
 * service stops itself. The transfer service is started once, and a password-expiry broadcast
 * clears every queue and stops both services.
 */
package com.allafen.mystory.oneday.controllers.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getPendingUploads
import com.allafen.mystory.oneday.extensions.setPendingUploads
import com.allafen.mystory.oneday.logging.OneDayLog

class VideoUploadService : Service() {
    private val TAG = VideoUploadService::class.java.name
    /**
     * Local copy of the stored pending uploads, reloaded from preferences before it is changed or
     * read.
     */
    private var uploadQueue = arrayListOf<Video>()
    lateinit var video: Video
    /**
     * Set only in startS3TransferService, so the transfer service is launched at most once for
     * each instance of this service.
     */
    private var transferServiceStarted = false
    /**
     * Null until startS3TransferService runs; kept so the transfer service can be stopped when the
     * queue empties or the password expires.
     */
    private var tsIntent: Intent? = null

    private val uploadStatusReceiver = object : BroadcastReceiver() {
        // Synchronized so two status broadcasts cannot interleave their removals. Any status,
        // which is only logged, drops the head of both lists and saves the stored list. If the
        // shared list is already empty, the IndexOutOfBoundsException skips the stored-list
        // update, is logged, and initUpload still runs.
        @RequiresApi(Build.VERSION_CODES.M)
        @Synchronized
        override fun onReceive(context: Context?, intent: Intent?) {
            try{

                OneDayLog.d(TAG,"VideoUpload status = ${intent?.getStringExtra("status")}")
                OneDayLog.d(TAG,"uploadVideoQueue size uploadStatusReceiver = ${getPreferences().getPendingUploads().size}")
                OneDayMovieShare.uploadVideoQueue.removeAt(0)
                uploadQueue = getPreferences().getPendingUploads()
                if(!uploadQueue.isNullOrEmpty()){
                    uploadQueue.removeAt(0)
                }
                getPreferences().setPendingUploads(uploadQueue)
            }catch (e: IndexOutOfBoundsException){
                OneDayLog.d(TAG,"error = ${e.printStackTrace()}")
            }
            initUpload()
        }
    }

    /**
     * The stored list is overwritten with an empty one, so a restarted service finds nothing to
     * upload and stops at once in initUpload.
     */
    private val passwordExpireReceiver = object : BroadcastReceiver() {
        @RequiresApi(Build.VERSION_CODES.M)
        override fun onReceive(context: Context?, intent: Intent?) {

            // on password expiry clear the queue and stop the transfer service if started

            uploadQueue.clear()
            OneDayMovieShare.uploadVideoQueue.clear()
            getPreferences().setPendingUploads(java.util.ArrayList())

            if(tsIntent != null){
                stopService(tsIntent)
            }
            stopSelf()
        }
    }


    override fun onBind(intent: Intent?): IBinder {
        TODO("not implemented")
    }

    override fun onCreate() {
        super.onCreate()
        OneDayMovieShare.isShareActive = true

        // callForegroundMethod builds a Notification with a channel id, which needs Android O or
        // later, hence the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            callForegroundMethod()
        }

        // Not exported, so only broadcasts sent from within the app reach these receivers.
        // (ContextCompat.registerReceiver needs androidx.core 1.9; the framework call takes the
        // same flag.)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(
                uploadStatusReceiver,
                IntentFilter("INTENT_UPLOAD_STATUS_RECEIVER"),
                Context.RECEIVER_NOT_EXPORTED
            )
            registerReceiver(
                passwordExpireReceiver,
                IntentFilter("INTENT_PASSWORD_EXPIRE_RECEIVER"),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(uploadStatusReceiver, IntentFilter("INTENT_UPLOAD_STATUS_RECEIVER"))
            registerReceiver(passwordExpireReceiver, IntentFilter("INTENT_PASSWORD_EXPIRE_RECEIVER"))
        }

        // The receivers are already registered at this point, so a status broadcast for the first
        // upload is not missed.
        initUpload()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // restart the service with the last intent if the system kills it

        return Service.START_REDELIVER_INTENT
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun initUpload() {

        OneDayLog.d(TAG,"initUpload Called")
        // set the shared upload queue to the pending videos stored in shared preferences

            OneDayMovieShare.uploadVideoQueue = this@VideoUploadService.getPreferences().getPendingUploads()

        // get the queue from shared preferences and set in local class variable
        uploadQueue = this@VideoUploadService.getPreferences().getPendingUploads()
        OneDayLog.d(
            TAG,
            "uploadVideoQueue size  initUpload= ${uploadQueue.size}"
        )
        // if upload queue is empty or null than stop the service and break out of function

        if (uploadQueue.isNullOrEmpty() || uploadQueue.size == 0) {
            if (tsIntent != null) {
                stopService(tsIntent)
            }
            stopSelf()
            return
        }
            // otherwise start uploading the first video in the queue

            video = uploadQueue[0]
            // Completion arrives later through uploadStatusReceiver, which removes this video from
            // the lists and calls initUpload for the next one.
            OneDayMovieShare.beginVideoUploadProcess(video)

        // start the S3 transfer service once

        if (!transferServiceStarted) {
            startS3TransferService()
        }

    }
    /**
     * Builds the notification for the transfer service, passes it and its id as extras on
     * tsIntent, then starts TransferService as a foreground service on O and later and as a plain
     * service below that.
     */
    private fun startS3TransferService() {
        transferServiceStarted = true

        val notificationIntent = Intent(this, VideoCompositionService::class.java)
        val notificationpendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)

        // Stays empty below O, where no channel is created.
        var NOTIFICATION_CHANNEL_ID = ""

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NOTIFICATION_CHANNEL_ID ="video_upload_service"
            val channelName = "Video Upload Service"
            NOTIFICATION_CHANNEL_ID = createNotificationChannel(NOTIFICATION_CHANNEL_ID, channelName)
        }

        tsIntent = Intent(applicationContext, TransferService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notification: Notification
            notification =
                Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle("Upload Service running")
                    .setContentText("Video Upload in process")
                    .setContentIntent(notificationpendingIntent).setTicker("ticker").build()

            tsIntent?.putExtra("notification", notification)
            tsIntent?.putExtra("ongoing-notification-id", 113)
            applicationContext.startForegroundService(tsIntent)
        } else {
            applicationContext.startService(tsIntent)
        }
    }

    /**
     * Creates the same channel as startS3TransferService and puts this service in the foreground
     * with notification id 112; onCreate calls it only on O and later.
     */
    private fun callForegroundMethod() {
        val notificationIntent = Intent(this, VideoCompositionService::class.java)

        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)

        var NOTIFICATION_CHANNEL_ID = ""

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NOTIFICATION_CHANNEL_ID ="video_upload_service"
            val channelName = "Video Upload Service"
            NOTIFICATION_CHANNEL_ID = createNotificationChannel(NOTIFICATION_CHANNEL_ID, channelName)
        }

        val notification = Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setContentTitle("Service running")
            .setContentText("Video Upload in process")
            .setContentIntent(pendingIntent).setTicker("ticker").build()

        startForeground(112, notification)
    }

    /**
     * Both callers pass video_upload_service; creating a channel whose id already exists does not
     * add a second channel. The id is returned unchanged for the caller's notification builder.
     */
    private fun createNotificationChannel(channelId: String, channelName: String): String{
        val channel = NotificationChannel(channelId,
            channelName, NotificationManager.IMPORTANCE_NONE)
        channel.lightColor = Color.BLUE
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val service = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(channel)
        return channelId
    }

    /**
     * Removes the receivers registered in onCreate and resets isShareActive, so other code sees
     * that no share is in progress.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(uploadStatusReceiver)
        unregisterReceiver(passwordExpireReceiver)
        OneDayMovieShare.isShareActive = false
    }

}
