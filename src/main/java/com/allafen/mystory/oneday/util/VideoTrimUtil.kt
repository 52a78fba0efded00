package com.allafen.mystory.oneday.util

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.widget.Toast
import com.googlecode.mp4parser.FileDataSourceImpl
import com.googlecode.mp4parser.authoring.Track
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import java.io.File
import java.io.FileOutputStream
import java.nio.channels.FileChannel
import java.util.Arrays
import java.util.LinkedList

/**
 * All methods share syncedStartTime and syncedEndTime as object-level state. startTrim resets both
 * at the start of every track pass.
 */
object VideoTrimUtil {


    private val TAG = VideoTrimUtil::class.java.simpleName
    private var syncedEndTime: Double = 0.0
    private var syncedStartTime: Double = 0.0

    /**
     * startTime and endTime are in milliseconds. Any exception while parsing, cropping or writing
     * resets the clip's trim fields through handleTrimFailure.
     */
    fun startTrim(
        context: Context,
        clip: Clips,
        src: File,
        dst: File,
        startTime: Double,
        endTime: Double,
        thumbnailPath: String,
    ) {

        var impl: FileDataSourceImpl? = null
        try{
            impl = FileDataSourceImpl(src)
            val movie = MovieCreator.build(impl)
            val tracks = movie.tracks


            // The original tracks stay in `tracks`. movie is emptied so that only the cropped
            // copies are added back and written.
            movie.tracks = LinkedList()

            val videoPath = src.path
            val fullDuration = FileUtils.getDurationInMillis(context, videoPath)

            // Every track is cropped at the times taken from the one track that has sync samples.
            // For example, video and audio are both cut at the same second.
            tracks.forEach {track->
                syncedStartTime = startTime / 1000.0
                syncedEndTime = endTime / 1000.0
                var timeCorrected = false
                // Here we try to find a track that has sync samples.
                // Since we can only start decoding at such a sample
                // we SHOULD make sure that the start of the new fragment is exactly such a frame
                tracks.forEach {
                    if (it.syncSamples != null && it.syncSamples.isNotEmpty()) {
                        // timeCorrected is reset for each outer track. This throw fires only when
                        // two tracks in the file both carry sync samples.
                        if (timeCorrected) {
                            // This exception here could be a false positive in case we have multiple tracks
                            // with sync samples at exactly the same positions.
                            // E.g. a single movie containing multiple qualities of the same video (Microsoft Smooth Streaming file)
                            throw RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.")
                        }
                        syncedStartTime = correctTimeToSyncSample(it, syncedStartTime!!, true)
                        // a cut at the very end of the video is kept as it is
                        syncedEndTime = if (endTime == fullDuration.toDouble()) {
                            syncedEndTime
                        } else {
                            correctTimeToSyncSample(it, syncedEndTime!!, true)
                        }
                        timeCorrected = true
                    }
                }


                var currentTime = 0.0
                // Indices are 0-based. A track with no samples passes -1 for both.
                var startSample: Long = -1
                var endSample: Long = -1
                for (i in track.sampleDurations.indices) {
                    val delta = track.sampleDurations[i]


                    // With timescale 1000 and every delta 500, samples start at 0, 0.5, 1.0, 1.5
                    // and so on. A start of 1.0 gives startSample 2. An end of 2.0 breaks at 2.5
                    // with endSample 4.
                    if (currentTime <= syncedStartTime!!) {
                        // current sample is still before the new starttime
                        startSample = i.toLong()
                    }
                    if (currentTime > syncedEndTime!!) {
                        break
                    }
                    // current sample is after the new start time and still before the new endtime
                    endSample = i.toLong()

                    // Sample durations are in timescale units. Dividing by the timescale converts
                    // them to seconds.
                    currentTime += delta.toDouble() / track.trackMetaData.timescale.toDouble()

                }
                movie.addTrack(CroppedTrack(track, startSample, endSample))


            }

            // The output is assembled before dst is touched. A build failure leaves no new file
            // behind.
            val out = DefaultMp4Builder().build(movie)
            if (!dst.exists()) {
                dst.createNewFile()
            } else {
                dst.delete()
                dst.createNewFile()
            }

            val fos = FileOutputStream(dst)
            val fc: FileChannel = fos.channel
            try {
                out.writeContainer(fc)
            } catch (e: Exception) {
                // A write failure deletes dst. Because of that, the dst.exists() check below skips
                // the duration update.
                handleTrimFailure(context, clip, dst)
            } finally {
                fc.close()
                fos.close()
                // The cropped tracks read their samples from src while writeContainer runs. For
                // that reason impl is closed only after writing.
                impl?.close()

                if (dst.exists()) {

                    // The duration lookup and database update run on their own thread, so the
                    // caller does not wait for them.
                    Thread {
                        clip.clipTrimDuration =
                            VideoHelper.getVideoDuration(context, dst.path)
                        val oneDayDb = OneDayDataBase.getAppDataBase(context)
                        oneDayDb?.getClipsDao()?.updateClip(clip)
                    }.start()


                }
            }

            if (dst.exists()) createThumbnail(clip, context, dst, thumbnailPath)
        }catch (e:Exception){
            impl?.close()
            handleTrimFailure(context, clip, dst)
        }

    }

