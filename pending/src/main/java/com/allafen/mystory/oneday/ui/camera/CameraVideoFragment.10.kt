package com.allafen.mystory.oneday.ui.camera

import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.ui.message.MessageActivity
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import fr.castorflex.android.verticalviewpager.VerticalViewPager

class CameraVideoFragment : Fragment(), View.OnClickListener,
    ActivityCompat.OnRequestPermissionsResultCallback, CompanyListener,
    MediaButtonListener {

    private val TAG = CameraVideoFragment::class.java.simpleName

    private lateinit var mUniqueStoryId: String

    private lateinit var recordState: RecordState

    /**
     * Indicates if all the moments are recorded by user or not
     */
    private var allMomentRecordedFlag = false

    /**
     * Indicates if at least one moment is recorded
     */
    private var isOneMomentRecorded = false

    /**
     * Indicates if a video is being recorded
     */
    private var isRecordingVideo = false

    /**
     * Indicates whether all moments are recorded or not
     */
    private var mAllMomentsRecorded = false

    private var mediaRecorder: MediaRecorder? = null

    private fun showAllMomentsRecorded() {
        // Show overlay dialog
        view?.findViewById<CoordinatorLayout>(R.id.momentRecordedContainer)?.visibility = View.VISIBLE

        view?.findViewById<CesTextView>(R.id.recordAgain)?.setOnClickListener {
            view?.findViewById<CoordinatorLayout>(R.id.momentRecordedContainer)?.visibility = View.GONE
            // Throws if the fragment has no view. Recording restarts only while the lock text is
            // hidden.
            if (view?.findViewById<CesTextView>(R.id.cameraVideoLockTv)!!.visibility == View.GONE) {
                allMomentRecordedFlag = true
                recordVideo()
            }
        }

        view?.findViewById<CesTextView>(R.id.saveCreateOption)?.setOnClickListener {
            view?.findViewById<CoordinatorLayout>(R.id.momentRecordedContainer)?.visibility = View.GONE
            isRecordingVideo = false
            mediaRecorder = null
            navigateToEditStory(true)
        }

        view?.findViewById<CesButton>(R.id.momentsRecordedCancelButton)?.setOnClickListener {
            view?.findViewById<CoordinatorLayout>(R.id.momentRecordedContainer)?.visibility = View.GONE
        }
        // Consume clicks on the overlay so they don't reach the views below it
        view?.findViewById<CoordinatorLayout>(R.id.momentRecordedContainer)?.setOnClickListener { }
    }
    /**
     * Buffer of moment records shown in the moments pager.
     */
    private lateinit var momentsBufferList: ArrayList<MomentRecord>
    private fun updateAllMomentRecordedFlag() {
        when (recordState) {
            RecordState.MOMENT -> {
                // The first and last entries of the buffer are not moments
                for (moments in momentsBufferList) {
                    // Only entries strictly between the first and last index count as moments;
                    // with five entries, indices 1 to 3 are checked. With two or fewer entries
                    // nothing is checked and both flags keep their previous values.
                    if (momentsBufferList.indexOf(moments) != 0 && momentsBufferList.indexOf(moments) != (momentsBufferList.size - 1)) {
                        if (moments.isRecorded) {
                            isOneMomentRecorded = true
                            // Set true after each recorded moment; the first unrecorded moment
                            // sets it false and ends the scan. isOneMomentRecorded is never reset
                            // here.
                            mAllMomentsRecorded=true
                        } else {
                            mAllMomentsRecorded = false
                            break
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    private lateinit var mClipsEntryList: ArrayList<Clips>
    /**This function will act as an indicator to show which
     * moment is been recorded and which is left out
     */
    private fun updateRecordedIndicator() {
        if (mClipsEntryList.isNotEmpty()) {
            for (vm in mClipsEntryList) {
                if (momentsBufferList.isNotEmpty()) {
                    for (rm in momentsBufferList) {
                        // Titles are the only link between a clip and a moment, and empty titles
                        // never match. Flags are only ever set to true here, so a moment stays
                        // marked even if its clip disappears from the list.
                        if (rm.momentTitle.isNotEmpty() && vm.clipName == rm.momentTitle) {
                            rm.isRecorded = true
                        }
                    }
                }
            }
        }
        // The pager is redrawn so the changed isRecorded flags show.
        view?.findViewById<VerticalViewPager>(R.id.momentsList)?.adapter?.notifyDataSetChanged()
    }
    private fun endFakeDrag() {
        if (recordState == RecordState.MOMENT) {
            try {
                // Ending a fake drag when none is in progress throws IllegalStateException, so
                // each failure is only logged.
                view?.findViewById<VerticalViewPager>(R.id.momentsList)?.endFakeDrag()
            } catch (iex: IllegalStateException) {
                iex.printStackTrace()
                OneDayLog.e(TAG, "" + iex.toString())
            } catch (ex: NullPointerException) {
                ex.printStackTrace()
                OneDayLog.e(TAG, "" + ex.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                OneDayLog.e(TAG, "" + e.toString())
            }
        }
    }
    private fun addNewMoment() {
        val intent = Intent(activity, MessageActivity::class.java)
        intent.putExtra("STORY_ID", mUniqueStoryId)
        intent.putExtra("INTENT_EXTRA_MESSAGE_FLAG", "MOMENT_ADD")
        // The result comes back to onActivityResult with request code 10006.
        startActivityForResult(intent, 10006)
    }

    private fun hasPermissionsGranted(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            // Throws if the fragment is not attached to an activity.
            if (ContextCompat.checkSelfPermission(activity!!, permission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        // Also true for an empty array.
        return true
    }

    private fun requestVideoPermissions() {
        // If any permission needs a rationale, no request is made at all.
        if (showRequestPermissionRationale(AppConstants.VIDEO_PERMISSIONS)) {
            // don't do anything
        } else {
            // The result comes back to onRequestPermissionsResult with request code 1.
            requestPermissions(AppConstants.VIDEO_PERMISSIONS, 1)
        }
    }

    /**
     * Gets whether you should show UI with rationale for requesting a permission.
     * You should do this only if you do not have the permission and the context in
     * which the permission is requested does not clearly communicate to the user
     * what would be the benefit from grantin this permission.
     *
     * @param permissions A list of permissions you want to check.
     * @return Whether you can show permission rationale UI.
     */
    private fun showRequestPermissionRationale(permissions: Array<String>): Boolean {
        // True as soon as one permission needs a rationale; false for an empty array.
        for (permission in permissions) {
            if (shouldShowRequestPermissionRationale(permission)) {
                return true
            }
        }
        return false
    }

}
