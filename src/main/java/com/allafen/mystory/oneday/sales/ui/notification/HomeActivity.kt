/*
 * Runs the sales home screen: a My Videos tab and a Notifications tab share one HomeViewModel,
 * with a community spinner above them and socket updates feeding both. onCreate either opens a
 * channel profile straight from notification extras or loads the community list, and
 * initCommunityUI fills the spinner from ApiModelStore or, failing that, the local database. A
 * spinner pick goes through onItemSelected, which sets selectedCommunityModel, moves the socket
 * registration and starts initializeSales; the selectedCommunityModel observer then stores the
 * community in preferences and calls the category API. ApiModelStore holds real-time changes that
 * arrived while the screen was not resumed, and onResume applies and then clears them. The view
 * model must exist before setupUI, because the tab fragments are built from it with a non-null
 * assertion.
 */
package com.allafen.mystory.oneday.sales.ui.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setCommunityName
import com.allafen.mystory.oneday.extensions.setCommunityUuid
import com.allafen.mystory.oneday.extensions.setCrmVendor
import com.allafen.mystory.oneday.extensions.getChannelList
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.User
import com.allafen.mystory.oneday.sales.adapter.CommunityAdapter
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.menu.MenuActivity
import com.allafen.mystory.oneday.sales.ui.myvideos.MyVideosFragment
import com.allafen.mystory.oneday.sales.ui.prospectprofile.ProspectProfileActivity
import com.allafen.mystory.oneday.sales.ui.residentprofile.ResidentProfileActivity
import com.allafen.mystory.oneday.sales.ui.selectvideo.SelectVideoTypeActivity
import com.allafen.mystory.oneday.sockets.SocketMessageHelper
import com.allafen.mystory.oneday.sockets.WebSocketListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.login.LoginActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.NetworkUtil
import com.allafen.mystory.oneday.util.custom_view.CustomViewPager
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.delay
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * Listens to its own views, to the spinner and to socket messages, so those callbacks all land in
 * the methods below.
 */
