package com.allafen.mystory.oneday.controllers.share

import android.content.Context
import android.content.Intent
import android.media.ThumbnailUtils
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.OneMovieUploadManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.aws.AWSCallback
import com.allafen.mystory.oneday.controllers.service.VideoUploadService
import com.allafen.mystory.oneday.controllers.videocomposition.ONECompositionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getAllowedCellDataUpload
import com.allafen.mystory.oneday.extensions.getPendingUploads
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getTimelines
import com.allafen.mystory.oneday.extensions.setPendingUploads
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.AWS3AccessInfo
import com.allafen.mystory.oneday.model.VideoModel
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.NetworkUtil
import java.io.File
import java.io.IOException
import java.util.Date

/**
 *   Singleton Class used to manage movie compositing and sharing functionality
 */
object OneDayMovieShare {
    internal var TAG = OneDayMovieShare::class.java.simpleName
    var isShareActive: Boolean = false

    /**
     * These lists hold callback holders for operations in flight; isSharing and isInviting scan
     * shareHandler and inviteHandler by videoUniqueId.
     */
    var uploadHandler = ArrayList<UploadVideo>()
    var inviteHandler = ArrayList<InviteVideo>()
    var shareHandler = ArrayList<ShareVideo>()

    const val SHARE_STATUS_SUCCESS = "success"
    const val SHARE_STATUS_FAILED = "failed"

    /**
     * Queue order decides upload order. The head entry is the one the upload service started for.
     */
    var uploadVideoQueue = ArrayList<Video>()

    /**
     * Bound to the main looper, so everything posted here runs on the main thread.
     */
    var mHandler: Handler? = Handler(Looper.getMainLooper())



    /**
     * This function is used to send broadcast about status when moving video from Prepare to Save folder
     * @param status = upload status "success, failed"
     */
    fun sendUploadStatus(status: String) {
        //====== intent for register the video upload status ======//
        val uploadIntent = Intent("INTENT_UPLOAD_STATUS_RECEIVER")
        // Status is one of SHARE_STATUS_SUCCESS or SHARE_STATUS_FAILED.
        uploadIntent.putExtra("status", status)
        OneDayApplication.sharedInstance.applicationContext.sendBroadcast(uploadIntent)
    }

    /**==================================
     ================== VIDEO UPLOAD ===============================
     ===================================*/

    /**
     * This function starts handling a share request: it composes, re-invites, prepares,
     * saves or queues the video for upload
     * @property video model class object
     */
    fun beginVideoUpload(video: Video) {

        // This is set on every call, including the compose, prepare and save paths that return
        // early.
        isShareActive = true

        var context = OneDayApplication.sharedInstance.applicationContext

        /** check video is already composed or restored
         * if not than compose video*/

        if (!video.isComposed && !video.videoRestored) {
            // Composition is checked first, so an uncomposed, unrestored video is composed even
            // when resend, prepare-only or save-only is set.
            initiateComposition(video.videoUniqueId)
            val postNotification: () -> Unit = {
                val info = HashMap<String, Value>()
                info["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
                NotificationSystem.postNotification(NotificationSystem.NotificationType.ComposeVideoBegin, info)
            }
            // The Rendering status is saved before the ComposeVideoBegin notification is posted.
            video.videoShareStatus = VideoShareStatus.Rendering.name
            // A video with no recipients is reported to the server while it is still being
            // composed.
            if (video.recipients.size == 0) {
                trackNoRecipient(video.userId, video.videoShared)
            }
            saveVideoLocally(video, postNotification)
            return
        }

        /** if video invitation is resend than send invitation */
        if (video.resend) {
            sendInvites(video)
            return
        }

        /** if video is only prepare than send video prepared notification */
        if (video.isPrepareOnly) {
            // Prepare-only requests finish here without any upload.
            handleVideoPrepared(video)
            return
        }
        /** if video is saved only than save video to device */
        if (video.isSaveOnly == true) {
            saveVideoToDevice(video, context)
            return
        }

        /** if internet is not available than report the failure */
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // The network check comes after the resend, prepare-only and save-only branches, so
            // prepare-only and save-only requests work offline.
            handleNoInternetFailure(video, false)
            return
        }

        OneDayLog.d(TAG, "uploadVideoQueue size = " + uploadVideoQueue.size)

        /** add video in queue*/
        uploadVideoQueue.add(video)
        /** save pending uploads to preferences*/
        setPendingUploads(getPreferences(context), ArrayList(uploadVideoQueue))

        /** if queue size is one then start video upload service
         *  else save video state and send notification */
        if (uploadVideoQueue.size == 1) {
            // The service is started only when the queue goes from empty to one entry. Later
            // videos wait in the queue and are just marked Uploading.
            val intentVideoUploadService = Intent(context, VideoUploadService::class.java)
            // From Android O, starting a service while in the background requires
            // startForegroundService, and the service must then promote itself to the foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.applicationContext?.startForegroundService(intentVideoUploadService)
            } else {
                context.applicationContext?.startService(intentVideoUploadService)
            }
        } else {
            val postNotification: () -> Unit = {
                val info = HashMap<String, Value>()
                info["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
                NotificationSystem.postNotification(NotificationSystem.NotificationType.UploadVideoBegin, info)
            }
            video.videoShareStatus = VideoShareStatus.Uploading.name
            saveVideoLocally(video, postNotification)
        }
    }

