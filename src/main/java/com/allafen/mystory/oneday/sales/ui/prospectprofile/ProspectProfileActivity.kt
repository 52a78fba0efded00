/*
 * Shows one prospect's profile. It finds a Channel in ApiModelStore.channelList by the uuid passed
 * in the launching intent, binds it to the layout, builds a tabbed pager with a video feed and a
 * recipients list, and handles the create-video, edit and unarchive actions. If the channel list
 * has not loaded yet, a local "INTENT_EXTRA_INITIALIZED" broadcast finishes setup later. The
 * channel field is shared state: onCreate, that broadcast, the view model's channelLiveData and
 * the edit result can each replace it. In the custom-videos and internal-videos modes, the create
 * button and the recipients tab are left out and the community logo is shown.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityProspectProfileBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.getCrmVendor
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.ArchiveProspectModel
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import de.hdodenhof.circleimageview.CircleImageView

import java.util.UUID

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * Acts as the binding's click listener, so onClick receives taps on btn_create_video and
 * tv_archived from the layout.
 */
class ProspectProfileActivity : OneDayBaseActivity(), KodeinAware, CustomClickListener {

    override val kodein by kodein()
    /**
     * Resolved lazily through Kodein. It is first read in setup, when the view model is created.
     */
    private val factory: ProspectProfileViewModelFactory by instance()
    private var layoutBinding: ActivityProspectProfileBinding? = null
    var viewModel: ProspectProfileViewModel? = null
    /**
     * These three start as "" but onCreate overwrites them with Bundle.getString, which gives null
     * when the key is absent.
     */
    private var channelUuid: String? = ""
    private var mediaUuid: String? = ""
    private var commentUuid: String? = ""
    /**
     * Stays null until a matching channel is found. The edit button, create-video tap and archive
     * UI all skip their work while it is null.
     */
    private var channel: Channel? = null
    private var isIntentFromNotification: Boolean? = false
    /**
     * Forwarded unchanged to VideosFeedFragment.newInstance.
     */
    private var isFromMyVideos: Boolean? = false
    private var videoFeedFragment: VideosFeedFragment? = null
    private var contactsListFragment: ContactsListFragment? = null
    private var isCustomVideos = false
    private var isInternalVideos = false
    /**
     * Made anew on every create-video tap on this screen, which saves and forwards that id.
     */
    private var videoUUID = UUID.randomUUID().toString()
    /**
     * Rebuilt on each create-video tap and passed to SelectStoryActivity as a serializable extra.
     */
    private var reviewModel: ReviewModel? = null
    /**
     * Kept so the contact-count observer can retitle tab 1 after the pager is built.
     */
    private var prospectProfilePagerAdapter: ProspectProfilePagerAdapter? = null

    /**
     * Reads the intent flags, resolves the channel, then either sets up now or waits for the
     * channel-list broadcast.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_prospect_profile)
        val bundle = intent?.extras
        channelUuid = bundle?.getString("INTENT_EXTRA_CHANNEL_UUID")
        mediaUuid = bundle?.getString("INTENT_EXTRA_MEDIA_UUID")
        commentUuid = bundle?.getString("INTENT_EXTRA_ENTITY_UUID")
        // getBoolean returns false for a missing key, so these are null only when the intent has
        // no extras at all.
        isIntentFromNotification = bundle?.getBoolean("intent_extra_from_notification")
        isFromMyVideos = bundle?.getBoolean("INTENT_EXTRA_IS_FROM_NOTIFICATION")
        isCustomVideos = bundle?.getBoolean("Custom-videos") ?: false
        isInternalVideos = bundle?.getBoolean("Internal-videos") ?: false
        // Gives null when the list is not loaded yet or holds no channel with this uuid.
        channel = ApiModelStore.channelList.firstOrNull { it.channelUuid == channelUuid }
        setupNavigationBar()
        // Registered before the setup check, so a broadcast sent after the list loads can still
        // find the channel; onDestroy unregisters it.
        initReceiver()
        // A found channel runs setup now. An empty list shows the loading dialog until the
        // broadcast arrives. A non-empty list without a match leaves only the navigation bar set
        // up.
        if (channel != null) {
            setup()
        } else if (ApiModelStore.channelList.isEmpty())
            showLoadingDialog()
        if (isIntentFromNotification == true) {
            ApiModelStore.forceRefreshNotificationEvents = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration made in initReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    /**
     * Needs a non-null channel. The view model must exist before initUI, because setupViewPager
     * creates the fragments only inside viewModel?.let.
     */
    private fun setup() {
        layoutBinding?.channel = channel
        layoutBinding?.clickListener = this
        viewModel =
            ViewModelProvider(this, factory).get(ProspectProfileViewModel::class.java)
        // LiveData hands its latest value to observers added later, so the observer registered in
        // initObservers still receives this channel.
        viewModel?.channelLiveData?.postValue(channel)
        initUI()
        initObservers()
    }

