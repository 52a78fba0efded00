package com.allafen.mystory.oneday.ui.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.MomentModel
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.ui.adapter.MomentAdapter
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import fr.castorflex.android.verticalviewpager.VerticalViewPager
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.ConcurrentModificationException
import kotlin.math.max

// This file shows part 6 of the CameraVideoFragment class. This part holds the UI setup for the
// moment list, the background loading of moments and clips, and the auto-rerecord logic.
// Members used here but declared in other parts:
//   private fun stopScrollThread()
//   private fun forceRerecordMoment(position: Int)
//   private fun getMomentsTitle(momentIds: List<Int>): ArrayList<String>
//   private fun getMomentModelList(momentIds: List<Int>): ArrayList<MomentModel>
//   private fun getMomentModelSavedList(): ArrayList<MomentModel>
//   private fun updateAllMomentRecordedFlag()
//   private fun updateRecordedIndicator()
class CameraVideoFragment : Fragment(), View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback, CompanyListener, MediaButtonListener {

    private val TAG = CameraVideoFragment::class.java.simpleName

    private var mStoryModel: StoryModel? = null
    private var mUniqueStoryId: String? = null
    private var mUniqueMomentId: String? = null
    private lateinit var mClipsEntryList: ArrayList<Clips>
    private lateinit var mClipsIdList: ArrayList<String>
    private lateinit var momentsBufferList: ArrayList<MomentRecord>
    private var mMomentModelList: List<MomentModel>? = null
    private var mMomentTitleList: List<String>? = null
    private var mMomentAdapter: MomentAdapter? = null
    private var mVideoEntry: Video? = null

    private var isStoryMomentless: Boolean = false
    private val onMomentListener = OnMomentListener()

    private var isRecordingVideo = false


    private var autoScrollThread: Thread? = null
    private var mClipOrder: Int = 0
    private lateinit var recordState: RecordState

