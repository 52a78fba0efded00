/*
 * Builds the FFmpeg input list, filtergraph and volume ranges for composing a video from an intro,
 * recorded moments, an outro and a contact video, and finishes the job once composition is done.
 * getConcatFileString writes the `-i` inputs in a fixed order and records their count in
 * inputSize. getEffectString must walk the same clips with the same prompt and name-plate rules,
 * so that its stream indices match that order. getVolumeControlString gives time ranges over the
 * same timeline. The path helpers choose the portrait, silent or original file for each clip, and
 * proceedToVideoUpload saves the result, broadcasts completion and starts the upload.
 */
package com.allafen.mystory.oneday.controllers.videocomposition

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.allafen.mystory.oneday.controllers.service.DownloadSingleImageService
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import com.allafen.mystory.oneday.util.VideoHelper
import java.io.FileOutputStream
import java.io.IOException

object CompositionHelper {
    private val TAG = CompositionHelper::class.java.simpleName
    /**
     * The no-argument Handler binds to the Looper of whichever thread first initializes this
     * object, and the delayed block in proceedToVideoUpload runs on that thread. If that thread
     * has no Looper, creating it throws.
     */
    private val mHandler = Handler()
    /**
     * This is the number of `-i` inputs counted by the last call to getConcatFileString. It is
     * reset at the start of every call and shared by all callers of this object.
     */
    var inputSize = 0
    /**
     * Marks the video with this id as composed, stores the output path and duration, and drops its
     * progress entry. After 500 ms it broadcasts "composition.status.completed" with the path and
     * id, then starts the upload for the same updated Video object.
     */
    fun proceedToVideoUpload(
        context: Context,
        videoUniqueId: String,
        output: String,
        videoDuration: Int
    ) {
        OneDayLog.d(TAG, "UpdateVideoDb called")
        // Database work runs off the calling thread, on the composition progress thread after the
        // progress updates queued before it. If the DAO or the video is missing, nothing is
        // updated, broadcast or uploaded.
        val databaseUpdateThread = Runnable {
            var video: Video? = null
            val videoDao =
                OneDayDataBase.getAppDataBase(context.applicationContext)?.videoDao
            if (videoDao != null) {
                video = videoDao.getVideo(videoUniqueId)
            }
            if (video != null) {
                // The creation event is logged with the row as read, before the composed fields
                // are set on it.
                EventLogging.videoRecordedAndCreated(video)
                video.composed = true
                video.videoPath = output
                video.videoDuration = videoDuration
                // The database is looked up again here. If it resolves to null this time, the
                // update is skipped, but the broadcast and upload below still run.
                OneDayDataBase.getAppDataBase(context.applicationContext)?.videoDao?.updateVideo(video)
                // The progress entry is removed before the delayed broadcast, so any list rebuilt
                // in between no longer shows this video as in progress.
                VideoAdapter.composeProgressMap.remove(video.videoUniqueId)

                mHandler.postDelayed({
                    OneDayLog.d(TAG, "isComposed updated in video DB")
                    val intent = Intent("composition.status.completed")
                    intent.putExtra("COMPOSED_VIDEO_PATH", output)
                    intent.putExtra("VIDEO_UNIQUE_ID", videoUniqueId)
                    context.sendBroadcast(intent)
                    OneDayMovieShare.beginVideoUpload(video)
                }, 500)
            }
        }
        ONECompositionManager.progressExecutor.execute(databaseUpdateThread)
    }

