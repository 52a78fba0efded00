/*
 * Shows one list screen, picked by the screen-identifier extra, for choosing or browsing
 * prospects, residents, CRM contacts or team members. onCreate copies the launch extras into
 * fields, and setupNavigationBar, initUI, the loaders and the click handlers all branch on those
 * fields. onResume registers for socket updates and asks the view model for the matching list, and
 * the LiveData observers in initObservers build a new adapter for each result. A click either
 * finishes with a result, opens a profile, or starts the story flow: save a video row under
 * videoUUID, fetch contacts, open the story screen. Inactive CRM contacts first go through a
 * preferred-contact choice, then the view model creates a prospect and its channel is returned.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import com.allafen.mystory.oneday.sockets.SocketMessageHelper
import com.allafen.mystory.oneday.sockets.WebSocketListener
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivitySelectProspectBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.communityName
import com.allafen.mystory.oneday.extensions.crmVendor
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.extensions.updateUnsubscribedContacts
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.sales.adapter.SelectInternalUserAdapter
import com.allafen.mystory.oneday.sales.adapter.SelectProspectAdapter
import com.allafen.mystory.oneday.sales.adapter.SherpaProspectAdapter
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InternalUser
import com.allafen.mystory.oneday.sales.model.SherpaContact
import com.allafen.mystory.oneday.sales.ui.camera.CameraActivity
import com.allafen.mystory.oneday.sales.ui.prospectprofile.ProspectProfileActivity
import com.allafen.mystory.oneday.sales.ui.resident.CreateResidentActivity
import com.allafen.mystory.oneday.sales.ui.residentprofile.ResidentProfileActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.selectmedia.SelectVideoActivity
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView
import com.allafen.mystory.oneday.util.custom_view.CesSearchView
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import java.util.ArrayList
import java.util.UUID
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * SocketMessageHelper can push channel changes to applyChannelUpdates between onResume, which adds
 * this receiver, and onDestroy, which removes it.
 */
class SelectProspectActivity : OneDayBaseActivity(), KodeinAware, CustomClickListener, WebSocketListener {

    companion object {
        val TAG: String = SelectProspectActivity::class.java.simpleName
        var videoTitle: String = ""
    }

    override val kodein by kodein()
    /**
     * The view model factory comes from Kodein and is used once, in onCreate.
     */
    private val factory: SelectProspectViewModelFactory by instance()
    private var viewModel: SelectProspectViewModel? = null
    private var layoutBinding: ActivitySelectProspectBinding? = null
    /**
     * Only one of the three adapters is built, depending on which list the screen loads. The
     * search listener filters the first one that is non-null.
     */
    private var adapter: SelectProspectAdapter? = null
    private var sherpaAdapter: SherpaProspectAdapter? = null
    private var internalUserAdapter: SelectInternalUserAdapter? = null
    /**
     * Set once in onCreate and read by almost every branch below, for the toolbar, empty text,
     * loader choice, list filtering and click handling.
     */
    private var screenIdentifier: String = ""
    /**
     * Comes from the launch intent. It hides the bottom bar, turns resident clicks into profile
     * navigation and blocks returning a team member.
     */
    private var isFromMenu: Boolean = false
    /**
     * When true, a channel click returns the channel JSON as the result. It also keeps the add
     * icon hidden on the select screens.
     */
    private var isForTag: Boolean = false
    private var hideAddLater: Boolean = false
    /**
     * Set by a channel click on the sales-prospect and resident select screens. The contactFetched
     * observer completes it later and sends it to the story screen.
     */
    private var reviewModel: ReviewModel? = null
    /**
     * True only while PreferredContactActivity is open. It stops onResume and socket updates from
     * reloading the list under that flow.
     */
    private var isRequestingPreferred: Boolean = false

    /**
     * Usernames passed in by the caller. Team members in this list are marked as already added and
     * can't be picked again.
     */
    private var existingContacts: ArrayList<String> = arrayListOf()
    /**
     * Posted to the UI thread because it clears the adapter and starts a reload with a dialog. CRM
     * screens reload their CRM list, the team member screen its users; every other screen reloads
     * channels.
     */
    override fun applyChannelUpdates(channel: Channel?) {
        // A null channel from the socket is ignored entirely.
        if (channel != null) {
            OneDayLog.i(TAG, "socket channel update $channel")
            runOnUiThread {
                // The list is cleared even when the reload below is skipped for the
                // preferred-contact flow.
                adapter?.clearList()

                if (!isRequestingPreferred) {
                    if (screenIdentifier == "SelectSherpaProspect") {
                        loadCrmContactDetails("prospect")
                    } else if (screenIdentifier == "SelectSherpaResident") {
                        loadCrmContactDetails("resident")
                    } else if (screenIdentifier == "SelectInternalUser") {
                        loadInternalUserDetails()
                    } else {
                        loadProspectDetails()
                    }
                }
            }
        }
    }