    private fun configureLightFeedback(luminosity: Int) {
        try {
            // Light feedback is shown only while not recording. Luminosity from 100 to 800, or any
            // value during recording, hides the flash button and the warning.
            if (luminosity < 100 && !isRecordingVideo) {
                view?.findViewById<ImageButton>(R.id.flashVideoCamera)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvLightCondition)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvLightCondition)?.text = "Too Dark"

            } else if (luminosity > 800 && !isRecordingVideo) {
                view?.findViewById<ImageButton>(R.id.flashVideoCamera)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvLightCondition)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvLightCondition)?.text = "Too bright"

            } else {
                view?.findViewById<ImageButton>(R.id.flashVideoCamera)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tvLightCondition)?.visibility = View.GONE
            }
        } catch (e: IllegalStateException) {
            OneDayLog.d(TAG, "Handled exception on configureLightFeedback")
        }
    }

    private fun imageToBitmap(image: Image): Bitmap {
        val yBuffer = image.planes[0].buffer
        val uBuffer = image.planes[1].buffer
        val vBuffer = image.planes[2].buffer

        // The buffer is sized to the three plane capacities together, so any row padding in the
        // planes is carried into the NV21 array.
        val nv21Buffer = ByteBuffer.allocate(
            yBuffer.capacity() +
                    uBuffer.capacity() +
                    vBuffer.capacity()
        )

        // NV21 stores the full Y plane followed by interleaved V and U bytes, so V is copied
        // before U. Each put() also moves that plane buffer's position to its end, so a second
        // conversion of the same Image would copy no bytes.
        nv21Buffer.put(yBuffer)
        nv21Buffer.put(vBuffer)
        nv21Buffer.put(uBuffer)

        val yuv = YuvImage(
            nv21Buffer.array(),
            ImageFormat.NV21,
            image.width,
            image.height,
            null
        )

        val baos = ByteArrayOutputStream()
        // The frame is compressed to JPEG at quality 50 and decoded again only to get a Bitmap.
        // Detail is lost on the way, so the result suits brightness checks or previews and not a
        // saved image.
        yuv.compressToJpeg(
            Rect(0, 0, image.width, image.height),
            50,
            baos
        )

        val byteArray = baos.toByteArray()
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }

    /**
     * Puts the fragment in MOMENT_LESS mode. The moment list is hidden and the question button is
     * disabled and greyed out.
     */
    private fun disableMomentButton() {
        isStoryMomentless = true
        recordState = RecordState.MOMENT_LESS
        view!!.findViewById<VerticalViewPager>(R.id.momentsList).visibility = View.GONE
        view!!.findViewById<ImageButton>(R.id.momentsQuestion).isEnabled = false
        view!!.findViewById<ImageButton>(R.id.momentsQuestion).setColorFilter(Color.GRAY,PorterDuff.Mode.MULTIPLY)
    }

    private fun initUI() {
        // Without a CameraVideoActivity host holding a story there is nothing to record into, so
        // the screen is closed.
        if (activity is CameraVideoActivity && (activity as CameraVideoActivity).storyModel != null) {
            this.mStoryModel = (activity as CameraVideoActivity).storyModel
            if (this.mStoryModel != null) {
                if(this.mStoryModel!!.moments != null) {
                    recordState = RecordState.MOMENT
                    view!!.findViewById<VerticalViewPager>(R.id.momentsList).visibility = View.VISIBLE
                    view!!.findViewById<ImageButton>(R.id.momentsQuestion).colorFilter = null
                    this.mMomentTitleList = getMomentsTitle(this.mStoryModel!!.moments!!)
                    this.mMomentModelList = getMomentModelList(this.mStoryModel!!.moments!!)
                    if (this.mMomentTitleList != null) {
                        populateUI()
                    } else {
                        disableMomentButton()
                    }
                } else {
                    // The story carries no moments, so the titles are read from the saved video on
                    // a worker thread. Views are only changed inside runOnUiThread.
                    Thread {
                        val momentTitleList = ArrayList<String>()
                        val appDB = OneDayDataBase.getAppDataBase(activity!!)
                        val videoEntry = appDB?.videoDao?.getVideo(mUniqueStoryId)
                        if (videoEntry != null && videoEntry.momentQuestionList.isNotEmpty()) {
                            // Malformed JSON becomes an empty array, so the moment button ends up
                            // disabled instead of the thread failing.
                            val moments: JsonArray = try {
                                Gson().fromJson(videoEntry.momentQuestionList, JsonArray::class.java)
                            } catch (exception: JsonSyntaxException) {
                                JsonArray()
                            }
                            for (momentIndex in 0 until moments.size()) {
                                val titleElement: JsonElement? = moments.get(momentIndex)
                                // JSON null entries become empty titles, so positions stay lined
                                // up with the stored question list.
                                momentTitleList.add(titleElement?.asString ?: "")
                            }
                            this@CameraVideoFragment.mMomentTitleList = momentTitleList
                            activity?.runOnUiThread {
                                if (this@CameraVideoFragment.mMomentTitleList != null && this@CameraVideoFragment.mMomentTitleList!!.size != 0) {
                                    mMomentModelList = getMomentModelSavedList()
                                    populateUI()
                                } else {
                                    disableMomentButton()
                                }
                            }
                        } else {
                            // views may only be changed on the UI thread
                            activity?.runOnUiThread {
                                disableMomentButton()
                            }
                        }
                    }.start()
                }
            } else {
                activity?.finish()
            }
        } else {
            activity?.finish()
        }
    }

    private fun populateUI() {
        // The empty records at both ends of the buffer are padding, so real entries sit at indices
        // 1 to size-2. Code that indexes the buffer must keep that offset.
        momentsBufferList.add(MomentRecord())

        for (moment in mMomentModelList!!) {
            val momentRec = MomentRecord()
            // A size of 1 means only the leading padding is present, so only the first real moment
            // starts highlighted.
            if (momentsBufferList.size == 1) {
                momentRec.highlighted = true
            }
            momentRec.momentId = moment.cmsMomentId ?: 0
            momentRec.recorded = false
            momentRec.momentTitle = moment.title ?: ""
            momentsBufferList.add(momentRec)
        }

        Thread {
            if (activity != null) {
                val appDB =
                    OneDayDataBase.getAppDataBase(activity!!)
                val clipList = appDB?.clipsDao?.getClip(mUniqueStoryId)

                clipList?.forEach {
                    // Clips with clipId -1 have no moment in the story. They are added once per
                    // title and put at index 1, ahead of the moments. The newest one becomes the
                    // highlighted entry and the record it pushed to index 2 loses its highlight.
                    if (it.clipId == -1) { // find clip that doesnt have corresponding moment label on the library
                        if (momentsBufferList.filter { x -> x.momentTitle == it.clipName }.isEmpty()) { // find clip that hasnt been displayed on the ui previously
                            val record = MomentRecord()
                            record.momentTitle = it.clipName
                            record.recorded = true
                            record.highlighted = false
                            record.momentId = it.clipId
                            record.highlighted = true
                            momentsBufferList.add(1, record)
                            if (momentsBufferList.size >= 3) {
                                momentsBufferList[2].highlighted = false
                            }
                        }
                    }
                }
            }
            // The background thread fills the buffer first and the trailing padding is only added
            // afterwards on the UI thread, so the adapter never sees a buffer without both padding
            // records.
            if (momentsBufferList.size >= 2) {
                momentsBufferList[1].highlighted = true
            }
            activity?.runOnUiThread {
                momentsBufferList.add(MomentRecord())

                updateAllMomentRecordedFlag()
                // More than two records means there is at least one real entry besides the two
                // padding records. Otherwise the moment list is hidden.
                if (momentsBufferList.size > 2) {
                    mMomentAdapter = MomentAdapter(
                        fragmentManager!!,
                        momentsBufferList
                    )
                    view!!.findViewById<VerticalViewPager>(R.id.momentsList).adapter = mMomentAdapter
                    view!!.findViewById<VerticalViewPager>(R.id.momentsList).setOnPageChangeListener(onMomentListener)
                    view!!.findViewById<VerticalViewPager>(R.id.momentsList).setCurrentItem(0,false)
                    view!!.findViewById<CesTextView>(R.id.individualMomentTv).text = momentsBufferList[1].momentTitle
                } else {
                    disableMomentButton()
                }
            }
            // This runs on the worker thread, so the rerecord thread can start before the adapter
            // is attached on the UI thread.
            autoScrollRerecord()
        }.start()
    }

    private fun autoScrollRerecord() {
        autoScrollThread = Thread {
            // Each saved clip is added to the video's clip list and the id list. Any exception
            // part way through stops the scroll thread and leaves the clips added so far in place.
            if (mClipsEntryList.isNotEmpty()) {
                try {
                    for (clip in mClipsEntryList) {
                        (mVideoEntry?.videoClipList as ArrayList<Clips>).add(clip)
                        mClipsIdList.add(clip.clipUniqueId)
                        // mClipOrder keeps the highest clipOrder among the clips already saved, so
                        // a new clip can be ordered after all of them.
                        mClipOrder = max(mClipOrder, clip.clipOrder)
                    }

                } catch (exception: ConcurrentModificationException) {
                    stopScrollThread()
                } catch (exception: Exception) {
                    stopScrollThread()
                }
            }
            activity?.runOnUiThread {
                updateRecordedIndicator()
            }
            if (activity is CameraVideoActivity && !(activity as CameraVideoActivity).clipUniqueId.isNullOrEmpty()) {
                mUniqueMomentId = (activity as CameraVideoActivity).clipUniqueId
                val appDB = OneDayDataBase.getAppDataBase(activity as CameraVideoActivity)
                val moment = appDB?.clipsDao?.getClip(mUniqueStoryId, mUniqueMomentId)
                try {
                    // A momentless clip that was picked for rerecording is unlinked from its
                    // moment and deleted. The story thumbnail is then taken again from the first
                    // clip that is left.
                    if(moment != null && moment.isMomentLess) {
                        activity?.runOnUiThread {
                            val clips = appDB?.clipsDao?.getClip(mUniqueStoryId, mUniqueMomentId)
                            appDB?.momentDao?.updateClipUniqueIdNullIfCondition(clips?.clipUniqueId.toString(), clips?.clipName.toString())
                            appDB?.clipsDao?.deleteAllClips(clips)

                            val firstClip = mVideoEntry?.videoClipList!!.firstOrNull()
                            var storyThumbnail: String? = null
                            // A stored clip thumbnail is preferred. One is only generated from the
                            // video file when none is stored, and only that path updates the
                            // database timestamp.
                            if (firstClip?.clipThumbnail != null) {
                                storyThumbnail = firstClip.clipThumbnail
                            } else {
                                if(firstClip?.videoName != null) {
                                    storyThumbnail = Utility.getVideoThumbnail(firstClip.videoName)?.bitmap
                                    val thumbnailCreatedAt =
                                        System.currentTimeMillis()

                                    if (storyThumbnail != null) {
                                        mVideoEntry?.thumbnail = storyThumbnail

                                        mVideoEntry?.thumbnailLastUpdated = thumbnailCreatedAt
                                        appDB?.videoDao?.updateThumbnail(
                                            storyThumbnail,
                                            thumbnailCreatedAt,
                                            mVideoEntry?.id.toString()
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        val selectedLabelPosition = moment?.clipName
                        var index = 0
                        momentsBufferList.forEach {
                            if (selectedLabelPosition == it.momentTitle) {
                                // The buffer begins with an empty padding record, so buffer index
                                // minus one is the moment position. A title match at index 3
                                // re-records position 2. Every record with a matching title
                                // triggers this, not only the first one.
                                forceRerecordMoment(index-1)
                            }
                            index++
                        }
                    }
                } catch (exception: ConcurrentModificationException) {
                    stopScrollThread()
                } catch (exception: Exception) {
                    stopScrollThread()
                }
            }
        }
        autoScrollThread?.start()
    }

}
