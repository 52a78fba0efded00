/*
 * Shows one resident, a Channel found by UUID in ApiModelStore.channelList, with a toolbar, a CRM
 * vendor logo and two tabs: videos/comments and recipients. onCreate reads the intent extras and
 * calls setup() right away when the channel is already in the store. Otherwise it waits for the
 * "INTENT_EXTRA_INITIALIZED" local broadcast and retries the lookup then. setup() must create the
 * view model before initUI(), because the pager fragments are built around it. Edit results,
 * unarchive results and channel LiveData changes all rebind the layout, and realtime updates
 * buffered in ApiModelStore are applied in onResume.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityResidentProfileBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.extensions.getCrmVendor
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.ArchiveProspectModel
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryActivity
import com.allafen.mystory.oneday.sockets.WebSocketListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import java.util.UUID

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * The layout's click handler is this activity through CustomClickListener, since setup() assigns
 * it to the binding. The WebSocketListener methods at the end receive realtime event and media
 * updates.
 */
class ResidentProfileActivity : OneDayBaseActivity(), KodeinAware,
    CustomClickListener, WebSocketListener {
    override val kodein by kodein()
    private var layoutBinding: ActivityResidentProfileBinding? = null
    /**
     * Resolved lazily by Kodein and read only in setup(), so it is not touched unless a matching
     * channel is found.
     */
    private val factory: ResidentProfileViewModelFactory by instance<ResidentProfileViewModelFactory>()
    /**
     * Stays null until setup() runs. Every use is null-safe, so clicks, results and socket updates
     * that arrive before the channel loads do nothing on the view model.
     */
    var viewModel: ResidentProfileViewModel? = null
    private var channel: Channel? = null
    private var channelUuid: String? = null
    var residentUserTitle: String? = ""
    private var residentContactListFragment: ResidentContactListFragment? = null
    private var videoFeedFragment: VideosFeedFragmentResident? = null
    private var residentProfilePagerAdapter: ResidentProfilePagerAdapter? = null
    private var reviewModel: ReviewModel? = null
    private var isIntentFromNotification: Boolean? = false
    private var isFromMyVideos: Boolean? = false
    private var commentUuid: String? = null
    private var mediaUUID: String? = ""
    /**
     * Replaced on every story tap before it is saved or sent, so the value set at construction is
     * never stored.
     */
    var videoUUID = UUID.randomUUID().toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_resident_profile)
        // When the intent has no extras these reads yield null. The Boolean fields are then null
        // rather than false, which is why they are compared with == true.
        channelUuid = intent?.extras?.getString("INTENT_EXTRA_CHANNEL_UUID")
        residentUserTitle = intent?.extras?.getString("INTENT_EXTRA_RESIDENT_TITLE")
        isIntentFromNotification = intent?.extras?.getBoolean("intent_extra_from_notification",false)
        isFromMyVideos = intent?.extras?.getBoolean("INTENT_EXTRA_IS_FROM_NOTIFICATION",false)
        mediaUUID = intent?.extras?.getString("INTENT_EXTRA_MEDIA_UUID")
        commentUuid = intent?.extras?.getString("INTENT_EXTRA_ENTITY_UUID")
        // find returns the first channel whose UUID equals the extra, or null when the store has
        // no such channel yet.
        channel = ApiModelStore.channelList.find { it.channelUuid == channelUuid }
        setupNavigationBar()
        initReceiver()
        if (channel != null) {
            setup()
        } else {
            // The loading dialog shows only when the store is completely empty. If the store has
            // channels but none match, the screen stays unset without a dialog until a broadcast
            // brings a match.
            if (ApiModelStore.channelList.isEmpty()) {
                this@ResidentProfileActivity.showLoadingDialog()
            }
        }
        if(isIntentFromNotification==true){
            ApiModelStore.forceRefreshNotificationEvents = true
        }
    }

    private fun setup() {
        layoutBinding?.channel = channel
        layoutBinding?.clickListener = this
        viewModel = ViewModelProvider(this, factory)[ResidentProfileViewModel::class.java]
        // postValue delivers on the main thread later, so the observer registered in
        // initObservers() two lines below still receives this first channel.
        viewModel?.channelLiveData?.postValue(channel)
        // initUI() must run after viewModel is assigned, because setupViewPager() only builds the
        // fragments when viewModel is non-null.
        initUI()
        initObservers()
    }

    override fun setupNavigationBar() {
        layoutBinding?.toolbarResidentProfile?.also { toolbar ->
            toolbar.background = ContextCompat.getDrawable(this, R.color.transparent)
            toolbar.findViewById<CesTextView>(R.id.titleView)?.visibility = View.GONE
            toolbar.findViewById<RelativeLayout>(R.id.iv_rl_left)?.visibility = View.VISIBLE
            toolbar.findViewById<ImageView>(R.id.iv_toolbar)?.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.baseline_close_black_24
                )
            )
            toolbar.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener {
                finish()
            }
            // The edit label is styled here and then hidden at the end of this block. initUI() and
            // changeUiBasedOnArchiveFlag() later show it only for non-archived channels.
            toolbar.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE
            toolbar.findViewById<CesTextView>(R.id.right_tv)?.text = getString(R.string.edit)
            toolbar.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(
                ContextCompat.getColor(this,
                    R.color.sales_text_gray
                ))
            toolbar.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.GONE
            toolbar.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
                // The click is ignored until a channel is loaded. Request code 10024 is what
                // onActivityResult matches to read the edited channel back.
                if (channel != null) {
                    val intent = Intent(this, EditProspectActivity::class.java)
                    intent.putExtra("INTENT_EXTRA_CHANNEL", channel)
                    startActivityForResult(intent, 10024)
                }
            }
        }
    }

    override fun initUI() {
        layoutBinding?.toolbarResidentProfile?.also { toolbar ->
            toolbar.findViewById<CesTextView>(R.id.right_tv)?.visibility = if (channel?.isArchived ?: true) View.GONE else View.VISIBLE
        }
        layoutBinding?.viewpagerResidentProfile?.let {
            setupViewPager(it)
            layoutBinding?.tabLayoutResidentProfile?.setupWithViewPager(it)
        }
        // Any vendor value other than these two leaves both logos at their layout defaults.
        if (getCrmVendor(getPreferences(OneDayApplication.sharedInstance)) == "enquire") {
            layoutBinding?.ivEnquireLogo?.visibility = View.VISIBLE
            layoutBinding?.ivSherpaLogo?.visibility = View.GONE
        } else if (getCrmVendor(getPreferences(OneDayApplication.sharedInstance)) == "sherpa") {
            layoutBinding?.ivEnquireLogo?.visibility = View.GONE
            layoutBinding?.ivSherpaLogo?.visibility = View.VISIBLE
        }
    }


    private fun initReceiver() {
        val filter = IntentFilter("INTENT_EXTRA_INITIALIZED")
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }

    /**
     * As a property initializer, this object exists before onCreate calls initReceiver(), even
     * though it is declared below it.
     */
    private val receiver = object : BroadcastReceiver() {                 //sets up the screen once the channel becomes available
        override fun onReceive(context: Context, intent: Intent) {
            // The dialog is hidden on every broadcast, including ones that come after the screen
            // is already set up.
            this@ResidentProfileActivity.hideLoadingDialog()
            // Once a channel is set, later broadcasts skip the lookup, so setup() runs at most
            // once through this path.
            if (channel == null) {
                channel = ApiModelStore.channelList.find { it.channelUuid == channelUuid }
                if (channel != null) {
                    setup()
                } else {
                    return
                }
            }
        }
    }

    override fun initObservers() {
        // Receives the outcome of archiveResident() started from the unarchive dialog. Either way
        // it closes the loading dialog shown there.
        viewModel?.residentArchived?.observe(this, Observer {
            this@ResidentProfileActivity.hideLoadingDialog()
            if (it) {
                // Called with default empty strings. The title-change check therefore passes
                // unless both the channel title and username are "". For example, title "Unit 4"
                // differs from "", so contacts reload.
                changeUiBasedOnArchiveFlag()
            } else {
                val content = getString(R.string.resident_update_failed)
                val positiveButton = getString(R.string.alertOk)
                this.showMaterialDialog("", content, positiveButton)
            }
        })
        viewModel?.contactListLiveData?.observe(this, Observer { contacts ->
            val title = String.format(getString(R.string.recipients_with_count), contacts.size)
            residentProfilePagerAdapter?.updateFragmentTitle(title, 1)
            // The custom tab view only exists after the delayed setup in setupViewPager(). Before
            // that this lookup is null, but the adapter title set just above is read when the
            // custom view is built.
            val tabHeader = layoutBinding?.tabLayoutResidentProfile?.getTabAt(1)?.customView?.findViewById<TextView>(R.id.tv_tab_title)
            tabHeader?.text = title
        })

        viewModel?.eventApiErrorLiveData?.observe(this, Observer { message ->
            if (message.isNotEmpty()) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
        })

        viewModel?.channelLiveData?.observe(this, Observer {
            OneDayLog.d("TAG", "Updated Resident loaded : $channel")
            // The channel field is replaced even by a null value, while the binding is only
            // updated for a non-null one.
            channel = it
            if (it != null) {
                layoutBinding?.channel = it
                layoutBinding?.invalidateAll()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing extras bundle, such as after backing out of the edit screen, leaves the
        // current channel untouched.
        if (requestCode == 10024) {
            val extras = data?.extras
            if (extras != null) {
                // The old title and username are captured before the channel is replaced, so
                // changeUiBasedOnArchiveFlag() can detect a rename and reload contacts.
                val title = channel?.title ?: ""
                val username = channel?.associatedUsername ?: ""
                channel = extras.getSerializable("INTENT_EXTRA_CHANNEL") as Channel
                this.changeUiBasedOnArchiveFlag(title, username)
            }
        }
    }

    private fun changeUiBasedOnArchiveFlag(
        residentOldTitle: String = "",
        residentOldUsername: String = ""
    ) {
        // Does nothing when no channel is loaded.
        channel?.let { channel ->
            val archived = channel.isArchived
            layoutBinding?.toolbarResidentProfile?.also {
                it.findViewById<CesTextView>(R.id.right_tv)?.visibility =
                    if (archived) View.GONE else View.VISIBLE
            }
            layoutBinding?.channel = channel
            layoutBinding?.invalidateAll()
            // True if either the title or the associated username changed. Only then does it
            // update the view model's username and reload the recipients list. The video feed is
            // refreshed in every case.
            val isTitleChanged =
                residentOldTitle != this.channel?.title||residentOldUsername !=this.channel?.associatedUsername
            if (isTitleChanged) {
                viewModel?.residentUserName = this.channel?.associatedUsername
                residentContactListFragment?.loadContacts()
            }
            videoFeedFragment?.refresh(archived)
        }
    }

    private fun setupViewPager(viewPager: ViewPager) {
        // The fragments share the activity's view model, so its UUID, channel and username are set
        // before they are created. With no view model the pager gets an adapter with no pages.
        viewModel?.let {
            it.channelUuid = channelUuid
            it.channel = channel
            it.residentUserName = channel?.associatedUsername
            videoFeedFragment = VideosFeedFragmentResident.newInstance(it,mediaUUID,commentUuid,channel?.isArchived,channel?.title,isFromMyVideos)
            residentContactListFragment = ResidentContactListFragment.newInstance(it)
        }
        residentProfilePagerAdapter = ResidentProfilePagerAdapter(supportFragmentManager)
        // The order of addition fixes the tab indexes: videos at 0 and recipients at 1, as the
        // contact-count observer relies on.
        videoFeedFragment?.let {
            residentProfilePagerAdapter?.addFragment(it, getString(R.string.videos_comments))
        }
        residentContactListFragment?.let {
            residentProfilePagerAdapter?.addFragment(it, getString(R.string.recipients))
        }
        viewPager.adapter = residentProfilePagerAdapter
        // With only two pages, a limit of 2 keeps both fragments attached, so the stored fragment
        // references stay usable for refresh() and loadContacts().
        viewPager.offscreenPageLimit = 2

        val layout = layoutBinding?.tabLayoutResidentProfile
        val primary = ContextCompat.getColor(this, R.color.colorPrimary)
        val black = ContextCompat.getColor(this, R.color.sales_title_black)
        // Tabs are created by setupWithViewPager() after this method returns, so the custom tab
        // views are applied on a 100 ms delayed post, when the tabs exist.
        layout?.postDelayed( {
            val count = residentProfilePagerAdapter?.count!!
            for (i in 0 until count) {
                val tab = layout.getTabAt(i)
                if (tab != null) {
                    tab.setCustomView(R.layout.tab_text)
                    val itemName = tab.customView?.findViewById<TextView>(R.id.tv_tab_title)
                    itemName?.text = residentProfilePagerAdapter?.getPageTitle(i)
                    // Only the tab selected at that moment starts in the primary color. The others
                    // keep the text color from tab_text until the listener recolors them.
                    if(i==layout.selectedTabPosition && itemName!=null){
                        itemName.setTextColor(primary)
                    }
                }
            }
            layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(primary)
                }
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(black)
                }
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        },100)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_story -> {
                channel?.let {
                    // A fresh UUID per tap gives each story its own SalesVideo row and its own id
                    // in the SelectStory intent.
                    videoUUID = UUID.randomUUID().toString()
                    saveVideoInDB()
                    val videoName = getString(R.string.video_for_you)                           //story video name
                    val emailSubject = getString(R.string.custom_email_subject, it.title)  //initial mail subject
                    reviewModel = ReviewModel(
                        videoName,
                        "",
                        "",
                        0,
                        "",
                        it,
                        emailSubject,
                        arrayListOf(),
                        arrayListOf(),
                        false
                    )
                    // The contact lists are filled after construction from the view model.
                    // Blacklisted contacts fall back to an empty list when the view model has
                    // none.
                    reviewModel?.contactsList = viewModel?.contactList
                    reviewModel?.blacklistedContacts = viewModel?.blacklistedContacts?: ArrayList()
                    // videoUUID is made anew on every story tap here.
                    navigateToSelectStory(videoUUID, reviewModel)
                }
            }
            R.id.tv_archived -> showUnarchiveConfirmationDialog()
        }
    }

    private fun saveVideoInDB() {
        // The UUID is copied before launching the coroutine, so a later tap that replaces
        // videoUUID cannot change the id this insert stores.
        val videoId = videoUUID
        Coroutines.io {
            val salesVideo = SalesVideo()
            salesVideo.videoUniqueId = videoId
            // Missing channel fields are stored as empty strings rather than null.
            salesVideo.channelId = viewModel?.channel?.channelUuid?:""
            salesVideo.prospectUUID = viewModel?.channel?.associatedEntityUuid?:""
            salesVideo.doNotShowPrompts = true
            SalesDatabase.getAppDataBase(this).getVideoDao().insertVideo(salesVideo)
            OneDayLog.d("TAG","Story Video inserted $videoId")
        }
    }

    private fun navigateToSelectStory(videoUUID: String, reviewModel: ReviewModel?) {
        // Started right after saveVideoInDB() without waiting for its insert to finish.
        val intent = Intent(this, SelectStoryActivity::class.java)
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", videoUUID)
        intent.putExtra("intent_extra_review_model", reviewModel)
        intent.putExtra("intent_from_resident_story", true)
        startActivity(intent)
    }


    private fun showUnarchiveConfirmationDialog() {
        val positiveButtonClick: DialogInterface.OnClickListener =
            DialogInterface.OnClickListener { dialog, id ->
                dialog.dismiss()

                // The loading dialog stays up until the residentArchived observer hides it once
                // archiveResident() reports back.
                this@ResidentProfileActivity.showLoadingDialog()
                val archiveResidentModel =
                    ArchiveProspectModel("published", "null")
                viewModel?.archiveResident(channel, archiveResidentModel)

            }

        val negativeButtonClick: DialogInterface.OnClickListener =
            DialogInterface.OnClickListener { dialog, id ->
                dialog.dismiss()
            }

        val content = getString(R.string.unarchive_resident_confirmation)
        val positiveButton = getString(R.string.unarchive)
        val negativeButton = getString(R.string.alertCancel)
        // This showMaterialDialog overload takes the content, button labels, click handlers and
        // button colors. The failure dialog in initObservers uses a different overload.
        this.showMaterialDialog(
            content,
            positiveButton,
            negativeButton,
            positiveButtonClick,
            negativeButtonClick,
            ContextCompat.getColor(this,R.color.sales_primary),
            ContextCompat.getColor(this,R.color.sales_black))
    }

    override fun onResume() {
        super.onResume()
        // A pending media update buffered while the screen was away is applied once and then
        // cleared.
        ApiModelStore.realtimeMyVideoMediaListTemp?.let {
            this.applyMyVideoMediaUpdates(it)
            ApiModelStore.realtimeMyVideoMediaListTemp = null
        }
        // applyEventUpdates() swaps in a new empty buffer before applying, and the argument still
        // refers to the old list, so the buffered events are not lost by that reset.
        if(ApiModelStore.realtimeEventListTemp.isNotEmpty()){
            this.applyEventUpdates(ApiModelStore.realtimeEventListTemp)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the notification refresh flag set in onCreate and unregisters the receiver
        // registered in initReceiver().
        ApiModelStore.forceRefreshNotificationEvents = false
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    override fun applyEventUpdates(listEvent: ArrayList<Event>?) {
        // The buffer is cleared even when viewModel is null, so events delivered before setup()
        // are not kept for later.
        ApiModelStore.realtimeEventListTemp = ArrayList()
        listEvent?.let {
            viewModel?.updateEvents(it)
            viewModel?.updateEventsInMyVideos(it)
        }
    }

    override fun applyMyVideoMediaUpdates(listEvent: MyVideoResponseModelItem) {
        // The shared media buffer is cleared after each update, which matches the clearing in
        // onResume.
        viewModel?.updateMyVideoMedia(listEvent)
        ApiModelStore.realtimeMyVideoMediaListTemp = null
    }
}
