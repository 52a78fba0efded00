package com.allafen.mystory.oneday.ui.camera

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import android.view.TextureView
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.showToast
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.sales.ui.camera.AutoFitTextureView
import com.allafen.mystory.oneday.ui.adapter.MomentAdapter
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import fr.castorflex.android.verticalviewpager.VerticalViewPager
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.UUID

class CameraVideoFragment : Fragment(), View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback, CompanyListener, MediaButtonListener {
    private var isPickWindowVisible: Boolean = false
    private var isRecordingVideo: Boolean = false
    private var mUniqueStoryId: String? = null
    private var nextVideoAbsolutePath: String? = null
    private var mVideoEntry: Video? = null
    private var mClipsEntryList: ArrayList<Clips>? = null
    private val TAG: String = javaClass.simpleName
    private var mHandler: Handler? = null
    private var delay: Long = 100
    private var mMomentAdapter: MomentAdapter? = null
    private var momentsBufferList: ArrayList<MomentRecord> = ArrayList()
    private var mUniqueMomentId: String = ""
    private var runnable: Runnable? = null
    private val soundMeter: SoundMeter = SoundMeter()

    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            openCamera(width, height)
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
        }

        // Returning true lets the TextureView release the SurfaceTexture itself; no frames arrive
        // after this returns.
        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean = true

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
        }
    }

    // Loads the story's video and clips from the database, then builds the UI on the main thread.
    private fun loadStoryEntries(fragment: CameraVideoFragment) {
        // Runs the database queries on the calling thread and only hops to the UI thread for
        // initUI. Without an attached activity nothing is loaded.
        if (fragment.activity != null) {
            try {
                fragment.mVideoEntry = OneDayDataBase.getAppDataBase(fragment.activity!!)?.getVideoDao()?.getVideo(fragment.mUniqueStoryId)
                // If the DAO yields null or a list that is not an ArrayList, the cast throws. The
                // catch then logs it, and initUI is never posted.
                fragment.mClipsEntryList = OneDayDataBase.getAppDataBase(fragment.activity!!)?.getClipsDao()?.getClip(fragment.mUniqueStoryId) as ArrayList<Clips>
                fragment.activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        fragment.initUI()
                    }

                })
            } catch (e: Exception) {
                OneDayLog.d(fragment.TAG, errorMessage(e))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var selectedVideoUri: Uri? = null
        var selectedVideoPath: String? = null
        // Cleared for every result, including cancellations.
        isPickWindowVisible = false
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // video picked from the gallery
                10002 -> {
                    OneDayLog.d(TAG, "Video picked from gallery")
                    if (data == null) {
                        return
                    }
                    selectedVideoUri = data.data
                    if (selectedVideoUri != null) {
                        selectedVideoPath = getPath(selectedVideoUri)
                        if (!selectedVideoPath.isNullOrEmpty()) {
                            OneDayLog.d(TAG, "Selected video path = ${selectedVideoPath}")

                            // The moment id and target path are generated only when empty, so
                            // later picks for the same moment reuse them.
                            if (mUniqueMomentId.isEmpty()) {
                                mUniqueMomentId = UUID.randomUUID().toString()
                            }
                            if (nextVideoAbsolutePath.isNullOrEmpty()) {
                                nextVideoAbsolutePath = getVideoFilePath()
                            }
                            OneDayLog.d(TAG, "path of saved video = ${getVideoFilePath()}")
                            // A zero delay still defers the copy until onActivityResult has
                            // returned. The Handler is bound to the calling thread's looper, so
                            // the copy runs on that thread.
                            Handler().postDelayed(object : Runnable {
                                override fun run() {
                                    val isCopied = copyFile(selectedVideoPath, getVideoFilePath())
                                    if (isCopied) {
                                        // After a successful copy, the picked file goes through
                                        // the same path as a finished recording.
                                        stopRecordingVideo()
                                    } else {
                                        context?.showToast(
                                            "Unable to update thumbnail. Please try again or contact support@mail.example",
                                            Toast.LENGTH_LONG
                                        )
                                    }
                                }

                            }, 0)
                        }
                    }
                }
                // edited moment title
                10006 -> {
                    if (data != null) {
                        if (data.hasExtra("modifiedText")) {
                            val modifiedText = data.getStringExtra("modifiedText")
                            OneDayLog.d(TAG, "modifiedText = $modifiedText")
                            try {
                                val newMomentRecord = MomentRecord().apply {
                                    this.momentTitle = modifiedText ?: ""
                                    this.momentId = -1
                                    this.isHighlighted = true
                                    this.isRecorded = false
                                }
                                // Inserting at index 1 throws IndexOutOfBoundsException on an
                                // empty list, which the catch below logs. Example: [A, B*, C]
                                // becomes [A, New*, B*, C], and the next line clears B so only the
                                // new title stays highlighted.
                                momentsBufferList.add(1, newMomentRecord)
                                if (momentsBufferList.size >= 3) {
                                    momentsBufferList[2].isHighlighted = false
                                }

                                view?.findViewById<CesTextView>(R.id.individualMomentTv)?.text = newMomentRecord.momentTitle

                                mMomentAdapter?.notifyDataSetChanged()
                                view?.findViewById<VerticalViewPager>(R.id.momentsList)!!
                                    .setCurrentItem(0, false)
                            } catch (e: IndexOutOfBoundsException) {
                                OneDayLog.d(TAG, "IndexOutOfBound - Error adding new clip name")
                            }
                        }
                    }

                }
                else -> {

                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        OneDayLog.d(TAG, "cameraVideoFragment called onResume")
        // Started before the permission check so that the unconditional stopBackgroundThread() in
        // onPause always has a matching start, even after the early return.
        startBackgroundThread()
         if (!hasPermissionsGranted(AppConstants.VIDEO_PERMISSIONS)) {
            requestVideoPermissions()
            return
        }
        initSoundCheck()

        // If mHandler is null, no polling is scheduled for this resume.
        mHandler?.let {
            // Re-posts itself every `delay` ms (100 ms, about ten checks a second). It shows the
            // sound panel and re-enables the sound check only while not recording. The loop ends
            // only through removeCallbacks in onPause.
            runnable = Runnable {
                if (!isRecordingVideo) {
                    enableSoundCheck()
                    view?.findViewById<RelativeLayout>(R.id.rl_light_sound)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<RelativeLayout>(R.id.rl_light_sound)?.visibility = View.GONE
                }
                runnable?.let { runnable ->
                    mHandler?.let {
                        it.postDelayed(runnable, delay)
                    }
                }
            }
            runnable?.let { runnable ->
                it.postDelayed(runnable, delay)
            }
        }

        // When the surface is already available, as on a resume after pause,
        // onSurfaceTextureAvailable will not fire again, so the camera is opened directly.
        view?.findViewById<AutoFitTextureView>(R.id.videoTextureView)!!.let {
            if (it.isAvailable) {
                openCamera(it.width, it.height)
            } else {
                it.surfaceTextureListener = surfaceTextureListener
            }
        }
    }

    override fun onPause() {
        try {
            soundMeter.stop()
            OneDayLog.d(TAG, "cameraVideoFragment called onPause")
            // The recording is stopped before the camera is closed, and callbacks are removed
            // before the background thread stops.
            if (isRecordingVideo) {
                stopRecordingVideo()
            }
            if (runnable != null && mHandler != null) {
                mHandler?.removeCallbacks(runnable!!)
            }
            closeCamera()
            stopBackgroundThread()
        } catch (e: IllegalStateException) {
            OneDayLog.d(TAG, "Handled exception on soundCheck")
        }
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistered here so attribute updates stop reaching a fragment whose views are gone.
        CompanyAttributes.removeReceiver(this)
    }

    /**
     * Returns the MediaStore DATA column, a filesystem path, because copyFile opens its input as a
     * File. Returns null when the query yields no cursor.
     */
    private fun getPath(uri: Uri): String? {
        val projection = arrayOf(MediaStore.Video.Media.DATA)
        val cursor = activity?.contentResolver?.query(uri, projection, null, null, null)
        if (cursor != null) {
            val column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
            cursor.moveToFirst()
            val videoPath = cursor.getString(column_index)

            cursor.close()
            return videoPath
        }
        return null
    }

    /**
     * Creates missing parent directories and overwrites any existing destination, because
     * FileOutputStream truncates it. Any exception gives false, and both channels are closed in
     * finally either way.
     */
    private fun copyFile(inputPath: String?, outputPath: String?): Boolean {

        var inputChannel: FileChannel? = null
        var outputChannel: FileChannel? = null
        try {
            val inputFile = File(inputPath)
            val destinationFile = File(outputPath)
            if (!destinationFile.parentFile.exists())
                destinationFile.parentFile.mkdirs()

            if (!destinationFile.exists()) {
                destinationFile.createNewFile()
            }
            inputChannel = FileInputStream(inputFile).channel
            outputChannel = FileOutputStream(destinationFile).channel
            // Copies the whole input, from position 0 up to its current size.
            outputChannel!!.transferFrom(inputChannel, 0, inputChannel!!.size())
            if (destinationFile.exists()) {
                OneDayLog.d(TAG, "Destination File at ${destinationFile.absolutePath} available. Size = ${destinationFile.totalSpace}")
            } else {
                OneDayLog.d(TAG, "Destination File doesn not exist at ${destinationFile.absolutePath} available. Size = ${destinationFile.totalSpace}")
            }
            return true
        } catch (e: FileNotFoundException) {
            OneDayLog.e(TAG, "${e.printStackTrace()}")
            return false
        } catch (e: IOException) {
            OneDayLog.e(TAG, "${e.printStackTrace()}")
            return false
        } catch (e: Exception) {
            OneDayLog.e(TAG, "${e.printStackTrace()}")
            return false
        } finally {
            inputChannel?.close()
            outputChannel?.close()
        }
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // Views are touched only on the UI thread. With no activity or no view, nothing is
        // applied.
        activity?.runOnUiThread {
            view?.findViewById<CesButton>(R.id.recordAnotherMomentBtn)?.setTextColor(attributes.actionSheetColor)
            view?.findViewById<CesButton>(R.id.createStoryBtn)?.setTextColor(attributes.actionSheetColor)
            view?.findViewById<CesButton>(R.id.reviewMomentBtn)?.setTextColor(attributes.actionSheetColor)

            view?.findViewById<CesTextView>(R.id.recordAgain)?.setTextColor(attributes.primaryColor)
            view?.findViewById<CesTextView>(R.id.saveCreateOption)?.setTextColor(attributes.primaryColor)
            view?.findViewById<CesButton>(R.id.momentsRecordedCancelButton)?.setBackgroundColor(attributes.primaryColor)
        }
    }

    override fun onMediaButtonClick() {
        OneDayLog.d(TAG, "onMediaButtonClick called")
        OneDayLog.d(TAG, "isRecording = $isRecordingVideo")
        recordVideo()
        OneDayLog.d(TAG, "isRecording after click = $isRecordingVideo")
    }
}
