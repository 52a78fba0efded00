/*
 * Plays one video full-screen inside either StoryPreviewActivity or VideoPreviewActivity, with a
 * play/pause button, a seek bar and controls that a tap on the screen shows or hides. In story
 * mode a background thread loads the Video row by the host's unique id, plays the restored or
 * original file, and the next button opens the share screen. In library mode the host's clipPath
 * is played and the next button saves it to the gallery. startVideo and initSeekBar run their work
 * on the UI thread, and updateSeekBarInfo starts a loop on mHandler that runs once a second until
 * removeCallbacksAndMessages cancels it. On Android Q and later, saving goes through a document
 * picker, and the source path is stored in tempVideoFilePath until onActivityResult returns the
 * chosen Uri.
 */
package com.allafen.mystory.oneday.ui.storypreview

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.media.MediaPlayer.OnCompletionListener
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.controllers.share.exportFile
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareStoryActivity
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class StoryVideoFragment : Fragment(), View.OnClickListener, CompanyListener {

    val TAG = StoryVideoFragment::class.java.simpleName

    /**
     * Set by the background thread in onViewCreated and read later by the completion listener. It
     * stays null in library mode, so that listener takes its reset branch there.
     */
    private var mVideoDbEntry: Video? = null
    /**
     * Copied from StoryPreviewActivity. It is used for the database lookup and passed on as
     * STORY_ID to the share screen.
     */
    private var mVideoUniqueId: String? = ""
    private var mUserId: String? = ""
    /**
     * Assigned before startVideo is called, so the posted UI runnable shows the real title. In
     * library mode it stays empty.
     */
    private var mTitle = ""

    /**
     * Built with no Looper argument, so it uses the Looper of the thread that constructs the
     * fragment. The seek bar loop reposts itself on this handler, which is why every
     * removeCallbacksAndMessages(null) call stops it.
     */
    private val mHandler = Handler()
    /**
     * Recorded when pausing and written to the log on resume. Playback itself continues through
     * start() without a seek.
     */
    private var mPausedPosition = 0
    /**
     * Duration from startVideo, used as the seek bar maximum, so the bar counts in the same units
     * as currentPosition / 1000.
     */
    private var totalTime = 0

    /**
     * Only set in library mode. saveToGallery checks it and copies from it.
     */
    private var videoLibraryPath = ""
    /**
     * Holds the source file while the document picker is open, so that applySave knows what to
     * copy.
     */
    private var tempVideoFilePath = ""
    /**
     * When true, the edit button gets the back icon and the next button is never made visible,
     * either here or in showOrHideViews.
     */
    private var isPreviewFromShare = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Evaluates to false when the host is not a StoryPreviewActivity.
        isPreviewFromShare =
            (this.activity as? StoryPreviewActivity)?.mClipPreviewFromShare ?: false
        // Registers for attribute updates. It is paired with removeReceiver in onDestroyView.
        CompanyAttributes.addReceiver(this)
        if (isPreviewFromShare) {
            view?.findViewById<ImageButton>(R.id.preview_edit_video)
                ?.setImageResource(R.drawable.icon_camera_back)
        }
        view?.findViewById<ImageButton>(R.id.preview_edit_video)?.setVisibility(View.VISIBLE)
        // The next button is made visible only when the preview did not come from share.
        if (!isPreviewFromShare) {
            view?.findViewById<ImageButton>(R.id.preview_video_next)?.setVisibility(View.VISIBLE)
        }
        // All four clickable views report to onClick, which tells them apart by comparing the
        // clicked view with fresh lookups.
        view?.findViewById<ImageButton>(R.id.preview_video_play_pause)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.preview_fragment_container)
            ?.setOnClickListener(this)
        view?.findViewById<ImageButton>(R.id.preview_edit_video)?.setOnClickListener(this)
        view?.findViewById<ImageButton>(R.id.preview_video_next)?.setOnClickListener(this)

        if (this.activity is StoryPreviewActivity) {
            if (activity is StoryPreviewActivity) {
                mVideoUniqueId = (this.activity as StoryPreviewActivity?)?.mVideoUniqueId
                // The database query runs off the UI thread. If the row, its name or the chosen
                // path is null, a !! throws, the catch ends the thread, and nothing is played.
                Thread {
                    try {
                        val oneDayDataBase =
                            this.activity?.let { it as StoryPreviewActivity }
                                ?.let { OneDayDataBase.getAppDataBase(it) }
                        mVideoDbEntry = oneDayDataBase?.videoDao?.getVideo(mVideoUniqueId)
                        mVideoDbEntry?.let { EventLogging.videoWatchedLocally(it) }
                        mTitle = mVideoDbEntry?.videoName!!
                        mUserId = mVideoDbEntry?.userId
                        // The restored path wins only when videoRestored is true and
                        // restoredVideoPath is set; otherwise videoPath is played.
                        if (mVideoDbEntry?.videoRestored!!
                            && mVideoDbEntry?.restoredVideoPath != null
                        ) {
                            OneDayLog.d(
                                TAG,
                                "Restored Path: " + mVideoDbEntry?.restoredVideoPath
                            )
                            startVideo(mVideoDbEntry?.restoredVideoPath!!)
                        } else {
                            startVideo(mVideoDbEntry?.videoPath!!)
                        }
                        // Runs after startVideo. Both post to the UI thread in that order, so
                        // totalTime is already set when setMax runs.
                        initSeekBar()
                    } catch (ignore: Exception) {
                    }
                }.start()
            }
        } else if (this.activity is VideoPreviewActivity) {
            // In library mode the edit button acts as back and the next button acts as save.
            view?.findViewById<ImageButton>(R.id.preview_edit_video)
                ?.setImageResource(R.drawable.icon_camera_back)
            view?.findViewById<ImageButton>(R.id.preview_video_next)
                ?.setImageResource(R.drawable.ic_save)
            videoLibraryPath = (this.activity as? VideoPreviewActivity)?.clipPath ?: ""
            // If the clip file is missing, the host is closed in portrait instead of playing.
            if (FileUtils.doesFileExist(videoLibraryPath)) {
                startVideo(videoLibraryPath)
                initSeekBar()
            } else {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                activity?.finish()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the once-a-second progress loop. It runs again only when playOrPause or
        // initSeekBar calls updateSeekBarInfo.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the addReceiver call in onViewCreated, so attribute updates stop once the view
        // is gone.
        CompanyAttributes.removeReceiver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The edit button closes the host in portrait. The next button shares in story mode and saves
     * in library mode.
     */
    override fun onClick(view: View) {
        if (view == this.view?.findViewById<ImageButton>(R.id.preview_video_play_pause)) {
            playOrPause()
        } else if (view == this.view?.findViewById<ConstraintLayout>(
                R.id.preview_fragment_container
            )
        ) {
            showOrHideViews()
        } else if (view == this.view?.findViewById<ImageButton>(R.id.preview_edit_video)) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            activity?.finish()
        } else if (view == this.view?.findViewById<ImageButton>(R.id.preview_video_next)) {
            if (activity is StoryPreviewActivity) {
                navigateToShareScreen()
            } else if (activity is VideoPreviewActivity) {
                saveToGallery()
            }
        }
    }

    /**
     * Posted with runOnUiThread because the caller's thread is not known. SRC_ATOP paints the
     * colour only where the progress drawable and thumb are already opaque, so their shapes are
     * kept.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        activity?.let {
            it.runOnUiThread {
                view?.findViewById<SeekBar>(R.id.video_seekbar)?.progressDrawable?.setColorFilter(
                    attributes.optionalButtonColor,
                    PorterDuff.Mode.SRC_ATOP
                )
                view?.findViewById<SeekBar>(R.id.video_seekbar)?.thumb?.setColorFilter(
                    attributes.optionalButtonColor,
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }

    /**
     * The !! throws if the fragment has no view. Pausing cancels the progress loop. Playing
     * restarts the loop and hides the overlay, but the edit and next buttons are hidden only in
     * story mode.
     */
    private fun playOrPause() {
        val videoView = view?.findViewById<FullScreenVideoView>(
            R.id.preview_video_view
        )!!
        if (videoView.isPlaying) {
            view?.findViewById<ImageButton>(R.id.preview_video_play_pause)
                ?.setImageResource(R.drawable.ic_video_play)

            mPausedPosition = videoView.currentPosition

            videoView.pause()
            mHandler.removeCallbacksAndMessages(null)
        } else {
            view?.findViewById<ImageButton>(R.id.preview_video_play_pause)
                ?.setImageResource(R.drawable.ic_video_pause)

            OneDayLog.d(TAG, "video seeking to $mPausedPosition")

            videoView.requestFocus()
            videoView.start()
            // Clears the thumbnail that the completion listener may have set as background;
            // otherwise it would cover the video.
            videoView.background = null
            updateSeekBarInfo()
            view?.findViewById<ImageButton>(R.id.preview_video_play_pause)
                ?.setVisibility(View.GONE)
            view?.findViewById<LinearLayout>(R.id.preview_seekbar_ll)
                ?.setVisibility(View.GONE)
            view?.findViewById<CesTextView>(R.id.story_preview_title)?.setVisibility(
                View.GONE
            )
            if (activity is StoryPreviewActivity) {
                view?.findViewById<ImageButton>(R.id.preview_edit_video)
                    ?.setVisibility(View.GONE)
                view?.findViewById<ImageButton>(R.id.preview_video_next)
                    ?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Does nothing when the file or context is missing. On Q and later the name is "Video" plus a
     * yyyyMMdd_HHmmss timestamp plus ".mp4", passed to the picker. Below Q the file is copied
     * straight to FileUtils.getSavedVideoPath(), and any exception shows a failure toast.
     */
    private fun saveToGallery() {
        if (FileUtils.doesFileExist(videoLibraryPath) && context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                var fileName = "Video"
                fileName += SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(Date()) + ".mp4"
                val fileLocation = File(videoLibraryPath).absolutePath
                savetoGalleryIntent(fileName, fileLocation)
            } else {
                try {
                    OneDayMovieShare.exportFile(File(videoLibraryPath),
                        File(FileUtils.getSavedVideoPath()),
                        context!!
                    )
                    showToastFileSaved()
                } catch (e: Exception) {
                    Toast.makeText(this.activity, "Failed to save to gallery", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Request code 11001 must match the check in onActivityResult, or the picked Uri is never
     * used.
     */
    private fun savetoGalleryIntent(fileName: String, fileToBeSave: String) {
        this.tempVideoFilePath = fileToBeSave
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "video/mp4"
        intent.putExtra(Intent.EXTRA_TITLE, fileName)
        startActivityForResult(intent, 11001)
    }

    /**
     * Only a RESULT_OK with code 11001 saves. A cancelled picker leaves everything unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 11001) {
            applySave(data);
        }
    }

    /**
     * With no Uri in the result nothing happens. Otherwise the file at tempVideoFilePath is
     * written to the chosen Uri, and a failure shows the same toast as the pre-Q path.
     */
    fun applySave(data: Intent?) {
        if (data?.data != null) {
            try {
                this.activity?.let {
                    OneDayMovieShare.exportFile(it,
                        this.tempVideoFilePath,
                        data.data!!
                    )
                }
                showToastFileSaved()
            } catch (e: Exception) {
                Toast.makeText(this.activity, "Failed to save to gallery", Toast.LENGTH_LONG).show()
            }
        }
    }

    fun showToastFileSaved() {
        Toast.makeText(
            this.activity,
            getString(R.string.save_to_gallery_sl2), Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * The overlay is hidden only when both the play button and the seek bar row are visible. Any
     * other mix shows everything again. The edit and next buttons are changed only in story mode,
     * and next follows the same from-share rule as onViewCreated.
     */
    private fun showOrHideViews() {
        if (view?.findViewById<ImageButton>(R.id.preview_video_play_pause)
                ?.getVisibility() == View.VISIBLE &&
            view?.findViewById<LinearLayout>(R.id.preview_seekbar_ll)
                ?.getVisibility() == View.VISIBLE
        ) {
            OneDayLog.d(TAG, "Views are visible")

            view?.findViewById<ImageButton>(R.id.preview_video_play_pause)
                ?.setVisibility(View.GONE)
            view?.findViewById<LinearLayout>(R.id.preview_seekbar_ll)
                ?.setVisibility(View.GONE)
            view?.findViewById<CesTextView>(R.id.story_preview_title)?.setVisibility(
                View.GONE
            )
            if (activity is StoryPreviewActivity) {
                view?.findViewById<ImageButton>(R.id.preview_edit_video)
                    ?.setVisibility(View.GONE)
                view?.findViewById<ImageButton>(R.id.preview_video_next)
                    ?.setVisibility(View.GONE)
            }
        } else {
            OneDayLog.d(TAG, "Views are not visible")

            view?.findViewById<ImageButton>(R.id.preview_video_play_pause)?.visibility =
                View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.preview_seekbar_ll)?.visibility =
                View.VISIBLE
            view?.findViewById<CesTextView>(R.id.story_preview_title)?.visibility =
                View.VISIBLE
            if (activity is StoryPreviewActivity) {
                view?.findViewById<ImageButton>(R.id.preview_edit_video)?.visibility =
                    View.VISIBLE
                if (!isPreviewFromShare) {
                    view?.findViewById<ImageButton>(R.id.preview_video_next)?.visibility =
                        View.VISIBLE
                }
            }
        }
    }

    /**
     * Does nothing unless the host is a OneDayBaseActivity and the file exists. The completion
     * listener chooses by showContactInfo: when it is true, only the play icon returns and the
     * position stays at the end. Otherwise the bar, position and time text reset to zero and a
     * thumbnail is loaded as the background.
     */
    private fun startVideo(videoPath: String) {
        activity?.let {
            it.runOnUiThread {
                if (activity is OneDayBaseActivity && File(videoPath).exists()) {
                    totalTime = FileUtils.getDurationInSeconds(
                        activity as OneDayBaseActivity,
                        videoPath
                    ).toInt()
                    view?.findViewById<CesTextView>(R.id.story_preview_title)?.setText(mTitle)
                    val videoSampleUri = Uri.fromFile(File(videoPath))
                    view?.findViewById<FullScreenVideoView>(
                        R.id.preview_video_view
                    )?.setVideoURI(
                        videoSampleUri
                    )
                    view?.findViewById<FullScreenVideoView>(
                        R.id.preview_video_view
                    )?.start()
                    view?.findViewById<FullScreenVideoView>(
                        R.id.preview_video_view
                    )
                        ?.setOnCompletionListener(OnCompletionListener { player ->
                            if (mVideoDbEntry?.showContactInfo == true) {
                                // For videos with contact info
                                view?.findViewById<ImageButton>(
                                    R.id.preview_video_play_pause
                                )
                                    ?.setImageResource(R.drawable.ic_video_play)
                            } else {
                                // For videos without contact info
                                mHandler.removeCallbacksAndMessages(null)
                                // The loop was cancelled just above, so this reset to zero is not
                                // overwritten by a later tick.
                                view?.findViewById<SeekBar>(R.id.video_seekbar)
                                    ?.setProgress(0)
                                view?.findViewById<FullScreenVideoView>(R.id.preview_video_view)
                                    ?.seekTo(0)
                                view?.findViewById<CesTextView>(R.id.video_duration_tv)?.text =
                                    FileUtils.calculateSecondsToMinutes(0)
                                view?.findViewById<ImageButton>(
                                    R.id.preview_video_play_pause
                                )
                                    ?.setImageResource(R.drawable.ic_video_play)
                                // The thumbnail source is chosen on a worker thread. The video's
                                // own non-empty thumbnail comes first, then the restored thumbnail
                                // if the video was restored, then the clip with clipOrder 1 from
                                // the clips table.
                                Thread(Runnable {
                                    val thumbnailPath: String? =
                                        if (mVideoDbEntry?.videoThumbnailPath != null &&
                                            mVideoDbEntry?.videoThumbnailPath?.isNotEmpty() == true
                                        ) {
                                            mVideoDbEntry?.videoThumbnailPath
                                        } else if (mVideoDbEntry?.videoRestored == true) {
                                            mVideoDbEntry?.restoredThumbnailPath
                                        } else {
                                            val oneDayDataBase =
                                                OneDayDataBase
                                                    .getAppDataBase(this.activity!!)
                                            val clips = oneDayDataBase?.clipsDao?.getClip(
                                                mVideoDbEntry?.videoUniqueId
                                            )
                                            // Update image with first clip image.
                                            clips?.firstOrNull { clip ->
                                                clip.clipOrder == 1
                                            }?.clipThumbnailPath
                                        }
                                    if (thumbnailPath != null && FileUtils.doesFileExist(thumbnailPath)) {
                                        // Decoded off the UI thread. Only the setBackground call
                                        // is posted back, and it is skipped when decoding returns
                                        // null.
                                        val finalRes = Drawable.createFromPath(thumbnailPath)
                                        activity?.runOnUiThread(Runnable {
                                            if (finalRes != null) {
                                                try {
                                                    view?.findViewById<FullScreenVideoView>(
                                                        R.id.preview_video_view
                                                    )?.setBackground(finalRes)
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                    OneDayLog.e(TAG, e.toString())
                                                }
                                            }
                                        })
                                    }
                                }).start()
                            }
                        })
                }
            }
        }
    }

    /**
     * Sets the maximum from totalTime, shows the total length, and starts the progress loop. The
     * listener reacts only to user drags: dragging to 12 calls seekTo(12000). Playback that was
     * running is kept going with start(); otherwise the icon goes back to play.
     */
    private fun initSeekBar() {
        activity?.let {
            it.runOnUiThread {
                view?.findViewById<SeekBar>(R.id.video_seekbar)?.setMax(totalTime)
                val totalTimeString = FileUtils.calculateSecondsToMinutes(totalTime)
                view?.findViewById<CesTextView>(R.id.total_duration_tv)?.text = totalTimeString
                updateSeekBarInfo()
                view?.findViewById<SeekBar>(R.id.video_seekbar)
                    ?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(
                            seekBar: SeekBar,
                            progress: Int,
                            fromUser: Boolean
                        ) {
                            if (fromUser) {
                                view?.findViewById<FullScreenVideoView>(
                                    R.id.preview_video_view
                                )
                                    ?.requestFocus()
                                view?.findViewById<ImageButton>(
                                    R.id.preview_video_play_pause
                                )
                                    ?.setImageResource(
                                        R.drawable.ic_video_pause
                                    )
                                view?.findViewById<FullScreenVideoView>(
                                    R.id.preview_video_view
                                )?.seekTo(
                                    progress * 1000
                                )
                                OneDayLog.d(TAG, "video seeking to " + progress * 1000)
                                if (view?.findViewById<FullScreenVideoView>(
                                        R.id.preview_video_view
                                    )?.isPlaying == true
                                ) {
                                    view?.findViewById<FullScreenVideoView>(
                                        R.id.preview_video_view
                                    )?.start()
                                } else {
                                    view?.findViewById<ImageButton>(
                                        R.id.preview_video_play_pause
                                    )
                                        ?.setImageResource(
                                            R.drawable.ic_video_play
                                        )
                                }
                            }
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar) {
                            OneDayLog.d(TAG, "onStartTrackingTouch")
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar) {
                            OneDayLog.d(TAG, "onStopTrackingTouch")
                        }
                    })
            }
        }
    }


    /**
     * The story id goes as STORY_ID, and the host is closed in portrait right after
     * ShareStoryActivity is started.
     */
    private fun navigateToShareScreen() {
        val intent = Intent(this.activity, ShareStoryActivity::class.java)
        intent.putExtra("STORY_ID", mVideoUniqueId)
        startActivity(intent)

        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity?.finish()
    }

    /**
     * The first run is posted through runOnUiThread. Each run then reposts itself on mHandler with
     * a 1000 ms delay before doing its work, which is why removeCallbacksAndMessages(null) ends
     * the loop.
     */
    private fun updateSeekBarInfo() {
        activity?.let {
            it.runOnUiThread(object : Runnable {
                override fun run() {
                    mHandler.postDelayed(this, 1000)

                    // Progress is currentPosition / 1000 with integer division, so a position of
                    // 7450 shows as 7.
                    view?.findViewById<SeekBar>(R.id.video_seekbar)?.let {
                        it.setProgress(
                            view?.findViewById<FullScreenVideoView>(
                                R.id.preview_video_view
                            )!!.currentPosition / 1000
                        )
                    }

                    view?.findViewById<CesTextView>(R.id.video_duration_tv)?.text =
                        FileUtils.calculateSecondsToMinutes(
                            view?.findViewById<SeekBar>(R.id.video_seekbar)!!.progress
                        )

                    // Only a tick that reads exactly 2 hides the overlay. Ticks before and after
                    // leave it as it is, so the controls hide on their own once playback passes
                    // that mark and can then be shown again by a tap.
                    if (view?.findViewById<SeekBar>(R.id.video_seekbar)
                            ?.getProgress() == 2
                    ) {
                        view?.findViewById<ImageButton>(R.id.preview_video_play_pause)
                            ?.setVisibility(View.GONE)
                        view?.findViewById<LinearLayout>(R.id.preview_seekbar_ll)
                            ?.setVisibility(View.GONE)
                        view?.findViewById<CesTextView>(R.id.story_preview_title)?.setVisibility(
                            View.GONE
                        )
                        if (activity is StoryPreviewActivity) {
                            view?.findViewById<ImageButton>(R.id.preview_edit_video)
                                ?.setVisibility(View.GONE)
                            view?.findViewById<ImageButton>(R.id.preview_video_next)
                                ?.setVisibility(View.GONE)
                        }
                    }
                }
            })
        }
    }
}
