/*
 * Captures a still from a multi-clip preview at the current playback position and stores it as the
 * video's thumbnail. saveThumbnail runs on the IO coroutine. It loads the video row, maps overall
 * progress to a clip index and an offset within that clip, and renders either the prompt text or a
 * video frame. It then saves the image with an orientation taken from rotation metadata and
 * updates the row. The outcome is posted to thumbnailUpdated.
 */
package com.allafen.mystory.oneday.sales.ui.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper

class MediaPlayerViewModel(
    private val mediaRepository: MediaRepository
) : ViewModel() {
    val TAG = MediaPlayerViewModel::class.java.simpleName
    var thumbnailUpdated = MutableLiveData<Boolean>()

    /**
     * progress is in milliseconds across the whole preview. Nothing is done or posted when context
     * or preview is null.
     */
    fun saveThumbnail(context: Context?, preview: Preview?, progress: Long, currentWindowIndex: Int) {
        Coroutines.io {
            if(context != null && preview != null) {
                val videoDb = mediaRepository.getVideoFromDB(preview.videoUuid)
                // The !! throws when no row exists for the preview's videoUuid.
                val thumbnailFilePath = FileUtils.getSalesVideoThumbnailPath(context, videoDb?.videoUniqueId!!, "thumbnail.jpg")

                var oldVideoMilliDuration = 0L
                var index = 0
                // Skips whole clips until the sum reaches progress or index reaches the window.
                // For example, with durations 3000 and 5000, progress 6500 and window 1, it adds
                // 3000, stops at index 1, and seek becomes 3500 ms into clip 1. A null duration
                // counts as 0.
                while(oldVideoMilliDuration < progress && index < currentWindowIndex){
                    oldVideoMilliDuration += preview.previewList[index].duration?.toLong()?: 0L
                    index++
                }

                val seek = progress - oldVideoMilliDuration
                val previewVideo = preview.previewList[index]
                val mediaMetadataRetriever = MediaMetadataRetriever()
                mediaMetadataRetriever.setDataSource(previewVideo.localPath)

                // Prompt clips are drawn as text on a 720x1280 bitmap in the preview's prompt
                // color. The isPrompt!! throws when it is null.
                val thumbnail: Bitmap? = if (preview.previewList[index].isPrompt!!) {
                    //Get thumbImage from text
                    ImageHelper.textAsBitmap(
                        preview.previewList[index].promptText,
                        48f, Color.parseColor(preview.promptTextColor), 720, 1280, null, null
                    )

                } else {
                    // getFrameAtTime takes microseconds, hence seek * 1000. On an exception it
                    // falls back to 200000 µs.
                    try {
                        mediaMetadataRetriever.getFrameAtTime(
                            seek * 1000, MediaMetadataRetriever.OPTION_CLOSEST
                        )
                    } catch (e: Exception) {
                        mediaMetadataRetriever.getFrameAtTime(
                            200000, MediaMetadataRetriever.OPTION_CLOSEST
                        )
                    }
                }
                // Read before release, and read for prompt clips too, because the data source was
                // set before the branch.
                val rotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                mediaMetadataRetriever.release()
                // A null rotation, or 90 or 270, counts as portrait.
                val videoOrientation = if(rotation == "0" || rotation == "180") "landscape" else "portrait"
                val success = thumbnail?.let {
                    ThumbnailHelper.saveThumbnail(context, thumbnailFilePath,
                        it, videoOrientation)
                }

                OneDayLog.d(TAG, "thumbnail saved = $success")
                // success is null when no bitmap was produced, so false is posted.
                if (success == true) {
                    videoDb.videoThumbnailPath = thumbnailFilePath
                    // Stores the offset within the clip, not the overall progress.
                    videoDb.thumbnailSec = seek
                    mediaRepository.updateVideo(videoDb)
                    thumbnailUpdated.postValue(true)
                } else {
                    thumbnailUpdated.postValue(false)
                }
            }
        }
    }
}