    /**
     * Writes an FFmpeg concat-demuxer list that repeats one audio file enough times to cover
     * requiredDuration. For example, 10 s required with a 3 s track gives (10/3 + 1).toInt() = 4
     * lines, which is 12 s of audio. Extra length is left for the caller to trim.
     */
    fun writeAudioConcatFile(
        path: String,
        audioDuration: Double,
        requiredDuration: Double,
        filePath: String
    ) {
        val inputText = "file '$path'\n"
        val stringBuilder = StringBuffer()
        // Adding 1 before truncating always rounds up, and it adds one more copy when the ratio is
        // a whole number. For example, 9/3 + 1 gives 4 copies. A requiredDuration of 0 still gives
        // 1 copy.
        var noOfRepeat = (requiredDuration / audioDuration + 1).toInt()
        Log.d(TAG, "noOfRepeat = $noOfRepeat")
        for (i in 1..noOfRepeat) {
            stringBuilder.append(inputText)
        }
        try {
            // The file is overwritten. An IOException is only printed, so the caller is not told
            // that the list is missing or incomplete.
            FileOutputStream(filePath).use { it.write(stringBuilder.toString().toByteArray()) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Inserts "_silent" before the last extension, so "dir/clip.mp4" becomes
     * "dir/clip_silent.mp4". If there is no dot, both halves are the whole path, giving
     * "clip_silent.clip".
     */
    fun getSilentVideoNewPath(clip: Clips): String {
        return clip.path.substringBeforeLast(".") + "_silent." + clip.path.substringAfterLast(".")
    }

    /**
     * Builds the `between(t,a,b)` terms, joined with '+', for every span of the composed timeline
     * where a moment clip plays. The spans start after the intro and skip the prompt gap before
     * prompted clips. For example, with a 3 s intro, a 5 s unprompted clip and a 6 s prompted
     * clip, the result is "between(t,3.0,8.0)+between(t,12.0,18.0)".
     */
    fun getVolumeControlString(
        context: Context,
        introPath: String?,
        outroPath: String?,
        momentList: ArrayList<Clips>,
        doNotShowPrompts: Boolean,
    ): String {
        val stringBuilder = StringBuffer()
        var totalDuration = 0.0
        if (introPath != null) {
            totalDuration += VideoHelper.getVideoDurationInSeconds(context, introPath)
        }

        // This loop runs once per moment and stops after the last index. It depends on the list
        // being non-empty, which the size check guarantees.
        if (momentList.size > 0) {
            var i = 0;
            while (true) {
                val clip = momentList[i]
                if (!VideoHelper.needPrompt(doNotShowPrompts, clip.isMomentLess)) {
                    stringBuilder.append("between(t,$totalDuration,${totalDuration + clip.getDuration(true)})+")
                    totalDuration += clip.getDuration(true)
                } else {
                    // Skip the 4 second prompt shown before the clip
                    totalDuration += 4.0
                    stringBuilder.append("between(t,$totalDuration,${totalDuration + clip.getDuration(true)})+")
                    totalDuration += clip.getDuration(true)
                }

                if (i++ == momentList.size - 1) {
                    break
                }
            }
        }

        if (outroPath != null) {
            // The outro range starts one second before the end of the last moment and runs to the
            // end of the outro. The outro length is measured from the file itself.
            stringBuilder.append("between(t,${totalDuration - 1},${totalDuration + VideoHelper.getVideoDurationInSeconds(context, outroPath)})+")
        }
        val ranges = stringBuilder.toString()
        // Drops the trailing '+'. With no terms at all, substringBeforeLast returns the string
        // unchanged, so an empty string comes back.
        val volumeControlString = ranges.substringBeforeLast("+", ranges)
        OneDayLog.d(TAG, "duration String = $volumeControlString")

        return volumeControlString
    }

    /**
     * Builds the FFmpeg filtergraph that scales every video input to the timeline quality and adds
     * fades and name plates. It ends with a "[vN][N:a]" pair per segment. The index i advances
     * exactly as getConcatFileString adds inputs, so "[i:v]" always names the right file.
     */
    fun getEffectString(
        context: Context, introPath: String?,
        outroPath: String?,
        momentList: ArrayList<Clips>,
        fontPathPrimary: String,
        fontPathSecondary: String,
        oneTimeline: ONETimeline,
        contactVideoPath: String?
    ): String {
        // This list holds the input index of each video segment that ends up labelled [vN].
        // Name-plate image inputs are left out because they are consumed by overlay.
        val scaleIndexList = ArrayList<Int>()
        val stringBuilder = StringBuffer()
        var i = 0
        var totalDuration = 0.0
        if (introPath != null) {
            scaleIndexList.add(i)
            stringBuilder.append(
                "[$i:v]scale=${oneTimeline.quality?.width}x${oneTimeline.quality?.height},setdar=16/9,setsar=1/1" + "[v" + i++ + "];"
            )
            totalDuration += VideoHelper.getVideoDurationInSeconds(context, introPath.toString())
        }

        if (momentList.size > 0) {
            var j = 0
            while (true) {
                val clip = momentList[j]
                // The name is escaped for the drawtext text value, which is wrapped in single
                // quotes. Apostrophes become a typographic quote so they cannot close that quote.
                // Backslashes are escaped first so that the backslashes added by later
                // replacements are not doubled again.
                val primaryName =
                    clip.namePlatePrimaryText.replace("'", "’").replace(
                        "\\",
                        "\\\\\\\\"
                    ).replace("%", "\\\\\\%").replace(":", "\\:").replace(
                        ";",
                        "\\;"
                    ).replace(",", "\\,").replace("[", "\\[").replace("]", "\\]")
                        .replace("#", "\\#").replace("$", "\\\$").replace("_", "\\_")
                        .replace("&", "\\&").replace("-", "\\-").replace("+", "\\+")
                        .replace("(", "\\(").replace(")", "\\)").replace("/", "\\/")
                        .replace("*", "\\*").replace("!", "\\!").replace(
                            "?",
                            "\\?"
                        ).replace("\"", "\\\\\"")
                val sname =
                    clip.namePlateSecondaryText.replace("'", "’").replace(
                        "\\",
                        "\\\\\\\\"
                    ).replace("%", "\\\\\\%").replace(":", "\\:").replace(
                        ";",
                        "\\;"
                    ).replace(",", "\\,").replace("[", "\\[").replace("]", "\\]")
                        .replace("#", "\\#").replace("$", "\\\$").replace("_", "\\_")
                        .replace("&", "\\&").replace("-", "\\-").replace("+", "\\+")
                        .replace("(", "\\(").replace(")", "\\)").replace("/", "\\/")
                        .replace("*", "\\*").replace("!", "\\!").replace(
                            "?",
                            "\\?"
                        ).replace("\"", "\\\\\"")

                // Primary text is drawn larger when a secondary line is also shown.
                val fontSize: Int
                if (momentList[j].namePlateSecondaryText.length > 0) {
                    fontSize = 42
                } else {
                    fontSize = 38;
                }
                // A prompted moment uses two consecutive inputs: the question at i, then the clip
                // at i+1 (after the increment). The question is scaled with no fade.
                if (VideoHelper.needPrompt(oneTimeline.doNotShowPrompts, clip.isMomentLess)) {
                    scaleIndexList.add(i)
                    stringBuilder.append(
                        "[${i}:v]scale=${oneTimeline.quality?.width}x${oneTimeline.quality?.height},setdar=16/9,setsar=1/1" + "[v" + i++ + "];"
                    )
                    totalDuration += 4.0

                    scaleIndexList.add(i)
                    // In the prompted path, the clip fades out only when another moment follows
                    // and that moment has no prompt. Otherwise it gets no fade at all.
                    if ((j + 1 < momentList.size) && !VideoHelper.needPrompt(
                            oneTimeline.doNotShowPrompts,
                            momentList.get(j.inc()).isMomentLess
                        )
                    ) {
                        if (!clip.hasNamePlate()) {
                            stringBuilder.append(
                                "[${i}:v]scale=${oneTimeline.quality?.width}x${oneTimeline.quality?.height},setdar=16/9,setsar=1/1,fade=out:st=${clip.getDuration(true) - 0.5}:d=0.5[v${i++}];"
                            )
                        } else {
                            // The name-plate image is the input right after the clip. Its overlay
                            // output is labelled with the clip's own index i, so the pair at the
                            // end reads [vi][i:a].
                            val namePlateIndex = (i + 1)
                            if (clip.namePlateSecondaryText.length == 0) {
                                stringBuilder.append(
                                    "[${i}:v]scale=${oneTimeline.quality?.width}x${oneTimeline.quality?.height},setdar=16/9,setsar=1/1,fade=out:st=${clip.getDuration(true) - 0.5}:d=0.5" + "[m" + i + "]," + "[m" + i + "][" + namePlateIndex + ":v]overlay=enable='between(t,0,6)':x=50:y=570,drawtext=enable='between(t,0.98,5.10)':x=150:y=599:fontcolor=white:text='$primaryName':fontfile=" + fontPathPrimary + ":fontsize=" + fontSize + ":alpha=1" + "[v" + i + "];"
                                )
                            } else {
                                stringBuilder.append(
                                    "[${i}:v]scale=${oneTimeline.quality?.width}x${oneTimeline.quality?.height},setdar=16/9,setsar=1/1,fade=out:st=${clip.getDuration(true) - 0.5}:d=0.5" + "[m" + i + "]," + "[m" + i + "][" + namePlateIndex + ":v]overlay=enable='between(t,0,6)':x=50:y=570,drawtext=enable='between(t,0.98,5.10)':x=150:y=584:fontcolor=white:text='$primaryName':fontfile=" + fontPathPrimary + ":fontsize=" + fontSize + ":alpha=1," + "drawtext=enable='between(t,0.98,5.10)':x=150:y=628:fontcolor=white:text='$sname':fontfile=" + fontPathSecondary + ":fontsize=28:alpha=1" + "[v" + i + "];"
                                )
                            }

                            // This skips both the clip and its name-plate input.
                            i += 2
                        }
                    } else if (!clip.hasNamePlate()) {
                        stringBuilder.append(
                            "[${i}:v]scale=${oneTimeline.quality?.width}x${oneTimeline.quality?.height},setdar=16/9,setsar=1/1[v${i++}];"
                        )
                    } else {
                        if (clip.namePlateSecondaryText.length == 0) {
                            stringBuilder.append(
                                "[${i}:v]scale=${oneTimeline.quality?.width}x${oneTimeline.quality?.height},setdar=16/9,setsar=1/1" + "[m" + i + "]," + "[m" + i + "][" + (i + 1) + ":v]overlay=enable='between(t,0,6)':x=50:y=570,drawtext=enable='between(t,0.98,5.10)':x=150:y=599:fontcolor=white:text='$primaryName':fontfile=" + fontPathPrimary + ":fontsize=" + fontSize + ":alpha=1" + "[v" + i + "];"
                            )
                        } else {
                            stringBuilder.append(
                                "[${i}:v]scale=${oneTimeline.quality?.width}x${oneTimeline.quality?.height},setdar=16/9,setsar=1/1" + "[m" + i + "]," + "[m" + i + "][" + (i + 1) + ":v]overlay=enable='between(t,0,6)':x=50:y=570,drawtext=enable='between(t,0.98,5.10)':x=150:y=584:fontcolor=white:text='$primaryName':fontfile=" + fontPathPrimary + ":fontsize=" + fontSize + ":alpha=1," + "drawtext=enable='between(t,0.98,5.10)':x=150:y=628:fontcolor=white:text='$sname':fontfile=" + fontPathSecondary + ":fontsize=28:alpha=1" + "[v" + i + "];"
                            )
                        }

                        i += 2
                    }
                    totalDuration += clip.getDuration(true)

                } else if (!clip.hasNamePlate()) {
                    // The first moment only fades out; later ones fade in and out
                    val fade = if (j == 0) ",fade=out:st=${clip.getDuration(true) - 0.5}:d=0.5"
                    else ",fade=in:st=0.0:d=0.5,fade=out:st=${clip.getDuration(true) - 0.5}:d=0.5"
                    scaleIndexList.add(i)
                    stringBuilder.append(
                        "[${i}:v]scale=${oneTimeline.quality?.width}x${oneTimeline.quality?.height},setdar=16/9,setsar=1/1$fade[v${i++}];"
                    )
                    totalDuration += clip.getDuration(true)
                } else {
                    // The first moment only fades out; later ones fade in and out
                    val fade = if (j == 0) ",fade=out:st=${clip.getDuration(true) - 0.5}:d=0.5"
                    else ",fade=in:st=0.0:d=0.5,fade=out:st=${clip.getDuration(true) - 0.5}:d=0.5"
                    scaleIndexList.add(i)
                    val namePlateIndex = (i + 1)
                    if (clip.namePlateSecondaryText.length == 0) {
                        stringBuilder.append(
                            "[${i}:v]scale=${oneTimeline.quality?.width}x${oneTimeline.quality?.height},setdar=16/9,setsar=1/1" + fade + "[m" + i + "]," + "[m" + i + "][" + namePlateIndex + ":v]overlay=enable='between(t,0,6)':x=50:y=570,drawtext=enable='between(t,0.98,5.10)':x=150:y=599:fontcolor=white:text='$primaryName':fontfile=" + fontPathPrimary + ":fontsize=" + fontSize + ":alpha=1" + "[v" + i + "];"
                        )
                    } else {
                        stringBuilder.append(
                            "[${i}:v]scale=${oneTimeline.quality?.width}x${oneTimeline.quality?.height},setdar=16/9,setsar=1/1" + fade + "[m" + i + "]," + "[m" + i + "][" + namePlateIndex + ":v]overlay=enable='between(t,0,6)':x=50:y=570,drawtext=enable='between(t,0.98,5.10)':x=150:y=584:fontcolor=white:text='$primaryName':fontfile=" + fontPathPrimary + ":fontsize=" + fontSize + ":alpha=1," + "drawtext=enable='between(t,0.98,5.10)':x=150:y=628:fontcolor=white:text='$sname':fontfile=" + fontPathSecondary + ":fontsize=28:alpha=1" + "[v" + i + "];"
                        )
                    }
                    // This skips the clip and the name-plate image, matching the two `-i` entries
                    // getConcatFileString writes for such a moment.
                    i += 2
                    totalDuration += clip.getDuration(true)
                }
                if (j++ == momentList.size - 1) {
                    break
                }
            }
        }


        if (outroPath != null) {
            scaleIndexList.add(i)
            stringBuilder.append(
                "[${i}:v]scale=${oneTimeline.quality?.width}x${oneTimeline.quality?.height},setdar=16/9,setsar=1/1" + "[v" + i++ + "];"
            )
        }

        if (contactVideoPath != null) {
            scaleIndexList.add(i)
            stringBuilder.append(
                "[${i}:v]scale=${oneTimeline.quality?.width}x${oneTimeline.quality?.height},setdar=16/9,setsar=1/1" + "[v" + i++ + "];"
            )
        }


        // This emits the video/audio pad pairs in timeline order. For example, intro, then a
        // moment with a name plate, then a prompted moment without one, then an outro gives
        // indices [0, 1, 3, 4, 5] and "[v0][0:a][v1][1:a][v3][3:a][v4][4:a][v5][5:a]". No trailing
        // ';' is added.
        if (scaleIndexList.size > 0) {
            var j = 0
            while (true) {
                val i = scaleIndexList[j]
                stringBuilder.append("[v$i][${i}:a]")

                if (j++ == scaleIndexList.size - 1) {
                    break
                }
            }
        }

        val scaleString = stringBuilder.toString()
        Log.d(TAG, "scaleString = $scaleString")
        return scaleString
    }

    /**
     * Builds the space-separated `-i` argument list in composition order and sets inputSize to its
     * count. Each moment adds, in order: an optional question (prompted moments only), then the
     * clip, then an optional name-plate image.
     */
    fun getConcatFileString(
        introPath: String?,
        outroPath: String?,
        baseNamePlatePath: String,
        momentList: ArrayList<Clips>,
        questionList: ArrayList<String>,
        doNotShowPrompts: Boolean,
        contactVideoPath: String?
    ): String {
        val stringBuilder = StringBuffer()
        var j = 0
        inputSize = 0

        if (introPath != null) {
            stringBuilder.append("-i $introPath ")
            inputSize++
        }
        if (momentList.size > 0) {
            var i = 0
            while (true) {
                // Here j walks the moments, while i walks questionList and advances only for
                // prompted moments. questionList therefore needs at least one entry per prompted
                // moment, taken in order.
                val needPrompt = VideoHelper.needPrompt(doNotShowPrompts, momentList[j].isMomentLess)
                if (!needPrompt) {
                    if (!momentList[j].hasNamePlate()) {
                        stringBuilder.append("-i ${getModifiedPath(momentList[j])} ")
                        inputSize++
                    } else {
                        // The same name-plate image path is passed as a separate input for every
                        // moment that shows a name plate.
                        stringBuilder.append("-i ${getModifiedPath(momentList[j])} -i $baseNamePlatePath ")
                        inputSize += 2
                    }
                } else {
                    if (momentList[j].hasNamePlate()) {
                        stringBuilder.append(
                            "-i ${questionList[i++]} -i ${getModifiedPath(momentList[j])} -i $baseNamePlatePath "
                        )
                        inputSize += 3
                    } else {
                        stringBuilder.append("-i ${questionList[i++]} -i ${getModifiedPath(momentList[j])} ")
                        inputSize += 2
                    }
                }
                if (j++ == momentList.size - 1) {
                    break
                }
            }

        }

        if (outroPath != null) {
            stringBuilder.append("-i $outroPath ")
            inputSize++
        }
        if (contactVideoPath != null) {
            stringBuilder.append("-i $contactVideoPath ")
            inputSize++
        }

        val concatString = stringBuilder.toString()
        Log.d(TAG, "concatString = $concatString")
        Log.d(TAG, "concatString input size = $inputSize")
        return concatString
    }

    /**
     * Uses the original file when it has an audio track, and otherwise the derived "_silent" file.
     */
    fun getVideoClipPath(clip: Clips): String {
        if (VideoHelper.doesVideoHaveAudioTrack(clip.path)) {
            return clip.path
        } else {
            return getSilentVideoNewPath(clip)
        }
    }

    /**
     * Builds the portrait path from whichever file getVideoClipPath picks, so "clip.mp4" becomes
     * "clip_portrait.mp4" or "clip_silent_portrait.mp4". The audio-track check runs twice.
     */
    fun getPortraitVideoNewPath(clip: Clips): String {
        return getVideoClipPath(clip).substringBeforeLast(".") + "_portrait." + getVideoClipPath(
            clip
        ).substringAfterLast(".")
    }

    /**
     * Portrait orientation takes precedence over the audio-track check. Landscape clips get the
     * same choice as in getVideoClipPath.
     */
    private fun getModifiedPath(clip: Clips): String {
        if (clip.clipOrientation == "portrait") {
            return getPortraitVideoNewPath(clip)
        } else if (VideoHelper.doesVideoHaveAudioTrack(clip.path)) {
            return clip.path
        } else {
            return getSilentVideoNewPath(clip)
        }
    }


    /**
     * Hands the image model to DownloadSingleImageService as a Serializable. The model goes under
     * "image" inside a Bundle, and the Bundle is stored as the "imageBundle" extra.
     */
    fun downloadImage(context: Context, imageModel: ThemeImageModel) {
        OneDayLog.d(TAG, "Going for download for logo image")
        val intent = Intent(context, DownloadSingleImageService::class.java)
        val bundle = Bundle()
        bundle.putSerializable("image", imageModel)
        intent.putExtra("imageBundle", bundle)
        DownloadSingleImageService.enqueueWork(context, intent)
    }
    /**
     * Returns two paddings for a logo fitted into a size×size square, each with 20 added. The
     * first value is logged as the right pad and the second as the bottom pad. For example, a
     * 400×200 image with size 100 scales to height 50, giving [20, (100-50)/2+20] = [20, 45].
     */
    fun getLogoPadding(path: String, size: Int): IntArray {

         val op: BitmapFactory.Options = BitmapFactory.Options()
        // Only the bounds are read, so no bitmap memory is allocated. If the file cannot be
        // decoded, both dimensions are -1, which falls into the equal case and returns [20, 20].
        op.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, op)
        val width = op.outWidth
        val height = op.outHeight
        Log.d("Pictures","logo padding dimension Width and height are " + width + "--" + height)


        // Calculate Padding

        val array: IntArray
        // Centering padding goes on the shorter axis after the longer side is scaled to size.
        // Square images get 20 on both.
        if (width > height) {
            val aspectRatio = width.toFloat() / size
            val newHeight = (height / aspectRatio).toInt()
            array = intArrayOf(20, (size - newHeight )/2 + 20)
        } else if (height > width) {

            val aspectRatio = height.toFloat() / size
            val newWidth = (width / aspectRatio).toInt()
            array = intArrayOf((size - newWidth )/2 + 20, 20)
        } else {
            array = intArrayOf(20, 20)
        }
        Log.d("Pictures","logo padding dimension after scaling Right pad = " + array[0] + ", Bottom Pad = " + array[1])
        return array
    }
}
