package com.allafen.mystory.oneday.ui.camera

import android.view.View
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getContactInfo
import com.allafen.mystory.oneday.extensions.getDoNotShowPrompts
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.MomentModel
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.ui.sharestory.ShareMode
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import fr.castorflex.android.verticalviewpager.VerticalViewPager
import java.io.File
import java.util.Date

class CameraVideoFragment : Fragment(), View.OnClickListener,
    ActivityCompat.OnRequestPermissionsResultCallback, CompanyListener,
    MediaButtonListener {

    private val TAG = "CameraVideoFragment"

    private lateinit var mStoryModel: StoryModel
    private var momentsBufferList: ArrayList<MomentRecord> = ArrayList()
    private var mVideoEntry: Video? = null

    private var mCurrentPosition = 0

    private var mMomentTitleList: MutableList<String>? = null

    private var mAllMomentsRecorded: Boolean = false

    private var mUniqueStoryId: String? = null
    private var mUniqueMomentId: String? = null

    private var recordState: RecordState? = null

    // Moves the moment pager to the next unrecorded moment, or simply to the next
    // moment (wrapping to the first) once every moment has been recorded.
    private fun performScroll() {
        if (recordState == RecordState.MOMENT) {
            if (!mAllMomentsRecorded) {
                // At size - 3 the search restarts from the start of the buffer. Otherwise only
                // entries past mCurrentPosition + 1 count: with mCurrentPosition = 1, the first
                // candidate is index 3.
                if (mCurrentPosition == momentsBufferList.size - 3) {
                    for (momentRecord: MomentRecord in momentsBufferList) {
                        if (momentRecord.isRecorded == false) {
                            // Index 0 is skipped so the pager target, index - 1, is never
                            // negative.
                            if (momentsBufferList.indexOf(momentRecord) != 0) {
                                // The pager is moved to the entry just before the unrecorded one.
                                // This throws if the view is gone, unlike the all-recorded branch.
                                this.view?.findViewById<VerticalViewPager>(R.id.momentsList)!!
                                    .setCurrentItem(
                                        momentsBufferList.indexOf(momentRecord) - 1, true
                                    )
                                return
                            }

                        }
                    }
                } else {
                    for (momentRecord: MomentRecord in momentsBufferList) {
                        if (momentsBufferList.indexOf(momentRecord) > mCurrentPosition + 1) {
                            if (momentRecord.isRecorded == false) {
                                if (momentsBufferList.indexOf(momentRecord) != 0) {
                                    this.view?.findViewById<VerticalViewPager>(R.id.momentsList)!!
                                        .setCurrentItem(
                                            momentsBufferList.indexOf(momentRecord) - 1, true
                                        )
                                    return
                                }
                            }
                        }
                    }
                }

            } else {
                // With fewer than 3 entries, nothing scrolls once everything is recorded.
                if (momentsBufferList.size >= 3) {
                    if (mCurrentPosition == momentsBufferList.size - 3) {
                        this.view?.findViewById<VerticalViewPager>(R.id.momentsList)
                            ?.setCurrentItem(0, true)

                    } else {
                        this.view?.findViewById<VerticalViewPager>(R.id.momentsList)
                            ?.setCurrentItem(mCurrentPosition + 1, true)
                    }
                }
            }
        }
    }

    private fun rerecordMoment() {
        val memberId = (activity as? CameraVideoActivity)?.memberId ?: "0"
        val mediaStorageDir =
            FileUtils.getStoryMoments(
                memberId,
                mUniqueStoryId, mUniqueMomentId
            )
        // The local clip is deleted on the calling thread before any database work starts.
        val file = File(mediaStorageDir.toString() + "/" + "video" + ".mp4")
        if (file.exists()) {
            file.delete()
        }

        // The lookup and deletes run off the main thread. The UI reset below does not wait for
        // them.
        Thread(Runnable {
            val clipEntry = OneDayDataBase.getAppDataBase(activity as CameraVideoActivity)
                ?.clipsDao
                ?.getClip(
                    mUniqueStoryId, mUniqueMomentId
                )
            if (clipEntry != null) {
                val file = File(clipEntry.clipPath ?: "")
                val files = File(clipEntry.clipThumbnailPath ?: "")

                if (file.exists()) {
                    file.delete()
                }

                if (files.exists()) {
                    files.delete()
                }

                OneDayDataBase.getAppDataBase(activity as CameraVideoActivity)
                    ?.clipsDao
                    ?.deleteClip(clipEntry)

                // This runs only when a clip row was found. File.delete removes a directory only
                // if it is empty, so it comes after the clip files are deleted.
                this.activity?.runOnUiThread(Runnable {
                    val memberId = (activity as? CameraVideoActivity)?.memberId ?: ""
                    val mediaStorageDir =
                        File(
                            FileUtils.getStoryMomentsRootPath(
                                memberId,
                                mUniqueStoryId, mUniqueMomentId
                            )
                        )
                    if (mediaStorageDir.exists()) {
                        mediaStorageDir.delete()
                    }
                })
            }
        }).start()


        // This throws if the fragment has no view.
        this.view?.findViewById<RelativeLayout>(R.id.storyCaptureLL)!!.visibility = View.GONE

        this.endFakeDrag()

        this.enableControls(true)
    }


    /**
     * Ids with no moment are dropped, so the result can be shorter than momentIds and its indices
     * need not match.
     */
    private fun getMomentsTitle(momentIds: List<Int>): ArrayList<String> {
        val titleList: ArrayList<String> = ArrayList()
        for (momentId in momentIds) {
            val moment = AssetsUtil.getMomentFor(momentId)
            if (moment != null) {
                titleList.add(moment.title.toString())
            }
        }
        return titleList
    }

    /**
     * Ids with no moment are dropped, so positions need not line up with momentIds.
     */
    private fun getMomentModelList(momentIds: List<Int>): ArrayList<MomentModel> {
        val momentList: ArrayList<MomentModel> = ArrayList()
        for (momentId in momentIds) {
            val moment = AssetsUtil.getMomentFor(momentId)
            if (moment != null) {
                momentList.add(moment)
            }
        }
        return momentList
    }

    /**
     * Returns an empty list when mMomentTitleList is null.
     */
    private fun getMomentModelSavedList(): ArrayList<MomentModel> {

        val momentList: ArrayList<MomentModel> = ArrayList()
        if (mMomentTitleList != null) {
            for (momentId in mMomentTitleList!!) {
                val momentModel = MomentModel()
                momentModel.title = momentId
                // Math.random() is in [0, 1), so ids fall in 1..100 and two moments can share one.
                momentModel.cmsMomentId = ((Math.random() * 100) + 1).toInt()
                momentList.add(momentModel)
            }
        }
        return momentList
    }

    /**
     * Every field is set through ?., so nothing is written or inserted when mVideoEntry is null.
     */
    private fun addVideoDbEntry() {
        // Any exception, including from the !! on cmsStoryId or the theme list, is only logged,
        // and no row is inserted.
        try {

            mVideoEntry?.videoUniqueId = mUniqueStoryId
            mVideoEntry?.videoId = mStoryModel.cmsStoryId!!
            mVideoEntry?.videoName = mStoryModel.title
            mVideoEntry?.userId = (activity as? CameraVideoActivity)?.memberId ?: ""
            mVideoEntry?.userName = (activity as? CameraVideoActivity)?.memberName ?: ""
            mVideoEntry?.companyId =
                OneDayAccountSessionManager.getInstance().account?.companyId?.toString() ?: ""
            mVideoEntry?.communityAdminId =
                OneDayAccountSessionManager.getInstance().account?.userId
                    ?: ""

            if (mStoryModel.cmsThemeId != null) {
                mVideoEntry?.videoThemeId = mStoryModel.cmsThemeId!!
            }
            if (OneDayAccountSessionManager.getInstance().account?.communityId != null) {
                mVideoEntry?.communityId =
                    OneDayAccountSessionManager.getInstance().account?.communityId.toString()
                OneDayLog.d(
                    TAG,
                    "communityId = " + OneDayAccountSessionManager.getInstance().account?.communityId
                )
            }
            mVideoEntry?.videoClipList = ArrayList()

            // Falls back to Resident when the activity is not a CameraVideoActivity or has no
            // mode.
            mVideoEntry?.storyType = (activity as? CameraVideoActivity)?.mode?.name
                ?: ShareMode.Resident.name
            mVideoEntry?.showContactInfo =
                activity?.getPreferences()?.getContactInfo()?.addToMovies ?: false
            // This overwrites the value set above, and uses 0 when there is no theme.
            mVideoEntry?.videoThemeId = mStoryModel.cmsThemeId ?: 0
            mVideoEntry?.videoDateCreated = Date()
            mVideoEntry?.videoDateModified = Date()
            mVideoEntry?.doNotShowPrompts = activity?.getPreferences()?.getDoNotShowPrompts() ?: false
            // Only a non-null empty list is replaced. A null or non-empty value is kept. Gson
            // writes a null mMomentTitleList as the text "null".
            if (mVideoEntry?.momentQuestionList?.isEmpty() == true) {
                mVideoEntry?.momentQuestionList = Gson().toJson(mMomentTitleList)
            }


            val themeList = AssetsUtil.getThemeList()
            if (!themeList!!.isEmpty()) {
                if (mStoryModel.cmsThemeId != null) {
                    val theme = AssetsUtil.getThemeFor(mStoryModel.cmsThemeId)
                    // If no theme matches, videoAudioId keeps its previous value.
                    if (theme != null) {
                        mVideoEntry?.videoAudioId = theme.cmsAudioId ?: 0
                    }
                }

            }
            if (mVideoEntry != null) {
                OneDayDataBase.getAppDataBase(activity as CameraVideoActivity)
                    ?.videoDao?.insertVideo(mVideoEntry!!)
                OneDayLog.d(TAG, "Added Video Entry")
            }
        } catch (e: Exception) {
            OneDayLog.d(TAG, "Failed to add  Video Entry")
            OneDayLog.d(TAG, e.message.toString())
        }


    }


}
