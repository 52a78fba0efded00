/*
 * Reads metadata from local video files through MediaMetadataRetriever and formats clip durations.
 * Each reader creates its own retriever, releases it in finally, and returns a default when the
 * file cannot be read: zero for durations, "portrait" for orientation and false for audio.
 * Durations come from METADATA_KEY_DURATION in milliseconds and are returned as seconds, whole
 * seconds or milliseconds depending on the method.
 */
package com.allafen.mystory.oneday.util

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.logging.OneDayLog

import java.io.File

object VideoHelper {

    private val TAG = VideoHelper::class.java.name

    /**
     * Divides the millisecond duration by 1000 without rounding, so 2500 ms gives 2.5; a missing
     * duration or any failure leaves 0.0.
     */
    fun getVideoDurationInSeconds(context: Context, path: String): Double {

        var durationInSeconds = 0.0
        val retriever = MediaMetadataRetriever()
        try {
            val file = File(path)

            retriever.setDataSource(context.applicationContext, Uri.fromFile(file))

            val time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)

            if (time != null) {
                durationInSeconds = time.toDouble() / 1000
            }

            Log.d(TAG, "fadeIn duration = " + durationInSeconds)
        } catch (e: Exception) {
            OneDayLog.e(TAG, Log.getStackTraceString(e))
        } finally {
            retriever.release()
        }

        return durationInSeconds
    }

    /**
     * Reads the same value as the seconds version but truncates toward zero, so 2999 ms becomes 2.
     */
    fun getVideoDuration(context: Context, path: String): Int {

        var timeInCrop = 0.0
        // Nullable so the finally block can skip release if the retriever was never created.
        var mediaMetadataRetriever: MediaMetadataRetriever? = null
        try {
            val file = File(path)
            mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(context, Uri.fromFile(file))
            val time =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            if (time != null) {
                timeInCrop = time.toDouble() / 1000
            }
        } catch (e: Exception) {
            OneDayLog.e(TAG, Log.getStackTraceString(e))
        } finally {
            mediaMetadataRetriever?.release()
        }
        return timeInCrop.toInt()
    }

    fun getVideoDurationInMilliSecond(context: Context, path: String): Double {
        var time = 0.0
        val retriever = MediaMetadataRetriever()
        try {
            val file = File(path)

            retriever.setDataSource(context.applicationContext, Uri.fromFile(file))

            val t = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // A missing duration makes !! throw, and the empty catch turns that into the 0.0
            // default.
            time = t!!.toDouble()
        } catch (_: Exception) {
        } finally {
            retriever.release()
        }

        return time
    }

    /**
     * Takes its context from OneDayApplication.sharedInstance instead of from a parameter.
     */
    fun getVideoOrientation(path: String): String {
        var orientation = "portrait"
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            val file = File(path)
            mediaMetadataRetriever.setDataSource(
                OneDayApplication.sharedInstance.applicationContext,
                Uri.fromFile(file)
            )

            // Video file duration
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // Video file width
            var width =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            // Missing sizes become "0" so the later toInt calls get a number instead of null.
            if (width == null) width = "0"
            // Video file height
            var height =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            if (height == null) height = "0"
            // Video file rotation
            val rotation =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            // Width and height are stored unrotated: for rotation "90" or "270" they swap on screen.
            // No rotation keeps "portrait".
            if (rotation == "0" || rotation == "180") {
                // Example: 1920x1080 at rotation 0 is landscape; the same sizes at rotation 90
                // stay portrait, because height must exceed width there.
                if (width.toInt() > height.toInt()) {
                    orientation = "landscape"
                }
            } else if ((rotation == "90" || rotation == "270") && height.toInt() > width.toInt()) {
                orientation = "landscape"
            }
        } catch (e: Exception) {
        } finally {
            mediaMetadataRetriever.release()
        }
        return orientation
    }

    /**
     * Passes the path string straight to the retriever, unlike the other readers, which build a
     * file Uri with a context.
     */
    fun doesVideoHaveAudioTrack(path: String): Boolean {
        var hasAudio = false
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(path)
            val audioTrack =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
            // Only the exact value "yes" counts; null, other values or a read failure leave false.
            if (audioTrack != null && audioTrack == "yes") {
                hasAudio = true
            }
        } catch (e: Exception) {

        } finally {
            mediaMetadataRetriever.release()
        }
        return hasAudio
    }

    /**
     * Formats seconds as zero-padded minutes:seconds, e.g. 75 gives "01:15"; minutes are not
     * wrapped into hours, so 3700 gives "61:40".
     */
    fun showClipDuration(duration: Int): String {
        var clipDuration: String
        val minutes = duration / 60
        val seconds = duration % 60
        clipDuration = if (minutes < 10) "0$minutes" else "$minutes"
        clipDuration += ":"
        clipDuration += if (seconds < 10) "0$seconds" else "$seconds"
        return clipDuration


    }

    /**
     * True only when both flags are false.
     */
    fun needPrompt(doNotShowPrompt: Boolean, isMomentLess: Boolean): Boolean = !doNotShowPrompt && !isMomentLess
}
