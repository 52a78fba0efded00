package com.allafen.mystory.oneday.ui.camera

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraDevice
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.coremedia.iso.IsoFile
import com.coremedia.iso.boxes.TrackBox
import com.google.gson.Gson
import com.googlecode.mp4parser.FileDataSourceImpl
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.Mp4TrackImpl
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.allafen.mystory.R
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.sales.ui.camera.AutoFitTextureView
import com.allafen.mystory.oneday.ui.storyedit.StoryEditActivity
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import fr.castorflex.android.verticalviewpager.VerticalViewPager
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.Semaphore

class CameraVideoFragment : Fragment(), View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback, CompanyListener, MediaButtonListener{
    private var mCameraId: String? = null
    private val TAG = this::class.java.simpleName
    private lateinit var mStoryModel: StoryModel
    private var mCameraDevice: CameraDevice? = null
    private var isRecordingVideo = false
    private val mCameraOpenCloseLock = Semaphore(1)
    private val soundMeter: SoundMeter? = null
    private var autoScrollThread: Thread? = null
    private var isValidStory: Boolean = false
    private lateinit var mUniqueStoryId: String
    private lateinit var mUniqueMomentId: String
    private  var momentsBufferList: ArrayList<MomentRecord> = arrayListOf()
    private var recordState = RecordState.MOMENT_LESS
    private var canRecordVideo: Boolean = false


