/*
 * Drives the single-media player screen while it is in video mode and asks the user to name a
 * memory before upload. showVideoModeViews reads the view model's mode and trim values, loads them
 * into the range seek bar through initVideoTrimmer, then picks which overlay views to show from
 * the player's state and whether its controller is visible. showMemoryNameAlert builds a default
 * name and three callbacks, then hands them to the activity's input dialog. The object holds no
 * state of its own beyond its log tag.
 */
package com.allafen.mystory.oneday.sales.ui.player

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.allafen.mystory.R
import com.allafen.mystory.databinding.CustomInputDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomEventListener
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.Coroutines

object SingleVideoHelper {
    private val TAG = SingleVideoHelper::class.java.simpleName

    /**
     * Does nothing unless the view model's mode is VIDEO. When it is, the trim and thumbnail
     * panels are hidden and the trimmer is refilled from the view model on every call. The overlay
     * views are then chosen by player state.
     */
    fun showVideoModeViews(
        singleMediaViewModel: SingleMediaPlayerViewModel,
        player: Player,
        playerView: PlayerView,
        llTrimOptions: View,
        llThumbnailOptions: View,
        trimFramesContainer: View,
        exo_play: View,
        mediaPlayerOptionsLL: View,
        mediaBackBtn: View,
        trimRangeSeekBar: RangeSeekBar
    ) {
        if (singleMediaViewModel.mode.value == SingleMediaPlayerViewModel.MediaMode.VIDEO) {
            llTrimOptions.visibility = View.GONE
            llThumbnailOptions.visibility = View.GONE
            playerView.useController = true
            exo_play.isEnabled = true
            trimRangeSeekBar.drawVideoThumbs()

            val absoluteStart = singleMediaViewModel.originalStart
            val absoluteEnd = singleMediaViewModel.originalEnd
            // A missing saved selection falls back to 0.0 at both ends, so with no saved values
            // the selection is 0.0 to 0.0 inside the absolute range.
            val savedStart = singleMediaViewModel.selectedStart?.value ?: 0.0
            val savedEnd = singleMediaViewModel.selectedEnd?.value ?: 0.0

            SingleVideoHelper.initVideoTrimmer(
                trimRangeSeekBar,
                absoluteStart,
                absoluteEnd,
                savedStart,
                savedEnd
            )

            // While playing, the options panel stays hidden. The back button and trim frames show
            // only when the controller is hidden, so they never appear together with it.
            if (isPlaying(player)) {
                OneDayLog.d(TAG, "Video is playing")
                mediaPlayerOptionsLL.visibility = View.GONE
                if (playerView.isControllerVisible) {
                    mediaBackBtn.visibility = View.GONE
                    trimFramesContainer.visibility = View.GONE
                } else {
                    mediaBackBtn.visibility = View.VISIBLE
                    trimFramesContainer.visibility = View.VISIBLE
                }
            } else if (isPaused(player)) {
                OneDayLog.d(TAG, "Video is paused")
                if (playerView.isControllerVisible) {
                    mediaPlayerOptionsLL.visibility = View.GONE
                    mediaBackBtn.visibility = View.GONE
                    trimFramesContainer.visibility = View.GONE
                } else {
                    mediaPlayerOptionsLL.visibility = View.VISIBLE
                    mediaBackBtn.visibility = View.VISIBLE
                    trimFramesContainer.visibility = View.VISIBLE
                }
            } else if (isEnded(player)) {
                OneDayLog.d(TAG, "Video has ended")
                player.playWhenReady = false
                player.seekToDefaultPosition()

                mediaPlayerOptionsLL.visibility = View.VISIBLE
                mediaBackBtn.visibility = View.VISIBLE
                trimFramesContainer.visibility = View.VISIBLE
            } else {
                mediaBackBtn.visibility = View.VISIBLE
                mediaPlayerOptionsLL.visibility = View.VISIBLE
                trimFramesContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Loads the bar's bounds and selection. They are assigned both through the properties and
     * through the setter methods, with the absolute bounds first and the selection second.
     */
    private fun initVideoTrimmer(
        trimRangeSeekBar: RangeSeekBar,
        absoluteStart: Double,
        absoluteEnd: Double,
        selectedStart: Double,
        selectedEnd: Double
    ) {

        trimRangeSeekBar.absoluteMinValue = absoluteStart
        trimRangeSeekBar.absoluteMaxValue = absoluteEnd
        trimRangeSeekBar.selectedMinValue = selectedStart
        trimRangeSeekBar.selectedMaxValue = selectedEnd
        trimRangeSeekBar.setRangeValues(absoluteStart, absoluteEnd)
        trimRangeSeekBar.setSelectedRangeValue(selectedStart, selectedEnd)
    }

    /**
     * Playing means ready with playWhenReady set. A buffering player matches neither this check
     * nor isPaused.
     */
    private fun isPlaying(player: Player): Boolean {
        return player.playbackState == Player.STATE_READY && player.playWhenReady
    }

    private fun isPaused(player: Player): Boolean {
        return player.playbackState == Player.STATE_READY && !player.playWhenReady
    }

    // Function to check if the video has ended
    private fun isEnded(player: Player): Boolean {
        return player.playbackState == Player.STATE_ENDED
    }

    /**
     * Default name is the user name plus "'s memory". For example, "ab" becomes "ab's memory", and
     * an empty name uses the memory string resource. The dialog is pre-filled with this value.
     */
    fun showMemoryNameAlert(
        activity: SingleMediaPlayerActivity,
        memoryUuid: String,
        userName: String
    ) {
        var videoName = if (userName.isNotEmpty()) userName + "'s memory" else activity.getString(R.string.memory)

        // The upload button shows the activity's loading dialog and then starts an IO coroutine.
        val upload = DialogInterface.OnClickListener { dialog: DialogInterface?, _: Int ->
            activity.showLoadingDialog(false)
            Coroutines.io {

            }
        }

        // Cancelling dismisses the dialog and switches the activity back to sensor-driven
        // landscape orientation.
        val dismiss = DialogInterface.OnClickListener { dialog: DialogInterface?, _: Int ->
            dialog?.dismiss()

            activity.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }

        val customEventListener = object : CustomEventListener {
            // Non-empty input enables the positive button in the sales red colour and stores the
            // text in videoName. Clearing the field greys out and disables the button but leaves
            // videoName at its last non-empty value.
            override fun onTextChanged(text: String, bindingInputDialog: CustomInputDialogBinding) {
                OneDayLog.d(TAG, "email changed to = $text")
                if (text.isNotEmpty()) {
                    bindingInputDialog.tvPositiveMd.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.sales_red
                        )
                    )
                    bindingInputDialog.tvPositiveMd.isEnabled = true
                    videoName = text
                } else {
                    bindingInputDialog.tvPositiveMd.setTextColor(Color.GRAY)
                    bindingInputDialog.tvPositiveMd.isEnabled = false
                }
            }
        }


        activity.showInputDialog(
            activity.getString(R.string.upload_memory),
            activity.getString(R.string.enter_memory_name),
            videoName,
            activity.getString(R.string.upload),
            activity.getString(R.string.cancel),
            upload,
            dismiss,
            customEventListener,
            ContextCompat.getColor(
                activity,
                R.color.sales_red
            ),
            hideSubHeading = false
        )
    }
}
