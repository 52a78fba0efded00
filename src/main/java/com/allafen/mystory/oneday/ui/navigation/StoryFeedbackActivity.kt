package com.allafen.mystory.oneday.ui.navigation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.FeedbackFamily
import com.allafen.mystory.oneday.model.RecordedVideo
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.ui.adapter.FeedbackAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.camera.CameraVideoActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareMode
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FeedbackUtil
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.orhanobut.logger.Logger

import retrofit2.Call

class StoryFeedbackActivity : OneDayBaseActivity(), CompanyListener {
    private val TAG = StoryFeedbackActivity::class.java.name
    private lateinit var feedbackList: ArrayList<FeedbackFamily>
    private lateinit var feedbackRecycler: RecyclerView
    var feedbackAdapter: FeedbackAdapter? = null

    private var memberName: String? = ""

    var recordedVideoList = arrayListOf<RecordedVideo>()
    var recordedVideoSet = hashSetOf<String>()
    private var sortedList = arrayListOf<FeedbackFamily>()
    private var bottomSheetView: View? = null

    var memberId: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_feedback)

        memberName = intent.getStringExtra("memberNameKey")
        memberId = intent.getStringExtra("memberKey")
        // Must run before the empty check below, since that check and the adapter both read
        // sortedList.
        updateSortedFeedbacks()
        // toolbar view
        setupToolBar()

        feedbackRecycler = findViewById(R.id.rv_feedback_stories)

        // The fetch is asynchronous. recordedVideoSet stays empty until onSuccess runs, so a sheet
        // opened before then offers recording for every feedback that has a title.
        downloadRecordedVideos()
        // The adapter is created only when there is feedback at this point. Later broadcasts
        // refresh an existing adapter and do nothing when it is null.
        if (sortedList.size <= 0) {
            findViewById<CesTextView>(R.id.tv_no_new_feedback).visibility = View.VISIBLE
            feedbackRecycler.visibility = View.GONE
        } else {
            findViewById<CesTextView>(R.id.tv_no_new_feedback).visibility = View.GONE
            feedbackRecycler.visibility = View.VISIBLE
            feedbackRecycler.layoutManager = LinearLayoutManager(this)

            feedbackAdapter = FeedbackAdapter(
                this,
                sortedList
            ) { view: View, feedbackFamily: FeedbackFamily ->
                when (view.id) {
                    R.id.sfci_cv_story_image, R.id.sfci_cv_profile_pic, R.id.item_home_from_tv,
                    R.id.ll_title_feedback, R.id.ll_feedback_description, R.id.ll_feedback_datetime -> {
                        OneDayLog.d(TAG, "feedback clicked for ${feedbackFamily.title}")
                        showOptions(feedbackFamily)
                    }
                    else -> {}
                }
            }
            feedbackRecycler.adapter = feedbackAdapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Registration here is paired with removal in onPause, so updates are handled only while
        // the screen is in the foreground.
        CompanyAttributes.addReceiver(this)
        registerReceiver(feedbackUpdateReceiver, IntentFilter("INTENT_FEEDBACK_UPDATE"))
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
        unregisterReceiver(feedbackUpdateReceiver)
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // Wrapped in runOnUiThread because every step below touches views.
        runOnUiThread {
            findViewById<CesTextView>(R.id.titleView).setTextColor(attributes.primaryColor)
            findViewById<LinearLayout>(R.id.feedback_residentBgView).setBackgroundColor(attributes.storyColor)

            if (feedbackAdapter != null){
                feedbackAdapter?.notifyDataSetChanged()
            }

            // bottomSheetView holds the most recently inflated sheet, so a colour change also
            // reaches a sheet that is already open.
            if (bottomSheetView != null) {
                bottomSheetView?.findViewById<CesButton>(R.id.feedback_cancelAction)?.setBackgroundColor(
                    CompanyAttributes.tertiaryColor
                )
                bottomSheetView?.findViewById<CesTextView>(R.id.tv_feedback_read_status)
                    ?.setTextColor(CompanyAttributes.newMemberColor)
                bottomSheetView?.findViewById<CesTextView>(R.id.tv_feedback_record_request)
                    ?.setTextColor(CompanyAttributes.newMemberColor)
            }
        }
    }

    /**
     * Keeps only feedback whose residentID, as a string, equals memberId. A null
     * FeedbackUtil.feedbackList or no match gives an empty list. The result is ordered newest
     * createdDate first.
     */
    fun updateSortedFeedbacks() {
        feedbackList =
            FeedbackUtil.feedbackList?.filter { it.residentID.toString() == memberId }
                ?.toCollection(ArrayList()) ?: arrayListOf<FeedbackFamily>()
        sortedList = ArrayList(feedbackList.sortedByDescending { it.createdDate })
    }

    private fun setupToolBar() {
        findViewById<CesTextView>(R.id.titleView).text =
            resources.getString(R.string.story_feedback)
        findViewById<ImageView>(R.id.iv_toolbar).setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black)
        )
        findViewById<ImageView>(R.id.iv_toolbar).setOnClickListener { super.onBackPressed() }

        if (memberName.isNullOrEmpty()) {
            findViewById<CesTextView>(R.id.feedback_residentNameTextView).text = ""
            findViewById<LinearLayout>(R.id.feedback_residentBgView).setVisibility(View.GONE)
        } else {
            findViewById<CesTextView>(R.id.feedback_residentNameTextView).text = memberName
            findViewById<LinearLayout>(R.id.feedback_residentBgView).setVisibility(View.VISIBLE)
        }
    }

    private fun showOptions(feedbackFamily: FeedbackFamily) {
        val inflater: LayoutInflater = layoutInflater
        bottomSheetView = inflater.inflate(R.layout.feedback_bottom_sheet, null)
        val dialog = BottomSheetDialog(this)
        dialog.setCancelable(true)

        bottomSheetView?.findViewById<CesButton>(R.id.feedback_cancelAction)
            ?.setBackgroundColor(CompanyAttributes.tertiaryColor)
        bottomSheetView?.findViewById<CesTextView>(R.id.tv_feedback_read_status)
            ?.setTextColor(CompanyAttributes.newMemberColor)
        bottomSheetView?.findViewById<CesTextView>(R.id.tv_feedback_record_request)
            ?.setTextColor(CompanyAttributes.newMemberColor)
        dialog.setContentView(bottomSheetView!!)

        bottomSheetView?.findViewById<CesButton>(R.id.feedback_cancelAction)
            ?.setOnClickListener { dialog.dismiss() }

        findViewById<CesButton>(R.id.feedback_cancelAction)
            ?.setOnClickListener { dialog.dismiss() }

        // Recording is offered only when the feedback has a title and no fetched video's
        // description equals that title.
        if (feedbackFamily.title.isNullOrEmpty() || recordedVideoSet.contains(feedbackFamily.title ?: "")
        ) {
            bottomSheetView?.findViewById<RelativeLayout>(R.id.rl_feedback_bottom_record_story)
                ?.visibility = View.GONE
            bottomSheetView?.findViewById<View>(R.id.feedback_bottom_line)?.visibility =
                View.GONE
        } else {
            bottomSheetView?.findViewById<RelativeLayout>(R.id.rl_feedback_bottom_record_story)
                ?.visibility = View.VISIBLE
            bottomSheetView?.findViewById<View>(R.id.feedback_bottom_line)?.visibility =
                View.VISIBLE
            bottomSheetView?.findViewById<CesTextView>(R.id.tv_feedback_record_request)?.setOnClickListener {
                // If AssetsUtil finds no story for the title, the camera is not opened, but the
                // sheet is still dismissed.
                AssetsUtil.getStoryFor(feedbackFamily.title)?.let { it1 ->
                    gotoCameraActivity(
                        it1, feedbackFamily
                    )
                }
                dialog.dismiss()
            }
        }

        if (feedbackFamily.isRead) {
            bottomSheetView?.findViewById<CesTextView>(R.id.tv_feedback_read_status)
                ?.setText(getString(R.string.mark_unread))
        } else {
            bottomSheetView?.findViewById<CesTextView>(R.id.tv_feedback_read_status)
                ?.setText(
                    getString(
                        R.string.mark_read
                    )
                )
        }
        // Toggles the read state. The label above shows the action that will be taken, not the
        // current state.
        bottomSheetView?.findViewById<CesTextView>(R.id.tv_feedback_read_status)
            ?.setOnClickListener {
                updateFeedback(feedbackFamily)
                dialog.dismiss()
            }

        dialog.show()
    }

    private val feedbackUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            OneDayLog.d(TAG, "feedback updated")
            updateSortedFeedbacks()
            // Replaces the adapter's list with the filtered and resorted one rather than patching
            // single items.
            if (feedbackAdapter != null) feedbackAdapter?.updateFeedbackList(sortedList)
        }
    }

    private fun downloadRecordedVideos() {
        // Cleared first so that a repeated fetch replaces the earlier results instead of merging
        // with them.
        recordedVideoList.clear()
        recordedVideoSet.clear()
        showLoadingDialog(false)
        val headers = OneDayAccountSessionManager.getInstance().authHeader()
        var residentId = 0
        try {
            // A null or non-numeric memberId leaves residentId at 0.
            residentId = Integer.parseInt(memberId ?: "0")
        } catch (_: Exception) {
        }
        val call: Call<*> = OneDayAccountSessionManager.getInstance().api.getRecordedVideos(
            headers,
            residentId
        )
        @Suppress("UNCHECKED_CAST")
        OnedayApiManager.doCallOperation(
            call as Call<JsonArray>,
            object : RestCallback<JsonArray> {
                override fun onSuccess(t: JsonArray?) {
                    OneDayLog.d(TAG, "recorded video fetched successfully")
                    val gson = Gson()
                    // Round-trips the JsonArray through a JSON string so Gson can bind it to a
                    // typed RecordedVideo list.
                    recordedVideoList = gson.fromJson(
                        gson.toJson(t),
                        object : TypeToken<ArrayList<RecordedVideo>?>() {}.type
                    )
                    for (rVideo in recordedVideoList) {
                        // Descriptions are stored so that showOptions can match them against
                        // feedback titles.
                        recordedVideoSet.add(rVideo.description)
                    }
                    hideLoadingDialog()
                    OneDayLog.d(TAG, "recorded video set = $recordedVideoSet")
                }

                override fun onFailure(error: RestResponseError) {
                    Logger.e(error.message ?: "")
                    OneDayLog.d(TAG, "recorded video download failure")
                    hideLoadingDialog()
                }
            }
        )
    }

    private fun gotoCameraActivity(storyModel: StoryModel, feedbackFamily: FeedbackFamily) {
        OneDayLog.d(
            TAG, "calling record story: ${storyModel.title} " +
                    "for residentId = ${feedbackFamily.residentID}"
        )
        val intent = Intent(this, CameraVideoActivity::class.java)
        // The story is passed as a JSON string, and memberKey is sent as a string, matching how
        // onCreate reads it.
        val storyData = Gson().toJson(storyModel)
        val residentId = feedbackFamily.residentID
        intent.putExtra("Story", storyData)
        intent.putExtra("memberKey", residentId.toString())
        intent.putExtra("memberNameKey", feedbackFamily.resident)

        //clear unique story id and unique moment id
        intent.putExtra("UNIQUE_STORY_ID", "")
        intent.putExtra("UNIQUE_MOMENT_ID", "")
        // Always opens the camera in resident share mode.
        intent.putExtra("INTENT_EXTRA_SHARE_MODE", ShareMode.Resident)

        startActivity(intent)
    }

    private fun updateFeedback(feedbackFamily: FeedbackFamily) {
        val headers = OneDayAccountSessionManager.getInstance().authHeader()
        val currentUser = OneDayAccountSessionManager.getInstance().account

        val companyCommunityIdMap = HashMap<String, String>()
        companyCommunityIdMap["CompanyId"] = OneDayAccountSessionManager.getInstance().account?.companyId?.toString() ?: "0"
        companyCommunityIdMap["CommunityID"] = OneDayAccountSessionManager.getInstance().account?.communityId?.toString() ?: "0"

        // Sends the inverted isRead, so the server receives the new state, not the current one.
        val call = OneDayAccountSessionManager.getInstance().api.updateFamilyFeedback(
            headers,
            feedbackFamily.feedBackId, currentUser!!.userId, !feedbackFamily.isRead, feedbackFamily
        )
        OnedayApiManager.doCallOperation(call, object : RestCallback<String> {
            override fun onSuccess(response: String?) {
                OneDayLog.d(TAG, "Feedback updated successfully = $response")
                if (FeedbackUtil.feedbackMap.containsKey(feedbackFamily.residentID.toString())) {
                    // isRead is still the state before the toggle. Read means it becomes unread,
                    // so the counts go up. For example, 3 unread becomes 4. Counts change only
                    // when feedbackMap already has this resident.
                    if (feedbackFamily.isRead) {
                        FeedbackUtil.unreadFeedbackCount++
                        FeedbackUtil.feedbackMap[feedbackFamily.residentID.toString()] =
                            FeedbackUtil.feedbackMap[feedbackFamily.residentID.toString()]?.plus(1) ?: 0
                    } else {
                        FeedbackUtil.unreadFeedbackCount--
                        FeedbackUtil.feedbackMap[feedbackFamily.residentID.toString()] =
                            FeedbackUtil.feedbackMap[feedbackFamily.residentID.toString()]?.minus(1) ?: 0
                    }
                }
                // Runs after the counters so the branch above has already read the old value.
                FeedbackUtil.changeFeedbackReadStatus(feedbackFamily.feedBackId, !feedbackFamily.isRead)
                if (feedbackAdapter != null) feedbackAdapter?.notifyDataSetChanged()
            }

            override fun onFailure(error: RestResponseError) {
                OneDayLog.d(TAG, "Feedback update failed = $error")
            }
        })
    }
}
