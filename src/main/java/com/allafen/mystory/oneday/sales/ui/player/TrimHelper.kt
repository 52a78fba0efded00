/*
 * Puts the player screen into trim mode for one clip, fills a horizontal strip with fourteen
 * preview frames, and cuts the selected range of an mp4 into a new file. The view model holds the
 * selected start and end in milliseconds. saveTrimmedVideo passes them to startTrim on the IO
 * pool. startTrim snaps the start to a nearby sync sample through getTimeSyncSamples and
 * getCorrectTime, crops every track by sample, writes the file and records the result in the clips
 * database. State is kept in this singleton: the synced times, the trimSucceeded flag read after
 * startTrim returns, and the frame array shared with the adapter; clear resets the synced times,
 * the frame array and the adapter.
 */
package com.allafen.mystory.oneday.sales.ui.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.googlecode.mp4parser.FileDataSourceImpl
import com.googlecode.mp4parser.authoring.Track
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.adapter.VideoFrameAdapter
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.VideoHelper
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Arrays
import java.util.LinkedList
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

object TrimHelper {
    val TAG: String = TrimHelper::class.java.simpleName

    /**
     * Cut points in seconds. startTrim overwrites them for every track before choosing that
     * track's samples.
     */
    private var syncedStartTime = 0.0
    private var syncedEndTime   = 0.0
    /**
     * Written only by startTrim (reset to false at its start, true once the container is written).
     * saveTrimmedVideo reads it in the same coroutine right after startTrim returns.
     */
    private var trimSucceeded   = false

    /**
     * One slot per preview frame, at index frame number minus one. The adapter gets this array by
     * reference, so writes from IO coroutines show up after notifyDataSetChanged; slots whose
     * frame failed to load stay null.
     */
    var videoFrameArray = arrayOfNulls<Drawable>(14)
    var adapter         : VideoFrameAdapter? = null

