/*
 * Handles thumbnail mode in the player: it sets overlay visibility, writes a chosen frame to disk
 * as a JPEG and controls the save button. One saveThumbnail overload creates a new, uniquely named
 * file in the clip's thumbnail folder and, only if the write succeeds, records that path on the
 * clip's database row in a background IO coroutine. The other overload overwrites a caller-given
 * path and does not touch the database. enableSaveThumbnailBtn compares the current playback
 * position with the view model's saved thumbnail position.
 */
package com.allafen.mystory.oneday.sales.ui.player

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageButton
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.custom_view.CesButton
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

object ThumbnailHelper {
    private val TAG = ThumbnailHelper::class.java.simpleName

    /**
     * The options panel and back button are always hidden here. The thumbnail options and trim
     * frames show only while the controller is hidden, and tapping hides the controller.
     */
    fun showThumbnailModeViews(
        playerView: PlayerView,
        mediaPlayerOptionsLL: View,
        llThumbnailOptions: View,
        exo_play: ImageButton,
        mediaBackBtn: View,
        trimFramesContainer: View,
        trimRangeSeekBar: RangeSeekBar
    ) {

        playerView.useController = true
        playerView.controllerHideOnTouch = true
        mediaPlayerOptionsLL.visibility = View.GONE
        trimRangeSeekBar.drawVideoThumbs()
        if (playerView.isControllerVisible) {
            llThumbnailOptions.visibility = View.GONE
            trimFramesContainer.visibility = View.GONE
        } else {
            llThumbnailOptions.visibility = View.VISIBLE
            trimFramesContainer.visibility = View.VISIBLE
        }
        mediaBackBtn.visibility = View.GONE
    }

    /**
     * Only the exact string "portrait" takes the portrait path. Any other value stretches the
     * bitmap to 1920x1080 without filtering and ignores its aspect ratio. Returns true only if
     * compress reports success. A null scaled bitmap or any exception during the write yields
     * false.
     */
    fun saveThumbnail(
        context: Context,
        singleMediaViewModel: SingleMediaPlayerViewModel?,
        bitmap: Bitmap,
        orientation: String
    ): Boolean {
        val fname = UUID.randomUUID().toString()
        val portraitThumbnail = if (orientation == "portrait") {
            ImageHelper.getPortraitThumbnail(context, bitmap)
        } else {
            Bitmap.createScaledBitmap(bitmap, 1920, 1080, false)
        }

        // A null view model gives empty UUIDs for both the folder path and the later database
        // lookup.
        val clipVideoUuid = singleMediaViewModel?.videoUuid ?: ""
        val clipUuid = singleMediaViewModel?.clipUuid ?: ""
        val thumbFolderPath =
            FileUtils.getClipsVideoThumbnailPath(context, clipVideoUuid, clipUuid, "thumbnail" + UUID.randomUUID() + ".jpg")
        val directory = File(thumbFolderPath)
        directory.mkdirs()
        // The file name gets a fresh random UUID, so each save makes a new file instead of
        // replacing an earlier one.
        val imageFile = File(directory, "/thumbnail_$fname.jpg")
        imageFile.createNewFile()
        OneDayLog.d(TAG, "Thumbnail saved at $imageFile")

        val saveSuccess = portraitThumbnail?.let {
            try {
                FileOutputStream(imageFile).use { out -> it.compress(Bitmap.CompressFormat.JPEG, 100, out) }
            } catch (e: Exception) {
                false
            }
        }

        // The database write is queued only after a successful save and runs asynchronously, so
        // this method returns before the path is stored.
        if(saveSuccess == true) {
            /**
             * As compression saved successfully, update thumbnail path to db
             */
            updateThumbnailPathInDB(context, singleMediaViewModel, imageFile)
        }
        return saveSuccess ?: false
    }

    /**
     * Writes to the exact given path. Any existing file there is deleted first, so the new JPEG
     * replaces it. The same orientation rule and the same true/false result apply as in the other
     * overload.
     */
    fun saveThumbnail(
        context: Context,
        thumbPath: String,
        bitmap: Bitmap,
        orientation: String
    ): Boolean {
        val portraitThumbnail = if (orientation == "portrait") {
            ImageHelper.getPortraitThumbnail(context, bitmap)
        } else {
            Bitmap.createScaledBitmap(bitmap, 1920, 1080, false)
        }

        val imageFile = File(thumbPath)

        if(FileUtils.doesFileExist(thumbPath)) {
            imageFile.delete()
        }
        FileUtils.createFile(imageFile)

        OneDayLog.d(TAG, "Thumbnail saved at $thumbPath")

        /**
         * save image to the file
         */
        val saveSuccess = portraitThumbnail?.let {
            try {
                FileOutputStream(imageFile).use { out -> it.compress(Bitmap.CompressFormat.JPEG, 100, out) }
            } catch (e: Exception) {
                false
            }
        }
        return saveSuccess ?: false
    }

    /**
     * Reads the clip by video UUID and clip UUID, sets its thumbnail path to the file's absolute
     * path and writes the row back. If the database or the clip is missing, nothing is written.
     */
    private fun updateThumbnailPathInDB(
        context: Context,
        singleMediaViewModel: SingleMediaPlayerViewModel?,
        thumbnailFile: File
    ) {
        Coroutines.io {

            val clipVideoUuid = singleMediaViewModel?.videoUuid ?: ""
            val clipUuid = singleMediaViewModel?.clipUuid ?: ""

            val clipItem = SalesDatabase.getAppDataBase(context)?.getClipsDao()?.getClip(clipVideoUuid, clipUuid)
            if(clipItem != null) {
                clipItem.apply {
                    this.clipThumbnailPath = thumbnailFile.absolutePath
                }

                SalesDatabase.getAppDataBase(context)?.getClipsDao()?.updateClip(clipItem)

                OneDayLog.d(TAG, "Thumbnail path saved in database.")
            }
        }
    }

    /**
     * Disables the button when the current position equals the saved thumbnail position, so the
     * same frame is not saved twice in a row. If both sides are null, for example with no player
     * and no view model, they count as equal and the button is disabled.
     */
    fun enableSaveThumbnailBtn(
        player: ExoPlayer?,
        singleMediaViewModel: SingleMediaPlayerViewModel?,
        thumbnailSaveBtn: CesButton?,
    ) {
        if (player?.currentPosition == singleMediaViewModel?.thumbnailSavedPosition) {
            thumbnailSaveBtn?.isEnabled = false
            thumbnailSaveBtn?.setBackgroundResource(R.drawable.gray_disabled_layout_bg)
        }else {
            thumbnailSaveBtn?.isEnabled = true
            thumbnailSaveBtn?.setBackgroundResource(R.drawable.button_bg)
        }
    }
}
