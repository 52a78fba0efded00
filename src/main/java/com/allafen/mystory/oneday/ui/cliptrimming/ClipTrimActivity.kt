/*
 * Lets the user choose a start and end inside one stored video clip and saves that range as the
 * clip's trim. showVideo loads the clip on a background thread and fills the video view, the
 * RangeSeekBar and the frame strip. After that, the range listener, playClip and saveVideo share
 * the committed selection in mVideoStart/mVideoEnd, which resetSeekBar keeps in step with the
 * thumbs, and the adjusted double bounds that go to VideoTrimUtil.startTrim. Several methods
 * force-unwrap mVideoStart/mVideoEnd, so showVideo must set them before any thumb moves or play is
 * pressed. Seeks reach the player only after its prepared callback has stored mediaPlayer.
 */
package com.allafen.mystory.oneday.ui.cliptrimming

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.ui.adapter.VideoFrameAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.sales.ui.player.RangeSeekBar
import com.allafen.mystory.oneday.ui.storypreview.FullScreenVideoView
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.VideoTrimUtil
import com.allafen.mystory.oneday.util.custom_view.CesButton

import java.io.File

import kotlin.math.roundToInt

/**
 * Screen that trims one clip: it plays the selected range, follows thumb drags on the
 * RangeSeekBar, and writes the chosen range to the database before starting the trim.
 */