    fun showTrimModeViews(clipName: String?, singleMediaPlayerActivity: SingleMediaPlayerActivity, playerView: PlayerView,
                          mediaPlayerOptionsLL: View, trimFramesContainer: View, llTrimOptions: View,
                          mediaBackBtn: View, trimRangeSeekBar: RangeSeekBar,
                          singleMediaViewModel: SingleMediaPlayerViewModel, player: Player, resetView: Boolean) {

        playerView.useController           = true
        mediaPlayerOptionsLL.visibility    = View.GONE

        // The trim thumbs are drawn only when the view is being reset. A plain re-show keeps the
        // seek bar as it is.
        if(resetView) trimRangeSeekBar.drawTrimThumbs()
        playerView.findViewById<CesTextView>(R.id.exo_title).text       = clipName
        playerView.findViewById<CesTextView>(R.id.exo_title).visibility = View.VISIBLE
        // The existing params object is changed in place to a 5 px top margin. The returned value
        // is not used further.
        val layoutParams = (playerView.findViewById<LinearLayout>(R.id.exo_options_container).layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = 5
        }

        playerView.findViewById<LinearLayout>(R.id.ll_exo_time_bar).visibility        = View.VISIBLE
        playerView.findViewById<LinearLayout>(R.id.ll_exo_time_bar).findViewById<TextView>(R.id.exo_position).visibility              = View.INVISIBLE
        playerView.findViewById<LinearLayout>(R.id.ll_exo_time_bar).findViewById<DefaultTimeBar>(R.id.exo_progress).visibility        = View.INVISIBLE
        playerView.findViewById<LinearLayout>(R.id.ll_exo_time_bar).findViewById<TextView>(R.id.exo_duration).visibility              = View.GONE
        playerView.findViewById<LinearLayout>(R.id.ll_exo_time_bar).findViewById<TextView>(R.id.exo_trim_start_position).visibility   = View.VISIBLE
        playerView.findViewById<LinearLayout>(R.id.ll_exo_time_bar).findViewById<TextView>(R.id.exo_trim_end_duration).visibility     = View.VISIBLE

        // The frame strip and trim options take the place of the player controller: they are
        // hidden while the controller is shown and shown while it is hidden.
        if(playerView.isControllerVisible) {
            trimFramesContainer.visibility  = View.GONE
            llTrimOptions.visibility        = View.GONE
        }
        else {
            trimFramesContainer.visibility  = View.VISIBLE
            llTrimOptions.visibility        = View.VISIBLE
        }
        mediaBackBtn.visibility             = View.GONE

        // The absolute bounds always match the clip's original range. The selected range below may
        // be narrower.
        trimRangeSeekBar.absoluteMaxValue = singleMediaViewModel.originalEnd
        trimRangeSeekBar.absoluteMinValue = singleMediaViewModel.originalStart

        // If either end of the selection is missing, the whole original range is selected.
        // Otherwise, a saved trim is restored only on a reset, and the bar is flagged as holding
        // default values so Save starts disabled.
        if (singleMediaViewModel.selectedStart.value == null || singleMediaViewModel.selectedEnd.value == null) {
            singleMediaViewModel.selectedStart.value = singleMediaViewModel.originalStart
            singleMediaViewModel.selectedEnd.value = singleMediaViewModel.originalEnd
        }
        else if(singleMediaViewModel.trimSavedStartPosition != null && singleMediaViewModel.trimSavedEndPosition != null && resetView){
            singleMediaViewModel.selectedStart.value = singleMediaViewModel.trimSavedStartPosition
            singleMediaViewModel.selectedEnd.value = singleMediaViewModel.trimSavedEndPosition
            trimRangeSeekBar.selectedValuesAreDefault = true
        }

        // A finished player would stay at its end. It is moved back to the selection start, with
        // the millisecond Double truncated to a Long; 0 is used if there is no start.
        if(player.playbackState == Player.STATE_ENDED){
            player.seekTo(singleMediaViewModel.selectedStart.value?.toLong() ?: 0L)
        }

        /********************** video trimmer ************************************/
        if(resetView) {
            initVideoTrimmer(
                trimRangeSeekBar,
                singleMediaViewModel.selectedStart.value ?: 0.0,
                singleMediaViewModel.selectedEnd.value ?: singleMediaViewModel.originalEnd,
                singleMediaViewModel.originalStart, singleMediaViewModel.originalEnd
            )

            // Save is enabled only when the bar holds a selection different from the last saved or
            // initial one. A reset with unchanged values greys the button out.
            if(trimRangeSeekBar.selectedValuesAreDefault || trimRangeSeekBar.isInitialTrim){ //if selectedValues are default
                singleMediaPlayerActivity.findViewById<CesButton>(R.id.trimSaveBtn)?.isEnabled = false
                singleMediaPlayerActivity.findViewById<CesButton>(R.id.trimSaveBtn)?.setBackgroundResource(R.drawable.gray_disabled_layout_bg)
            }
            else{
                singleMediaPlayerActivity.findViewById<CesButton>(R.id.trimSaveBtn)?.isEnabled = true
                singleMediaPlayerActivity.findViewById<CesButton>(R.id.trimSaveBtn)?.setBackgroundResource(R.drawable.button_bg)
            }
        }
        /********************** video trimmer ************************************/
    }

    /********************** video trimmer Helper Methods ************************************/
    fun initVideoTrimmer(trimRangeSeekBar: RangeSeekBar, start: Double, end: Double, absoluteStart: Double, absoluteEnd: Double) {
        // The absolute bounds are assigned before the selection, both in the fields and in the
        // setter calls, so the selection is placed inside the new range.
        trimRangeSeekBar.absoluteMinValue = absoluteStart
        trimRangeSeekBar.absoluteMaxValue = absoluteEnd
        trimRangeSeekBar.selectedMinValue = start
        trimRangeSeekBar.selectedMaxValue = end
        trimRangeSeekBar.setRangeValues(absoluteStart, absoluteEnd)
        trimRangeSeekBar.setSelectedRangeValue(start, end)    // set the range
    }