    /** This function is used to check video is ready to upload
     * when upload service start to upload it
     */
    fun beginVideoUploadProcess(video: Video) {
        OneDayLog.d(TAG, "${video.videoName} : Begin Upload Process  Video Composed = ${video.isComposed}")

        val context = OneDayApplication.sharedInstance.applicationContext

        /** if internet is available than go further*/
        if (NetworkUtil.isNetworkAvailable(context)) {
            /** upload only over wifi, or over mobile data when cell data upload is allowed */
            if (NetworkUtil.isConnectedWifi(context)
                    || (NetworkUtil.isConnectedMobile(context)
                            && (getAllowedCellDataUpload(getPreferences(context)) == "ON"))) {
                /** if video is not uploaded */
                if (!video.videoUpload && !video.videoRestored) {
                    startUploadProcess(video)
                } else {
                    // Videos already uploaded or restored skip the file upload and go straight to
                    // sharing.
                    shareVideo(video)
                }
            } else {
                /** no permitted connection: report it for every queued video,
                 *  depending on whether the application activity is visible */
                for (videoObject in uploadVideoQueue) {
                    // This reports every queued video, not only the one passed in.
                    if (OneDayApplication.activityVisible) {
                        handleCellDataUpload(videoObject, context)
                    } else {
                        handleNoPermissionForDataUpload(videoObject, context)
                    }
                }
            }
        } else {

            // Unlike the call in beginVideoUpload, this passes true.
            handleNoInternetFailure(video, true)
        }
    }

    /**
     * This function is used to start the composition timeline of a video
     * @videoUniqueId is unique id of video
     */
    private fun initiateComposition(videoUniqueId: String) {
        val context = OneDayApplication.sharedInstance.applicationContext
        ONECompositionManager.initONETimeline(context, videoUniqueId)
    }


