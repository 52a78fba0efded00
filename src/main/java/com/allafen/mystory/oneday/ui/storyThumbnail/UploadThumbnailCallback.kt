/*
 * Handles the result of a thumbnail upload for StoryThumbnailFragment. On success, it works on a
 * background thread. If the local thumbnail file exists, it removes the old thumbnail, stores the
 * new file path on the fragment's video entry and saves that entry to the database. It then
 * returns to the UI thread to hide the loading dialog and close the activity. Progress and failure
 * are only logged.
 */
package com.allafen.mystory.oneday.ui.storyThumbnail

import com.allafen.mystory.oneday.controllers.aws.AWSCallback
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.FileUtils
import java.io.File

class UploadThumbnailCallback(private val file: File, private val fragment: StoryThumbnailFragment) : AWSCallback<String> {

    override fun onSuccess(data: String?) {
        // A plain background thread keeps the file check and the database update off the main
        // thread.
        Thread {
            if (FileUtils.doesFileExist(file.path)) {
                // Runs before the entry's path is overwritten, so the old thumbnail is dealt with
                // while the entry still holds its previous path.
                fragment.deleteOldThumbnail()
                fragment.mVideoDbEntry?.videoThumbnailPath = file.path
                fragment.activity?.let {
                    try {
                        if (fragment.mVideoDbEntry != null) {
                            OneDayDataBase.getAppDataBase(it)?.videoDao?.updateVideo(fragment.mVideoDbEntry!!)
                        }
                    } catch (npe: NullPointerException) {
                        OneDayLog.d(fragment.TAG, npe.errorMessage())
                    } catch (exception: Exception) {
                        OneDayLog.d(fragment.TAG, exception.errorMessage())
                    }
                }
            }
            // Runs whether or not the file was found or the save worked, so the screen always
            // closes after a successful upload.
            fragment.activity?.runOnUiThread {
                OneDayLog.d(fragment.TAG, "${fragment.mVideoDbEntry?.videoName} video thumbnail updated")
                (fragment.activity as? OneDayBaseActivity)?.hideLoadingDialog()
                fragment.activity?.finish()
            }
        }.start()
    }

    override fun onProgress(value: Int) {
        OneDayLog.d(fragment.TAG, "${fragment.mVideoDbEntry?.videoName} video thumbnail update progress : $value ")
    }

    override fun onFailure(error: Error) {
        OneDayLog.d(fragment.TAG, "${fragment.mVideoDbEntry?.videoName} video thumbnail failed")
    }
}