    fun saveTrimmedVideo(singleMediaPlayerActivity: SingleMediaPlayerActivity,
                         originalVideoPath: String,
                         singleMediaViewModel: SingleMediaPlayerViewModel,
                         trimRangeSeekBar: RangeSeekBar) {

        // Start and end are in milliseconds. The selection must span at least one second: 2500 to
        // 3200 gives 700, so the toast is shown and nothing is written.
        val duration = (singleMediaViewModel.selectedEnd.value ?: 0.0) - (singleMediaViewModel.selectedStart.value ?: 0.0)
        if(duration >= 1000) {
            singleMediaPlayerActivity.showLoadingDialog(false)
            val clipUuid = singleMediaViewModel.clipUuid
            val videoUuid = singleMediaViewModel.videoUuid

            // The mp4 is parsed, cropped and written on the IO pool, so the loading dialog draws
            // and the screen stays responsive; the trim bar takes the saved range on the main thread.
            Coroutines.io {
                // The output gets a random name in the clip's folder, so repeated trims never
                // overwrite an earlier trimmed file.
                startTrim(
                    singleMediaPlayerActivity,
                    File(originalVideoPath),
                    File(
                        FileUtils.getClipsVideoPath(singleMediaPlayerActivity, videoUuid, clipUuid, "trimmed${UUID.randomUUID()}.mp4")
                    ),
                    singleMediaViewModel.selectedStart.value ?: 0.0,
                    singleMediaViewModel.selectedEnd.value ?: 0.0,
                    singleMediaViewModel
                )
                // If startTrim failed, the trim bar and saved positions are left untouched.
                if (!trimSucceeded) return@io

                Coroutines.main {
                    // These saved positions are what showTrimModeViews restores the next time the
                    // view is reset.
                    singleMediaViewModel.trimSavedStartPosition = singleMediaViewModel.selectedStart.value
                    singleMediaViewModel.trimSavedEndPosition   = singleMediaViewModel.selectedEnd.value

                    trimRangeSeekBar.latestMinPosition          = String.format(Locale.US, "%.2f", singleMediaViewModel.selectedStart.value).toDouble()
                    trimRangeSeekBar.latestMaxPosition          = String.format(Locale.US, "%.2f", singleMediaViewModel.selectedEnd.value).toDouble()
                    trimRangeSeekBar.selectedValuesAreDefault   = true
                    trimRangeSeekBar.isInitialTrim              = false

                    OneDayLog.d(TAG, "latestMin = ${trimRangeSeekBar.latestMinPosition} and latestMax = ${trimRangeSeekBar.latestMaxPosition}")
                }
            }
        }
        else{
            Toast.makeText(singleMediaPlayerActivity, singleMediaPlayerActivity.getString(R.string.trim_error), Toast.LENGTH_SHORT).show()
        }
    }

    @Throws(IllegalAccessException::class)
    fun showVideoFrames(context: SingleMediaPlayerActivity, originalVideoPath: String, isTrimmed: Boolean, trimFramesContainer: View, memoryUuid: String) {
        // The adapter is recreated over the current frame array before any coroutine starts
        // writing into that array.
        initThumbnailPreviewView(context)
        trimFramesContainer.visibility = View.VISIBLE

        // One retriever is shared by all fourteen coroutines. framesLeft counts them down, and
        // whichever coroutine finishes last releases it.
        val mediaMetadataRetriever = MediaMetadataRetriever()
        mediaMetadataRetriever.setDataSource(originalVideoPath)

        val framesLeft = AtomicInteger(14)
        // The duration is treated as seconds, because it is scaled by 1000 * 1000 into the
        // microseconds that getFrameAtTime expects.
        val duration = VideoHelper.getVideoDuration(context, originalVideoPath)

        for (currentFrame in 1..14) {
            Coroutines.io {
                // Original and trimmed clips use separate cached frame files, so a trim never
                // overwrites the frames of the untrimmed clip.
                val frameName = getFrameName(context, isTrimmed, memoryUuid, (currentFrame - 1))

                if (!FileUtils.doesFileExist(frameName)) {
                    OneDayLog.d(TAG, "$frameName does not exists. Creating new file")
                    val resizedBitmap: Bitmap? = if (duration > 14) { //get image at runtime
                        // Frames are spaced evenly from the start. For a 70 s video the step is 5,
                        // so frame 3 is taken at 10 s, which is 10,000,000 µs, snapped to the
                        // closest sync frame.
                        val index = (duration / 14 * (currentFrame - 1))
                        mediaMetadataRetriever.getFrameAtTime(
                                index.toLong() * 1000 * 1000,
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                        )

                    } else {
                        // Short videos use a fractional step instead. For 7 s the step is 0.5 s.
                        // Frame 14 reuses frame 13's time rather than
                        // taking a new step.
                        val smallVideoIndex =
                        if (currentFrame == 14) (currentFrame - 2) * (duration/14f)
                        else (currentFrame - 1) * (duration/14f)
                        mediaMetadataRetriever.getFrameAtTime(
                                (smallVideoIndex * 1000 * 1000).toLong(),
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                        )
                    }

                    // A null bitmap leaves the slot empty and saves nothing. The counter is still
                    // decremented below, so the retriever is still released.
                    if(resizedBitmap != null) {
                        saveFrame(frameName, resizedBitmap)
                        videoFrameArray[currentFrame - 1] = BitmapDrawable(context.resources, resizedBitmap)
                    }
                } else {
                    videoFrameArray[currentFrame - 1] = showSavedFrames(frameName, context)
                }
                // The strip is refreshed after each frame rather than once at the end, so
                // thumbnails appear as they become ready.
                updateThumbnailPreviewView()
                if (framesLeft.decrementAndGet() == 0) mediaMetadataRetriever.release()
            }
        }
    }