class HomeActivity : OneDayBaseActivity(), KodeinAware, View.OnClickListener, AdapterView.OnItemSelectedListener,
    WebSocketListener {

    override val kodein by kodein()
    /**
     * Resolved lazily from the activity's Kodein container on first access, which is the
     * ViewModelProvider call in onCreate.
     */
    private val factory: NotificationViewModelFactory by instance()
    private var notificationPagerAdapter: NotificationPagerAdapter? = null
    private var toolBar: Toolbar? = null
    var viewModel: HomeViewModel? = null
    /**
     * Title of the tab last selected by swiping, or "0" when the title list can't be read.
     */
    private var activeTabTitle: String = ""
    /**
     * Starts as the community to preselect; after each spinner change it holds the community
     * registered on the socket, so the next change can unregister it.
     */
    private var communityUuidToSelect: String = ""
    /**
     * Targets from a tapped notification; an empty string means the extra was absent.
     */
    var channelUuid:String=""
    var mediaUuidToHighlight:String=""
    var commentUuidToHighlight:String=""
    companion object {
        val TAG = HomeActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        // Created before setupUI, which passes it to both fragments with a non-null assertion.
        viewModel = ViewModelProvider(this, factory).get(HomeViewModel::class.java)
        // Falls back to the community saved in the session when the launching intent names none.
        communityUuidToSelect = intent.extras?.getString("communityUuid") ?: OneDayAccountSessionManager.getInstance().selectedCommunityUuid
        channelUuid= intent.extras?.getString("channelUuid")?:""
        mediaUuidToHighlight= intent.extras?.getString("mediaUuid")?:""
        commentUuidToHighlight= intent.extras?.getString("commentUuid")?:""
        setupNavigationBar()
        initClickListeners()
        initObservers()
        initReceiver()
        setupUI()
        // The profile shortcut needs a channel plus a media or comment id; without them the screen
        // loads the community list instead.
        if(channelUuid.isNotEmpty() && (mediaUuidToHighlight.isNotEmpty() || commentUuidToHighlight.isNotEmpty())){
            Coroutines.io {
                // Reads channels stored in preferences; if the list is null or has no matching
                // uuid, channel stays null and control goes to the prospect branch.
                val channelList = getChannelList(getPreferences(OneDayApplication.sharedInstance))
                var channel =channelList?.firstOrNull { channel ->
                    channel?.channelUuid == channelUuid
                }
                // Waits 200 ms on the IO dispatcher before switching to the main thread to start
                // the profile.
                delay(200)
                Coroutines.main {
                    // Only a channel whose type equals "story" opens the resident profile; every
                    // other type, and an unknown channel, opens the prospect profile.
                    if(channel?.type=="Story".lowercase()){
                        OneDayLog.e(TAG,"IF: Story")
                        val intent = Intent(this, ResidentProfileActivity::class.java)
                        intent.putExtra(
                            "INTENT_EXTRA_CHANNEL_UUID",
                            channelUuid
                        )
                        // The resident profile gets the comment id only; the media id is passed
                        // only on the prospect path.
                        intent.putExtra(
                            "INTENT_EXTRA_ENTITY_UUID",
                            commentUuidToHighlight
                        )
                        intent.putExtra("intent_extra_from_notification",true)
                        startActivity(intent)

                    }else{
                        OneDayLog.e(TAG,"IF: PROSPECT")
                        val intent = Intent(this, ProspectProfileActivity::class.java)
                        intent.putExtra(
                            "INTENT_EXTRA_CHANNEL_UUID",
                            channelUuid
                        )
                        intent.putExtra(
                            "INTENT_EXTRA_MEDIA_UUID",
                            mediaUuidToHighlight
                        )
                        intent.putExtra(
                            "INTENT_EXTRA_ENTITY_UUID",
                            commentUuidToHighlight
                        )
                        intent.putExtra("intent_extra_from_notification",true)
                        startActivity(intent)

                    }
                }
            }
        }else{
            // Builds the spinner here only when no channels are cached and the network is up;
            // otherwise it is filled through setupUI, the broadcast receiver or the
            // initializeCommunityLiveData observer.
            if(ApiModelStore.channelList.isEmpty() && NetworkUtil.isConnected(this)){
                if(ApiModelStore.communityList.isEmpty()){
                    initCommunityUI()
                }else{
                    // With communities already in memory, any loading dialog is dismissed before
                    // the spinner is filled.
                    hideLoadingDialog()
                    initCommunityUI()
                }
            }
        }
    }



    override fun onResume() {
        super.onResume()
        // Socket updates (user, events, media, community) reach this screen until onDestroy.
        SocketMessageHelper.addReceiver(this)
        // Clears posted notifications each time the screen comes to the front.
        OneDayAccountSessionManager.getInstance().clearAllNotification()
        // Applies a community change buffered while paused, then drops it so the next resume does
        // not apply it again.
        ApiModelStore.realTimeCommunityResponseModel?.let {
            applyCommunityUpdates(
                ApiModelStore.realTimeCommunityResponseModel,
                false
            )
            ApiModelStore.realTimeCommunityResponseModel = null
        }
        ApiModelStore.realtimeMyVideoMediaList?.let {
            ApiModelStore.realtimeMyVideoMediaList?.let { it1 ->
                applyMyVideoMediaUpdates(
                    it1
                )
            }
            // Both the buffer and its temporary copy are cleared after the media update is
            // applied.
            ApiModelStore.realtimeMyVideoMediaList = null
            ApiModelStore.realtimeMyVideoMediaListTemp = null
        }
        if(ApiModelStore.realtimeEventList.isNotEmpty()){
            // applyEventUpdates also empties realtimeEventList itself; the temporary list is reset
            // here.
            applyEventUpdates(ApiModelStore.realtimeEventList)
            ApiModelStore.realtimeEventList= arrayListOf()
            ApiModelStore.realtimeEventListTemp= arrayListOf()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        SocketMessageHelper.removeReceiver(this)

        // Resets the forced notification refresh flag when the screen goes away.
        ApiModelStore.forceRefreshNotificationEvents=false
        // Pairs with the registration in initReceiver, which runs once in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }
    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.toolbar_notification)
    }

    private fun initReceiver() {
        // Listens for the local "INTENT_EXTRA_INITIALIZED" broadcast, and only while this activity
        // is alive.
        val filter = IntentFilter("INTENT_EXTRA_INITIALIZED")
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Dismisses any loading dialog, then asks the view model to reload communities.
            hideLoadingDialog()
            viewModel?.initializeCommunity()
        }
    }

    private fun initClickListeners() {
        findViewById<ImageView>(R.id.iv_filter).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_notification_menu).setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.fab_notification).setOnClickListener(this)
    }

    override fun initObservers() {

        // Routes spinner selections to onItemSelected, including the selection that
        // initCommunityUI sets in code.
        findViewById<Spinner>(R.id.communitySpinner).onItemSelectedListener = this
        viewModel?.selectedCommunityModel?.observe(this, Observer { communityResponseModel ->
            if (OneDayAccountSessionManager.getInstance().selectedCommunityUuid != communityResponseModel.communityUuid) {
                OneDayAccountSessionManager.getInstance().saveIsRefreshMyVideo(true)
                setCommunityUuid(getPreferences(this), communityResponseModel.communityUuid)
            }
            changeCommunityUI(communityResponseModel)
            setCrmVendor(getPreferences(this), communityResponseModel.crmVendor.toString())
            setCommunityUuid(getPreferences(this), communityResponseModel.communityUuid)
            setCommunityName(getPreferences(this), communityResponseModel.communityName)
            // Requests categories on the IO dispatcher each time a community is emitted, even the
            // same one again.
            Coroutines.io {
                OneDayApplication.sharedInstance.applicationModel.callCategoryApi()
            }
        })
        viewModel?.initializeCommunityLiveData?.observe(this, Observer {
            initCommunityUI()
        })
    }

    private fun setupUI() {
        notificationPagerAdapter = NotificationPagerAdapter(supportFragmentManager)
        findViewById<CustomViewPager>(R.id.viewpager_notification).apply {
            setupViewPager(this)
        }
        findViewById<TabLayout>(R.id.tabs_notification)
            .setupWithViewPager(findViewById<CustomViewPager>(R.id.viewpager_notification))
        addPageChangeListener()
        // With no adapter the count is -1, so the reload runs even when the stored list is empty;
        // for example 3 spinner entries against 5 stored communities also triggers it.
        if ((findViewById<Spinner>(R.id.communitySpinner).adapter?.count
                ?: -1) < ApiModelStore.communityList.size
        ) {
            viewModel?.initializeCommunity()
        }
    }



    private fun setupViewPager(viewPager: ViewPager) {

        // Tab order fixes the positions: My Videos is 0 and Notifications is 1, which
        // onPageSelected uses to look up titles.
        var myVideosFragment = MyVideosFragment.newInstance(viewModel!!)
        notificationPagerAdapter?.addFragment(myVideosFragment, getString(R.string.my_videos))


        var notificationFragment = NotificationFragment.newInstance(viewModel!!)
        notificationPagerAdapter?.addFragment(notificationFragment, getString(R.string.notifications))
        viewPager.adapter = notificationPagerAdapter

    }

    private fun addPageChangeListener() {
        findViewById<CustomViewPager>(R.id.viewpager_notification).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                OneDayLog.d(TAG, "page scrolled state = " + state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                OneDayLog.d(TAG, "page scrolled position = " + position)
            }

            override fun onPageSelected(position: Int) {
                // Maps the page position to the title added in setupViewPager.
                activeTabTitle = notificationPagerAdapter?.fragmentTitleList?.get(position) ?: "0"
                OneDayLog.d(TAG, "page selected title = " + activeTabTitle)
            }


        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Marks My Videos for refresh on the way out, so it reloads when shown again.
        OneDayAccountSessionManager.getInstance().saveIsRefreshMyVideo(true)
        finish()
    }

    override fun onClick(v: View) {
        // Each branch matches the clicked view against the view found by id.
        when (v) {
            findViewById<ImageView>(R.id.iv_filter) -> {
                OneDayLog.d(TAG, "clicked filter button")
            }
            findViewById<ImageView>(R.id.btn_notification_menu) -> {
                OneDayLog.d(TAG, "clicked notification menu")
                hideLoadingDialog()
                navigateToMenuActivity()
            }
            findViewById<FloatingActionButton>(R.id.fab_notification) -> {
                OneDayLog.d(TAG, "clicked notification fab")
                // The create-video button does nothing until a community has been selected.
                val communityResponseModel = viewModel?.selectedCommunityModel?.value
                if (communityResponseModel != null) {
                    hideLoadingDialog()
                    navigateToSelectVideoType()
                }
            }
        }
    }

    override fun onItemSelected(p0: AdapterView<*>?, view: View?, position: Int, l: Long) {
        // Treats the position as an index into ApiModelStore.communityList; if the spinner was
        // filled from the database while that list is empty, the pick is ignored.
        if (!ApiModelStore.communityList.isNullOrEmpty()) {
            val communityResponseModel = ApiModelStore.communityList[position]
            val previousModel = viewModel?.selectedCommunityModel?.value
            // Skips the work when the same model is picked again.
            if (previousModel != communityResponseModel) {
                // Set at once (not posted), so the community is stored before initializeSales reads it.
                viewModel?.selectedCommunityModel?.value = communityResponseModel
                // An empty uuid means no community is registered yet, so there is nothing to
                // unregister.
                if (communityUuidToSelect != "")
                    SocketMessageHelper.unRegisterCommunity(this, communityUuidToSelect)
                SocketMessageHelper.registerCommunity(this, communityResponseModel.communityUuid)
                communityUuidToSelect = communityResponseModel.communityUuid

                // Starts loading sales data with false for the new community.
                OneDayApplication.sharedInstance.applicationModel.initializeSales(false)
            }
        }
    }

    private
    fun changeCommunityUI(communityResponseModel: CommunityResponseModel) {
        // A null logo URL shows the placeholder image; otherwise the placeholder is passed to the
        // remote loader.
        if (communityResponseModel.logoUrl != null)
            ImageHelper.loadRemoteImages(
                this,
                findViewById<CircleImageView>(R.id.communityImageView),
                communityResponseModel.logoUrl!!,
                R.drawable.placeholder
            )
        else
            findViewById<CircleImageView>(R.id.communityImageView).setImageResource(R.drawable.placeholder)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * Prefers the in-memory community list; database rows are used only when that list is empty
     * and the database is open.
     */
    private fun initCommunityUI() {
        //Local  storage
        Coroutines.io {
            val db = SalesDatabase.getAppDataBase(OneDayApplication.sharedInstance)
            var list = ApiModelStore.communityList
            if(db.isOpen){
                val communityResponseModelList = arrayListOf<CommunityResponseModel>()
                val communityList = db.communityDao.getAllCommunity().orEmpty()
                for(communityDb in communityList){
                    communityResponseModelList.add(communityDb.toCommunityModel())
                }
                if(list.isEmpty()){
                    list = communityResponseModelList
                }

            }
            // Updates the spinner on the main thread, since the list was gathered on the IO
            // dispatcher.
            runOnUiThread {
                findViewById<Spinner>(R.id.communitySpinner).adapter =
                    CommunityAdapter(this, list)
                OneDayLog.d(TAG, "selected community: $communityUuidToSelect")
                // Gives -1 when the wanted community is not in the list, for example when the list
                // is empty.
                val index = list.indexOfFirst { c ->
                    c.communityUuid == communityUuidToSelect
                }
                if (index != -1) {
                    // Selecting the row calls onItemSelected, which sets the model at once; the
                    // posted value below arrives later with the same community.
                    findViewById<Spinner>(R.id.communitySpinner).setSelection(index)
                    viewModel?.selectedCommunityModel?.postValue(list?.firstOrNull { c -> c.communityUuid == communityUuidToSelect })

                } else {
                    // With no match the first community is posted and My Videos is marked for
                    // refresh; the spinner keeps whatever row it already shows.
                    if (!list.isNullOrEmpty()) {
                        viewModel?.selectedCommunityModel?.postValue(list.first())
                        OneDayAccountSessionManager.getInstance().saveIsRefreshMyVideo(true)
                    } else {
                        // Waits 1000 ms; if communities have arrived it rebuilds, otherwise it
                        // signs out unless the community request is still running, and in that
                        // case no further retry is scheduled here.
                        if (list.isNullOrEmpty()) {
                            // Wait briefly, then retry or sign out if no community list arrived
                            Coroutines.io {
                            delay(1000L)
                            Coroutines.main {
                            if (!ApiModelStore.communityList.isEmpty()) {
                                initCommunityUI()
                            } else {
                                if(!ApiModelStore.isCommunityApiInProgress) {
                                    OneDayLog.e(TAG, "Logout due to no community list")
                                    OneDayAccountSessionManager.getInstance().salesAppSignOut()
                                    startActivity(Intent(this, LoginActivity::class.java).apply {
                                        // The two flags clear the task, so the login screen
                                        // becomes the only activity.
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    })
                                }
                            }
                            }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun navigateToSelectVideoType() {
        // Logs the analytics event before moving to the video type screen.
        PendoManager.sendAnalyticsPendo(
            "Create Video Tapped",
            "Home",
            "+ Button tapped"
        )
        // Saves the moment video creation started.
        OneDayAccountSessionManager.getInstance().saveCreatedTime(System.currentTimeMillis())
        startActivity(Intent(this, SelectVideoTypeActivity::class.java))
    }

    private fun navigateToMenuActivity() {
        PendoManager.sendAnalyticsPendo(
            "Menu selected",
            "Home",
            "App menu selected"
        )
        startActivity(Intent(this, MenuActivity::class.java))
    }

    override fun applyUserUpdates(user: User?) {
        // Socket callbacks may arrive off the main thread, so sign-out and navigation are switched
        // onto it.
        Coroutines.main {
            if (user?.isDeleted == true) {
                OneDayAccountSessionManager.getInstance().salesAppSignOut()
                startActivity(Intent(this@HomeActivity, LoginActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                })
            }
        }
    }

    override fun applyEventUpdates(listEvent: ArrayList<Event>?) {
        // Clears the buffer first, so onResume won't replay events that were applied live; a null
        // list only clears it.
        ApiModelStore.realtimeEventList = arrayListOf()
        listEvent?.let {
            // The same events update both the notification list and My Videos.
            viewModel?.updateEvents(listEvent)
            viewModel?.updateEventsInMyVideos(listEvent)
        }
    }

    override fun applyMyVideoMediaUpdates(listEvent: MyVideoResponseModelItem) {
        viewModel?.updateMyVideoMedia(listEvent)
        // Clears the buffer after applying, for the same reason as the event buffer.
        ApiModelStore.realtimeMyVideoMediaList = null
    }

    override fun applyCommunityUpdates(
        communityResponseModel: CommunityResponseModel?,
        isDeleted: Boolean
    ) {
        // A null model is ignored; otherwise the spinner and the logo are rebuilt on the UI
        // thread.
        communityResponseModel?.let {
            OneDayLog.d(TAG, "applyCommunityUpdates")
            runOnUiThread {
                initCommunityUI()
                changeCommunityUI(communityResponseModel)
            }
        }
    }
}