    /**
     * Toast.makeText needs a thread with a Looper. Callers must run on such a thread for failures
     * to be reported.
     */
    private fun handleTrimFailure(context: Context, clip: Clips, destFile: File) {
        Toast.makeText(context, "Video trimming failed.", Toast.LENGTH_SHORT).show()
        clip.isClipTrimmed = false
        clip.clipTrimStart = 0
        clip.clipTrimEnd = 0
        clip.clipTrimPath = ""
        clip.clipTrimDuration = 0
        clip.clipTrimThumbnailPath = ""
        destFile.delete()

        Thread {
            val oneDayDb = OneDayDataBase.getAppDataBase(context)
            oneDayDb?.getClipsDao()?.updateClip(clip)
        }.start()
    }



    /**
     * @param track whose sync samples are used
     * @param cutHere is the desired position of the cut in seconds
     * *
     * @return the position in seconds which is at a video sync point
     */
    private fun correctTimeToSyncSample(
        track: Track,
        cutHere: Double,
        next: Boolean,
    ): Double {
        // syncSamples holds ascending 1-based sample numbers, which binarySearch requires. Each
        // sync sample's index in that array is also its slot in this array.
        val timeOfSyncSamples = DoubleArray(track.syncSamples.size)
        var currentSample: Long = 0
        var currentTime = 0.0
        for (delta in track.sampleDurations) {


            if (Arrays.binarySearch(track.syncSamples, currentSample + 1) >= 0) {
                // samples always start with 1 but we start with zero therefore +1
                timeOfSyncSamples[Arrays.binarySearch(track.syncSamples, currentSample + 1)] =
                    currentTime
            }
            currentTime += delta.toDouble() / track.trackMetaData.timescale.toDouble()
            currentSample++
        }
        val newCutHere = cutHere;
        // Because previous starts at 0.0, a cut before the first sync sample can snap to the start
        // of the file.
        var previous = 0.0
        for (timeOfSyncSample in timeOfSyncSamples) {
            if (timeOfSyncSample == cutHere) {
                return timeOfSyncSample
            } else if (timeOfSyncSample > cutHere) {
                return if (Math.abs(newCutHere - timeOfSyncSample) < Math.abs(newCutHere - previous)) {
                    timeOfSyncSample
                } else {
                    previous
                }
            }
            previous = timeOfSyncSample
        }
        // A cut past the last sync sample goes to that last one. This path needs a non-empty
        // syncSamples.
        return timeOfSyncSamples[timeOfSyncSamples.size - 1]
    }

    /**
     * The thumbnail always goes to the same file name under thumbnailPath, so each trim overwrites
     * the previous one.
     */
    private fun createThumbnail(
        clip: Clips,
        context: Context,
        videoFile: File,
        thumbnailPath: String,
    ) {
        var thumb: Bitmap?
        val trimmedThumbnailPath = "$thumbnailPath/trimmedThumbnail.jpg"

        try {
            thumb = ThumbnailUtils.createVideoThumbnail(
                videoFile.path,
                MediaStore.Images.Thumbnails.FULL_SCREEN_KIND,
            )
            if (thumb != null) {
                thumb =
                    FileUtils.getResizedBitmap(thumb, 1920, 1080, true)
            }
            val thumbFile = File(trimmedThumbnailPath)
            // If no frame can be extracted, the file is still created and its path stored, but
            // nothing is written to it.
            if (!thumbFile.exists()) FileUtils.createFile(thumbFile)
            if (thumb != null) ImageHelper.compressBitmap(thumb, trimmedThumbnailPath)
            // The bitmap is recycled only after it has been compressed to disk.
            thumb?.recycle()

            Thread {
                clip.clipTrimThumbnailPath =
                    trimmedThumbnailPath
                val oneDayDb = OneDayDataBase.getAppDataBase(context)
                oneDayDb?.getClipsDao()?.updateClip(clip)
            }.start()

        } catch (ignored: Exception) {
            File(trimmedThumbnailPath).delete()
        }

    }

    /**
     * PREV takes the earlier sync sample, NEXT takes the later one, and NONE takes the nearer one.
     */
    enum class CutEnum {
        PREV, NEXT, NONE
    }

