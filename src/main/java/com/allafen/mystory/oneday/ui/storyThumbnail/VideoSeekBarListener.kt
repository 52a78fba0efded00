/*
 * Responds to user drags on the thumbnail seek bar. It moves the fragment's video to the chosen
 * second and shows a still frame there as the video view's background. The seek position is stored
 * on the fragment before its seek info is refreshed. Frames come from the fragment's media
 * retriever. Changes made from code, and the touch start and stop events, are only logged.
 */
package com.allafen.mystory.oneday.ui.storyThumbnail

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.ui.storypreview.FullScreenVideoView

class VideoSeekBarListener(private val fragment: StoryThumbnailFragment) : OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser){
            fragment.seekPosition = progress
            fragment.updateSeekBarInfo()
            // Progress counts in seconds, and VideoView.seekTo takes milliseconds, so progress 3
            // gives 3000.
            val videoSeekPosition = progress * 1000
            fragment.view?.findViewById<FullScreenVideoView>(R.id.thumbnail_video_view)!!.seekTo(videoSeekPosition)
            OneDayLog.d(fragment.TAG, "video seeking to $videoSeekPosition")
            // Starting and then pausing at once leaves the video stopped at the new position.
            fragment.view?.findViewById<FullScreenVideoView>(R.id.thumbnail_video_view)!!.start()
            fragment.view?.findViewById<FullScreenVideoView>(R.id.thumbnail_video_view)?.pause()
            // The old background is cleared first, and the company logo is hidden, so only the new
            // frame shows.
            fragment.view?.findViewById<FullScreenVideoView>(R.id.thumbnail_video_view)!!.background = null
            fragment.view?.findViewById<ImageView>(R.id.thumbnail_company_logo)!!.visibility = View.GONE
            // Frame times are given in microseconds
            val bitmap = if (progress == 0){
                // At progress 0 the frame is taken at 500000 µs (half a second) instead of at the
                // very start.
                fragment.mediaRetriever.getFrameAtTime(500000)
            }else{
                // Milliseconds become microseconds: progress 3 gives 3000 ms, so the frame is
                // taken at 3,000,000 µs.
                fragment.mediaRetriever.getFrameAtTime(videoSeekPosition * 1000L)
            }
            val background = BitmapDrawable(fragment.resources, bitmap)
            fragment.view?.findViewById<FullScreenVideoView>(R.id.thumbnail_video_view)!!.background = background
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        OneDayLog.d(fragment.TAG, "onStartTrackingTouch")
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        OneDayLog.d(fragment.TAG, "onStopTrackingTouch")
    }
}
