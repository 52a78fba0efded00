/*
 * Reconciles stored video records with fresh user details and with the live state of background
 * share work, then broadcasts DB_UPDATE_RECEIVER when done. doInBackground first copies names and
 * resident ids from the given models onto matching stored videos. It then walks every stored video
 * and marks a Rendering, Sharing, Inviting or Uploading status as failed when the matching job in
 * OneDayMovieShare is no longer running. Both passes work on the single list read from DBHelper,
 * so the user changes from the first pass are written again by the second.
 */
package com.allafen.mystory.oneday.controllers.asynctask

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.controllers.videocomposition.ONETimeline
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.dao.DBHelper
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getPendingUploads
import com.allafen.mystory.oneday.extensions.getTimelines
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.VideoModel
import com.allafen.mystory.oneday.model.VideoShareStatus

class UpdateVideoDBTask: AsyncTask<List<VideoModel>, Void, Boolean>() {

    private val TAG = UpdateVideoDBTask::class.java.name
    override fun doInBackground(vararg params: List<VideoModel>?): Boolean {
        // Only the first argument is read. A null list skips the user-detail pass, but the status
        // pass still runs.
        val videos: ArrayList<VideoModel>? = params[0] as ArrayList<VideoModel>?
        val context: Context = OneDayApplication.getSharedInstance().applicationContext
        val videoList = DBHelper.getVideoList(context)


        if (videos != null) {
            for (model: VideoModel in videos) {
                // Videos are matched by videoUniqueId against the model's id, and models with no
                // stored video are ignored.
                val storedVideo = videoList.find { it.video.videoUniqueId.equals(model.id) }
                OneDayLog.d(TAG,"Video in Db = "+storedVideo?.video?.videoName)
                storedVideo?.let { videoAndClips ->
                    val video: Video = videoAndClips.video
                    OneDayLog.d(TAG,"VideoAndClip!=null for  = "+video.videoName)
                    video.userName = model.firstName + " " + model.lastName
                    video.userId = model.residentId
                    val db = OneDayDataBase.getAppDataBase(context)
                    db?.videoDao?.updateVideo(video)
                }
            }
        }

        // The saved timelines and pending uploads come from preferences. Below Android O they
        // decide whether an interrupted render or upload keeps its in-progress status.
        val timelines: ArrayList<ONETimeline> =
            getTimelines(getPreferences(OneDayApplication.getSharedInstance()))
        val pendingUploads: ArrayList<Video> =
            getPendingUploads(getPreferences(OneDayApplication.getSharedInstance()))

        for (videoAndClips in videoList) {
            val video = videoAndClips.video
            val timeLine = timelines.find { timeline ->
                timeline.videoUniqueId.equals(video.videoUniqueId)
            }
            val upload = pendingUploads.find { pendingUpload ->
                pendingUpload.videoUniqueId.equals(video.videoUniqueId)
            }
            // For example, a video stuck in Rendering with no composition running becomes
            // RenderFailed on Android O and later. Below O it stays Rendering if a saved timeline
            // has the same videoUniqueId.
            if (video.videoShareStatus.equals(VideoShareStatus.Rendering.name)) {
                if (!OneDayMovieShare.isComposing(video)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (timeLine != null) {
                            video.videoShareStatus = VideoShareStatus.Rendering.name
                        } else {
                            video.videoShareStatus = VideoShareStatus.RenderFailed.name
                        }
                    } else {
                        video.videoShareStatus = VideoShareStatus.RenderFailed.name
                    }
                }
            } else if (video.videoShareStatus.equals(VideoShareStatus.Sharing.name)) {
                if (!OneDayMovieShare.isSharing(video)) {
                    video.videoShareStatus = VideoShareStatus.ShareFailed.name
                }
            } else if (video.videoShareStatus.equals(VideoShareStatus.Inviting.name)) {
                if (!OneDayMovieShare.isInviting(video)) {
                    video.videoShareStatus = VideoShareStatus.InviteFailed.name
                }
            } else if (video.videoShareStatus.equals(VideoShareStatus.Uploading.name) &&
                !OneDayMovieShare.isUploading(video)
            ) {
                // This branch is reached only when the upload is no longer running, since the
                // isUploading check sits in the condition. Below O a matching pending upload keeps
                // the status Uploading, and otherwise it becomes UploadFailed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    if (upload != null) {
                        video.videoShareStatus = VideoShareStatus.Uploading.name
                    } else {
                        video.videoShareStatus = VideoShareStatus.UploadFailed.name
                    }
                } else {
                    video.videoShareStatus = VideoShareStatus.UploadFailed.name
                }
            }
            // Every video is written back whether or not its status changed, and a missing
            // database instance skips the write without any error.
            val db = OneDayDataBase.getAppDataBase(context)
            db?.videoDao?.updateVideo(video)
        }

        return true
    }

    /**
     * Receivers of DB_UPDATE_RECEIVER learn only that the update finished. The Boolean result is
     * always true and is not sent with the broadcast.
     */
    override fun onPostExecute(result: Boolean?) {
        super.onPostExecute(result)
        OneDayLog.d(TAG,"Database updated")
        OneDayApplication.getSharedInstance().applicationContext?.let {
            it.sendBroadcast(Intent("DB_UPDATE_RECEIVER"))
        }
    }
}