    private fun autoScrollRerecordReset(item: CameraVideoFragment) {
        // The state is reset on the passed fragment, not on this one.
        item.recordState = RecordState.MOMENT_LESS
        val momentQuestion = item.view!!.findViewById<ImageButton>(R.id.momentsQuestion)
        momentQuestion.setColorFilter( Color.GRAY, PorterDuff.Mode.MULTIPLY)
        item.hideMoments()
    }
    private fun stopScrollThread() {
        try {
            val thread = autoScrollThread
            if (thread != null) {
                // interrupt() only asks the thread to stop; the reference is kept.
                thread.interrupt()
            }
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.printStackTrace().toString())
        }
    }
    fun disableCapture(disabled: Boolean) {
        // The flag is updated even when the early return below leaves the button enabled.
        canRecordVideo = !disabled
        if (disabled) {
            // While recording, or while the timer is shown, the record button stays usable
            if (isRecordingVideo || view?.findViewById<TextView>(R.id.timerTv)?.visibility != View.GONE) {
                view?.findViewById<ImageButton>(R.id.videoRecord)?.isEnabled = true
                return
            }
            OneDayLog.d(TAG, "Camera disabled")
            if (recordState == RecordState.MOMENT) {
                view?.findViewById<VerticalViewPager>(R.id.momentsList)?.visibility = View.GONE
            }
            view?.findViewById<ImageButton>(R.id.videoRecord)?.isEnabled = false
            view?.findViewById<ImageButton>(R.id.videoRecord)?.setColorFilter( Color.GRAY, PorterDuff.Mode.MULTIPLY)
            view?.findViewById<CesTextView>(R.id.cameraVideoLockTv)?.visibility = View.VISIBLE
        } else {
            // Controls are re-enabled only when no recording is running and the timer is hidden;
            // otherwise nothing changes.
            if (!isRecordingVideo && view?.findViewById<TextView>(R.id.timerTv)?.visibility == View.GONE) {
                OneDayLog.d(TAG, "Camera enabled")
                if (recordState == RecordState.MOMENT) {
                    view?.findViewById<VerticalViewPager>(R.id.momentsList)?.visibility = View.VISIBLE

                }
                view?.findViewById<ImageButton>(R.id.videoRecord)?.isEnabled = true
                view?.findViewById<ImageButton>(R.id.videoRecord)?.setColorFilter(null)
                view?.findViewById<CesTextView>(R.id.cameraVideoLockTv)?.visibility = View.GONE
            }
        }
    }

    private fun initSoundCheck() {
        try {
            if (soundMeter == null) {
                OneDayLog.d(TAG, "soundcheck is null")
                return
            }
            try {
                soundMeter.start()
                enableSoundCheck()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: IllegalStateException) {
            OneDayLog.d(TAG, e.localizedMessage ?: "initSoundCheck")
        }
    }

    private fun enableSoundCheck() {
        var pg = 0

        if (soundMeter == null) {
            return
        }

        val amp = soundMeter.amplitude
        // A null amplitude is treated as silence.
        var amplitude: Int = amp ?: 0

        if (view?.findViewById<ProgressBar>(R.id.pb_sound) != null) {
            // mutate() keeps the colour filter from reaching other views that share this
            // drawable's state.
            val drawable: Drawable = view?.findViewById<ProgressBar>(R.id.pb_sound)?.progressDrawable?.mutate()!!

            if (amplitude > 18000) {
                drawable.setColorFilter( Color.RED, PorterDuff.Mode.SRC_IN)
                pg = 100
            } else if (amplitude in 2001..18000) {
                drawable.setColorFilter( Color.GREEN, PorterDuff.Mode.SRC_IN)
                // Progress is amplitude / 250, so 18000 gives 72 and 10000 gives 40; anything
                // above 18000 jumps straight to 100.
                pg = amplitude / 250
            } else {
                drawable.setColorFilter( Color.YELLOW, PorterDuff.Mode.SRC_IN)
                pg = amplitude / 250
            }
            view!!.findViewById<ProgressBar>(R.id.pb_sound).progressDrawable = drawable
            view!!.findViewById<ProgressBar>(R.id.pb_sound).progress = pg
        }
    }
    fun rotateRecordDisabled(orientation: Int) {
        view?.findViewById<CesTextView>(R.id.cameraVideoLockTv)?.rotation = orientation.toFloat()
    }

    private fun forceRerecordMoment(momentPosition: Int) {
        activity?.runOnUiThread{
            view!!.findViewById<VerticalViewPager>(R.id.momentsList).setCurrentItem(momentPosition, true)
            // The record button is re-enabled 900 ms later, after the smooth scroll to the moment
            // has been started.
            Handler().postDelayed({
                view?.findViewById<ImageButton>(R.id.videoRecord)?.isEnabled = true
            }, 900)
        }

    }

    private fun navigateToEditStory(autoPreviewRequired: Boolean) {
        activity?.runOnUiThread {
            val intent = Intent(activity as Context, StoryEditActivity::class.java)
            val gson = Gson()
            // The story travels as a JSON string so it fits in the Intent extras.
            intent.putExtra("Story", gson.toJson(mStoryModel))
            intent.putExtra("STORY_ID", mUniqueStoryId)
            intent.putExtra("AUTO_PREVIEW", autoPreviewRequired)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
            // The camera activity is finished so that going back does not return to it.
            activity?.finish()
        }
    }

    // A first sample delta above 10000 marks the recording as corrupt; it is reset and the file rewritten
    private fun parseVideo(mFilePath: String): String {
        try {
            val channel = FileDataSourceImpl(mFilePath)
            val isoFile = IsoFile(channel)
            val trackBoxes = isoFile.movieBox.getBoxes(TrackBox::class.java)
            OneDayLog.d(TAG, mFilePath)
            var isError = false
            for (trackBox in trackBoxes) {
                val stts = trackBox.mediaBox.mediaInformationBox.sampleTableBox.timeToSampleBox
                // Only the first time-to-sample entry of each track is checked; an empty entry
                // list throws here, and the catch below then returns the original path.
                val sttsEntry = stts.entries[0]
                if (sttsEntry.delta > 10000) {
                    isError = true
                    // This patches the in-memory box only; the file on disk changes only if
                    // processCorruptVideo rebuilds it from these same track boxes.
                    sttsEntry.delta = 3000
                }
            }
            if (isError) {
                return processCorruptVideo(mFilePath, isoFile, trackBoxes, channel)
            }
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.message ?: "ISO Failed")
        }
        // The original path is returned both when no track was flagged and when parsing failed.
        return mFilePath
    }

    private fun processCorruptVideo(mFilePath: String, isoFile: IsoFile, trackBoxes: List<TrackBox>, channel: FileDataSourceImpl): String {
        try {
            OneDayLog.d(TAG, "Video file has error")
            val videoFile = File(mFilePath)
            // The member id falls back to "0" when the host is not a CameraVideoActivity.
            val videoFolder = FileUtils.getStoryMoments((activity as? CameraVideoActivity)?.memberId ?: "0", mUniqueStoryId, mUniqueMomentId)
            val corruptFile = File("$videoFolder/corrupt.mp4")
            // The channel opened in parseVideo still reads the renamed file, so the tracks can be
            // rebuilt from it after the rename.
            videoFile.renameTo(corruptFile)
            val fixedFile = File(getVideoFilePath())
            val correctedFilePath = fixedFile.absolutePath
            val movie = Movie()
            for (trackBox in trackBoxes) {
                // Track names take the form "<channel>[<trackId>]", for example "...[1]" for track
                // 1.
                movie.addTrack(Mp4TrackImpl(channel.toString() + "[" + trackBox.trackHeaderBox.trackId + "]", trackBox))
            }
            // Copying the source matrix keeps the recorded orientation in the rebuilt file.
            movie.matrix = isoFile.movieBox
                    .movieHeaderBox.matrix
            val out = DefaultMp4Builder().build(movie)
            val fc = RandomAccessFile(correctedFilePath, "rw").channel
            out.writeContainer(fc)
            fc.close()
            OneDayLog.d(TAG, "Finished correcting raw video")
            // The renamed copy is deleted only after the new file is written; on failure,
            // revertToOriginalFile moves it back.
            corruptFile.delete()
            return correctedFilePath
        } catch (e: OutOfMemoryError){
            OneDayLog.d(TAG, "OutOfMemoryError")
            return revertToOriginalFile(mFilePath)
        } catch (e: Exception){
            OneDayLog.d(TAG, "Exception")
            return revertToOriginalFile(mFilePath)
        }
    }

    private fun revertToOriginalFile(mFilePath: String): String {
        val videoFolder = FileUtils.getStoryMoments((activity as? CameraVideoActivity)?.memberId ?: "0", mUniqueStoryId, mUniqueMomentId)
        // The corrupt copy is moved back only when the original path is gone and the moment folder
        // exists; otherwise the path is returned as is, even if no file is there.
        if(!FileUtils.doesFileExist(mFilePath) && FileUtils.doesFileExist(videoFolder)){
            val corruptFile = File("$videoFolder/corrupt.mp4")
                corruptFile.renameTo(File(mFilePath))
        }
        return mFilePath
    }

    private fun switchCamera(){
        OneDayLog.d(TAG, "Switch Camera")
        mCameraOpenCloseLock.release()
        mCameraDevice?.close()
        try {
            // The id toggles between "0" and "1"; any other value, including null, becomes "0".
            mCameraId = if(mCameraId == "0") "1" else "0"
            val permission = ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA)
            if (permission == PackageManager.PERMISSION_GRANTED) {
                openCamera(view!!.findViewById<AutoFitTextureView>(R.id.videoTextureView).width, view!!.findViewById<AutoFitTextureView>(R.id.videoTextureView).height)
            }
        } catch (ex: Exception){
            OneDayLog.d(TAG, ex.message.toString())
        }
    }
    private fun hideMoments() {
        val momentsPager = view!!.findViewById<VerticalViewPager>(R.id.momentsList)
        // This toggles visibility: GONE or INVISIBLE both become VISIBLE.
        if (momentsPager.visibility == View.VISIBLE) {
            momentsPager.visibility = View.GONE
        } else {
            momentsPager.visibility = View.VISIBLE
        }
    }
    private fun prepareNextMoment() {
        addClipDbEntry(mUniqueStoryId, mUniqueMomentId, false, true)
        Toast.makeText(activity as Context, "Moment saved.", Toast.LENGTH_SHORT).show()
        view!!.findViewById<RelativeLayout>(R.id.storyCaptureLL).visibility = View.GONE
        Handler().postDelayed({
            updateRecordedIndicator()
            isValidStory = true
            view!!.findViewById<ImageButton>(R.id.videoCloseButton).visibility = View.VISIBLE
            view!!.findViewById<ImageButton>(R.id.videoBackButton).visibility = View.GONE
            if (recordState ==  RecordState.MOMENT) {
                // The scroll steps run only in MOMENT state and only when moments are buffered;
                // controls are re-enabled in every case.
                if (momentsBufferList.isNotEmpty()) {
                    endFakeDrag()
                    updateAllMomentRecordedFlag()
                    performScroll()
                }
            }
            enableControls(true)
        }, 500)
    }
}