class ClipTrimActivity : OneDayBaseActivity(), View.OnClickListener,
    RangeSeekBar.OnRangeSeekBarChangeListener {

    private val TAG = ClipTrimActivity::class.java.simpleName

    /**
     * Both ids come from the launching intent in showVideo and default to an empty string when the
     * extra is absent; they are the keys for every clip and video lookup.
     */
    private var mClipUniqueId = ""
    private var mVideoUniqueId = ""
    /**
     * Committed selection in rounded milliseconds. The range listener compares each new thumb pair
     * with these to decide which thumb moved, and playback stops at mVideoEnd.
     */
    private var mVideoStart: Int? = 0
    private var mVideoEnd: Int? = mVideoStart
    /**
     * Start and end in milliseconds after adjustment through VideoTrimUtil.getCorrectTime; these,
     * not the rounded ints, are what startTrim receives.
     */
    private var mVideoStartDouble = 0.0
    private var mVideoEndDouble = 0.0

    /**
     * Used on devices below API 26 to render the frame at a seek point as the video view's
     * background; onDestroy releases it.
     */
    private var mediaRetriever = MediaMetadataRetriever()

    /**
     * Length of the source file in milliseconds, taken from FileUtils.getDurationInMillis in
     * showVideo, and used as the range bar's absolute maximum.
     */
    private var videoDurationEnd = 0.0
    /**
     * Last thumb values seen by the listener, stored whenever the gap is at least 1000 ms or a
     * thumb is pushed to keep that gap.
     */
    private var preMin = -1.0
    private var preMax = -1.0
    /**
     * Playback position in milliseconds that is mirrored into clipTrimSeekBar; the poll loop
     * advances it and playClip resumes from it after a pause.
     */
    private var seekPosition = 0
    /**
     * True only after a pause from playClip, so the next play continues from seekPosition instead
     * of jumping back to the min thumb.
     */
    private var isPaused = false
    /**
     * Null until the video view's prepared callback stores it; every seek uses ?. so seeks made
     * before preparation are dropped.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Runs the progress poll loop from updateSeekBarInfo; clearing it stops the seek bar from
     * following playback.
     */
    private var mHandler = Handler()
    /**
     * Filled on a background thread in showVideo and always ends up containing videoDurationEnd;
     * the listener passes it to getCorrectTime.
     */
    private var timeSyncSamples = doubleArrayOf()
    private var source: File? = null
    /**
     * Selection as loaded from the database; when the thumbs return to exactly these values, the
     * save button is disabled again.
     */
    private var originalStart: Int = 0
    private var originalEnd: Int = 0

    /**
     * The loading dialog stays up until showVideoFrames hides it after building the frame strip.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clip_trim)
        showLoadingDialog(resources.getString(R.string.loading), false)
        findViewById<ImageButton>(R.id.clipTrimPlay)?.setOnClickListener(this)
        findViewById<CesButton>(R.id.saveTrimBtn)?.setOnClickListener(this)
        findViewById<CesButton>(R.id.cancelTrimBtn)?.setOnClickListener(this)
        findViewById<ImageButton>(R.id.clipTrimPlay)?.setOnClickListener(this)
        showVideo()
    }

    /**
     * Holds the single delayed callback that stops playback when the selection end is reached.
     */
    private val playHandler = Handler()

    /**
     * Clears both handlers so neither the poll loop nor the stop-at-end callback runs while the
     * screen is paused.
     */
    override fun onPause() {
        super.onPause()
        playHandler.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The stop-at-end callback and the poll loop are removed before the shared retriever is
     * released.
     */
    override fun onDestroy() {
        super.onDestroy()
        playHandler.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
        mediaRetriever.release()
    }

    /**
     * Matches the clicked view by identity against the views looked up by id.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<ImageButton>(R.id.clipTrimPlay)) {
            playClip()
        } else if (v == findViewById<CesButton>(R.id.saveTrimBtn)) {
            saveVideo()
        } else if (v == findViewById<CesButton>(R.id.cancelTrimBtn)) {
            // Portrait is requested before leaving so the previous screen returns upright.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            onBackPressed()
        }
    }

    /**
     * Handles every thumb change: during a drag it moves the player and thumbs live, and on
     * release (onComplete) it replaces the value with an adjusted time from getCorrectTime. The
     * moved thumb is inferred from mVideoStart/mVideoEnd as well as from thumb. For example, with
     * 2000–9000 committed, a pair of 2000 and 8400 counts as a max-thumb move. Every completed
     * path ends in resetSeekBar, which commits the new values.
     */
    override fun onRangeSeekBarValuesChanged(bar: RangeSeekBar, minValue: Double, maxValue: Double, progress: Double, onComplete: Boolean, thumb: RangeSeekBar.Thumb?) {
        // Keep at least one second between the two thumbs
        if (maxValue - minValue < 1000) {
            // While dragging, the thumb that did not move pushes the other one away to keep the
            // gap. With min at 3000 and the max dragged to 3400, max becomes 4000.
            if (!onComplete) {
                val min = minValue.toInt()
                if (mVideoStart != null && min == mVideoStart && maxValue.toInt() != mVideoEnd) {
                    findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMaxValue =
                        findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMinValue + 1000
                    preMax = findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMaxValue
                } else if (min != mVideoStart && mVideoEnd != null && maxValue.toInt() == mVideoEnd) {
                    findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMinValue =
                        findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMaxValue - 1000
                    preMin = findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMinValue
                }
            } else {
                var time: Double = 0.0
                // On release inside the minimum gap, the end is recomputed from 500 ms past the
                // min thumb using CutEnum.NEXT, and the start from 500 ms before the max thumb
                // using PREV.
                if (minValue.roundToInt() == mVideoStart && maxValue.toInt() != mVideoEnd || thumb == RangeSeekBar.Thumb.MAX) {

                    val newMax = minValue + 500

                    time = VideoTrimUtil.getCorrectTime(
                        timeSyncSamples,
                        newMax,
                        false,
                        VideoTrimUtil.CutEnum.NEXT
                    ) * 1000
                    // When the computed end lands on the current start, the range would be empty,
                    // so the end falls back to the full duration.
                    if (time == mVideoStartDouble) {
                        mVideoEndDouble = videoDurationEnd
                    } else {
                        mVideoEndDouble = time
                    }

                    findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMaxValue = time
                } else if (thumb == RangeSeekBar.Thumb.MIN) {
                    time = VideoTrimUtil.getCorrectTime(
                        timeSyncSamples,
                        maxValue - 500,
                        true,
                        VideoTrimUtil.CutEnum.PREV
                    ) * 1000
                    // Likewise, a computed start equal to the current end resets the start to
                    // zero.
                    if (time == mVideoEndDouble) {
                        mVideoStartDouble = 0.0
                    } else {
                        mVideoStartDouble = time
                    }
                    findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMinValue = time
                }

                seekPosition = time.roundToInt()

                // MediaPlayer.seekTo with a seek mode exists only from API 26; older devices seek
                // by int milliseconds and show the retriever's frame as a background instead.
                if (android.os.Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT) {
                    mediaPlayer?.seekTo(seekPosition.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                } else {
                    // getFrameAtTime takes microseconds, so the millisecond time is multiplied by
                    // 1000.
                    val bitmap = mediaRetriever.getFrameAtTime(
                        (time * 1000).toLong(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                    )
                    val bitmapDrawable = BitmapDrawable(resources, bitmap)
                    findViewById<FullScreenVideoView>(R.id.clipTrimVideoView).setBackground(bitmapDrawable)
                    mediaPlayer?.seekTo(seekPosition)
                }

                // Moves the playhead marker back to the start of the range after the adjustment.
                findViewById<RangeSeekBar>(R.id.rangeSeekBar).videoProgress = findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMinValue
                findViewById<SeekBar>(R.id.clipTrimSeekBar)?.progress = seekPosition
                findViewById<RangeSeekBar>(R.id.rangeSeekBar).invalidate()
                resetSeekBar((findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMinValue), (findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMaxValue))
            }
            // The gap case is fully handled here, so the save-button logic and the normal thumb
            // branches below are skipped.
            return
        } else {
            // A valid gap; the values are stored and processing continues.
            preMin = minValue
            preMax = maxValue
        }

        OneDayLog.d(TAG, "minValue = $minValue and maxValue = $maxValue")
        // The save button is enabled only when the selection differs from the loaded one. For
        // example, loaded 0–12000 and current 0–12000 keeps it grey and disabled.
        findViewById<CesButton>(R.id.saveTrimBtn)?.setTextColor(
            ContextCompat.getColor(
                this, R.color.white
            )
        )
        findViewById<CesButton>(R.id.saveTrimBtn)?.isEnabled = true

        if (originalStart == minValue.roundToInt() && originalEnd == maxValue.roundToInt()) {
            findViewById<CesButton>(R.id.saveTrimBtn)?.setTextColor(
                ContextCompat.getColor(
                    this, R.color.darkGray
                )
            )
            findViewById<CesButton>(R.id.saveTrimBtn)?.isEnabled = false
        } else {
            findViewById<CesButton>(R.id.saveTrimBtn)?.setTextColor(
                ContextCompat.getColor(
                    this, R.color.white
                )
            )
            findViewById<CesButton>(R.id.saveTrimBtn)?.isEnabled = true
        }

        // Max-thumb branch: entered when the start matches the committed start and the end does
        // not, or when the bar reports the MAX thumb. Any frame set as background is cleared first
        // so the live video shows.
        if (minValue.roundToInt() == mVideoStart && maxValue.roundToInt() != mVideoEnd || thumb == RangeSeekBar.Thumb.MAX) {
            findViewById<FullScreenVideoView>(R.id.clipTrimVideoView)?.background = null
            if (android.os.Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT) {
                // On release the end is replaced by getCorrectTime's result unless it sits on the
                // video's last millisecond, which is kept as the exact duration.
                if (onComplete) {
                    var stop: Double = 0.0
                    // Example: duration 15000.0 with the max released at 15000 gives stop =
                    // 15000.0 directly, so getCorrectTime is not consulted.
                    if (videoDurationEnd.toInt() == maxValue.roundToInt()) stop =
                        videoDurationEnd else stop =
                        VideoTrimUtil.getCorrectTime(timeSyncSamples, maxValue, true) * 1000
                    findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMaxValue = stop
                    seekPosition = stop.roundToInt()
                    mediaPlayer?.seekTo(seekPosition.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                    mVideoEndDouble = stop
                } else {
                    // During a drag the player seeks to the thumb, and the thumb is then set to
                    // wherever the player reports it is.
                    mediaPlayer?.seekTo(maxValue.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                    findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMaxValue =
                        mediaPlayer?.currentPosition?.toDouble() ?: 0.0
                    findViewById<RangeSeekBar>(R.id.rangeSeekBar).invalidate()
                }
            } else {
                // Below API 26 nothing moves during a drag; only a release sets the thumb, paints
                // the frame at the new end and seeks.
                if (onComplete) {
                    var stop: Double = 0.0
                    if (videoDurationEnd.toInt() == maxValue.roundToInt()) stop =
                        videoDurationEnd else stop =
                        VideoTrimUtil.getCorrectTime(timeSyncSamples, maxValue, true) * 1000
                    findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMaxValue = stop
                    findViewById<RangeSeekBar>(R.id.rangeSeekBar).invalidate()
                    val bitmap = mediaRetriever.getFrameAtTime(
                        (stop * 1000).toLong(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                    )
                    val bitmapDrawable = BitmapDrawable(resources, bitmap)
                    findViewById<FullScreenVideoView>(R.id.clipTrimVideoView).setBackground(bitmapDrawable)
                    seekPosition = stop.roundToInt()
                    mediaPlayer?.seekTo(seekPosition)
                    mVideoEndDouble = stop
                }
            }

            resetSeekBar((findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMinValue), (findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMaxValue))
        } else if (mVideoEnd != null && maxValue.roundToInt() == mVideoEnd && (mVideoStart == null || minValue.toInt() != mVideoStart) || thumb == RangeSeekBar.Thumb.MIN) {
            findViewById<FullScreenVideoView>(R.id.clipTrimVideoView)?.background = null

            if (android.os.Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT) {
                if (onComplete) {
                    var start: Double = 0.0
                    // A start rounded to zero stays at exactly 0.0; any other start goes through
                    // getCorrectTime.
                    if (minValue.roundToInt() == 0) start = 0.0 else start =
                        VideoTrimUtil.getCorrectTime(
                            timeSyncSamples,
                            minValue, true
                        ) * 1000
                    findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMinValue = start
                    seekPosition = start.roundToInt()
                    mediaPlayer?.seekTo(seekPosition.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                    mVideoStartDouble = start
                } else {
                    // During a drag the min thumb follows the player's reported position after the
                    // seek.
                    mediaPlayer?.seekTo(minValue.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                    findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMinValue =
                        mediaPlayer?.currentPosition?.toDouble() ?: 0.0
                    findViewById<RangeSeekBar>(R.id.rangeSeekBar).invalidate()
                }
            } else {
                if (onComplete) {
                    var start: Double = 0.0
                    if (minValue.roundToInt() == 0) start = 0.0 else start =
                        VideoTrimUtil.getCorrectTime(
                            timeSyncSamples,
                            minValue, true
                        ) * 1000
                    findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMinValue = start
                    findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.invalidate()
                    val bitmap = mediaRetriever.getFrameAtTime(
                        (start * 1000).toLong(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                    )
                    val bitmapDrawable = BitmapDrawable(resources, bitmap)
                    findViewById<FullScreenVideoView>(R.id.clipTrimVideoView).setBackground(bitmapDrawable)
                    seekPosition = start.roundToInt()
                    mediaPlayer?.seekTo(seekPosition)
                    mVideoStartDouble = start
                }
            }

            resetSeekBar((findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMinValue), (findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMaxValue))
        } else if (maxValue.roundToInt() == videoDurationEnd.roundToInt() && thumb == RangeSeekBar.Thumb.MAX) {
            findViewById<FullScreenVideoView>(R.id.clipTrimVideoView)?.background = null

            if (onComplete) {
                if (android.os.Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT) {
                    val videoDuration = videoDurationEnd
                    findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMaxValue = videoDuration
                    seekPosition = videoDuration.roundToInt()
                    mediaPlayer?.seekTo(seekPosition.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                    mVideoEndDouble = videoDuration

                } else {
                    val videoDuration = videoDurationEnd
                    findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMaxValue = videoDuration
                    findViewById<RangeSeekBar>(R.id.rangeSeekBar).invalidate()
                    val bitmap = mediaRetriever.getFrameAtTime(
                        (videoDuration * 1000).toLong(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                    )
                    val bitmapDrawable = BitmapDrawable(resources, bitmap)
                    findViewById<FullScreenVideoView>(R.id.clipTrimVideoView).setBackground(bitmapDrawable)
                    seekPosition = videoDuration.roundToInt()
                    mediaPlayer?.seekTo(seekPosition)
                    mVideoEndDouble = videoDuration
                }

            }

            resetSeekBar((findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMinValue), (findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMaxValue))
        }
    }

    /**
     * Commits the rounded thumbs as the selection, moves the playhead to the start and stops the
     * poll loop, so the next play starts from the new range.
     */
    private fun resetSeekBar(start: Double, stop: Double) {
        mVideoStart = start.roundToInt()
        mVideoEnd = stop.roundToInt()
        OneDayLog.d(TAG, "seekPosition = setting seekPosition to $start")
        seekPosition = start.roundToInt()
        findViewById<SeekBar>(R.id.clipTrimSeekBar)?.progress = seekPosition
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Stops playback and puts every marker back to the min thumb; clearing isPaused makes the next
     * play start from the range start.
     */
    override fun resetVideoView() {
        findViewById<FullScreenVideoView>(R.id.clipTrimVideoView)?.pause()
        mHandler.removeCallbacksAndMessages(null)
        findViewById<ImageButton>(R.id.clipTrimPlay)?.setImageResource(R.drawable.ic_video_play)
        findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.videoProgress = findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMinValue
        findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.isVideoPlaying = false
        OneDayLog.d(TAG, "seekPosition = setting seekPosition to mVideoStart $mVideoStart")
        // mVideoStart is set in showVideo before any playback can happen, so the unwrap relies on
        // that order.
        seekPosition = mVideoStart!!
        findViewById<SeekBar>(R.id.clipTrimSeekBar)?.progress = seekPosition
        isPaused = false
    }

    /**
     * Sets the full range (minRange..maxRange) and the current selection on the RangeSeekBar, then
     * registers this screen as its change listener.
     */
    private fun initVideoTrimmer(
        minExistingValue: Double, maxExistingValue: Double, minRange: Double, maxRange: Double
    ) {
        OneDayLog.d(TAG, "$minExistingValue, $maxExistingValue, $minRange, $maxRange")
        findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.absoluteMinValue = minRange
        findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.absoluteMaxValue = maxRange
        findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.selectedMinValue = minExistingValue
        findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.selectedMaxValue = maxExistingValue
        findViewById<RangeSeekBar>(R.id.rangeSeekBar)
            ?.setRangeValues(minRange, maxRange)
        findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.setSelectedRangeValue(
            minExistingValue, maxExistingValue
        )
        findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.setOnRangeSeekBarChangeListener(this)
    }

    /**
     * The seek bar runs over the whole video in milliseconds, and each progress change is copied
     * to the range bar's playhead marker.
     */
    private fun initSeekBar() {
        val seekPlace = findViewById<SeekBar>(R.id.clipTrimSeekBar)
        val moveMarks = findViewById<RangeSeekBar>(R.id.rangeSeekBar)
        // Its max is read from the range bar, so initVideoTrimmer must have set absoluteMaxValue
        // first.
        seekPlace.max = moveMarks.absoluteMaxValue.roundToInt()

        seekPlace.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Fires for both user drags and programmatic progress updates from the poll loop,
            // marking the range bar as playing each time.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.isVideoPlaying = true
                findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.videoProgress = progress.toDouble()
                findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.invalidate()
                if (progress < mVideoEnd!!) {

                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    /**
     * Starts a self-reposting poll that runs every millisecond on mHandler. Each tick copies
     * seekPosition to the seek bar and then reads the new position from the video view. It ends on
     * its own once seekPosition reaches mVideoEnd, or when something clears mHandler.
     */
    private fun updateSeekBarInfo() {
        runOnUiThread(object : Runnable {
            override fun run() {
                OneDayLog.d(TAG, "seekPosition = $seekPosition")
                // The repost is decided before the position is refreshed, so one more tick follows
                // the one that reaches the end.
                if (seekPosition < mVideoEnd!!) {
                    mHandler.postDelayed(this, 1)
                } else {
                    mHandler.removeCallbacksAndMessages(null)
                }
                findViewById<SeekBar>(R.id.clipTrimSeekBar)?.progress = seekPosition
                // The position is read only while still before the end, so seekPosition stops
                // advancing at or just past mVideoEnd.
                if (seekPosition < mVideoEnd!!) {
                    OneDayLog.d(TAG, "seekPosition = setting updateSeekBar to "+findViewById<FullScreenVideoView>(R.id.clipTrimVideoView)?.getCurrentPosition()!!.toDouble())
                    seekPosition = findViewById<FullScreenVideoView>(R.id.clipTrimVideoView)?.getCurrentPosition()!!
                }
            }
        })
    }

    /**
     * Toggles playback. Pausing stops both handlers and remembers the position. Playing seeks to
     * the start or the remembered position, schedules a stop at the selection end and starts the
     * poll loop.
     */
    private fun playClip() {
        // Paused state is taken from the video view itself, not from isPaused.
        if (findViewById<FullScreenVideoView>(R.id.clipTrimVideoView)?.isPlaying() == true) {
            findViewById<ImageButton>(R.id.clipTrimPlay)?.setImageResource(R.drawable.ic_video_play)
            findViewById<FullScreenVideoView>(R.id.clipTrimVideoView)?.pause()
            mHandler.removeCallbacksAndMessages(null)
            playHandler.removeCallbacksAndMessages(null)
            isPaused = true
        } else {
            findViewById<FullScreenVideoView>(R.id.clipTrimVideoView)?.background = null
            findViewById<ImageButton>(R.id.clipTrimPlay)?.setImageResource(R.drawable.ic_video_pause)
            playHandler.removeCallbacksAndMessages(null)

            findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.isVideoPlaying = true
            OneDayLog.d(TAG, "seekPosition onPlay = $seekPosition")

            // A fresh play (not a resume) always starts at the min thumb.
            if (!isPaused) {
                seekPosition = findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMinValue.roundToInt()
                if (android.os.Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT) {
                    mediaPlayer?.seekTo(seekPosition.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                } else {
                    mediaPlayer?.seekTo(seekPosition)
                }
            }

            // Milliseconds left until the selection end; for a selection of 2000–9000 resumed at
            // 5000, the stop runs after 4000 ms.
            val totalDuration = mVideoEnd!! - seekPosition

            // When the remaining time runs out, playback pauses, markers return to the range
            // start, and the player is parked on the selection end.
            playHandler.postDelayed({

                findViewById<FullScreenVideoView>(R.id.clipTrimVideoView)?.pause()
                mHandler.removeCallbacksAndMessages(null)

                findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.isVideoPlaying = false
                findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.videoProgress = findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMinValue
                findViewById<SeekBar>(R.id.clipTrimSeekBar).progress = findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMinValue.roundToInt()
                findViewById<ImageButton>(R.id.clipTrimPlay)?.setImageResource(R.drawable.ic_video_play)
                if (android.os.Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT) {
                    // Seeking to mVideoEnd leaves the range's last frame on screen while
                    // seekPosition is reset to the start for the next play.
                    mediaPlayer?.seekTo(mVideoEnd!!.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                } else {
                    mediaPlayer?.seekTo(mVideoEnd!!)
                }
                OneDayLog.d(TAG, "seekPosition = setting in initSeekBar $mVideoStart")
                seekPosition = mVideoStart!!
                isPaused = false
            }, totalDuration.toLong())

            // The marker and seek bar are set before start() so the poll loop begins from the
            // right place.
            findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.videoProgress = seekPosition.toDouble()
            if (android.os.Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT) {
                mediaPlayer?.seekTo(seekPosition.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
            } else {
                mediaPlayer?.seekTo(seekPosition)
            }
            mHandler.removeCallbacksAndMessages(null)
            findViewById<SeekBar>(R.id.clipTrimSeekBar)?.progress = seekPosition
            findViewById<FullScreenVideoView>(R.id.clipTrimVideoView).start()
            updateSeekBarInfo()
        }
    }

    /**
     * Saves on a worker thread: it reloads the clip, writes the trim fields, marks the parent
     * video as not composed, then on the UI thread starts the trim and closes the screen.
     */
    private fun saveVideo() {
        val thread = Thread(Runnable {
            // The clip is looked up again by the same two ids, so the stored fields are updated
            // rather than a copy kept since showVideo.
            val clip = OneDayDataBase.getAppDataBase(this)?.clipsDao?.getClip(
                mVideoUniqueId, mClipUniqueId
            )
            // With no matching clip, saving does nothing and the screen stays open.
            if (clip == null) return@Runnable

            mVideoStart = findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMinValue.roundToInt()
            mVideoEnd = findViewById<RangeSeekBar>(R.id.rangeSeekBar).selectedMaxValue.roundToInt()

            // Integer division means at least 2000 ms is needed. For example, 2000–3999 gives 1999
            // / 1000 = 1, which is rejected, while 2000–4000 gives 2 and is saved.
            if ((mVideoEnd!! - mVideoStart!!) / 1000 > 1) {

                clip.isClipTrimmed = true
                clip.clipTrimStart = mVideoStart!!
                clip.clipTrimEnd = mVideoEnd!!
                // Whole seconds, rounded down, so 2000–7999 is stored as 5.
                clip.clipTrimDuration = (clip.clipTrimEnd!! - clip.clipTrimStart!!) / 1000
                OneDayLog.d(TAG, "clipTrimDuration = ${clip.clipTrimDuration}")
                // Ranges shorter than six whole seconds have their name plate texts cleared.
                if (clip.clipTrimDuration < 6) {
                    clip.namePlatePrimaryText = ""
                    clip.namePlateSecondaryText = ""
                }
                // The trimmed output goes to trimmed.mp4 inside the clip's story moments folder,
                // and that path is stored before the trim runs.
                val fileName = FileUtils.getStoryMoments(
                    clip.userId, mVideoUniqueId, mClipUniqueId
                ) + "/trimmed.mp4"
                clip.clipTrimPath = fileName
                OneDayDataBase.getAppDataBase(this)?.clipsDao?.updateClip(clip)
                // The parent video is flagged as not composed because one of its clips changed.
                var video =
                    OneDayDataBase.getAppDataBase(this)?.videoDao?.getVideo(mVideoUniqueId)
                if (video != null) {
                    video.composed = false
                    OneDayDataBase.getAppDataBase(this)?.videoDao?.updateVideo(video)
                }

                // startTrim gets the adjusted double bounds; portrait is requested before finish.
                runOnUiThread {
                    Handler().postDelayed({

                        VideoTrimUtil.startTrim(
                            this,
                            clip,
                            File(clip.clipPath),
                            File(fileName),
                            mVideoStartDouble,
                            mVideoEndDouble,
                            FileUtils.getStoryMomentsThumbnail(clip.userId, mVideoUniqueId, mClipUniqueId)
                        )
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        finish()
                    }, 100L)
                }

            } else {
                // A too-short range shows a message chosen by clip.isMomentLess, and the screen
                // stays open.
                runOnUiThread {
                    Handler().postDelayed({
                        if (clip.isMomentLess) {
                            showMaterialDialog("", getString(R.string.video_too_short_to_trim), getString(R.string.alertOk))
                        } else {
                            showMaterialDialog("", getString(R.string.moment_too_short_to_trim), getString(R.string.alertOk))
                        }
                    }, 100L)
                }
            }
        })
        thread.start()
    }

    /**
     * Reads the ids, loads the clip off the main thread, then on the UI thread sets up the video,
     * the retriever, the duration, the thumbs and the seek bar. A second thread builds the
     * timeSyncSamples table, the adjusted bounds and the frame strip.
     */
    private fun showVideo() {
        mClipUniqueId = intent.extras?.getString("CLIP_UNIQUE_ID") ?: ""
        mVideoUniqueId = intent.extras?.getString("VIDEO_UNIQUE_ID") ?: ""

        val thread = Thread(Runnable {
            var clip = OneDayDataBase.getAppDataBase(this)?.clipsDao?.getClip(
                mVideoUniqueId, mClipUniqueId
            )
            // With no clip, setup stops here and the loading dialog stays up.
            if (clip == null) return@Runnable
            runOnUiThread {
                // Nothing is set up unless the clip has a non-empty path to an existing file.
                if (clip.clipPath != null && clip.clipPath!!.isNotEmpty()) {
                    if (FileUtils.doesFileExist(clip.clipPath ?: "")) {
                        val uri = Uri.fromFile(File(clip.clipPath))
                        source = File(clip.clipPath)
                        findViewById<FullScreenVideoView>(R.id.clipTrimVideoView)?.setVideoURI(uri)
                        mediaRetriever.setDataSource(clip.clipPath)
                        // The duration is read from the file in milliseconds; clipDuration is in
                        // seconds, hence the * 1000 in the other arm.
                        videoDurationEnd = if (clip.clipPath != null && clip.clipPath!!.isNotEmpty()) {
                            FileUtils.getDurationInMillis(this, clip.clipPath!!.toString()).toDouble()
                        } else {
                            clip.clipDuration.toDouble() * 1000
                        }
                        // The table and the frame strip are built off the UI thread; this thread
                        // also writes mVideoStartDouble and mVideoEndDouble.
                        val thread1 = Thread(Runnable {
                            timeSyncSamples = VideoTrimUtil.getTimeSyncSamples(source!!)
                            // Appending the duration when it is missing means the table always
                            // includes the video's end.
                            if (!timeSyncSamples.any { it == videoDurationEnd }) {
                                val tempTimeSyncSample =
                                    ArrayList<Double>(timeSyncSamples.toList())
                                tempTimeSyncSample.add(videoDurationEnd)
                                timeSyncSamples = tempTimeSyncSample.toDoubleArray()
                            }

                            // A stored trim is passed through getCorrectTime again; an untrimmed
                            // clip uses the full 0..duration.
                            if (clip!!.isClipTrimmed == true) {
                                mVideoStartDouble = VideoTrimUtil.getCorrectTime(
                                    timeSyncSamples, clip!!.clipTrimStart!!.toDouble()
                                ) * 1000
                                mVideoEndDouble = VideoTrimUtil.getCorrectTime(
                                    timeSyncSamples, clip!!.clipTrimEnd!!.toDouble()
                                ) * 1000
                            } else {
                                mVideoStartDouble = 0.0 * 1000
                                mVideoEndDouble = videoDurationEnd
                            }
                            // Frames are fetched on this same thread, after the table is ready.
                            showVideoFrames(clip!!)
                        })
                        thread1.start()
                        // The thumbs start at the stored trim or, for an untrimmed clip, at the
                        // whole video.
                        if (clip!!.isClipTrimmed == true) {
                            mVideoStart = clip!!.clipTrimStart!!
                            mVideoEnd = clip!!.clipTrimEnd!!
                            findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.selectedMinValue = (clip!!.clipTrimStart)?.toDouble() ?: 0.0
                            findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.selectedMaxValue = (clip!!.clipTrimEnd)?.toDouble() ?: videoDurationEnd.toInt()
                                    .toDouble()
                            findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.isTrimmed = true
                        } else {
                            mVideoStart = 0
                            mVideoEnd = videoDurationEnd.toInt()
                            findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.selectedMinValue =
                                0.0
                            findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.selectedMaxValue =
                                videoDurationEnd
                            findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.isTrimmed = false
                        }
                        // The loaded range is kept so the listener can tell when the user has
                        // returned to it.
                        originalStart = mVideoStart!!
                        originalEnd = mVideoEnd!!
                        seekPosition = mVideoStart!!
                        OneDayLog.d(
                            TAG,
                            "Trimming receiving clipTrim start and end ${clip?.clipTrimStart} and ${clip?.clipTrimEnd}"
                        )
                        findViewById<RangeSeekBar>(R.id.rangeSeekBar)?.videoProgress = mVideoStart!!.toDouble()
                        // The range bar spans 0..duration in milliseconds, with the selection
                        // preset to the committed range.
                        initVideoTrimmer(
                            mVideoStart!!.toDouble(),
                            mVideoEnd!!.toDouble(),
                            0.0,
                            videoDurationEnd
                        )
                        initSeekBar()
                        // The player is available only here; it is parked at the selection start,
                        // or at 500 ms when the start is zero.
                        findViewById<FullScreenVideoView>(R.id.clipTrimVideoView).setOnPreparedListener {
                            mediaPlayer = it
                            if (mVideoStart!! == 0) {
                                if (android.os.Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT) {
                                    mediaPlayer?.seekTo(500L, MediaPlayer.SEEK_CLOSEST_SYNC)
                                } else {
                                    mediaPlayer?.seekTo(500)
                                }
                            } else if (android.os.Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT) {
                                mediaPlayer?.seekTo(mVideoStart!!.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                            } else {
                                mediaPlayer?.seekTo(mVideoStart!!)
                            }
                        }
                    }
                }
            }
        })
        thread.start()
    }

    /**
     * Builds the 14 thumbnails for the frame strip on the calling thread, then shows them in a
     * horizontal RecyclerView and hides the loading dialog on the UI thread.
     */
    private fun showVideoFrames(clip: Clips) {
        // A retriever of its own, so onDestroy can release the screen's one while this thread
        // still reads frames.
        val mediaRetriever = MediaMetadataRetriever()
        mediaRetriever.setDataSource(clip.clipPath)

        var bitmapArrayList = ArrayList<Drawable>()
        var bitmap: Bitmap?

        var frameTimeSec = 0
        var frameTimeSecFloat = 0f
        var j = 1
        // Exactly 14 frames are taken; getFrameAtTime takes microseconds, so seconds are
        // multiplied by 1000 * 1000.
        while (j <= 14) {
            // For clips longer than 14 s, the step is whole seconds. For example, 28 s gives
            // frames at 2, 4 … 28 s, and 20 s gives a step of 1, so frames at 1 … 14 s.
            if (clip.clipDuration > 14) {
                val stepSec = clip.clipDuration / 14
                frameTimeSec += stepSec
                bitmap = mediaRetriever.getFrameAtTime(
                    (frameTimeSec * 1000 * 1000).toLong(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                )
                bitmapArrayList.add(BitmapDrawable(resources, bitmap))
            } else {
                // For short clips the step is fractional and the last frame repeats the 13th. For
                // example, 7 s gives 0.5, 1.0 … 6.5 s, and then 6.5 s again.
                if (j != 14) {
                    val stepSec = clip.clipDuration.toFloat() / 14
                    frameTimeSecFloat += stepSec
                }
                bitmap = mediaRetriever.getFrameAtTime(
                    (frameTimeSecFloat * 1000 * 1000).toLong(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                )
                bitmapArrayList.add(BitmapDrawable(resources, bitmap))
            }
            j++
        }
        mediaRetriever.release()
        // The list holds all 14 drawables after the loop, so the strip is shown and the loading
        // dialog is hidden.
        if (bitmapArrayList.isNotEmpty()) {

            runOnUiThread {
                hideLoadingDialog()
                findViewById<LinearLayout>(R.id.clipTrimView)?.visibility = View.VISIBLE
                val layoutManager = LinearLayoutManager(
                    this, RecyclerView.HORIZONTAL, false
                )
                val adapter = VideoFrameAdapter(
                    this, bitmapArrayList, findViewById<FrameLayout>(R.id.clipTrimOptionsFL)
                )
                findViewById<RecyclerView>(R.id.clipTrimFrameRV)?.adapter = adapter
                findViewById<RecyclerView>(R.id.clipTrimFrameRV)?.layoutManager = layoutManager
            }

        }

    }
}
