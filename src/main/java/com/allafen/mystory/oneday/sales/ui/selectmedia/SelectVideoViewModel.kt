/*
 * Stores newly recorded clips in the database and writes JPEG thumbnails for videos. insertNewClip
 * runs on an IO coroutine: it builds a SalesClips row, sets its order from the clips already saved
 * for the same video, inserts it, then posts true to clipInserted for observers. createThumbnail
 * runs on the caller's thread, replaces any existing thumbnail file and chooses its bitmap source
 * by the video's orientation.
 */
package com.allafen.mystory.oneday.sales.ui.selectmedia

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.VideoHelper
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

class SelectVideoViewModel (val mediaRepository: MediaRepository) : ViewModel() {
    internal val TAG = SelectVideoViewModel::class.java.getSimpleName()
    /**
     * Only ever set to true; postValue is used because insertNewClip sets it from a background
     * coroutine.
     */
    var clipInserted = MutableLiveData<Boolean>()


    fun insertNewClip (mContext: Context, mVideoUuid : String, clipsUUID: String, clipPath: String, thumbnailPath : String){
        Coroutines.io {
            val clips = SalesClips()
            clips.setClipUniqueId(clipsUUID)
            clips.setClipPath(clipPath)
            clips.setVideoUniqueId(mVideoUuid)
            clips.setClipThumbnailPath(thumbnailPath)
            clips.setClipDateCreated(Calendar.getInstance().getTime())
            clips.setClipDuration(VideoHelper.getVideoDuration(mContext, clipPath))

            val clipsOfVideo: Array<SalesClips>? = mediaRepository.getClipsFromDB(mVideoUuid)
            // The new clip's order equals the number of clips already stored, e.g. three existing
            // clips give order 3; a null result leaves the order unset.
            clipsOfVideo?.let { clips.setClipOrder(if (clipsOfVideo.size != 0) clipsOfVideo.size else 0) }
            mediaRepository.insertClip(clips)
            OneDayLog.d(TAG, "New Clip Inserted to database")
            clipInserted.postValue(true)
        }
    }

    fun createThumbnail (context: Context, videoPath: String, thumbnailPath: String){

        try{
            val f = File(thumbnailPath)
            var bm: Bitmap? = null
            var resizedBitmap: Bitmap? = null
            if (f.exists()) {
                f.delete()
            }

            val videoOrientation = VideoHelper.getVideoOrientation(videoPath)
            // Any orientation other than "landscape" or "portrait" leaves both bitmaps null, so an
            // empty file is written.
            if (videoOrientation == "landscape") {
                //landscape -- resized to 1920x1080
                bm = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
                // resizedBitmap stays null if no frame could be extracted.
                bm?.let{resizedBitmap = FileUtils.getResizedBitmap(it, 1920, 1080,true) }
            } else if (videoOrientation == "portrait") {
                //portrait -- keep original
                bm = ImageHelper.getPortraitThumbnail(context, videoPath)
            }


            if (!f.exists()) {
                FileUtils.createFile(f)
            }

            // use closes the stream even when compress or flush throws.
            FileOutputStream(f).use { fos ->

            if(videoOrientation == "portrait"){
                bm?.compress(Bitmap.CompressFormat.JPEG, 90, fos)
            }
            else{
                resizedBitmap?.compress(Bitmap.CompressFormat.JPEG, 90, fos)
            }

            fos.flush()
            }
        }

        catch (e: Exception){
            // Failures are only logged, so callers cannot tell whether a thumbnail was written.
            OneDayLog.d(TAG, e.errorMessage())
        }
    }


}
