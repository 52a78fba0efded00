package com.allafen.mystory.oneday.ui.sharestory

import android.content.Intent
import android.os.Build
import android.view.View
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.storyThumbnail.StoryThumbnailActivity
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.NetworkUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class ShareStoryActivity : OneDayBaseActivity(), ShareListInterface, View.OnClickListener {
    private var isEditThumbnailTapped = false
    var mVideo: Video? = null
    var mVideoUniqueId: String? = null
    val TAG = ShareStoryActivity::class.java.simpleName
    private var tempVideoFilePath: String = ""

    private fun addClipDbEntry(oldClip: Clips, storyId: String) {
        // Copies the clip files for the new story and stores the clip off the main thread
        Thread {
            try {
                val clip = Clips()
                // A fresh id puts the copied files in a folder for the new story and clip, so the
                // source clip's files are never overwritten.
                clip.clipUniqueId = UUID.randomUUID().toString()
                clip.clipId = oldClip.clipId
                clip.videoUniqueId = storyId
                clip.clipName = oldClip.clipName
                // This also creates an empty video.mp4 if none exists, which copyFile then
                // overwrites.
                clip.clipPath = getVideoFilePath(storyId, clip.clipUniqueId!!)
                clip.clipDuration = oldClip.clipDuration
                clip.clipThumbnailPath =
                    FileUtils.getStoryMomentsThumbnail(
                        "",
                        storyId,
                        clip.clipUniqueId!!
                    ) + "/thumbnail.jpg"
                clip.userId = ""
                clip.clipDateCreated = Date()
                clip.clipDateModified = Date()
                clip.isMomentLess = oldClip.isMomentLess
                clip.namePlatePrimaryText = oldClip.namePlatePrimaryText
                clip.namePlateSecondaryText = oldClip.namePlateSecondaryText
                clip.clipTrimStart = oldClip.clipTrimStart
                clip.clipTrimEnd = oldClip.clipTrimEnd
                clip.isClipTrimmed = oldClip.isClipTrimmed
                clip.clipTrimDuration = oldClip.clipTrimDuration
                clip.clipTrimPath =
                    FileUtils.getStoryMoments("", storyId, clip.clipUniqueId!!) + "/trimmed.mp4"
                clip.clipTrimThumbnailPath = clip.clipThumbnailPath + "/trimmedThumbnail.jpg"
                clip.clipOrder = oldClip.clipOrder

                OneDayLog.d(
                    TAG,
                    "Clip Entry = clipUniqueId= ${clip.clipUniqueId}  clipId= ${clip.clipId} " +
                            "clipName= ${clip.clipName} VideoId= $storyId clipPath= ${clip.clipPath} " +
                            "clipPosition= ${clip.clipOrder}"
                )
                // If either clip path is null or empty, nothing is copied and no row is inserted
                // for this clip.
                if (!clip.clipPath.isNullOrEmpty() && !oldClip.clipPath.isNullOrEmpty()) {
                    val clipCopied = copyFile(oldClip.clipPath!!, clip.clipPath!!)
                    val thumbnailCopied = copyFile(oldClip.clipThumbnailPath!!, clip.clipThumbnailPath!!)
                    if (clip.isClipTrimmed == true) {
                        copyFile(oldClip.clipTrimPath!!, clip.clipTrimPath!!)
                        copyFile(oldClip.clipTrimThumbnailPath.toString(), clip.clipTrimThumbnailPath.toString())
                    }
                    // The row is inserted only when both the clip video and its thumbnail copied.
                    // The trimmed copies above do not decide this, so a row can exist without its
                    // trimmed files.
                    if (clipCopied && thumbnailCopied) {
                        OneDayDataBase.getAppDataBase(this@ShareStoryActivity)?.clipsDao?.insertClip(clip)
                    } else {
                        OneDayLog.d(TAG, "unable to copy clip to new video")
                    }
                }
            } catch (e: Exception) {
                OneDayLog.d(TAG, "${e.message}")
            }
        }.start()
    }

    @Throws(IOException::class)
    private fun copyFile(inputPath: String, outputPath: String): Boolean {
        var inChannel: FileChannel? = null
        var outChannel: FileChannel? = null
        try {
            val sourceFile = File(inputPath)
            val destinationFile = File(outputPath)
            if (!destinationFile.parentFile.exists()) {
                destinationFile.parentFile.mkdirs()
            }
            if (!destinationFile.exists()) {
                destinationFile.createNewFile()
            }

            // FileOutputStream truncates the destination, so a placeholder made by
            // getVideoFilePath is replaced rather than appended to.
            inChannel = FileInputStream(sourceFile)
                .channel
            outChannel = FileOutputStream(destinationFile)
                .channel

            // Copies from offset 0 for the full length of the source as measured when this line
            // runs.
            outChannel.transferFrom(inChannel, 0, inChannel.size())

            if (destinationFile.exists()) {
                OneDayLog.d(TAG, "Destination File at ${destinationFile.absolutePath} available. Size = ${destinationFile.totalSpace}")
            } else {
                OneDayLog.d(
                    TAG,
                    "Destination File doesn not exist at ${destinationFile.absolutePath} " +
                            "available. Size = ${destinationFile.totalSpace}"
                )
            }
            // True whenever no exception was thrown. The existence check above only logs and never
            // makes this return false.
            return true
        } catch (e: FileNotFoundException) {
            OneDayLog.e(TAG, "${e.printStackTrace()}")
        } catch (e: IOException) {
            OneDayLog.e(TAG, "${e.printStackTrace()}")
        } catch (e: Exception) {
            OneDayLog.e(TAG, "${e.printStackTrace()}")
        } finally {
            // Closing can itself throw IOException, which leaves this method, hence the @Throws
            // above.
            if (inChannel != null) {
                inChannel.close()
            }
            if (outChannel != null) {
                outChannel.close()
            }
        }
        return false
    }

    private fun getVideoFilePath(storyId: String, clipUniqueId: String): String {
        val path = FileUtils.getStoryMoments("", storyId, clipUniqueId)
        val videoFile = File(path + "/video.mp4")
        if (!videoFile.exists()) {
            videoFile.let { FileUtils.createFile(it) }
            OneDayLog.d(TAG, "creating file")
        }
        return videoFile.path
    }


    private fun startShareProcess(isSaveOnly: Boolean) {
        // The missing-member error appears only for a real share while online with a healthy
        // server. Save-only, offline or an unhealthy server all continue, possibly with a null
        // member.
        if (getCurrentMember() == null &&
            NetworkUtil.isConnected(this@ShareStoryActivity) &&
            OneDayAccountSessionManager.getInstance().isServerHealthy &&
            !isSaveOnly
        ) {
            val msg = getString(R.string.shareStoryNeedTagTitle)
            displayShareError(msg)
        } else {
            mVideo?.member = getCurrentMember()
            Thread {
                mVideo?.let {
                    it.saveOnly = isSaveOnly
                    if (!isSaveOnly) {
                        // Default message and subject are filled in only when sharing, not when
                        // saving.
                        if (it.customMessage.isNullOrEmpty()) {
                            it.customMessage = AppConstants.customMessage
                        }
                        if (it.customSubject.isNullOrEmpty()) {
                            it.customSubject = AppConstants.customSubject
                        }
                    }

                    OneDayDataBase.getAppDataBase(this)?.videoDao?.updateVideo(it)
                    // Cleared after the update so the next story does not inherit this text.
                    AppConstants.customMessage = ""
                    AppConstants.customSubject = ""

                    if (isSaveOnly) {
                        EventLogging.saveToCameraRoll(mVideo!!)
                    }

                    if (mVideo != null) {
                        // On Android Q and later, save-only goes through the system document
                        // picker. Every other case, including save-only below Q, starts the upload
                        // and returns to the library.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isSaveOnly) {
                            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
                            val videoFileName = "Video" + timeStamp + ".mp4"
                            // Falls back to restoredVideoPath when videoPath is null.
                            val p = mVideo!!.videoPath ?: mVideo!!.restoredVideoPath

                            val file = File(p)
                            val path = file.absolutePath

                            savetoGalleryIntent(videoFileName, path)
                        } else {
                            OneDayMovieShare.beginVideoUpload(mVideo!!)
                            // This runs on a worker thread, so starting the activity and finishing
                            // must be posted to the UI thread.
                            runOnUiThread {
                                val mainIntent =
                                    Intent(
                                        this@ShareStoryActivity,
                                        UserLibraryActivity::class.java
                                    )
                                        .apply {
                                            // CLEAR_TOP removes the activities stacked above an
                                            // existing UserLibraryActivity instead of adding
                                            // another on top.
                                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        }
                                startActivity(mainIntent)
                                finish()
                            }
                        }
                    }
                }
            }.start()
        }
    }

    private fun savetoGalleryIntent(videoFileName: String, path: String) {
        // Kept in a field because the ACTION_CREATE_DOCUMENT result carries only the chosen
        // destination, not the source file.
        tempVideoFilePath = path
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "video/mp4"
        intent.putExtra(Intent.EXTRA_TITLE, videoFileName)

        startActivityForResult(intent, 11001)
    }

    private fun navigateToEditThumbnail() {
        isEditThumbnailTapped = true
        val intent = Intent(this, StoryThumbnailActivity::class.java)
        intent.putExtra("UNIQUE_STORY_ID", mVideoUniqueId)
        startActivity(intent)
    }

    private fun navigateToStoryPreview() {
        Thread {
            // The database read stays off the main thread. If no video is found, isVideoComposed
            // is null and is passed as a null extra.
            val video = OneDayDataBase.getAppDataBase(this@ShareStoryActivity)?.videoDao?.getVideo(mVideoUniqueId)
            val isVideoComposed = video?.isComposed
            runOnUiThread {
                val intent = Intent(this@ShareStoryActivity, StoryPreviewActivity::class.java)
                intent.putExtra("STORY_ID", mVideoUniqueId)
                intent.putExtra("VIDEO_IS_COMPOSED", isVideoComposed)
                intent.putExtra("CLIP_PREVIEW_FROM_SHARE", true)
                startActivity(intent)
            }
        }.start()
    }
}