    /**
     * One random ID per activity instance. It is the key of the SalesVideo row written by
     * saveVideoInDB and is passed to the story, camera and video screens, so they all refer to the
     * same video.
     */
    val videoUUID: String = UUID.randomUUID().toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_prospect)
        // Scoped to this activity, so observers registered in initObservers stay bound to one view
        // model.
        viewModel = ViewModelProvider(this, factory).get(SelectProspectViewModel::class.java)
        // With no identifier the screen behaves as the sales-prospect browser.
        screenIdentifier = intent.getStringExtra("intent_extra_screen_identifier")
            ?: "ShowSalesProspect"

        isFromMenu = intent.getBooleanExtra("intent_extra_from_menu", false)
        isForTag = intent.getBooleanExtra("intent_extra_for_tag", false)
        hideAddLater = intent.getBooleanExtra("hide_add_later", false)
        // The archived-only flag must be set before onResume triggers the first load. Example:
        // "ShowArchivedResident" sets it true, "SelectResident" sets it false.
        viewModel?.let {
            it.showArchivedProspectOnly =
                screenIdentifier == "ShowArchivedProspect"
                        || screenIdentifier == "ShowArchivedResident"
        }
        // A missing extra becomes an empty list, which skips the already-added marking.
        existingContacts = intent.getStringArrayListExtra("INTENT_EXTRA_EXISTING_CONTACT")
            ?: ArrayList()
        // These calls read screenIdentifier and the flags, so they must run after the extras are
        // read.
        setupNavigationBar()
        initUI()
        initObservers()
    }

    override fun onDestroy() {
        super.onDestroy()
        SocketMessageHelper.removeReceiver(this)
    }

    override fun onResume() {
        super.onResume()
        // Channel updates from the socket reach applyChannelUpdates until onDestroy.
        SocketMessageHelper.addReceiver(this)
        // The list is reloaded on every resume, so returning from the create or profile screens
        // shows fresh data.
        if (!isRequestingPreferred) {
            // CRM screens ask for their contacts by entity type, the team screen for users, and
            // every other screen, including the active CRM screens, for channels.
            when (screenIdentifier) {
                "SelectSherpaResident" -> {
                    loadCrmContactDetails("resident")
                }
                "SelectSherpaProspect" -> {
                    loadCrmContactDetails("prospect")
                }
                "SelectInternalUser" -> {
                    loadInternalUserDetails()
                }
                else -> {
                    loadProspectDetails()
                }
            }
        } else {
            // Skips exactly one reload, the one right after returning from
            // PreferredContactActivity. onActivityResult has already run by then.
            isRequestingPreferred = false
        }
    }

    override fun setupNavigationBar() {
        val toolBar = findViewById<Toolbar>(R.id.toolBar)
        toolBar.findViewById<CesTextView>(R.id.titleView)
            .setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))
        toolBar.findViewById<CesTextView>(R.id.titleView).isAllCaps = false
        // Identifiers not listed here keep the toolbar as inflated. Each branch sets the title,
        // the close icon with back handling, and whether the add icon and "archived" link show.
        when (screenIdentifier) {
            "SelectResident" -> {
                toolBar.findViewById<RelativeLayout>(R.id.iv_rl_left).visibility = View.VISIBLE
                toolBar?.findViewById<ImageView>(R.id.iv_toolbar)
                    ?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
                toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener { onBackPressed() }
                // For tag selection the add icon stays hidden, but its image and click handler are
                // still set.
                if (!isForTag) {
                    toolBar.findViewById<ImageView>(R.id.right_icon).visibility = View.VISIBLE
                }
                toolBar.findViewById<ImageView>(R.id.right_icon)
                    .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_add_black))
                toolBar.findViewById<ImageView>(R.id.right_icon).setOnClickListener {
                    navigateToCreateScreen("SelectResident")
                }

                if (isFromMenu) {
                    // For the "enquire" CRM vendor the menu view is titled active residents and
                    // has no archived link. Other vendors get an "archived" link that opens the
                    // archived-resident list.
                    if (OneDayApplication.sharedInstance.preferences.crmVendor == "enquire") {
                        toolBar.findViewById<CesTextView>(R.id.titleView)
                            .text = getString(R.string.active_residents)
                        toolBar.findViewById<CesTextView>(R.id.right_tv).visibility = View.GONE
                    } else {
                        toolBar.findViewById<CesTextView>(R.id.titleView)
                            .text = getString(R.string.residents)
                        toolBar.findViewById<CesTextView>(R.id.right_tv).visibility = View.VISIBLE
                        toolBar.findViewById<CesTextView>(R.id.right_tv).text = getString(R.string.archived)
                        toolBar.findViewById<CesTextView>(R.id.right_tv)
                            .setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))
                        toolBar.findViewById<CesTextView>(R.id.right_tv).setOnClickListener {
                            navigateToArchived()
                        }
                        toolBar.findViewById<ImageView>(R.id.right_icon).visibility = View.VISIBLE
                    }
                } else {

                    // Opened for selection rather than from the menu, the archived link is always
                    // hidden.
                    toolBar.findViewById<CesTextView>(R.id.right_tv).visibility = View.GONE
                    if (OneDayApplication.sharedInstance.preferences.crmVendor == "enquire") {
                        toolBar.findViewById<CesTextView>(R.id.titleView)
                            .text = getString(R.string.active_residents)
                    } else {
                        toolBar.findViewById<CesTextView>(R.id.titleView)
                            .text = getString(R.string.select_resident)
                    }
                }
            }
            "ShowSalesProspect" -> {
                toolBar.findViewById<CesTextView>(R.id.titleView)
                    .text = getString(R.string.prospects)
                toolBar.findViewById<CesTextView>(R.id.right_tv).visibility = View.VISIBLE
                toolBar.findViewById<CesTextView>(R.id.right_tv).text = getString(R.string.archived)
                toolBar.findViewById<CesTextView>(R.id.right_tv)
                    .setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))
                toolBar.findViewById<CesTextView>(R.id.right_tv).setOnClickListener {
                    navigateToArchived()
                }
                toolBar?.findViewById<ImageView>(R.id.iv_toolbar)
                    ?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
                toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener { onBackPressed() }
                toolBar.findViewById<CesTextView>(R.id.left_tv).visibility = View.GONE
                toolBar.findViewById<ImageView>(R.id.right_icon).visibility = View.VISIBLE
                toolBar.findViewById<ImageView>(R.id.right_icon)
                    .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_add_black))
                toolBar.findViewById<ImageView>(R.id.right_icon).setOnClickListener {
                    navigateToCreateScreen("SelectSalesProspect")
                }
            }
            "ShowArchivedProspect" -> {
                toolBar.findViewById<CesTextView>(R.id.titleView)
                    .text = getString(R.string.archived_prospects)
                toolBar.findViewById<CesTextView>(R.id.right_tv).visibility = View.GONE
                toolBar?.findViewById<ImageView>(R.id.iv_toolbar)
                    ?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
                toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener { onBackPressed() }
                toolBar.findViewById<CesTextView>(R.id.left_tv).visibility = View.GONE
            }
            "ShowArchivedResident" -> {
                toolBar.findViewById<CesTextView>(R.id.titleView)
                    .text = getString(R.string.archived_residents)
                toolBar.findViewById<CesTextView>(R.id.right_tv).visibility = View.GONE
                toolBar?.findViewById<ImageView>(R.id.iv_toolbar)
                    ?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
                toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener { onBackPressed() }
                toolBar.findViewById<CesTextView>(R.id.left_tv).visibility = View.GONE
            }
            "SelectSalesProspect" -> {
                // The title says active prospects only when the selected community has both a CRM
                // company id and a CRM community id. Otherwise it falls back to the generic select
                // title.
                val selectedCommunity = OneDayAccountSessionManager
                    .getInstance().selectedCommunity
                if (selectedCommunity?.crmCompanyId != null && selectedCommunity.crmCommunityId != null) {
                    toolBar.findViewById<CesTextView>(R.id.titleView)
                        .text = getString(R.string.active_prospects)
                } else {
                    toolBar.findViewById<CesTextView>(R.id.titleView)
                        .text = getString(R.string.select_prospect)
                }

                toolBar.findViewById<CesTextView>(R.id.right_tv).visibility = View.GONE
                toolBar.findViewById<RelativeLayout>(R.id.iv_rl_left).visibility = View.VISIBLE
                toolBar?.findViewById<ImageView>(R.id.iv_toolbar)
                    ?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
                toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener { onBackPressed() }
                if (!isForTag) {
                    toolBar.findViewById<ImageView>(R.id.right_icon).visibility = View.VISIBLE
                }
                toolBar.findViewById<ImageView>(R.id.right_icon)
                    .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_add_black))
                toolBar.findViewById<ImageView>(R.id.right_icon).setOnClickListener {
                    navigateToCreateScreen("SelectSalesProspect")
                }
            }
            "ShowSherpaProspect" -> {
                toolBar.findViewById<CesTextView>(R.id.titleView)
                    .text = getString(R.string.active_prospects)
                toolBar?.findViewById<ImageView>(R.id.iv_toolbar)
                    ?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
                toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener { onBackPressed() }
                toolBar.findViewById<CesTextView>(R.id.left_tv).visibility = View.GONE
                if (!isForTag) {
                    toolBar.findViewById<ImageView>(R.id.right_icon).visibility = View.VISIBLE
                }
                toolBar.findViewById<ImageView>(R.id.right_icon)
                    .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_add_black))
                toolBar.findViewById<ImageView>(R.id.right_icon).setOnClickListener {
                    navigateToCreateScreen("SelectSalesProspect")
                }
            }
            "SelectSherpaProspect" -> {
                toolBar.findViewById<CesTextView>(R.id.titleView)
                    .text = getString(R.string.all_prospects)
                toolBar?.findViewById<ImageView>(R.id.iv_toolbar)
                    ?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
                toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener { onBackPressed() }
                toolBar.findViewById<CesTextView>(R.id.left_tv).visibility = View.GONE
            }
            "SelectSherpaResident" -> {
                toolBar.findViewById<CesTextView>(R.id.titleView)
                    .text = getString(R.string.all_residents)
                toolBar?.findViewById<ImageView>(R.id.iv_toolbar)
                    ?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
                toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener { onBackPressed() }
                toolBar.findViewById<CesTextView>(R.id.left_tv).visibility = View.GONE
            }
            "SelectSherpaActiveProspect" -> {
                toolBar.findViewById<CesTextView>(R.id.titleView)
                    .text = getString(R.string.active_prospects)
                toolBar?.findViewById<ImageView>(R.id.iv_toolbar)
                    ?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
                toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener { onBackPressed() }
                toolBar.findViewById<CesTextView>(R.id.left_tv).visibility = View.GONE
            }
            "SelectSherpaActiveResident" -> {
                toolBar.findViewById<CesTextView>(R.id.titleView)
                    .text = getString(R.string.active_residents)
                toolBar?.findViewById<ImageView>(R.id.iv_toolbar)
                    ?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
                toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener { onBackPressed() }
                toolBar.findViewById<CesTextView>(R.id.left_tv).visibility = View.GONE
            }
            "SelectInternalUser" -> {
                toolBar.findViewById<CesTextView>(R.id.titleView).text = getString(R.string.my_team)
                toolBar.findViewById<RelativeLayout>(R.id.iv_rl_left).visibility = View.VISIBLE
                toolBar?.findViewById<ImageView>(R.id.iv_toolbar)
                    ?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_close_black_24))
                toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener { onBackPressed() }

                // From the menu the team list is read-only, so both right-side controls are
                // hidden.
                if (isFromMenu) {
                    toolBar.findViewById<ImageView>(R.id.right_icon).visibility = View.GONE
                    toolBar.findViewById<ImageView>(R.id.right_icon)
                        .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_add_black))
                    toolBar.findViewById<CesTextView>(R.id.right_tv).visibility = View.GONE
                }
            }
        }
    }

    override fun initUI() {
        // The empty-state text follows the list type. Resident screens say no residents, the team
        // screen says no team members, and everything else says no prospects.
        if (screenIdentifier == "SelectResident"
            || screenIdentifier == "ShowArchivedResident") {
            findViewById<CesTextView>(R.id.emptyView).text = getString(R.string.no_resident)

        } else if (screenIdentifier == "SelectInternalUser") {
            findViewById<CesTextView>(R.id.emptyView).text = getString(R.string.no_team_members)
        } else {
            findViewById<CesTextView>(R.id.emptyView).text = getString(R.string.no_prospect)
        }

        // The bottom bar with the next action is hidden when opened from the menu or when the
        // caller asks to hide it.
        if (isFromMenu || hideAddLater) {
            findViewById<ConstraintLayout>(R.id.cl_bottom_layout).visibility = View.GONE
        }
        // The recycler view uses this view as its empty-state placeholder.
        findViewById<CesRecyclerView>(R.id.rv_prospect).setEmptyView(findViewById(R.id.emptyView))
        // Expands the search field, then drops its focus so the keyboard doesn't open on launch.
        layoutBinding?.searchViewContact?.isIconified = false
        layoutBinding?.searchViewContact?.clearFocus()
        // Returning true consumes the close event. Closing only hides the keyboard and the field
        // stays expanded.
        layoutBinding?.searchViewContact?.setOnCloseListener {
            layoutBinding?.searchViewContact?.let { it -> it.hideKeyBoard() }
            true
        }
        // The next button starts a story with no channel. It saves the video row, builds a review
        // model with a null channel and empty contacts, and opens the story screen directly. It
        // does not wait for a contact fetch.
        findViewById<RelativeLayout>(R.id.rl_edit_video_next)?.setOnClickListener {
            saveVideoInDB()
            val senderName = OneDayAccountSessionManager.getInstance().salesUser?.userFirstName
            val title = getString(R.string.video_for_you)
            val description = (senderName + " from " + preferences.communityName
                    + " " + getString(R.string.created_a_video))
            val reviewModel = ReviewModel(title, "", "",
                0, "", null, description, null, arrayListOf())
            navigateToSelectStory(videoUUID, reviewModel)
        }

        layoutBinding?.searchViewContact?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // The adapter that exists is filtered, in the order channel, team member, then
                // CRM. The setup methods re-apply a non-blank query whenever they replace an
                // adapter.
                if (adapter != null) {
                    adapter?.filter?.filter(newText)
                } else if (internalUserAdapter != null) {
                    internalUserAdapter?.filter?.filter(newText)
                } else {
                    sherpaAdapter?.filter?.filter(newText)
                }
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }
        })
    }

    override fun initObservers() {
        // The loaders show the loading dialog, so each result or failure observer hides it first.
        viewModel?.internalUserFailure?.observe(this) {
            hideLoadingDialog()
            showToast(it)
        }
        viewModel?.internalUserLiveData?.observe(this) { userList ->
            hideLoadingDialog()
            setUpInternalUserRecycler(userList)
        }
        viewModel?.channelLiveData?.observe(this) { channelList ->
            hideLoadingDialog()
            // Resident screens keep only channels whose type is exactly "story", all other screens
            // keep the rest. Example: on "ShowArchivedResident" a "story" channel is shown and a
            // non-story one is dropped.
            val list = if (screenIdentifier == "SelectResident"
                || screenIdentifier == "ShowArchivedResident"
                || screenIdentifier == "SelectSherpaActiveResident") {
                ArrayList(channelList.filter { it.type.equals("Story".toLowerCase()) })
            } else {
                ArrayList(channelList.filter { !it.type.equals("Story".toLowerCase()) })
            }
            setUpRecyclerView(list)
        }
        viewModel?.sherpaContactListLiveData?.observe(this) { sherpaContactList ->
            hideLoadingDialog()
            // Only "SelectResident" keeps the "story" CRM contacts. Every other identifier keeps
            // the non-story ones.
            val list = if (screenIdentifier == "SelectResident") {
                ArrayList(sherpaContactList.filter { it.type.equals("Story".toLowerCase()) })
            } else {
                ArrayList(sherpaContactList.filter { !it.type.equals("Story".toLowerCase()) })
            }
            setUpCRMRecyclerView(list)
        }
        viewModel?.channelFailure?.observe(this) {
            hideLoadingDialog()
            showToast(it)
        }
        viewModel?.sherpaContactFailure?.observe(this) {
            hideLoadingDialog()
            showToast(it)
        }
        // CRM prospect and resident screens show a specific failure message, and all others show
        // the generic unknown error.
        viewModel?.prospectFailed?.observe(this) {
            hideLoadingDialog()

            when {
                screenIdentifier == "SelectSherpaProspect" -> {
                    showToast(getString(R.string.failed_prospect))
                }
                screenIdentifier == "SelectSherpaResident" -> {
                    showToast(getString(R.string.failed_resident))
                }
                else -> {
                    showToast(getString(R.string.signInErrorUnknownMessage))
                }
            }
        }
        // A channel from getChannel or createNewProspect goes back to the caller as JSON, along
        // with the screen identifier. On "SelectResident" the channel is received but the screen
        // stays open.
        viewModel?.prospectChannel?.observe(this) { channel ->
            hideLoadingDialog()
            if (screenIdentifier != "SelectResident") {
                val intent = Intent()
                intent.putExtra("INTENT_EXTRA_CHANNEL", Gson().toJson(channel, Channel::class.java))
                intent.putExtra("intent_extra_screen_identifier", screenIdentifier)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        // Mirrors the view model's progress flag onto the loading dialog. The channel click uses
        // this to show progress while contacts load.
        viewModel?.isApiInProgress?.observe(this, { apiProgress ->
            if (apiProgress) showLoadingDialog() else hideLoadingDialog()
        })

        // When contacts are fetched, the pending review model gets the view model's contact list,
        // after updateUnsubscribedContacts is applied to that same list with the blacklisted
        // contacts, plus the blacklist itself. Then the story screen opens. A failed fetch is only
        // logged.
        viewModel?.contactFetched?.observe(this, Observer {
            if (it) {
                reviewModel?.contactsList = viewModel?.contactList?.apply {
                    updateUnsubscribedContacts(viewModel?.blacklistedContacts ?: ArrayList())
                }
                reviewModel?.blacklistedContacts = viewModel?.blacklistedContacts ?: ArrayList()
                navigateToSelectStory(videoUUID, reviewModel)
            } else {
                OneDayLog.e(TAG, "error in fetching contacts")
            }
        })
    }

    /**
     * The story screen learns whether this is a resident story only from the "SelectResident"
     * identifier. Every other screen passes false.
     */
    private fun navigateToSelectStory(videoUUID: String, reviewModel: ReviewModel?) {
        val intent = Intent(this, SelectStoryActivity::class.java)
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", videoUUID)
        intent.putExtra("intent_extra_review_model", reviewModel)
        if (screenIdentifier == "SelectResident") {
            intent.putExtra("intent_from_resident_story", true)
        } else {
            intent.putExtra("intent_from_resident_story", false)
        }
        startActivity(intent)
    }

    private fun loadProspectDetails() {
        // Completion and failure come back through channelLiveData or channelFailure in
        // initObservers.
        showLoadingDialog()
        viewModel?.loadChannel()
    }

    private fun loadInternalUserDetails() {
        showLoadingDialog()
        viewModel?.loadInternalUser()
    }

    /**
     * intgEntity is "prospect" or "resident", as chosen in onResume and applyChannelUpdates.
     */
    private fun loadCrmContactDetails(intgEntity: String) {
        showLoadingDialog()
        Log.e("--screenIdentifier", "$screenIdentifier")

        viewModel?.loadSherpaContacts(intgEntity)
    }

    override fun onClick(view: View) {
        // Expands the search view when the click came from that same search view.
        if (view == findViewById<CesSearchView>(R.id.search_view_contact)) {
            findViewById<CesSearchView>(R.id.search_view_contact).onActionViewExpanded()
        }
    }

    private fun setUpInternalUserRecycler(userList: ArrayList<InternalUser>) {
        // Each user whose username is in existingContacts is marked already added. This drives the
        // click rule below.
        if (!existingContacts.isEmpty()) {
            userList.forEach {
                if (existingContacts.contains(it.username)) {
                    it.isAlreadyAdded = true
                }
            }
        }
        // A pick is returned only when not opened from the menu and isAlreadyAdded is exactly
        // false. The coworker extras go onto this activity's own launch intent, which is returned
        // as the result, so the launch extras go back with them.
        internalUserAdapter = SelectInternalUserAdapter(this, userList) { _, item ->
            if (!isFromMenu && item.isAlreadyAdded == false) {
                intent.putExtra("coworker_first_name", item.firstname)
                intent.putExtra("coworker_last_name", item.lastname ?: "")
                intent.putExtra("coworker_contact", item.username)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        findViewById<CesRecyclerView>(R.id.rv_prospect).adapter = internalUserAdapter
        // Re-applies any query already typed, so a reload doesn't show an unfiltered list under a
        // filled search box.
        if (!layoutBinding?.searchViewContact?.query.isNullOrBlank()) {
            internalUserAdapter?.filter?.filter(layoutBinding?.searchViewContact?.query)
        }
    }

    private fun setUpRecyclerView(channelList: ArrayList<Channel>) {
        val senderName = OneDayAccountSessionManager.getInstance().salesUser?.userFirstName
        // Tells the adapter to render rows as residents for the two resident-select identifiers.
        val resident = screenIdentifier == "SelectResident"
                || screenIdentifier == "SelectSherpaActiveResident"

        // The branch order matters. Browse screens open the prospect profile before isForTag is
        // checked. Example: "ShowSalesProspect" with isForTag true still opens the profile.
        adapter = SelectProspectAdapter(this, channelList, resident) { _, item ->
            if (redirectToProspectProfile) {
                navigateToProspectProfile(item)
            } else if (isForTag) {
                val stringObject = Gson().toJson(item, Channel::class.java)
                intent.putExtra("INTENT_EXTRA_CHANNEL", stringObject)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else if (screenIdentifier == "SelectSalesProspect") {
                saveVideoInDB()
                val title: String = getString(R.string.video_for_you)
                val description: String = (senderName + " from " + preferences.communityName
                        + " " + getString(R.string.created_a_video))
                reviewModel = ReviewModel(title, "", "",
                    0, "", item, description, arrayListOf(), arrayListOf())

                viewModel?.apply {
                    isApiInProgress?.postValue(true)
                    viewModel?.loadContacts(item)
                }

            } else if (screenIdentifier == "SelectResident"
                || screenIdentifier == "ShowArchivedResident"
            ) {
                if (isFromMenu) {
                    navigateToResidentProfile(item)
                } else if (isForTag) {
                    val stringObject = Gson().toJson(item, Channel::class.java)
                    intent.putExtra("INTENT_EXTRA_CHANNEL", stringObject)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    saveVideoInDB()
                    val title: String = getString(R.string.video_for_you)
                    val description: String = (senderName + " from " + preferences.communityName
                            + " " + getString(R.string.created_a_video))
                    reviewModel = ReviewModel(title, "", "",
                        0, "", item, description, arrayListOf(), arrayListOf())
                    viewModel?.apply {
                        isApiInProgress?.postValue(true)
                        viewModel?.loadContacts(item)
                    }
                }
            } else {
                // Any other identifier, such as the active CRM screens, returns the clicked
                // channel as JSON and closes.
                val stringObject = Gson().toJson(item, Channel::class.java)
                intent.putExtra("INTENT_EXTRA_CHANNEL", stringObject)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        findViewById<CesRecyclerView>(R.id.rv_prospect).adapter = adapter
        if (!layoutBinding?.searchViewContact?.query.isNullOrBlank()) {
            adapter?.filter?.filter(layoutBinding?.searchViewContact?.query)
        }
    }

    /**
     * Offers recording a new video or picking an existing one. Both options carry videoUUID and
     * the current reviewModel and mark the story as a resident story.
     */
    private fun showRecordOptions() {

        val recordOption = BottomSheetOption(getString(R.string.record_a_new_video),
            ContextCompat.getColor(this, R.color.black)) {
            val intent = Intent(this, CameraActivity::class.java)
            intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", videoUUID)
            intent.putExtra("intent_extra_from_edit_video", false)
            intent.putExtra("intent_extra_review_model", reviewModel)
            intent.putExtra("intent_from_resident_story", true)
            startActivity(intent)
        }

        val oldVideoOption = BottomSheetOption(getString(R.string.select_existing_video),
            ContextCompat.getColor(this, R.color.black)) {
            val intent = Intent(this, SelectVideoActivity::class.java)
            intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", videoUUID)
            intent.putExtra("intent_extra_select_single_video", true)
            intent.putExtra("intent_extra_from_edit_video", false)
            intent.putExtra("intent_extra_review_model", reviewModel)
            intent.putExtra("intent_from_resident_story", true)
            startActivity(intent)
        }

        val list = mutableListOf<BottomSheetOption>()
        list.add(recordOption)
        list.add(oldVideoOption)
        // Taps are handled by each option's own lambda, so the sheet's click listener does
        // nothing.
        val listener = object : CustomClickListener {
            override fun onClick(view: View) {
            }
        }
        showBottomSheetFragment(list, listener, Color.BLACK)
    }

    /**
     * Runs on the IO dispatcher via Coroutines.io. The channel and prospect IDs come from whatever
     * prospectChannel holds at that moment, and each is an empty string when nothing has been
     * posted.
     */
    private fun saveVideoInDB() {
        Coroutines.io {
            val salesVideo = SalesVideo()
            salesVideo.videoUniqueId = videoUUID
            salesVideo.channelId = viewModel?.prospectChannel?.value?.channelUuid ?: ""
            salesVideo.prospectUUID = viewModel?.prospectChannel?.value?.associatedEntityUuid ?: ""
            // Stored with prompts suppressed for this video.
            salesVideo.doNotShowPrompts = true
            SalesDatabase.getAppDataBase(this).videoDao.insertVideo(salesVideo)
            OneDayLog.d(TAG, "Story Video inserted $videoUUID")
        }
    }

    private fun setUpCRMRecyclerView(sherpaContactList: ArrayList<SherpaContact>) {
        // Only "SelectResident" renders CRM rows as residents.
        val resident = screenIdentifier == "SelectResident"
        sherpaAdapter = SherpaProspectAdapter(this, sherpaContactList, resident) { _, item ->
            if (item.isActive()) {
                viewModel?.getChannel(item.channelUuid!!)
            } else {
                handleInActiveProspect(item)
            }
        }
        findViewById<CesRecyclerView>(R.id.rv_prospect).adapter = sherpaAdapter
        if (!layoutBinding?.searchViewContact?.query.isNullOrBlank()) {
            sherpaAdapter?.filter?.filter(layoutBinding?.searchViewContact?.query)
        }
    }

    /**
     * The three browse identifiers whose channel clicks open the prospect profile instead of
     * selecting.
     */
    private val redirectToProspectProfile: Boolean
        get() = (screenIdentifier == "ShowSalesProspect"
                || screenIdentifier == "ShowArchivedProspect"
                || screenIdentifier == "ShowSherpaProspect")

    /**
     * Collects the contacts that need a choice of contact method: the prospect, then each
     * influencer, with more than one phone or email. The count decides whether no choice, a
     * bottom-sheet choice or a separate screen is needed.
     */
    private fun handleInActiveProspect(sherpaProspect: SherpaContact) {
        val contactList = arrayListOf<SherpaContact>()
        if (sherpaProspect.getContactMethodCount() > 1) {
            contactList.add(sherpaProspect)
        }
        OneDayLog.d(TAG, "sherpa contact clicked = ${sherpaProspect.firstName} " +
                "contact count = ${sherpaProspect.getContactMethodCount()}")
        sherpaProspect.influencers?.let { influencerList ->
            for (influencer in influencerList) {
                OneDayLog.d(TAG, "sherpa contact clicked has influencer = ${influencer.firstName} " +
                        ", contact count = ${influencer.getContactMethodCount()}")
                if (influencer.getContactMethodCount() > 1) {
                    contactList.add(influencer)
                }
            }
        }

        // Example: the prospect has one phone, influencer A has a phone and an email, and B has
        // one email. The list is [A], the count is 1, and A's bottom sheet is shown.
        val contactsNeedingChoiceCount = 0 + contactList.size
        OneDayLog.d(TAG, "contacts with multiple methods = ${contactList.size}," +
                " multiContactSize = $contactsNeedingChoiceCount")
        // A single contact with several methods is resolved in a bottom sheet, several need their own screen
        when {
            contactsNeedingChoiceCount == 0 -> {
                createNewProspect(sherpaProspect)
            }
            // With one entry, the prospect's own count shows whether that entry is the prospect or
            // the single influencer at index 0.
            contactsNeedingChoiceCount == 1 -> {
                if (sherpaProspect.getContactMethodCount() > 1) {
                    selectPreferredContactProspect(sherpaProspect)
                } else {
                    selectPreferredContactInfluencer(sherpaProspect, contactList[0])
                }
            }
            else -> {
                // The flag is set before starting, so the resume after return doesn't reload the
                // list and undo the pending creation.
                isRequestingPreferred = true
                val intent = Intent(this, PreferredContactActivity::class.java)
                intent.putExtra("intent_extra_prospect", sherpaProspect)
                startActivityForResult(intent, 10021)
            }

        }
    }

    /**
     * The request code matches the one in handleInActiveProspect. The prospect returned with its
     * chosen contacts is created whatever the result code, as long as data carries the extra. A
     * return without data does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10021 && data != null) {
            if (data.hasExtra("intent_extra_prospect")) {
                val sherpaContact = data.getSerializableExtra("intent_extra_prospect") as SherpaContact
                OneDayLog.d(TAG, "preferred contacts for prospect = ${sherpaContact.name}")
                createNewProspect(sherpaContact)
            }
        }
    }

    /**
     * Builds a title row followed by one row per phone, then per email. Example: two phones and
     * one email give four rows. Picking a row stores that value as preferredContact and creates
     * the prospect.
     */
    private fun selectPreferredContactProspect(sherpaProspect: SherpaContact) {
        val black = ContextCompat.getColor(this, R.color.black)
        val bottomSheetList = mutableListOf<BottomSheetOption>()
        val contactTitleOp = BottomSheetOption(getString(R.string.has_multiple_contact_select_one,
            sherpaProspect.name), black) { }
        contactTitleOp.isTitle = true
        bottomSheetList.add(contactTitleOp)
        sherpaProspect.phoneNumbers.forEach { number ->
            val ph = number.phoneNumber
            bottomSheetList.add(BottomSheetOption(ph, black) {
                sherpaProspect.preferredContact = number.phoneNumber
                createNewProspect(sherpaProspect)
            })
        }
        sherpaProspect.emailAddresses.forEach { address ->
            val em = address.emailAddress
            bottomSheetList.add(BottomSheetOption(em, black) {
                sherpaProspect.preferredContact = address.emailAddress
                createNewProspect(sherpaProspect)
            })
        }
        val listener = object : CustomClickListener {
            override fun onClick(view: View) {
            }
        }
        showBottomSheetFragment(bottomSheetList, listener, Color.BLACK)
    }

    private fun selectPreferredContactInfluencer(sherpaProspect: SherpaContact, influencer: SherpaContact) {
        // The influencer comes from this same list via contactList[0], so setting its
        // preferredContact changes the entry that the prospect sends to createNewProspect.
        val influencers = sherpaProspect.influencers as ArrayList<SherpaContact>
        val black = ContextCompat.getColor(this, R.color.black)
        val bottomSheetList = mutableListOf<BottomSheetOption>()
        val contactTitleOp = BottomSheetOption(
            getString(R.string.has_multiple_contact_select_one, influencer.name),
            black
        ) { }
        contactTitleOp.isTitle = true
        bottomSheetList.add(contactTitleOp)
        influencer.phoneNumbers.forEach { number ->
            val ph = number.phoneNumber
            bottomSheetList.add(BottomSheetOption(ph, black) {
                influencer.preferredContact = number.phoneNumber
                sherpaProspect.influencers = influencers
                createNewProspect(sherpaProspect)
            })
        }
        influencer.emailAddresses.forEach { address ->
            val em = address.emailAddress
            bottomSheetList.add(BottomSheetOption(em, black) {
                influencer.preferredContact = address.emailAddress
                sherpaProspect.influencers = influencers
                createNewProspect(sherpaProspect)
            })
        }
        val listener = object : CustomClickListener {
            override fun onClick(view: View) {
            }
        }
        showBottomSheetFragment(bottomSheetList, listener, Color.BLACK)
    }

    /**
     * The result arrives later through prospectChannel, which returns the channel and closes, or
     * through prospectFailed, which shows a toast.
     */
    fun createNewProspect(sherpaProspect: SherpaContact) {
        if (!sherpaProspect.preferredContact.isNullOrEmpty()) {
            OneDayLog.d(TAG, "preferred contact for prospect = ${sherpaProspect.preferredContact} ")
        }
        showLoadingDialog(false)
        viewModel?.createNewProspect(sherpaProspect, screenIdentifier)
    }

    /**
     * The profile screen gets only the channel UUID and loads the rest itself.
     */
    private fun navigateToProspectProfile(item: Channel) {
        val intent = Intent(this, ProspectProfileActivity::class.java)
        intent.putExtra("INTENT_EXTRA_CHANNEL_UUID", item.channelUuid)
        startActivity(intent)
    }

    /**
     * Passes the channel title with the UUID so the resident profile can show it.
     */
    private fun navigateToResidentProfile(item: Channel) {
        val intent = Intent(this, ResidentProfileActivity::class.java)
        intent.putExtra("INTENT_EXTRA_CHANNEL_UUID", item.channelUuid)
        intent.putExtra("INTENT_EXTRA_RESIDENT_TITLE", item.title)
        startActivity(intent)
    }

    /**
     * Opens a new instance of this screen in archived mode. "ShowSalesProspect" maps to archived
     * prospects and every other caller to archived residents. from_menu is set to true, so the
     * archived list hides the bottom bar and resident clicks open profiles.
     */
    private fun navigateToArchived() {
        val intent = Intent(this, SelectProspectActivity::class.java)
        val archiveType = if (screenIdentifier == "ShowSalesProspect") {
            "ShowArchivedProspect"
        } else {
            "ShowArchivedResident"
        }
        intent.putExtra("intent_extra_screen_identifier", archiveType)
        intent.putExtra("intent_extra_from_menu", true)
        startActivity(intent)
    }

    /**
     * The parameter shadows the field. The create screen gets the identifier of the list kind to
     * create, after the session manager records the time of this click.
     */
    private fun navigateToCreateScreen(screenIdentifier: String) {
        OneDayAccountSessionManager.getInstance()
            .saveCreateProspectResidentCliclickTime(System.currentTimeMillis())
        val intent = Intent(this, CreateResidentActivity::class.java)
        intent.putExtra("intent_extra_screen_identifier", screenIdentifier)
        startActivity(intent)
    }
}