    /**This function is used to start upload the video in the background
     * The thumbnail is uploaded first if needed, otherwise the composed video file is uploaded
     * @video model class object */
    fun startUploadProcess(video: Video) {
        OneDayLog.d(TAG, "${video.videoName} : start Upload Process")

        Thread(Runnable {
            val context = OneDayApplication.sharedInstance.applicationContext

            // The clip query runs on this background thread rather than the main thread.
            val clipList = OneDayDataBase.getAppDataBase(context)?.clipsDao?.getClip(video.videoUniqueId) as ArrayList<Clips>
            val postNotification: () -> Unit = {
                val info = HashMap<String, Value>()
                info["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
                NotificationSystem.postNotification(NotificationSystem.NotificationType.UploadVideoBegin, info)
            }
            video.videoShareStatus = VideoShareStatus.Uploading.name
            saveVideoLocally(video, postNotification)
            // The upload calls are posted to the main looper, while the clip lookup and status
            // save run on this worker thread.
            mHandler?.post {

                // The thumbnail is uploaded before the video file. When it is already uploaded,
                // the video file upload starts directly.
                if (!video.videoThumbnailUpload) {
                    startThumbnailUpload(video, clipList)

                } else {
                    /** create upload hanlder for uploading*/
                    val uploadHandler = UploadVideo(video)

                    /** setting video update start data time for tracking the upload speed */
                    video.videoUploadStartTime = Date()

                    /** add uploadHanlder in uploadHandler array*/
                    this@OneDayMovieShare.uploadHandler.add(uploadHandler)

                    // A null videoPath becomes File(""), which does not exist, so it is reported
                    // as file not found.
                    val file = File(video.videoPath ?: "")

                    val memberId = video.userId
                    /** check if composed video file exists and the memberId is not nil */
                    if (file.exists()
                            && memberId.isNotEmpty()) {
                        /** upload composed video to the server */
                        OneMovieUploadManager.saveMemberVideoAws(file, video.shareVideoPath,
                                memberId, uploadHandler.callback)

                    } else {
                        /** file is not found */
                        handleFileNotFoundFailure(video)
                    }
                }
            }
        }).start()
    }

    /**
     * This method is used to save video to the saved videos folder in the phone.
     *
     * @property video model video object
     * @property context the context used for the export
     */
    private fun saveVideoToDevice(video: Video, context: Context) {
        try {

            // Restored videos may have no videoPath, so the restored copy is exported instead.
            val videoPath = video.videoPath ?: video.restoredVideoPath

            val video_saved_path = FileUtils.getSavedVideoPath()

            // Success is reported only after exportFile returns. Any exception from the export is
            // reported as a save failure.
            exportFile(File(videoPath), File(video_saved_path), context)

            handleSaveSuccess(video)

        } catch (e: IOException) {
            OneDayLog.d(TAG, "IOException: ${e.message}")
            handleSaveFailed(video, e)
        } catch (e: Exception) {
            OneDayLog.d(TAG, "Exception: ${e.message}")
            handleSaveFailed(video, e)
        }
    }

    /** This function is used to upload video thumbnail
     * Uses the video thumbnail path if that file exists, otherwise the restored thumbnail path
     * for a restored video, otherwise the thumbnail of the first clip
     *
     * If that file is missing a thumbnail is created from the video file and the upload is retried;
     * if no bitmap can be created a thumbnail upload failure is reported
     */

    private fun startThumbnailUpload(video: Video, clipList: ArrayList<Clips>) {
        OneDayLog.d(TAG, "${video.videoName} : start thumbnail Upload Process")

        // The thumbnail source is chosen in order: the stored thumbnail if the file exists, then
        // the restored thumbnail for restored videos, then the first clip's thumbnail.
        val thumbnailPath = if (video.videoThumbnailPath != null && video.videoThumbnailPath!!.isNotEmpty()
                && FileUtils.doesFileExist(video.videoThumbnailPath!!))
            video.videoThumbnailPath!!

        else if (video.videoRestored)
            video.restoredThumbnailPath
        else
            try {
                // An empty clip list throws here and yields "". File("") never exists, so the code
                // falls through to generating a thumbnail from the video file.
                clipList[0].thumbnail
            } catch (e: Exception) {
                ""
            }


        val thumbnailFile = File(thumbnailPath)

        val memberId = video.userId

        /** check if thumbnailFile exists and the memberId is not nil */
        if (thumbnailFile.exists() && memberId.isNotEmpty()) {
            // The thumbnail goes to shareThumbnailPath. Success and failure are handed to the
            // thumbnail handlers.
            OneMovieUploadManager.saveMemberThumbnailAws(thumbnailFile,
                    video.shareThumbnailPath,
                    memberId,
                    object : AWSCallback<String> {

                        override fun onSuccess(result: String?) {
                            handleThumbnailUploadSuccess(video)
                        }

                        override fun onProgress(percentage: Int) {
                            OneDayLog.d(TAG, "${video.videoName} video thumbnail update progress : $percentage ")
                        }

                        override fun onFailure(error: Error) {
                            handleThumbnailUploadFailure(video, error)
                        }
                    })

        } else {
            if (FileUtils.doesFileExist(video.videoPath ?: "")) {
                val thumb = ThumbnailUtils.createVideoThumbnail(video.videoPath
                        ?: "", MediaStore.Images.Thumbnails.FULL_SCREEN_KIND)
                if (thumb != null) {
                    // The bitmap is scaled to 1920 by 1080 before it is written to the thumbnail
                    // path.
                    val resizedThumb = FileUtils.getResizedBitmap(thumb, 1920, 1080, true)

                    // A thumbnail is generated only when no file exists at the chosen path.
                    if (!thumbnailFile.exists()) {
                        FileUtils.createFile(thumbnailFile)
                        ImageHelper.compressBitmap(resizedThumb, thumbnailFile.path)

                        if (memberId.isNotEmpty()) {
                            if (FileUtils.doesFileExist(thumbnailFile.path)) {
                                // The retry cannot loop: the file was just written at this path,
                                // so the next call takes the upload branch because the file exists
                                // and memberId is non-empty.
                                startThumbnailUpload(video, clipList)
                            } else {
                                // Reached when compressing the bitmap did not produce a file at
                                // the path.
                                handleThumbnailUploadFailure(video, Error("File not found"))
                            }
                        } else {
                            handleThumbnailUploadFailure(video, Error("memberId is empty"))
                        }
                    }
                } else {
                    // createVideoThumbnail returned no bitmap for this video file.
                    handleThumbnailUploadFailure(video, Error("File not found"))
                }
            } else {
                handleThumbnailUploadFailure(video, Error("video file does not exists"))
            }
        }
    }

    /**==================================
     ==================     SHARE     ===============================
     ===================================*/

    /**
     * This function is used to share the video to users and communities
     * Make a REST call to download information about AWS. This is necessary to determine if a file should be copied from one upload bucket to another.
     *
     * A video not shared before is created in the CMS; a shared video whose path changed is moved and updated;
     * otherwise the share is completed and invitations are sent when there are recipients
     * @property video model class object */

    fun shareVideo(video: Video) {
        val authHeaders = OneDayAccountSessionManager.instance.authHeader()

        val refreshRestCall = OneDayAccountSessionManager.instance.api.refreshAmazonSettings(authHeaders, video.userId)
        val postNotification: () -> Unit = {
            val info = HashMap<String, Value>()
            info["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
            NotificationSystem.postNotification(NotificationSystem.NotificationType.ShareVideoBegin, info)
        }

        // Sharing status is saved before the REST call, so isInProgress and the UI can reflect it
        // right away.
        video.videoShareStatus = VideoShareStatus.Sharing.name
        saveVideoLocally(video, postNotification)

        OnedayApiManager.doCallOperation(refreshRestCall, object : RestCallback<AWS3AccessInfo> {
            override fun onSuccess(accessInfo: AWS3AccessInfo?) {
                // A null access info throws here, since the video root is needed to build every
                // path.
                val root = accessInfo!!.videoRoot

                val videoModel = createVideoModel(video, root)

                /** Check if the movie was already shared or if it was restored */
                if (!video.videoShared && !video.videoRestored) {
                    createVideoInCMS(video, videoModel, false)
                } else {
                    // A previously shared or restored video whose computed path differs from the
                    // stored one is moved in the bucket and then updated in the CMS. If the paths
                    // match, only the status is completed.
                    if (videoModel.path != video.videoUrlPath) {
                        // The bucket moves run on a separate thread, off the REST callback.
                        Thread(Runnable {
                            val moveVideoCallback = object : AWSCallback<String> {
                                override fun onSuccess(result: String?) {
                                    createVideoInCMS(video, videoModel, true)
                                }

                                override fun onFailure(error: Error) {
                                    handleVideoReuploadFailed(video, error)
                                }

                                override fun onProgress(percentage: Int) {
                                    OneDayLog.d(TAG, "${video.videoName} : Video move progress $percentage%")
                                }
                            }

                            val moveThumbnailCallback = object : AWSCallback<String> {
                                override fun onSuccess(result: String?) {
                                    OneMovieUploadManager.moveAwsFile(video.videoUrlPath ?: "", videoModel.path
                                            , accessInfo, moveVideoCallback)
                                }

                                override fun onFailure(error: Error) {
                                    handleThumbnailReuploadFailure(video, error)
                                }

                                override fun onProgress(percentage: Int) {
                                    OneDayLog.d(TAG, "${video.videoName} : Video thumbnail move progress $percentage%")
                                }

                            }

                            // The thumbnail move runs first and the video move starts only from
                            // its success callback. If the thumbnail move fails, the video file
                            // stays at its old path and the CMS is not updated.
                            OneMovieUploadManager.moveAwsFile(video.thumbnailUrlPath ?: "", videoModel.thumbnailPath
                                    , accessInfo, moveThumbnailCallback)
                        }).start()


                    } else {
                        val postNotificationAfter: () -> Unit

                        // Any non-empty recipientIdString counts as having recipients, because
                        // split always returns at least one element.
                        if (video.recipientIdString.isNotEmpty() && video.recipientIdString.split(",").isNotEmpty()) {
                            postNotificationAfter = {
                                val info = HashMap<String, Value>()
                                info["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
                                NotificationSystem.postNotification(NotificationSystem.NotificationType.ShareVideoSuccess, info)

                                //=== Send Invites ===//
                                sendInvites(video)
                            }

                            video.videoShareStatus = VideoShareStatus.Shared.name

                        } else {
                            postNotificationAfter = {
                                val info = HashMap<String, Value>()
                                info["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
                                NotificationSystem.postNotification(NotificationSystem.NotificationType.InviteVideoSuccess, info)
                            }

                            // With no recipients, the share ends as Invited and no invitation
                            // request is sent.
                            video.videoInvited = true
                            video.videoShareStatus = VideoShareStatus.Invited.name

                        }


                        // This runs before videoShared is set true below, so it reports the shared
                        // state from before this share.
                        if (video.recipients.size == 0) {
                            trackNoRecipient(video.userId, video.videoShared)
                        }

                        // Success is broadcast before the state is written, because
                        // saveVideoLocally saves on its own thread.
                        video.videoShared = true
                        sendUploadStatus(SHARE_STATUS_SUCCESS)

                        saveVideoLocally(video, postNotificationAfter)

                    }
                }
            }

            override fun onFailure(error: RestResponseError) {
                handleAmazonSettingsFailure(video, error)
            }
        })
    }

    /**
     * This function track the video when there is no recipients selected.
     * @property userId
     * @property isShared
     */
    private fun trackNoRecipient(userId: String, isShared: Boolean) {
        val authHeaders = OneDayAccountSessionManager.instance.authHeader()

        val invitationWithoutRecipientsCall = OneDayAccountSessionManager.instance.api.invitationWithoutRecipients(authHeaders, userId, isShared)

        OnedayApiManager.doCallOperation(invitationWithoutRecipientsCall, object : RestCallback<Any> {
            override fun onSuccess(result: Any?) {
                OneDayLog.d(TAG, "InvitationWithoutRecipients success")
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.e(TAG, "InvitationWithoutRecipients failure")
                OneDayLog.e(TAG, error.message ?: error.toString())
            }
        })
    }

    /**
     * This func is used to create the video in the Content management system, or to update it
     * when it was shared previously
     *
     * The video record holds the AWS bucket path information
     * @property video model class object
     * @property videoModel for making changes for uploading the video composition to the CMS server
     * @property isShared boolean value
     */
    private fun createVideoInCMS(video: Video, videoModel: VideoModel, isShared: Boolean) {

        val authHeaders = OneDayAccountSessionManager.instance.authHeader()

        // The handler is registered before the request, so isSharing is true while the CMS call
        // runs.
        val shareVideo = ShareVideo(video)

        shareHandler.add(shareVideo)

        val postNotification: () -> Unit = {
            val info = HashMap<String, Value>()
            info["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
            NotificationSystem.postNotification(NotificationSystem.NotificationType.ShareVideoBegin, info)
        }

        // The status is set and saved again because this is also reached from the bucket-move
        // callback.
        video.videoShareStatus = VideoShareStatus.Sharing.name
        saveVideoLocally(video, postNotification)

        // Storing the new paths makes the next share of this video find matching paths and skip
        // the bucket move.
        video.videoUrlPath = videoModel.path
        video.thumbnailUrlPath = videoModel.thumbnailPath

        if (isShared) {
            OneDayLog.d(TAG, "${video.videoName} : updated video in cms")

            // A null share id is sent as "".
            val updateRestCall = OneDayAccountSessionManager.instance.api.updateVideo(authHeaders, video.videoShareId
                    ?: "", videoModel)

            OnedayApiManager.doCallOperation(updateRestCall, shareVideo.callback)

        } else {
            OneDayLog.d(TAG, "${video.videoName} : created video in cms")

            val createRestCall = OneDayAccountSessionManager.instance.api.createVideo(authHeaders, videoModel)

            OnedayApiManager.doCallOperation(createRestCall, shareVideo.callback)
        }
    }


    /**==================================
     ================== INVITE  ===============================
     ===================================*/

    /**
     * This function is responsible to make REST API call for invite video shared.
     *
     * Function proceeds to dispatch an invitation for the list of recipient user ids.
     *
     * When resending, the `EmailSubjectLine` parameter is excluded.
     * @property video model class object
     */
    internal fun sendInvites(video: Video) {
        OneDayLog.d(TAG, "${video.videoName} : sent video invites")

        val authHeaders = OneDayAccountSessionManager.instance.authHeader()

        // The handler is registered before the request, so isInviting is true while the call runs.
        val invite = InviteVideo(video)

        inviteHandler.add(invite)

        val params = HashMap<String, Any>()
        // Recipient ids are sent as a list split from the comma-separated string. For example,
        // "3,7" becomes ["3", "7"].
        params["VideoId"] = video.videoShareId ?: ""
        params["RecipientUserIds"] = video.recipientIdString.split(",")
        // A resend sends an empty custom message and omits EmailSubjectLine.
        params["CustomMessage"] = if (video.resend) "" else "${video.customMessage}"
        if (!video.resend)
            params["EmailSubjectLine"] = video.customSubject ?: ""

        // IsVideoReShare is added for resends and for videos already marked invited; otherwise it
        // is omitted.
        if (video.resend || video.videoInvited)
            params["IsVideoReShare"] = true

        val postNotification: () -> Unit = {
            val info = HashMap<String, Value>()
            info["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
            NotificationSystem.postNotification(NotificationSystem.NotificationType.InviteVideoBegin, info)
        }

        // videoInvited is cleared only after IsVideoReShare was decided above, so that flag still
        // reflects the earlier invite state.
        video.videoInvited = false
        video.videoShareStatus = VideoShareStatus.Inviting.name
        saveVideoLocally(video, postNotification)

        //=== Check if it is a resend request ===//
        val rest_call = if (video.resend) {
            OneDayAccountSessionManager.instance.api.resendInvitations(authHeaders
                    , video.userId, params)
        } else {
            OneDayAccountSessionManager.instance.api.sendInvitations(authHeaders
                    , video.userId, params)
        }

        OnedayApiManager.doCallOperation(rest_call, invite.callback)
    }


    /**==================================
     ================== SAVE VIDEO DATA ===============================
     ===================================*/

    /**
     * This function is responsible for saving a video state onto the device database.
     * @property video is model class object
     * @postNotification invoked on the main thread shortly after the video is updated
     */
    fun saveVideoLocally(video: Video, postNotification: () -> Unit) {
        val context = OneDayApplication.sharedInstance.applicationContext
        // The database write runs off the main thread. The notification is posted on the main
        // looper 500 ms after the write returns.
        Thread(Runnable {
            // save to database
            OneDayDataBase.getAppDataBase(context)?.videoDao?.updateVideo(video)

            mHandler?.postDelayed({
                postNotification()
            }, 500)

        }).start()
    }


    /**==================================
     ================== OTHER FUNCTIONS  ===============================
     ===================================*/

    /*
Check that a video is being uploaded
 */
    fun isUploading(video: Video): Boolean {
        // This reads the pending uploads saved in preferences, not the in-memory queue.
        val pendingUploads = getPendingUploads(getPreferences(OneDayApplication.sharedInstance))
        for (historicalVideo in pendingUploads) {
            if (historicalVideo.videoUniqueId == video.videoUniqueId) {
                return true
            }
        }

        return false
    }

    /*
    Check if a movie is being shared.
     */
    fun isSharing(video: Video): Boolean {
        // A video counts as sharing while a ShareVideo entry for it is in shareHandler.
        shareHandler.forEach {
            if (it.video.videoUniqueId == video.videoUniqueId) {
                return true
            }
        }

        return false
    }

    /*
    Check that an invite movie is being sent.
 */
    fun isInviting(video: Video): Boolean {
        // A video counts as inviting while an InviteVideo entry for it is in inviteHandler.
        inviteHandler.forEach {
            if (it.video.videoUniqueId == video.videoUniqueId) {
                return true
            }
        }

        return false
    }

    /*
    Check if a clip is being composed.
     */
    fun isComposing(video: Video): Boolean {
        // Composition is tracked through the timelines saved in preferences.
        val pendingTimelines = getTimelines(getPreferences(OneDayApplication.sharedInstance))
        for (historicalVideo in pendingTimelines) {
            if (historicalVideo.videoUniqueId == video.videoUniqueId) {
                return true
            }
        }

        return false
    }

    /*
    Check if an operation is in progress
     */
    fun isInProgress(video: Video): Boolean {
        // Each check runs twice, once for the log and once for the result.
        OneDayLog.d(TAG, "isInProgress ----> isUploading = ${isUploading(video)} isSharing = ${isSharing(video)}" +
                " isInviting = ${isInviting(video)} isComposing = ${isComposing(video)}")
        // The checks short-circuit in this order, so the preference reads run first.
        return isUploading(video) || isSharing(video) || isInviting(video) || isComposing(video)
    }


    /**
     * Sends the password expired broadcast so the queue is cleared and the video upload service stopped
     */
    fun clearQueueAndStopService() {

        // Only the broadcast is sent here. Clearing the queue and stopping the service happen in
        // its receiver.
        val intent = Intent("INTENT_PASSWORD_EXPIRE_RECEIVER")
        OneDayApplication.sharedInstance.applicationContext.sendBroadcast(intent)
    }

    /**
     * Builds the CMS model of a video with its paths under the given video root
     */
    fun createVideoModel(video: Video, videoRoot: String): VideoModel {
        // A null share id becomes "0", so the id is 0. A non-numeric id leaves it at 0, and "42"
        // gives 42.
        var videoId = 0
        try {
            videoId = (video.videoShareId ?: "0").toInt()
        } catch (e: Exception) {
        }

        val videoModel = VideoModel()
        videoModel.videoId = videoId
        videoModel.videoDesc = video.videoName ?: ""
        // Paths are joined with no separator. For example, root "r/" and "v.mp4" give "r/v.mp4",
        // while root "r" gives "rv.mp4".
        videoModel.thumbnailPath = videoRoot + video.shareThumbnailPath
        videoModel.path = videoRoot + video.shareVideoPath
        videoModel.duration = video.videoDuration.toString()
        // Only the owner's user id is listed in residentIds.
        videoModel.residentIds = arrayOf(video.userId)
        videoModel.communityId = video.communityId
        return videoModel
    }

    /**
     * Upload video to amazon
     */
    class UploadVideo(var video: Video) {

        /**
         * The callback passes its own UploadVideo so the result handlers can identify which entry
         * in uploadHandler it belongs to.
         */
        val callback: AWSCallback<String> = object : AWSCallback<String> {

            override fun onSuccess(result: String?) {
                OneDayMovieShare.handleVideoUploadSuccess(video, this@UploadVideo)
            }

            override fun onProgress(percentage: Int) {
                OneDayLog.d(TAG, "${video.videoName} : Video file upload progress : $percentage")

                val info = HashMap<String, Value>()
                info["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(video.videoUniqueId)
                // Every progress callback posts a notification, not only changes in percentage.
                info["INTENT_EXTRA_UPLOAD_PROGRESS"] = Value(percentage)
                NotificationSystem.postNotification(NotificationSystem.NotificationType.UploadVideoProgress, info)
            }

            override fun onFailure(error: Error) {
                OneDayMovieShare.handleVideoUploadFailure(video, error, this@UploadVideo)
            }
        }

    }


    /*
    Used to handle invite callback
     */
    class InviteVideo(var video: Video) {

        /**
         * The callback passes its own InviteVideo so the result handlers can identify which entry
         * in inviteHandler it belongs to.
         */
        val callback: RestCallback<Any> = object : RestCallback<Any> {
            override fun onSuccess(result: Any?) {
                OneDayMovieShare.handleInviteSuccess(video, this@InviteVideo)
            }

            override fun onFailure(error: RestResponseError) {
                OneDayMovieShare.handleInviteFailure(video, error, this@InviteVideo)
            }

        }


    }

    /*
    Used to handle share callback
     */
    class ShareVideo(var video: Video) {

        /**
         * The callback passes its own ShareVideo and the server result so the result handlers can
         * identify which entry in shareHandler it belongs to.
         */
        val callback: RestCallback<String> = object : RestCallback<String> {
            override fun onSuccess(result: String?) {
                OneDayMovieShare.handleShareSuccess(result, video, this@ShareVideo)
            }

            override fun onFailure(error: RestResponseError) {
                OneDayMovieShare.handleShareFailure(video, error, this@ShareVideo)
            }
        }


    }
}