    /**
     * Runs before the channel is known, so the edit action checks channel itself when tapped.
     */
    override fun setupNavigationBar() {
        val navigationLayout = layoutBinding?.toolbarProspectProfile
        navigationLayout?.background = ContextCompat.getDrawable(this, R.color.transparent)
        navigationLayout?.findViewById<CesTextView>(R.id.titleView)?.visibility = View.GONE
        navigationLayout?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.visibility = View.VISIBLE
        navigationLayout?.findViewById<ImageView>(R.id.iv_toolbar)?.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.baseline_close_black_24
            )
        )
        navigationLayout?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener {
            finish()
        }
        navigationLayout?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE
        navigationLayout?.findViewById<CesTextView>(R.id.right_tv)?.text = getString(R.string.edit)
        navigationLayout?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.sales_text_gray
            )
        )
        // The edit label starts hidden; initUI and changeUiBasedOnArchiveFlag show it only for a
        // non-archived channel.
        navigationLayout?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.GONE
        navigationLayout?.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
            if(channel != null) {
                val intent = Intent(this, EditProspectActivity::class.java)
                intent.putExtra("INTENT_EXTRA_CHANNEL", channel)
                // Request code 10017 is the one onActivityResult checks for.
                startActivityForResult(intent, 10017)
            }
        }
    }

    /**
     * Chooses one of three layouts: custom videos, internal (team) videos, or a normal prospect.
     * It then builds the pager and shows the logo for the configured CRM vendor.
     */
    override fun initUI() {
        val navigationLayout = layoutBinding?.toolbarProspectProfile
        if (isCustomVideos) {
            findViewById<CesButton>(R.id.btn_create_video).visibility = View.GONE
            findViewById<CesTextView>(R.id.tv_prospect_name).text = getString(R.string.custom_video)
            val community = OneDayAccountSessionManager.getInstance().selectedCommunity
            findViewById<TabLayout>(R.id.tab_layout_prospect_profile).tabMode = TabLayout.MODE_SCROLLABLE
            ImageHelper.loadRemoteImages(
                this,
                findViewById<CircleImageView>(R.id.iv_contact_type),
                community?.logoUrl!!, R.drawable.placeholder
            )

        } else if (isInternalVideos) {
            findViewById<CesButton>(R.id.btn_create_video).visibility = View.GONE
            findViewById<CesTextView>(R.id.tv_prospect_name).text = getString(R.string.team_video)
            val community = OneDayAccountSessionManager.getInstance().selectedCommunity
            findViewById<TabLayout>(R.id.tab_layout_prospect_profile).tabMode = TabLayout.MODE_SCROLLABLE
            ImageHelper.loadRemoteImages(
                this,
                findViewById<CircleImageView>(R.id.iv_contact_type),
                community?.logoUrl!!,
                R.drawable.placeholder
            )
        } else {
            // For a normal prospect, editing and creating videos are hidden when the channel is
            // missing or archived.
            navigationLayout?.findViewById<CesTextView>(R.id.right_tv)?.visibility =
                if (channel == null || channel!!.isArchived) View.GONE else View.VISIBLE
            findViewById<CesButton>(R.id.btn_create_video)?.visibility =
                if (channel == null || channel!!.isArchived) View.GONE
                else View.VISIBLE
            findViewById<CesTextView>(R.id.tv_prospect_name).text = channel?.content?.fullName
        }
        // The adapter must be set on the pager before setupWithViewPager, which builds one tab per
        // adapter page.
        layoutBinding?.viewpagerProspectProfile?.let {
            setupViewPager(it)
            layoutBinding?.tabLayoutProspectProfile?.setupWithViewPager(it)
        }
        // Any vendor value other than these two leaves both logo views as the layout defines them.
        if (OneDayApplication.sharedInstance.getPreferences()
                .getCrmVendor() == "enquire"
        ) {
            layoutBinding?.ivEnquireLogo?.visibility = View.VISIBLE
            layoutBinding?.ivSherpaLogo?.visibility = View.GONE
        } else if (OneDayApplication.sharedInstance.getPreferences()
                .getCrmVendor() == "sherpa"
        ) {
            layoutBinding?.ivEnquireLogo?.visibility = View.GONE
            layoutBinding?.ivSherpaLogo?.visibility = View.VISIBLE
        }

    }

    /**
     * prospectArchived reports the result of archiveProspect. It hides the loading dialog opened
     * in the unarchive dialog, then refreshes the UI on true or shows a failure message on false.
     */
    override fun initObservers() {
        viewModel?.prospectArchived?.observe(this, Observer { isArchived ->
            hideLoadingDialog()
            if (isArchived) {
                changeUiBasedOnArchiveFlag()
            } else {
                showMaterialDialog(
                    "",
                    getString(R.string.prospect_update_failed),
                    getString(R.string.alertOk)
                )
            }
        })
        viewModel?.channelLiveData?.observe(this) {
            OneDayLog.d("TAG", "Updated prospect loaded : $channel")
            // A null value also clears the field, but the binding is refreshed only for a non-null
            // channel.
            channel = it
            if (channel != null) {
                layoutBinding?.channel = channel
                layoutBinding?.invalidateAll()
            }
        }
    }

    /**
     * Handles only results from the edit screen that carry extras.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10017) {
            data?.extras?.let {
                // The old title and username are taken before the channel is replaced, so
                // changeUiBasedOnArchiveFlag can tell whether the contacts need reloading.
                val oldProspectName = channel?.title ?: ""
                val oldProspectUsername = channel?.associatedUsername ?: ""
                channel = it.getSerializable("INTENT_EXTRA_CHANNEL") as Channel
                changeUiBasedOnArchiveFlag(oldProspectName, oldProspectUsername)
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_create_video -> {
                channel?.let {
                    // A new id on each tap gives each create flow its own SalesVideo row. The same
                    // id is stored and sent to SelectStoryActivity.
                    videoUUID = UUID.randomUUID().toString()
                    saveVideoInDB()
                    viewModel?.hasNavigatedToNextScreen = true
                    val title = getString(R.string.video_for_you)
                    val subject = getString(R.string.custom_email_subject, it.title)
                    reviewModel = ReviewModel(
                        title, "",
                        "", 0, "", it,
                        subject, arrayListOf(), arrayListOf(), false
                    )
                    // Copies the view model's current recipients and blacklist into the review
                    // model, with an empty blacklist when the view model has none.
                    reviewModel?.contactsList = viewModel?.contactList
                    reviewModel?.blacklistedContacts =
                        viewModel?.blacklistedContacts ?: arrayListOf()

                    navigateToSelectStory(videoUUID, reviewModel)
                }
            }
            R.id.tv_archived -> {
                showUnarchiveConfirmationDialog()
            }
        }

    }

    /**
     * Inserts the SalesVideo row on the IO dispatcher and does not wait for it before onClick
     * navigates away.
     */
    private fun saveVideoInDB() {
        // The id is captured before the coroutine starts, so a later tap that reassigns videoUUID
        // cannot change the id this insert writes.
        val videoId = videoUUID
        Coroutines.io {
            val saleVideo = SalesVideo()
            saleVideo.videoUniqueId = videoId
            // viewModel.channel is filled in setupViewPager; when it is absent, both ids are
            // written as "".
            saleVideo.channelId = viewModel?.channel?.channelUuid ?: ""
            saleVideo.prospectUUID = viewModel?.channel?.associatedEntityUuid ?: ""
            saleVideo.doNotShowPrompts = true
            SalesDatabase.getAppDataBase(this).videoDao.insertVideo(saleVideo)
            OneDayLog.d("TAG", "Story Video inserted $videoId")
        }
    }

    private fun navigateToSelectStory(videoUUID: String, reviewModel: ReviewModel?) {
        val intent =
            Intent(this, SelectStoryActivity::class.java)
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", videoUUID)
        intent.putExtra("intent_extra_review_model", reviewModel)
        intent.putExtra("intent_from_resident_story", false)
        startActivity(intent)
    }

    private fun initReceiver() {
        // The action string must match the one sent when the channel list finishes loading.
        val filter = IntentFilter("INTENT_EXTRA_INITIALIZED")
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }

    // Completes setup once the channel list becomes available
    private val receiver = object : BroadcastReceiver() {
        // Hides the loading dialog on every broadcast. It returns early when a channel is already
        // set, so setup, its observers and the pager are not built twice. It also returns when the
        // list still has no matching uuid.
        override fun onReceive(context: Context?, intent: Intent?) {
            hideLoadingDialog()
            if (channel != null) {
                return
            }
            channel = ApiModelStore.channelList.firstOrNull { it.channelUuid == channelUuid }
                ?: return
            setup()
        }
    }

    /**
     * The tab's custom view copies its title from the adapter only once, so a new contact count
     * must be written to both. For example, 3 contacts puts the count into the
     * recipients_with_count text on tab 1.
     */
    private fun initObserver(viewModel: ProspectProfileViewModel) {
        viewModel.contactListLiveData.observe(this) {
            // In these modes the adapter has only one page, so there is no tab 1 to update.
            if (!isCustomVideos && !isInternalVideos) {
                val title = String.format(getString(R.string.recipients_with_count), it.size)
                prospectProfilePagerAdapter?.updateFragmentTitle(title, 1)
                val tabLayout = layoutBinding?.tabLayoutProspectProfile
                tabLayout?.getTabAt(1)?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.text =
                    title
            }
        }
    }

    /**
     * The view model is filled before the fragments are created, because both fragments receive it
     * and read these fields.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        viewModel?.let {
            it.channelUuid = channelUuid
            it.channel = channel
            it.communityUuid = channel?.communityUuid
            it.prospectUserName = channel?.associatedUsername
            videoFeedFragment =
                VideosFeedFragment.newInstance(
                    it, mediaUuid,
                    commentUuid, channel?.isArchived, channel?.title, isFromMyVideos
                )
            contactsListFragment = ContactsListFragment.newInstance(it)
        }


        // Holds two pages for a normal prospect and one page, the video feed, in the custom and
        // internal modes.
        val adapter = ProspectProfilePagerAdapter(supportFragmentManager)
        prospectProfilePagerAdapter = adapter
        videoFeedFragment?.let { adapter.addFragment(it, getString(R.string.videos_comments)) }
        if (!isCustomVideos && !isInternalVideos) {
            contactsListFragment?.let { adapter.addFragment(it, getString(R.string.recipients)) }
        }
        viewPager.adapter = prospectProfilePagerAdapter

        val tabLayout = layoutBinding?.tabLayoutProspectProfile
        val activeTab = ContextCompat.getColor(this, R.color.colorPrimary)
        val inactiveTab = ContextCompat.getColor(this, R.color.sales_title_black)
        // Runs 100 ms later, after initUI has called setupWithViewPager, so the tabs exist to get
        // custom views. The contact observer is attached here so its updates find tab 1's custom
        // view already in place.
        tabLayout?.postDelayed({
            viewModel?.let { viewModel -> initObserver(viewModel) }

            // Only the currently selected tab is given the active color here; the others keep the
            // color defined in tab_text.
            for (i in 0 until prospectProfilePagerAdapter!!.count) {
                val tab = tabLayout.getTabAt(i)
                tab?.setCustomView(R.layout.tab_text)
                val titleTv = tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)
                titleTv?.text = prospectProfilePagerAdapter?.getPageTitle(i)
                if (i == tabLayout.selectedTabPosition) {
                    titleTv?.setTextColor(activeTab)
                }
            }

            // Re-colors the titles on each selection change. Reselecting a tab does nothing.
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val titleTv = tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)
                    titleTv?.setTextColor(activeTab)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    val titleTv = tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)
                    titleTv?.setTextColor(inactiveTab)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }, 100)
    }


    /**
     * The prospectArchived observer calls this with the "" defaults, so any channel with a
     * non-empty title reloads its contacts. After an edit, contacts reload only when the title or
     * username changed. For example, title "A" kept and username "a" changed to "b" triggers a
     * reload.
     */
    private fun changeUiBasedOnArchiveFlag(
        prospectOldTitle: String = "",
        prospectOldUsername: String = ""
    ) {
        channel?.let {
            val isArchived = it.isArchived
            val navigationLayout = layoutBinding?.toolbarProspectProfile
            navigationLayout?.findViewById<CesTextView>(R.id.right_tv)?.visibility =
                if (isArchived) View.GONE else View.VISIBLE
            layoutBinding?.channel = channel
            layoutBinding?.invalidateAll()
            // Lets the video feed switch between its archived and active states.
            videoFeedFragment?.refresh(isArchived)

            if (prospectOldTitle != channel?.title ||
                prospectOldUsername != channel?.associatedUsername
            ) {
                // The new username is set on the view model before loadContacts, which then reads
                // it.
                viewModel?.let { it.prospectUserName = channel?.associatedUsername }
                contactsListFragment?.loadContacts()
            }
        }
    }

    /**
     * Confirming shows the loading dialog and sends the unarchive request. The outcome arrives
     * through the prospectArchived observer, which hides that dialog.
     */
    private fun showUnarchiveConfirmationDialog() {
        showMaterialDialog(
            getString(R.string.unarchive_prospect_confirmation),
            getString(R.string.unarchive),
            getString(R.string.alertCancel),
            { dialog, _ ->
                dialog.dismiss()
                showLoadingDialog()
                // Asks archiveProspect for a "published" status, which is the unarchive direction
                // of the same request model.
                val unarchiveRequest = ArchiveProspectModel("published", "null")
                viewModel?.archiveProspect(channel, unarchiveRequest)
            },
            { dialog, _ ->
                dialog.dismiss()
            },
            ContextCompat.getColor(this, R.color.sales_primary),
            ContextCompat.getColor(this, R.color.sales_black)
        )
    }
}
