/*
 * Extension functions on OneDayMovieShare that react when a video finishes a step of its pipeline:
 * render, thumbnail upload, file upload, server share, invite and save. Each handler sets flags
 * and a VideoShareStatus name on the Video, then persists it with saveVideoLocally. The callback
 * it passes posts a NotificationSystem event keyed by the video's unique id. Some callbacks start
 * the next step: upload success leads to shareVideo, and share success with recipients leads to
 * sendInvites. Upload, share and invite jobs are removed from their handlers right after the save
 * call is made.
 */
package com.allafen.mystory.oneday.controllers.share

import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter

/**
 * Extensions enhancing OneDayMovieShare with the methods that handle the success results
 * in the video lifecycle.
 */

fun OneDayMovieShare.handleVideoPrepared(video:Video){
    video.apply {
        this.prepareOnly = false

        // Status is stored as the enum constant's name string, not the enum itself.
        videoShareStatus = VideoShareStatus.Rendered.name

        saveVideoLocally(video){
            val userInfo = HashMap<String, Value>()
            userInfo["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
            NotificationSystem.postNotification(NotificationSystem.NotificationType.VideoSaved, userInfo)
        }
    }
}

fun OneDayMovieShare.handleThumbnailUploadSuccess(video:Video){
    video.apply {
        OneDayLog.d(TAG, "$videoName video thumbnail updated")
        videoThumbnailUpload = true
        // The thumbnail flag is set on this same object before startUploadProcess receives it, so
        // the next upload step sees the thumbnail as done.
        startUploadProcess(this)
    }
}

fun OneDayMovieShare.handleVideoUploadSuccess(video:Video, uploadVideo: OneDayMovieShare.UploadVideo){
    video.apply {
        OneDayLog.d(TAG, "$videoName : Video file uploaded")

        videoUpload = true
        AppConstants.customMessage = ""
        AppConstants.customSubject = ""
        videoShareStatus = VideoShareStatus.Uploaded.name
        // Drops the VideoAdapter progress entry keyed by this video's unique id.
        VideoAdapter.progressMap.remove(videoUniqueId)

        saveVideoLocally(video){
            val userInfo = HashMap<String, Value>()
            userInfo["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
            NotificationSystem.postNotification(NotificationSystem.NotificationType.UploadVideoSuccess, userInfo)

            EventLogging.uploadVideoSuccess(video)
            // Sharing starts only when saveVideoLocally invokes this callback, not directly from
            // the upload handler.
            shareVideo(video)
        }

        uploadHandler.remove(uploadVideo)
    }
}

fun OneDayMovieShare.handleInviteSuccess(video:Video, inviteVideo: OneDayMovieShare.InviteVideo){
    video.apply {
        OneDayLog.d(TAG, "$videoName : Video invite sent")
        EventLogging.videoShare(this)
        // Clears customMessage and customSubject on a separate thread and writes the video through
        // videoDao.
        removeMessageFromDB(this)

        resend = false
        videoInvited = true
        videoShareStatus = VideoShareStatus.Invited.name

        saveVideoLocally(video){
            val userInfo = HashMap<String, Value>()
            userInfo["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
            NotificationSystem.postNotification(NotificationSystem.NotificationType.InviteVideoSuccess, userInfo)
        }

        inviteHandler.remove(inviteVideo)
    }
}

fun OneDayMovieShare.handleShareSuccess(t:String?,video:Video, shareVideo: OneDayMovieShare.ShareVideo){
    video.apply {
        OneDayLog.d(TAG, "$videoName : Video shared to cms")
        // The branch sets the status right away and picks the callback to run after the save. A
        // non-empty recipientIdString such as "a,b" gives Shared, and the callback posts
        // ShareVideoSuccess then sends invites. An empty one marks the video invited and only
        // posts InviteVideoSuccess.
        val postShareAction:()->Unit = if (recipientIdString.isNotEmpty() && recipientIdString.split(",").isNotEmpty()) {
                videoShareStatus = VideoShareStatus.Shared.name
                {
                    val userInfo = HashMap<String, Value>()
                    userInfo["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
                    NotificationSystem.postNotification(NotificationSystem.NotificationType.ShareVideoSuccess, userInfo)
                    sendInvites(video)
                }
            }else{
                videoInvited = true
                videoShareStatus = VideoShareStatus.Invited.name
                {
                    val userInfo = HashMap<String, Value>()
                    userInfo["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
                    NotificationSystem.postNotification(NotificationSystem.NotificationType.InviteVideoSuccess, userInfo)
                }
            }
        // A null or empty t leaves any existing videoShareId unchanged.
        t?.let {
            if (it.isNotEmpty()) videoShareId = it
        }

        videoShared = true
        sendUploadStatus("success")
        saveVideoLocally(video,postShareAction)
        shareHandler.remove(shareVideo)
    }
}

fun OneDayMovieShare.handleSaveSuccess(video: Video) {
    video.apply {
        // Order matters: a video that is both restored and shared gets Restored, a shared one gets
        // Invited, and any other gets Rendered.
        videoShareStatus = when{
            this.videoRestored -> VideoShareStatus.Restored.name
            this.videoShared -> VideoShareStatus.Invited.name
            else -> VideoShareStatus.Rendered.name
        }

        this.saveOnly = false

        saveVideoLocally(video){
            val userInfo = HashMap<String, Value>()
            userInfo["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
            NotificationSystem.postNotification(NotificationSystem.NotificationType.VideoSaved, userInfo)
        }
    }
}


/**
 * Mutates the passed Video from a new thread, so the caller's object changes without waiting for
 * this write.
 */
fun removeMessageFromDB(video: Video){
    Thread(Runnable {
        video.apply {
            customMessage = ""
            customSubject = ""
        }

        val appDataBase = OneDayDataBase.getAppDataBase(OneDayApplication.getSharedInstance().applicationContext)
        // If getAppDataBase returns null or videoDao is null, the cleared fields are not
        // persisted.
        appDataBase?.videoDao?.let { it.updateVideo(video) }
    }).start()
}