    /**
     * @param timeOfSyncSamples times of the sync samples in seconds
     * *
     * @param cutHere is the desired position of the cut in milliseconds
     * *
     * @param cutEnum whether to cut at the previous, the next or the nearest sync sample
     * *
     * @return the position in seconds which is at a video sync point
     */
    fun getCorrectTime(
        timeOfSyncSamples: DoubleArray,
        cutHere: Double,
        next: Boolean = false,
        cutEnum: CutEnum = CutEnum.NONE,
    ): Double {
        var previous = 0.0
        val newCutHere = cutHere / 1000;
        for (timeOfSyncSample in timeOfSyncSamples) {
            if (timeOfSyncSample == newCutHere && cutEnum == CutEnum.NONE) {

                return timeOfSyncSample
            } else if (timeOfSyncSample > newCutHere) {
                return when (cutEnum) {
                    CutEnum.PREV -> previous
                    CutEnum.NEXT -> timeOfSyncSample
                    CutEnum.NONE -> {
                        if (Math.abs(newCutHere - timeOfSyncSample) < Math.abs(newCutHere - previous)) {
                            timeOfSyncSample
                        } else {
                            previous
                        }
                    }
                }
            }
            previous = timeOfSyncSample
        }
        // A cut past every sync sample returns the last one. An empty array throws here.
        return timeOfSyncSamples[timeOfSyncSamples.size - 1]
    }

    /**
     * The returned times are in seconds. The result is empty when no track has sync samples or a
     * RuntimeException occurs; other exceptions reach the caller.
     */
    fun getTimeSyncSamples(source: File): DoubleArray {
        var timeOfSyncSamples = DoubleArray(0)
        var impl: FileDataSourceImpl? = null
        try {

            impl = FileDataSourceImpl(source)
            val movie = MovieCreator.build(impl)
            val tracks = movie.tracks

            movie.tracks = LinkedList()

            // the first track that has sync samples is used
            tracks.forEach { track ->
                if (track.syncSamples != null && track.syncSamples.isNotEmpty()) {

                    timeOfSyncSamples = DoubleArray(track.syncSamples.size)
                    var currentSample: Long = 0
                    var currentTime = 0.0
                    for (delta in track.sampleDurations) {


                        if (Arrays.binarySearch(track.syncSamples, currentSample + 1) >= 0) {
                            // samples always start with 1 but we start with zero therefore +1
                            timeOfSyncSamples[Arrays.binarySearch(track.syncSamples, currentSample + 1)] =
                                currentTime
                        }
                        currentTime +=
                            delta.toDouble() / track.trackMetaData.timescale.toDouble()
                        currentSample++
                    }
                    // forEach is inline, so this returns from getTimeSyncSamples at the first
                    // matching track.
                    return timeOfSyncSamples


                }
            }


        } catch (e: RuntimeException) {
            OneDayLog.e("getTimeSyncSamples", errorMessage(e))
        } finally {
            impl?.close()
        }

        return timeOfSyncSamples
    }

    /**
     * cutHere is in milliseconds and the result is in seconds. On any exception, cutHere is
     * returned exactly as given.
     */
    fun getCorrectedTime(source: File, cutHere: Double, next: Boolean): Double {

        var impl: FileDataSourceImpl? = null
        try {
            impl = FileDataSourceImpl(source)
            val movie = MovieCreator.build(impl)
            val tracks = movie.tracks

            // When no track has sync samples, the plain converted time is returned.
            var correctedTime = cutHere / 1000

            movie.tracks = LinkedList()
            OneDayLog.d(TAG, "TrimOptions cutHere = $cutHere")
            tracks.forEach {

                var timeCorrected = false
                // Here we try to find a track that has sync samples.
                // Since we can only start decoding at such a sample
                // we SHOULD make sure that the start of the new fragment is exactly such a frame
                tracks.forEach { track ->
                    if (track.syncSamples != null && track.syncSamples.isNotEmpty()) {
                        if (timeCorrected) {
                            // This exception here could be a false positive in case we have multiple tracks
                            // with sync samples at exactly the same positions.
                            // E.g. a single movie containing multiple qualities of the same video (Microsoft Smooth Streaming file)
                            throw RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.")
                        }
                        correctedTime = correctTimeToSyncSample(track, cutHere / 1000, next)
                        timeCorrected = true
                    }
                }


            }
            OneDayLog.d(TAG, "TrimOptions correctedSyncTime = $cutHere")
            return correctedTime

        } catch (e: Exception) {
            OneDayLog.d(TAG, "TrimOptions cutHere exception = $cutHere")
            return cutHere
        } finally {
            impl?.close()
        }
    }
}
