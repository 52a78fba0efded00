/*
 * Extension functions on OneDayMovieShare that record each kind of share failure for a Video:
 * upload, thumbnail, settings, invite, CMS share, connectivity, cellular permission, gallery save,
 * re-upload and missing file. Most handlers follow the same order: set videoShareStatus (sometimes
 * with a failure time), drop the video's entry from VideoAdapter.progressMap, then call
 * saveVideoLocally with a callback that posts a NotificationSystem notification carrying the
 * videoUniqueId under INTENT_EXTRA_UPLOAD_VIDEO_ID. After that they log to CloudWatchLogging,
 * broadcast "failed" through sendUploadStatus, and remove the request from its handler. The two
 * cellular-data handlers also clear the shared uploadVideoQueue, persist the now empty queue, and
 * stop the upload services.
 */
package com.allafen.mystory.oneday.controllers.share

import android.content.Context
import android.content.Intent
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.service.VideoUploadService
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setPendingUploads
import com.allafen.mystory.oneday.logging.CloudWatchLogging
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import java.util.Date

/**
 * The error may be null, so the debug log is written only for a non-null error, and both
 * CloudWatch messages fall back to fixed text. The video is marked UploadFailed with the current
 * time as its failure time.
 */
internal fun OneDayMovieShare.handleThumbnailUploadFailure(video: Video, error: Error?) {
    error?.let {
        OneDayLog.d(TAG, "${video.videoName} video thumbnail failed")
        OneDayLog.d(TAG, error.message ?: "Thumbnail Upload failed")
    }

    // The notification is not posted here; the lambda is handed to saveVideoLocally together with
    // the updated video.
    val callBack = {
        val hashMap = HashMap<String, Value>()
        hashMap["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
        NotificationSystem.postNotification(NotificationSystem.NotificationType.UploadVideoFailed,
                hashMap)
    }


    video.videoUploadFailedTime = Date()
    // Drops this video's entry, keyed by videoUniqueId, from the progress map shared through
    // VideoAdapter.
    VideoAdapter.progressMap.remove(video.videoUniqueId)
    video.videoShareStatus = VideoShareStatus.UploadFailed.name
    saveVideoLocally(video, callBack)
    CloudWatchLogging.handleShareFailure(video, error?.message ?: "Thumbnail Upload failed",
            error?.message ?: "Thumbnail Upload failure")
    sendUploadStatus("failed")
}


/**
 * Takes the same steps as the thumbnail handler for a non-null error, and finishes by removing
 * uploadVideo from uploadHandler after the status is saved, broadcast and logged.
 */
internal fun OneDayMovieShare.handleVideoUploadFailure(video: Video, error: Error, uploadVideo: OneDayMovieShare.UploadVideo) {
    OneDayLog.d(TAG, "${video.videoName} : Video file upload failed")
    val callBack = {
        val hashMap = HashMap<String, Value>()
        hashMap["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
        NotificationSystem.postNotification(NotificationSystem.NotificationType.UploadVideoFailed,
                hashMap)
    }

    video.videoUploadFailedTime = Date()
    // Only an error whose message is exactly "aws_upload_failed" skips EventLogging. For example,
    // a message of "timeout" or a null message still calls uploadVideoFailed.
    if (error.message != "aws_upload_failed") {
        EventLogging.uploadVideoFailed(video, error)
    }
    VideoAdapter.progressMap.remove(video.videoUniqueId)
    video.videoShareStatus = VideoShareStatus.UploadFailed.name
    saveVideoLocally(video, callBack)
    sendUploadStatus("failed")
    CloudWatchLogging.handleShareFailure(video, error.message ?: "Video Upload failed",
            error.message ?: "Video Upload failure")
    uploadHandler.remove(uploadVideo)
}


/**
 * A failure to get the upload settings from the REST API is recorded as UploadFailed. The second
 * CloudWatch argument is always the fixed text, whatever the error says.
 */
internal fun OneDayMovieShare.handleAmazonSettingsFailure(video: Video, error: RestResponseError) {
    OneDayLog.d(TAG, "${video.videoName} : Video file upload failed")
    val callBack = {
        val hashMap = HashMap<String, Value>()
        hashMap["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
        NotificationSystem.postNotification(NotificationSystem.NotificationType.UploadVideoFailed,
                hashMap)
    }

    video.videoUploadFailedTime = Date()
    VideoAdapter.progressMap.remove(video.videoUniqueId)
    video.videoShareStatus = VideoShareStatus.UploadFailed.name
    saveVideoLocally(video, callBack)
    CloudWatchLogging.handleShareFailure(video, error.message ?: "Amazon Settings failed",
            "Amazon Settings failed")
    sendUploadStatus("failed")
}

/**
 * The invite step uses its own status, InviteFailed, and its own notification type. It sets no
 * failure time, leaves progressMap untouched and sends no "failed" broadcast; it only removes
 * inviteVideo from inviteHandler.
 */
internal fun OneDayMovieShare.handleInviteFailure(video: Video, error: RestResponseError, inviteVideo: OneDayMovieShare.InviteVideo) {
    OneDayLog.d(TAG, "${video.videoName} : Video invite failed")
    val callBack = {
        val hashMap = HashMap<String, Value>()
        hashMap["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
        NotificationSystem.postNotification(NotificationSystem.NotificationType.InviteVideoFailed,
                hashMap)
    }

    video.videoShareStatus = VideoShareStatus.InviteFailed.name
    saveVideoLocally(video, callBack)
    CloudWatchLogging.handleShareFailure(video, error.message ?: "Invite failed", "Sending Invites failed")
    inviteHandler.remove(inviteVideo)
}

/**
 * A failed share to the CMS sets ShareFailed, posts ShareVideoFailed, broadcasts "failed" and
 * removes shareVideo from shareHandler.
 */
internal fun OneDayMovieShare.handleShareFailure(video: Video, error: RestResponseError, shareVideo: OneDayMovieShare.ShareVideo) {
    OneDayLog.d(TAG, "${video.videoName} : Video share to cms failed")
    val callBack = {
        val hashMap = HashMap<String, Value>()
        hashMap["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
        NotificationSystem.postNotification(NotificationSystem.NotificationType.ShareVideoFailed,
                hashMap)
    }

    video.videoShareStatus = VideoShareStatus.ShareFailed.name
    saveVideoLocally(video, callBack)
    sendUploadStatus("failed")
    CloudWatchLogging.handleShareFailure(video, error.message ?: "Sharing to cms failed",
            "Sharing to cms failed")
    shareHandler.remove(shareVideo)
}

/**
 * Updates only the status and saves the video; there is no CloudWatch log and no failure time. The
 * broadcast is sent only when needBroadCast is true.
 */
internal fun OneDayMovieShare.handleNoInternetFailure(video: Video, needBroadCast: Boolean) {
    val callBack = {
        val hashMap = HashMap<String, Value>()
        hashMap["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
        NotificationSystem.postNotification(NotificationSystem.NotificationType.UploadVideoFailed,
                hashMap)
    }

    video.videoShareStatus = VideoShareStatus.UploadFailed.name
    saveVideoLocally(video, callBack)
    if (needBroadCast)
        sendUploadStatus("failed")
}

/**
 * The callback posts AllowCellDataUpload and then UploadVideoFailed for the same id. If the shared
 * uploadVideoQueue has entries, it also cancels every queued upload.
 */
internal fun OneDayMovieShare.handleNoPermissionForDataUpload(video: Video, context: Context) {
    val callBack = {
        val hashMap = HashMap<String, Value>()
        hashMap["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
        NotificationSystem.postNotification(NotificationSystem.NotificationType.AllowCellDataUpload,
                hashMap)
        NotificationSystem.postNotification(NotificationSystem.NotificationType.UploadVideoFailed,
                hashMap)

        OneDayLog.d(TAG, "uploadVideoQueue size = " + OneDayMovieShare.uploadVideoQueue.size)
        if (!uploadVideoQueue.isEmpty()) {
            // The queue is cleared first, so what setPendingUploads stores is an empty pending
            // list, not the uploads that were dropped.
            uploadVideoQueue.clear()
            getPreferences(OneDayApplication.sharedInstance).setPendingUploads(uploadVideoQueue)

            // Stops both the AWS SDK's TransferService and the app's VideoUploadService, using the
            // context passed in by the caller.
            val transferService = Intent(context,
                    TransferService::class.java)
            val videoUploadService = Intent(context, VideoUploadService::class.java)
            context.stopService(transferService)
            context.stopService(videoUploadService)
            OneDayLog.d(TAG, "Upload Service stopped")
        }
    }

    // Here the video is left as UploadFailed; handleCellDataUpload runs the same callback but sets
    // Rendered instead.
    video.videoShareStatus = VideoShareStatus.UploadFailed.name
    saveVideoLocally(video, callBack)
}

/**
 * A failed save to the gallery is logged to CloudWatch before any state changes. The video then
 * goes back to Rendered with saveOnly cleared, so it is no longer flagged as save-only, and
 * VideoSaveFailed is posted.
 */
internal fun OneDayMovieShare.handleSaveFailed(video: Video, e: Exception) {
    val callBack = {
        val hashMap = HashMap<String, Value>()
        hashMap["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
        NotificationSystem.postNotification(NotificationSystem.NotificationType.VideoSaveFailed,
                hashMap)
    }

    CloudWatchLogging.handleShareFailure(video, e.message ?: "Save to gallery failed",
            "Save to gallery failed")
    video.videoShareStatus = VideoShareStatus.Rendered.name
    video.saveOnly = false
    saveVideoLocally(video, callBack)
}

/**
 * Uses the same queue-clearing and service-stopping callback as handleNoPermissionForDataUpload,
 * but returns the video to Rendered rather than UploadFailed.
 */
internal fun OneDayMovieShare.handleCellDataUpload(video: Video, context: Context) {
    val callBack = {
        val hashMap = HashMap<String, Value>()
        hashMap["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
        NotificationSystem.postNotification(NotificationSystem.NotificationType.AllowCellDataUpload,
                hashMap)
        NotificationSystem.postNotification(NotificationSystem.NotificationType.UploadVideoFailed,
                hashMap)

        OneDayLog.d(TAG, "uploadVideoQueue size = " + OneDayMovieShare.uploadVideoQueue.size)
        if (!uploadVideoQueue.isEmpty()) {
            uploadVideoQueue.clear()
            getPreferences(OneDayApplication.sharedInstance).setPendingUploads(uploadVideoQueue)

            val transferService = Intent(context,
                    TransferService::class.java)
            val videoUploadService = Intent(context, VideoUploadService::class.java)
            context.stopService(transferService)
            context.stopService(videoUploadService)
            OneDayLog.d(TAG, "Upload Service stopped")
        }
    }

    video.videoShareStatus = VideoShareStatus.Rendered.name
    saveVideoLocally(video, callBack)
}

/**
 * A failed re-upload of the video file is recorded as a share failure (ShareFailed, with a
 * ShareVideoFailed notification), not as an upload failure, and then "failed" is broadcast.
 */
internal fun OneDayMovieShare.handleVideoReuploadFailed(video: Video, error: Error) {
    OneDayLog.d(TAG, "${video.videoName} : Video move to aws failed")
    val callBack = {
        val hashMap = HashMap<String, Value>()
        hashMap["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
        NotificationSystem.postNotification(NotificationSystem.NotificationType.ShareVideoFailed,
                hashMap)
    }

    video.videoShareStatus = VideoShareStatus.ShareFailed.name
    saveVideoLocally(video, callBack)
    CloudWatchLogging.handleShareFailure(video, error.message ?: "Re-Video Upload failed",
            error.message ?: "Re-Video Upload failure")
    sendUploadStatus("failed")
}

/**
 * The thumbnail re-upload follows the same ShareFailed path as the video re-upload; only the
 * messages differ.
 */
internal fun OneDayMovieShare.handleThumbnailReuploadFailure(video: Video, error: Error) {
    OneDayLog.d(TAG, "${video.videoName} : Video thumbnail move to aws failed")
    val callBack = {
        val hashMap = HashMap<String, Value>()
        hashMap["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
        NotificationSystem.postNotification(NotificationSystem.NotificationType.ShareVideoFailed,
                hashMap)
    }

    video.videoShareStatus = VideoShareStatus.ShareFailed.name
    saveVideoLocally(video, callBack)
    CloudWatchLogging.handleShareFailure(video, error.message ?: "Re-Thumbnail Upload failed",
            error.message ?: "Re-Thumbnail Upload failure")
    sendUploadStatus("failed")
}

/**
 * The notification is posted directly with no callback. The video's status is neither changed nor
 * saved, and no handler entry or progress entry is removed.
 */
internal fun OneDayMovieShare.handleFileNotFoundFailure(video: Video) {
    OneDayLog.d(TAG, "Video file not found :: ${video.videoPath}")
    val hashMap = HashMap<String, Value>()
    hashMap["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
    NotificationSystem.postNotification(NotificationSystem.NotificationType.UploadVideoFailed,
            hashMap)
    CloudWatchLogging.handleShareFailure(video, "video file not found", "video file not found")
    sendUploadStatus("failed")
}
