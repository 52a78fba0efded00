/*
 * Lets the user pick who a new video is for, then opens the story-selection screen with a prepared
 * review model. Each time the screen resumes, the view model rebuilds the option list, and the
 * observer turns that list into a fresh adapter. Each tap shows a loading dialog and asks the view
 * model for a channel. When the channel arrives, the dialog is hidden, a video row is stored under
 * this screen's UUID, and navigation follows.
 */
package com.allafen.mystory.oneday.sales.ui.selectvideo

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivitySelectVideoTypeBinding
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.getCommunityName
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.AppUtil
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import java.util.UUID
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class SelectVideoTypeActivity : OneDayBaseActivity(), KodeinAware, SelectVideoListener {

    override val kodein: Kodein by kodein()
    /**
     * Resolved lazily from the Kodein graph on first access, which happens in onCreate when the
     * view model is built.
     */
    private val factory: SelectVideoTypeViewModelFactory by instance()
    private var layoutBinding: ActivitySelectVideoTypeBinding? = null
    private var viewModel: SelectVideoTypeViewModel? = null
    private var selectVideoTypeAdapter: SelectVideoTypeAdapter? = null
    private var toolBar: Toolbar? = null
    private var channel: Channel? = null
    private var reviewModel: ReviewModel? = null
    /**
     * Backing list for the adapter; it is cleared and refilled in place whenever a non-empty list
     * of view types is emitted.
     */
    private val viewTypeList = ArrayList<SelectVideoViewType>()
    /**
     * Created once per activity instance, so the stored SalesVideo row and the ID sent to
     * SelectStoryActivity always match, and every channel result on this screen reuses the same
     * ID.
     */
    private val videoUUID = UUID.randomUUID().toString()

    companion object {
        private val TAG = SelectVideoTypeActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_video_type)
        viewModel = ViewModelProvider(this, this.factory).get(SelectVideoTypeViewModel::class.java)
        setupNavigationBar()
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the story screen requests the option list
        // again.
        viewModel?.initViewTypes(AppUtil.isConveyApp())
    }

    override fun initObservers() {
        viewModel?.viewTypes?.observe(this) {
            // An empty emission is ignored, which leaves the previous list and adapter on screen.
            if (it.isNotEmpty()) {
                viewTypeList.clear()
                viewTypeList.addAll(it)
                // A new adapter is built on each emission rather than the old one being notified.
                setupRecyclerView()
            }
        }
        viewModel?.privateChannel?.observe(this) {
            // Hidden for a null result too, so a lookup with no channel ends the loading state
            // without navigating.
            hideLoadingDialog()
            channel = it
            if (it != null) {
                viewModel?.initViewTypes(AppUtil.isConveyApp())
                // The row uses videoUUID, so a second channel result on the same screen inserts
                // under the same ID again.
                saveVideoInDB()
                // Sales channels get a custom video, all others an internal one
                if (channel?.type == "sales") {
                    onCustomVideoClick(true)
                } else {
                    onCustomVideoClick(false)
                }
            }
        }
    }

    private fun onCustomVideoClick(canSellCustomVideo: Boolean) {
        // If the session user or its first name is null, the string template below renders the
        // text null in the custom title.
        val userFirstName = OneDayAccountSessionManager.getInstance().salesUser?.userFirstName
        reviewModel = ReviewModel(
            videoTitle = if (canSellCustomVideo) getString(R.string.custom_video) else getString(R.string.internal_video)
            , videoThumbnailPath = ""
            , videoMessage = ""
            , videoDuration = 0
            , sherpaTsz = ""
            , channel = channel
            , customTitle = "$userFirstName from ${
                getCommunityName(
                    getPreferences(
                        this
                    )
                )
            } ${getString(R.string.created_a_video)}"
            , contactsList = ArrayList()
            , blacklistedContacts = ArrayList<String>()
            , false
            , true
        )

        // Internal videos also get this flag set on the model after construction, in addition to
        // their own title.
        if (!canSellCustomVideo) {
            reviewModel?.isInternalVideo = true
        }
        navigateToSelectStory(videoUUID, reviewModel)
    }

    /**
     * The extra keys are plain string literals, so the receiving screen must read exactly these
     * spellings; both boolean extras are always false on this path.
     */
    private fun navigateToSelectStory(videoUniqueId: String, reviewModel: ReviewModel?) {
        val intent = Intent(this, SelectStoryActivity::class.java)
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", videoUniqueId)
        intent.putExtra("intent_extra_review_model", reviewModel)
        intent.putExtra("intent_extra_from_edit_video", false)
        intent.putExtra("intent_from_resident_story", false)
        startActivity(intent)
    }

    private fun saveVideoInDB() {
        // The row is built and inserted inside Coroutines.io; every row created here has
        // doNotShowPrompts set to true.
        Coroutines.io {
            val salesVideo = SalesVideo()
            salesVideo.videoUniqueId = videoUUID
            salesVideo.doNotShowPrompts = true
            SalesDatabase.getAppDataBase(this).videoDao.insertVideo(salesVideo)
            OneDayLog.d(TAG, "Sales Video inserted $videoUUID")
        }
    }

    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.toolbar)
        // The title view is looked up again for each property set, and all three calls act on the
        // same view.
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.txt_create_video_for)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.black
            )
        )
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
        // The left container acts as the toolbar's back button.
        toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setupRecyclerView() {
        selectVideoTypeAdapter = SelectVideoTypeAdapter(
            this,
            viewTypeList,
            this
        )
        layoutBinding?.rvSelectVideo?.adapter = selectVideoTypeAdapter
    }

    /**
     * Requests the channel with false; the privateChannel observer in initObservers completes the
     * flow.
     */
    override fun tappedSendVideoToYourself() {
        showLoadingDialog()
        viewModel?.getChannelDetailsBySearch(false)
    }

    /**
     * Same flow as tappedSendVideoToYourself, but the request passes true.
     */
    override fun tappedEmployee() {
        showLoadingDialog()
        viewModel?.getChannelDetailsBySearch(true)
    }
}
