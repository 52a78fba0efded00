package com.allafen.mystory.oneday.ui.sharestory

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getContactInfo
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import java.io.File
import java.util.Date
import java.util.UUID

// Copies the video and its clips into new database entries, switches the
// story between marketing and resident modes, and starts clip copies on a
// background thread.
class ShareStoryActivity :
    OneDayBaseActivity(),
ShareListInterface,
    View.OnClickListener {

    val TAG = ShareStoryActivity::class.java.simpleName

    private var currentMember: MemberModel.Member? = null
    private var selectedMember: MemberModel.Member? = null
    private var mVideo: Video? = null
    private var mVideoNew: Video? = null
    private var mVideoUniqueIdNew = ""

    private fun switchToMarketingMode(activity: ShareStoryActivity) {
        activity.setMode(ShareMode.Marketing)
        activity.setupShareView()
    }

    /**
     * Clears both members and stores the video back as Resident with an empty owner. The database
     * write runs on the calling thread, and only the view switch is posted to the UI thread. It
     * throws if there is no video.
     */
    private fun resetMarketingOwner(activity: ShareStoryActivity) {
        activity.currentMember = null
        activity.selectedMember = null
        activity.getMVideo()?.userId = ""
        activity.getMVideo()?.userName = ""
        activity.getMVideo()?.storyType = ShareMode.Resident.name
        OneDayDataBase.getAppDataBase(activity)?.videoDao?.updateVideo(activity.getMVideo()!!)
        activity.runOnUiThread {
            activity.setMode(ShareMode.Resident)
            activity.setupShareView()
        }
    }

    private fun addVideoDbEntry() {
        try {
            mVideoNew?.videoUniqueId = mVideoUniqueIdNew
            // A null source video or videoId throws here. The catch at the end logs it, and no new
            // entry is made.
            mVideoNew?.videoId = mVideo?.videoId!!
            mVideoNew?.videoName = mVideo?.videoName
            mVideoNew?.userId = ""
            mVideoNew?.userName = ""
            mVideoNew?.companyId = mVideo?.companyId ?: ""
            mVideoNew?.communityAdminId = mVideo?.communityAdminId ?: ""

            OneDayLog.d(TAG, "new video id = ${mVideoNew?.videoUniqueId}")
            if (mVideo?.communityId != null) {
                mVideoNew?.communityId = mVideo?.communityId!!
                OneDayLog.d(TAG, "communityId = ${mVideoNew?.communityId}")
            }

            // Reloads the clips from the database by the old video's unique id and replaces the
            // in-memory list. It falls back to an empty list when the query gives null.
            mVideo?.let { video ->
                val clip =
                    OneDayDataBase.getAppDataBase(this)?.clipsDao?.getClip(video.videoUniqueId)
                mVideo?.videoClipList = clip ?: ArrayList()
            }

            mVideoNew?.videoClipList = mVideo?.videoClipList ?: ArrayList()

            mVideoNew?.storyType = ShareMode.Resident.name
            mVideoNew?.videoThemeId = mVideo?.videoThemeId ?: 0
            mVideoNew?.videoDateCreated = Date()
            mVideoNew?.videoDateModified = Date()
            // When the source has no setting, the preference's addToMovies decides, and missing
            // contact info counts as false.
            mVideoNew?.showContactInfo = mVideo?.showContactInfo ?: run {
                this.getPreferences().getContactInfo()?.addToMovies == true
            }

            mVideoNew?.composed = true
            mVideoNew?.videoPath = FileUtils.getUniqueStoryPath (
                "",
                mVideoUniqueIdNew
            ) + File.separator + "video.mp4"

            val thumbnailPath =
                FileUtils.getStoryThumbnailPath(
                    "", mVideoUniqueIdNew) + UUID.randomUUID() + "thumbnail.jpg"
            mVideoNew?.videoThumbnailPath = thumbnailPath

            // Only the video file copy decides success. Thumbnail copy results are ignored, so a
            // missing thumbnail does not stop the copy.
            val result: Boolean
            val restoredVideoPath = mVideo?.restoredVideoPath ?: ""
            // The restored file is preferred over videoPath. If neither exists, result is false,
            // and neither clips nor the video row are created.
            if (FileUtils.doesFileExist(restoredVideoPath)) {
                result = copyFile(
                    restoredVideoPath,
                    mVideoNew?.videoPath ?: ""
                )
            } else {
                val videoPath = mVideo?.videoPath ?: ""
                if (FileUtils.doesFileExist(videoPath)) {
                    result = copyFile(
                        mVideo?.videoPath ?: "",
                        mVideoNew?.videoPath ?: ""
                    )
                } else {
                    result = false
                }
            }

            // Thumbnail source order: restored, URL path, own thumbnail, then the first clip's
            val restoredThumbnailPath =
                mVideo?.restoredThumbnailPath ?: ""
            if (FileUtils.doesFileExist(restoredThumbnailPath)) {
                copyFile(
                    mVideo?.restoredThumbnailPath!!,
                    mVideoNew?.videoThumbnailPath!!
                )
            } else {
                val thumbnailUrlPath = mVideo?.thumbnailUrlPath ?: ""
                if (FileUtils.doesFileExist(thumbnailUrlPath)) {
                    copyFile(
                        mVideo?.thumbnailUrlPath!!,
                        mVideoNew?.videoThumbnailPath!!
                    )
                } else {
                    val videoThumbnailPath = mVideo?.videoThumbnailPath ?: ""
                    if (FileUtils.doesFileExist(videoThumbnailPath)) {
                        copyFile(
                            mVideo?.videoThumbnailPath!!,
                            mVideoNew?.videoThumbnailPath!!
                        )
                    } else {
                        // Only the first clip's thumbnail is tried. If that file is also missing,
                        // nothing is written to the new thumbnail path.
                        if (!mVideo?.videoClipList.isNullOrEmpty()) {
                            var clipThumbnail = ""
                            mVideo?.videoClipList?.get(0)?.thumbnail?.let {
                                clipThumbnail = it
                            }
                            if (FileUtils.doesFileExist(clipThumbnail)) {
                                copyFile(
                                    clipThumbnail,
                                    mVideoNew?.videoThumbnailPath!!
                                )
                            }
                        }
                    }
                }
            }
            mVideoNew?.doNotShowPrompts = mVideo?.doNotShowPrompts ?: false
            mVideoNew?.videoCopied = true
            val momentQuestionList = mVideo?.momentQuestionList
            if (!momentQuestionList.isNullOrEmpty()) {
                mVideoNew?.momentQuestionList = momentQuestionList
            }
            mVideoNew?.videoAudioId = mVideo?.videoAudioId ?: 0

            if (mVideoNew == null) {
                OneDayLog.e(TAG, "Cannot copy video")
                return
            } else {
                // Clip copies are started before the video row is inserted.
                if (result) {
                    mVideo?.videoClipList?.forEach { clips ->
                        addClipDbEntry(mVideoUniqueIdNew, clips)
                        OneDayLog.d(TAG, "creating copy for video clip order = ${clips.clipOrder}")
                    }
                } else {
                    OneDayLog.e(TAG, "Cannot copy video")
                    return
                }
                OneDayDataBase.getAppDataBase(this)?.videoDao?.insertVideo(mVideoNew!!)
                OneDayLog.d(TAG, "Added Video Entry")
                // The toast and navigation run through Coroutines.main, which is where the Toast
                // and startActivity calls are made.
                Coroutines.main {
                    Toast.makeText(
                        this@ShareStoryActivity,
                        getString(R.string.story_copied),
                        Toast.LENGTH_SHORT
                    ).show()
                    val intentHome = Intent(this@ShareStoryActivity, UserLibraryActivity::class.java)
                    // CLEAR_TOP reuses an existing library activity and removes the activities
                    // above it. finish() then closes this screen too.
                    intentHome.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intentHome)
                    finish()
                }
            }
        } catch (e: Exception) {
            OneDayLog.d(TAG, "Failed to add  Video Entry")
            OneDayLog.d(TAG, e.message.toString())
        }
    }

    private fun addClipDbEntry(storyId: String, oldClip: Clips) {
        // Each clip is copied on its own new thread, so the copies run alongside each other and
        // alongside the video insert that follows, and nothing here waits for them to finish.
        val newThread = Thread {addClipDbEntryInThread(oldClip, storyId, this)}
        newThread.start()
    }
}