    private fun initThumbnailPreviewView(activity: SingleMediaPlayerActivity) { //to show video frames
        adapter = VideoFrameAdapter(activity, videoFrameArray, activity.findViewById(R.id.videoThumbnailRV))

        activity.findViewById<RecyclerView>(R.id.videoThumbnailRV).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            // Inside apply, the bare name is the RecyclerView's adapter. The qualified name reads
            // the singleton's field set just above.
            adapter = this@TrimHelper.adapter
        }
    }

    public fun updateThumbnailPreviewView() {
        // Coroutines call this from IO threads. The notify is posted to the main thread, where
        // RecyclerView must be touched.
        Coroutines.main {
            adapter?.notifyDataSetChanged()
        }
    }

    private  fun getFrameName(context: Context, isTrimmed: Boolean, memoryUuid: String, i: Int): String {
        return if(!isTrimmed)
            // If no user uuid is stored, the literal "userUuid" is used as the folder name, so
            // frames are still cached under a fixed path.
            FileUtils.getMemoryVideoFramePath(context, getUserUuid(getPreferences(context)) ?: "userUuid", memoryUuid, "frame$i.jpg")
        else
            FileUtils.getMemoryVideoTrimmedFramePath(context, getUserUuid(getPreferences(context)) ?: "userUuid", memoryUuid, "trimFrame$i.jpg")
    }

    private  fun showSavedFrames(filename: String, context: SingleMediaPlayerActivity): Drawable? {
        OneDayLog.d(TAG, "$filename does exists. Displaying image from file")
        // Any failure to decode, including running out of memory, gives null. The frame slot then
        // stays blank instead of crashing the coroutine.
        return if (FileUtils.doesFileExist(filename)) {
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, Uri.fromFile(File(filename)))
                BitmapDrawable(context.resources, bitmap)
            } catch (e: OutOfMemoryError) {
                OneDayLog.d(TAG, "Error loading local file ")
               null
            } catch (e: Exception) {
                OneDayLog.d(TAG, "Error loading local file ")
                null
            }
        } else null
    }

    private  fun saveFrame(filename: String, bmp: Bitmap) {
        try {
            // An existing file is deleted and created again, so a new frame never leaves bytes
            // from an older, longer file behind.
            if(!FileUtils.doesFileExist(filename)) {
                OneDayLog.d(TAG, "$filename does not exists. Creating empty file")
                File(filename).createNewFile()
            }
            else{
                OneDayLog.d(TAG, "$filename exists. Delete and recreating file")
                File(filename).delete()
                File(filename).createNewFile()
            }

            FileOutputStream(filename).use { out ->
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /********************** Trim Helper Methods used above ************************************/
    private fun startTrim(context: Context, src: File, dst: File, startTime: Double, endTime: Double, singleMediaViewModel: SingleMediaPlayerViewModel) {
        // Reset first, so a failure anywhere below leaves the flag false for the caller.
        trimSucceeded = false
        var dataSource: FileDataSourceImpl? = null
        try {
            OneDayLog.d(TAG, "trying to save in ${dst.absolutePath}")
            dataSource = FileDataSourceImpl(src)
            val movie = MovieCreator.build(dataSource)
            val tracks = movie.tracks
            // The original tracks are kept in tracks, and the movie is emptied so that only the
            // cropped copies are added back.
            movie.tracks = LinkedList<Track>()
            val videoDuration = FileUtils.getDurationInMillis(context, src.path)

            // fix sync samples
            var timeSyncSamples: DoubleArray? = null
            // The file is opened a second time to get, in seconds, the sync-sample times of the
            // first track that has sync samples.
            timeSyncSamples = getTimeSyncSamples(src)

            for (track in tracks) {
                syncedStartTime  = startTime / 1000
                syncedEndTime    = endTime / 1000

                var currentSample: Long = 0
                var currentTime = 0.0
                var startSample1: Long = -1
                var endSample1: Long = -1

                // fix sync samples
                var hasStartTimeCorrected = false
                // Every track scans all tracks, so when any track has sync samples, all tracks
                // share the same snapped start. Two such tracks raise the exception, which the
                // outer catch logs, and the trim fails. Only the start is snapped; the end stays
                // at the exact selected time.
                for (aTrack in tracks) {
                    if (aTrack.syncSamples != null && aTrack.syncSamples.isNotEmpty()) {
                        if (hasStartTimeCorrected) {
                            throw RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.")
                        }
                        syncedStartTime = getCorrectTime(timeSyncSamples, startTime, CutEnum.NONE)
                        OneDayLog.d(TAG, "Min Value :: $syncedStartTime")
                        OneDayLog.d(TAG, "Max Value :: $syncedEndTime")
                        hasStartTimeCorrected = true
                    }
                }

                // startSample1 ends as the last sample starting at or before the start, and
                // endSample1 as the last one at or before the end. With 0.5 s samples, a 2.0 to
                // 3.0 range gives 4 and 6, and the loop stops at the sample starting at 3.5. A
                // track with no samples keeps -1 for both.
                for (delta in track.sampleDurations) {
                    if (currentTime <= syncedStartTime) {
                        startSample1 = currentSample
                    }
                    if (currentTime <= syncedEndTime) {
                        endSample1 = currentSample
                    } else {
                        break
                    }
                    // Sample durations are in track timescale units. Dividing by the timescale
                    // gives seconds, the same unit as the synced times.
                    currentTime += delta.toDouble() / track.trackMetaData.timescale.toDouble()
                    currentSample++
                }

                movie.addTrack(CroppedTrack(track, startSample1, endSample1))
            }

            val out = DefaultMp4Builder().build(movie)

            // The output file is created only if missing. FileOutputStream then truncates any
            // existing content.
            if(!dst.exists()) dst.createNewFile()

            val fos = FileOutputStream(dst)
            val fc = fos.channel

            try {
                out.writeContainer(fc)
                trimSucceeded = true
            } catch (e: Exception) {
                OneDayLog.d(TAG, e.message ?: "Error occurred = $e")
            } finally {
                // The channel, the stream and the source are closed whether or not the write
                // succeeded.
                fc.close()
                fos.close()
                dataSource.close()

                if(trimSucceeded) OneDayLog.d(TAG, "File saved successfully.")

                //after video has been saved, update clip db with trimmed details
                if(trimSucceeded && dst.exists()) Coroutines.io {
                    // Only an activity context leads to a clip update; any other context skips the
                    // database entirely.
                    if(context is SingleMediaPlayerActivity){
                        val clipUuid = singleMediaViewModel.clipUuid
                        val videoUuid = singleMediaViewModel.videoUuid
                        val clip = SalesDatabase.getAppDataBase(context).clipsDao.getClip(videoUuid, clipUuid)

                        // Trim start and end are stored in milliseconds, as selected. The duration
                        // is measured again from the written file.
                        clip.clipTrimStart       = startTime
                        clip.clipTrimEnd         = endTime
                        clip.clipTrimDuration    = VideoHelper.getVideoDuration(context, dst.absolutePath)
                        clip.clipTrimmed         = true
                        clip.clipTrimPath        = dst.absolutePath

                        // A clip shorter than 6, in VideoHelper.getVideoDuration's unit, loses its
                        // name plate texts.
                        if(clip.clipTrimDuration < 6){
                            clip.namePlatePrimaryText = ""
                            clip.namePlateSecondaryText = ""
                        }

                        OneDayLog.d(TAG, "Trimmed video saved to ${dst.absolutePath}")
                        SalesDatabase.getAppDataBase(context).clipsDao.updateClip(clip)

                        singleMediaViewModel.trimmedPath = dst.path
                        // postValue is used because this runs off the main thread.
                        singleMediaViewModel.trimmedFlag.postValue(true)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure before the write, such as parse errors or the two-sync-track case, ends
            // here. The source is closed and trimSucceeded stays false.
            OneDayLog.d(TAG, e.message ?: "Error occurred = $e")
            dataSource?.close()
        }
    }

    @Throws(IOException::class)
    fun getTimeSyncSamples(source: File): DoubleArray { //times in seconds of the sync samples of the first track that has them
        var timeSyncSamples: DoubleArray
        val dataSource = FileDataSourceImpl(source)
        val movie = MovieCreator.build(dataSource)
        var tracks = movie.tracks
        movie.tracks = LinkedList<Track>()

        timeSyncSamples = doubleArrayOf()

        for (track in tracks) {
            // Sync sample numbers are 1-based and in ascending order, which is why currentSample +
            // 1 is searched for with binarySearch. Each hit stores that sample's start time at the
            // sync entry's index. With a 30000 timescale and 1001-unit samples, sync sample 31
            // gets 30 × 1001 / 30000 = 1.001 s.
            if (track.syncSamples != null && track.syncSamples.isNotEmpty()) {
                timeSyncSamples = DoubleArray(track.syncSamples.size)

                var currentSample = 0
                var currentTime = 0.0
                for (delta in track.sampleDurations) {
                    val index = Arrays.binarySearch(track.syncSamples, (currentSample + 1).toLong())
                    if (index >= 0) {
                        timeSyncSamples[index] = currentTime
                    }
                    currentSample++
                    currentTime += delta.toDouble() / track.trackMetaData.timescale
                }
                // Only the first track with sync samples is used. If no track has any, an empty
                // array is returned and startTrim never snaps the start.
                dataSource.close()
                return timeSyncSamples
            }
        }
        dataSource.close()
        return timeSyncSamples
    }

    // Video trim seekbar helper method
    enum class CutEnum {
        PREV, NEXT, NONE
    }

    /**
     * cutHere is in milliseconds; the result is in seconds. With sync times 0, 2 and 4 and a cut
     * at 2900 ms (2.9 s), NONE returns 2.0 because 0.9 is less than 1.1, PREV returns 2.0 and NEXT
     * returns 4.0. An exact match returns immediately only for NONE.
     */
    fun getCorrectTime(timeOfSyncSamples: DoubleArray, cutHere: Double, cutEnum: CutEnum = CutEnum.NONE): Double {
        var last = 0.0
        val cutHereInSecondsWithStartAt0 = cutHere / 1000
        for (timeOfSyncSample in timeOfSyncSamples) {
            if (timeOfSyncSample == cutHereInSecondsWithStartAt0 && cutEnum == CutEnum.NONE) {
                return timeOfSyncSample
            }
            if (timeOfSyncSample > cutHereInSecondsWithStartAt0) {
                when (cutEnum) {
                    CutEnum.PREV ->
                        return last
                    CutEnum.NEXT ->
                        return timeOfSyncSample
                    // A tie goes to the earlier sync sample.
                    CutEnum.NONE -> return if (Math.abs(cutHereInSecondsWithStartAt0 - timeOfSyncSample) < Math.abs(cutHereInSecondsWithStartAt0 - last)) {
                        timeOfSyncSample
                    } else {
                        last
                    }
                }
            }
            last = timeOfSyncSample
        }
        // A cut past the last sync sample snaps to the last one. startTrim calls this only when a
        // track has sync samples, so the array is never empty there.
        return timeOfSyncSamples[timeOfSyncSamples.size - 1]
    }

    /**
     * Replacing the array and dropping the adapter means the next showVideoFrames builds a fresh
     * adapter over empty slots.
     */
    fun clear(){
        syncedStartTime = 0.0
        syncedEndTime   = 0.0

        videoFrameArray = arrayOfNulls(14)
        adapter         = null
    }
}
