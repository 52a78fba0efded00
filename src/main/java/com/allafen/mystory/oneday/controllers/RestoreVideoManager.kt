/*
 * Restores stories from remote storage into local Video rows, one download at a time, with the
 * rest waiting in a shared list. restore checks that the thumbnail exists remotely. proceedRestore
 * then builds a RestoreRecord, gets its Video from OneStorySource and appends it to
 * restoringVideos. beginRestore runs on a new thread and either takes the single download slot or
 * marks the video Restoring and leaves it waiting. Thumbnail and video download side by side, and
 * whichever callback finishes second calls handleDownloadsComplete. That method saves the Video as
 * Restored or deletes it, posts a notification, frees the slot and starts the head of the list.
 * The list and the download counter are only changed while holding the list's monitor.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.aws.AWSCallback
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.VideoModel
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import java.io.File

object RestoreVideoManager {

    internal val TAG = RestoreVideoManager::class.java.simpleName

    /**
     * Cap compared against currentDownloads in beginRestore. With 1, a first record moves
     * currentDownloads from 0 to 1 and downloads; a second sees 1 < 1 false and waits until
     * handleDownloadsComplete drops the count back to 0.
     */
    private const val maxDownloadStory = 1
    /**
     * Incremented in beginRestore and decremented in handleDownloadsComplete. It is never taken
     * below zero.
     */
    private var currentDownloads = 0;

    /**
     * Records are appended at the end and removed only in handleDownloadsComplete, so the running
     * download and the waiting ones all stay listed. The list doubles as the lock for itself and
     * for currentDownloads.
     */
    private val restoringVideos = ArrayList<RestoreRecord>()

    /**
     * Pairs the remote model with the local Video row made for it and tracks the two downloads
     * separately; handleDownloadsComplete runs once both statuses are completed.
     */
    internal class RestoreRecord {
        var videoModel: VideoModel? = null
        var video: Video? = null

        var thumbnailStatus: DownloadStatus = DownloadStatus.None
        var videoStatus: DownloadStatus = DownloadStatus.None
    }

    internal enum class DownloadStatus {
        None,
        Downloading,
        Finished,
        Failed;

        /**
         * Failed counts as completed so a failed half still lets the other half's callback finish
         * the record.
         */
        fun isCompleted(): Boolean {
            return when (this) {
                Finished, Failed -> true
                else -> false
            }
        }
    }

    /**
     * Matches by videoUniqueId, whereas the private overload below matches by VideoModel equality.
     */
    fun isRestoringVideo(video: Video): Boolean {
        return synchronized(restoringVideos) {
            restoringVideos.filter {
                return@filter it.video?.videoUniqueId == video.videoUniqueId
            }.isNotEmpty()
        }
    }

    fun restore(videoModel: VideoModel) {

        // Early exit before the remote check; proceedRestore repeats the check under the lock,
        // because two checks for one model can both succeed.
        if (isRestoringVideo(videoModel))
            return

        // On failure nothing is queued and no notification is posted; the error is only logged.
        OneMovieDownloadManager.checkFileExists(videoModel.thumbnailPath, videoModel.residentId, object : AWSCallback<String> {
            override fun onSuccess(url: String) {
                OneDayLog.d(TAG, "Video thumbnail exists")
                proceedRestore(videoModel)
            }

            override fun onFailure(error: Error) {
                OneDayLog.e(TAG, error.message ?: "Video thumbnail not present")
            }

            override fun onProgress(percentage: Int) {
                OneDayLog.d(TAG, "Video thumbnail check :: $percentage%")
            }

        })
    }

    private fun downloadStory(restoreRecord: RestoreRecord) {


        // Runs once the Restoring state is saved and posts RestoreBegin keyed by the video's
        // unique id.
        val onVideoSaved: () -> Unit = {
            val notificationData = HashMap<String, Value>()
            notificationData["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(restoreRecord.video!!.videoUniqueId)
            NotificationSystem.postNotification(NotificationSystem.NotificationType.RestoreBegin, notificationData)
        }

        if (restoreRecord.video != null) {
            restoreRecord.video!!.videoShareStatus = VideoShareStatus.Restoring.name
            OneDayMovieShare.saveVideoLocally(restoreRecord.video!!, onVideoSaved)
        }

        // Both downloads start at once and neither is awaited; the record finishes in their
        // callbacks.
        downloadThumbnail(restoreRecord)
        downloadVideo(restoreRecord)
    }

    private fun downloadThumbnail(restoreRecord: RestoreRecord) {
        restoreRecord.thumbnailStatus = DownloadStatus.Downloading

        // The download target is the temp path, copied into restoredThumbnailPath, or an empty
        // string when the temp path is null.
        if (restoreRecord.video != null)
            restoreRecord.video?.restoredThumbnailPath =
                restoreRecord.video?.restoredThumbnailTempPath ?: ""

        val file = File(restoreRecord.video?.restoredThumbnailPath)

        // An empty file is created first so the download has an existing destination.
        if( ! file.exists())
            file.createNewFile()

        OneMovieDownloadManager.downloadVideoFromAws(file
            , restoreRecord.videoModel?.thumbnailPath ?: ""
            , restoreRecord.videoModel?.residentId ?: "" // residentId
            , object: AWSCallback<String> {
            override fun onSuccess(t: String) {
                restoreRecord.thumbnailStatus = DownloadStatus.Finished
                // Only the callback that finishes second sees the other status completed, so
                // handleDownloadsComplete runs once per record.
                if (restoreRecord.videoStatus.isCompleted())
                    handleDownloadsComplete(restoreRecord)
            }

            override fun onFailure(error: Error) {
                restoreRecord.thumbnailStatus = DownloadStatus.Failed
                if (restoreRecord.videoStatus.isCompleted())
                    handleDownloadsComplete(restoreRecord)
            }

            override fun onProgress(percentage: Int) {
                OneDayLog.d(TAG, "${restoreRecord.videoModel?.videoDesc} :: thumbnail progress $percentage%")
            }
        })

    }

    private fun downloadVideo(restoreRecord: RestoreRecord) {
        restoreRecord.videoStatus = DownloadStatus.Downloading

        if (restoreRecord.video != null)
            restoreRecord.video?.restoredVideoPath = restoreRecord.video?.restoredVideoTempPath ?: ""

        val file = File(restoreRecord.video?.restoredVideoPath)

        if( ! file.exists())
            file.createNewFile()

        OneMovieDownloadManager.downloadVideoFromAws(file
            , restoreRecord.videoModel?.videoPath ?: ""
            , restoreRecord.videoModel?.residentId ?: "" // residentId
            , object: AWSCallback<String> {
            override fun onSuccess(url: String) {
                OneDayLog.d(TAG, "${restoreRecord.videoModel?.videoDesc} :: video finished")
                restoreRecord.videoStatus = DownloadStatus.Finished
                if( restoreRecord.thumbnailStatus.isCompleted() )
                    handleDownloadsComplete(restoreRecord)
            }

            override fun onFailure(error: Error) {
                restoreRecord.videoStatus = DownloadStatus.Failed
                if( restoreRecord.thumbnailStatus.isCompleted() )
                    handleDownloadsComplete(restoreRecord)
            }

            override fun onProgress(percentage: Int) {
                OneDayLog.d(TAG, "${restoreRecord.videoModel?.videoDesc} :: video progress $percentage%")

                // Progress is posted only while the video is unfinished, under the same extra keys
                // the upload notifications use.
                if( ! restoreRecord.videoStatus.isCompleted()) {
                    val notificationData = HashMap<String, Value>()
                    notificationData["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(restoreRecord.video!!.videoUniqueId)
                    notificationData["INTENT_EXTRA_UPLOAD_PROGRESS"] = Value(percentage)
                    NotificationSystem.postNotification(NotificationSystem.NotificationType.RestoreProgress, notificationData)
                }
            }
        })
    }

    /**
     * Called from whichever download callback finishes last. It settles the Video, then frees the
     * slot and starts the next waiting record.
     */
    internal fun handleDownloadsComplete(restoreRecord: RestoreRecord) {

        val onVideoSaved: () -> Unit = {

            val notificationData = HashMap<String, Value>()
            notificationData["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(restoreRecord.video!!.videoUniqueId)
            NotificationSystem.postNotification(NotificationSystem.NotificationType.RestoreFinished, notificationData)

        }

        // The restore succeeds only if neither half is Failed; one failed half sends the record
        // down the delete path.
        if (restoreRecord.thumbnailStatus != DownloadStatus.Failed && restoreRecord.videoStatus != DownloadStatus.Failed ) {

            if( restoreRecord.video != null)
                EventLogging.videoRestore(restoreRecord.video!!)

            if (restoreRecord.video != null) {
                VideoAdapter.restoreProgressMap.remove(restoreRecord.video!!.videoUniqueId)

                restoreRecord.video!!.videoShareStatus = VideoShareStatus.Restored.name

                OneDayMovieShare.saveVideoLocally(restoreRecord.video!!, onVideoSaved)
            }

        } else {

            val context = OneDayApplication.sharedInstance.applicationContext
            // Deleting the row and posting RestoreFailed run on a new thread with the application
            // context, so the database call runs off the callback's thread.
            Thread {

                if (restoreRecord.video != null) {

                    OneDayDataBase.getAppDataBase(context)?.videoDao?.deleteVideo(restoreRecord.video!!)

                    val notificationData = HashMap<String, Value>()
                    VideoAdapter.restoreProgressMap.remove(restoreRecord.video!!.videoUniqueId)
                    notificationData["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(restoreRecord.video!!.videoUniqueId)
                    NotificationSystem.postNotification(NotificationSystem.NotificationType.RestoreFailed, notificationData)
                }

            }.start()

        }

        // Releases the slot even after a failure, so one bad record cannot block the queue.
        synchronized(restoringVideos) {
            if( currentDownloads > 0)
                currentDownloads --

            restoringVideos.remove(restoreRecord)

            // After the remove, index 0 is the oldest waiting record, since records are appended.
            // beginRestore then claims the freed slot for it.
            if( restoringVideos.size > 0)
                beginRestore(restoringVideos[0])
        }

    }

    private fun isRestoringVideo(videoModel: VideoModel): Boolean {
        return synchronized(restoringVideos) {
            restoringVideos.filter {
                return@filter it.videoModel == videoModel
            }.isNotEmpty()
        }
    }

    internal fun proceedRestore(videoModel: VideoModel) {
        val restoreRecord = RestoreRecord()
        restoreRecord.videoModel = videoModel
        synchronized(restoringVideos) {
            // The monitor is reentrant, so this nested synchronized on the same list does not
            // block. The repeat check closes the gap between the remote check and queuing.
            if (isRestoringVideo(videoModel))
                return
            // restoreStory may give null; the record is still queued, and only the Video-dependent
            // steps are skipped.
            restoreRecord.video = OneStorySource.restoreStory(videoModel)

            if (restoreRecord.video != null)
                restoreRecord.video!!.videoInvited = true

            restoringVideos.add(restoreRecord)
        }
        beginRestore(restoreRecord)
    }

    private fun beginRestore(restoreRecord: RestoreRecord) {
        Thread {

            // The test and the claim happen together under the lock. Setting videoStatus to
            // Downloading here stops a second beginRestore on the same record from starting it
            // again.
            val startDownload = synchronized(restoringVideos) {
                (currentDownloads < maxDownloadStory && restoreRecord.videoStatus == DownloadStatus.None).also {
                    if (it) {
                        currentDownloads++
                        restoreRecord.videoStatus = DownloadStatus.Downloading
                    }
                }
            }
            if( startDownload) {

                downloadStory(restoreRecord)

            } else {

                // A waiting record is still marked Restoring and saved, so RestoreBegin is posted
                // before its download actually starts.
                val onVideoSaved: () -> Unit = {

                    val notificationData = HashMap<String, Value>()
                    notificationData["INTENT_EXTRA_UPLOAD_VIDEO_ID"] = Value(restoreRecord.video!!.videoUniqueId)
                    NotificationSystem.postNotification(NotificationSystem.NotificationType.RestoreBegin, notificationData)
                }

                if (restoreRecord.video != null) {
                    restoreRecord.video!!.videoShareStatus = VideoShareStatus.Restoring.name
                    OneDayMovieShare.saveVideoLocally(restoreRecord.video!!, onVideoSaved)
                }

            }

        }.start()
    }

}
