/*
 * Shows story categories as tabs in a ViewPager, one CategoryFragment per category that has
 * stories, themed with company colours and a background image. onCreate reads the optional member
 * and share mode, then builds the toolbar, the fragments and the tabs, in that order.
 * applyCompanyAttributes recolours the views, rebuilds the pager on every third call and loads or
 * downloads the background. The companion values recordedVideoList, recordedVideoSet, queryText
 * and path are shared by all instances: DownloadReceiver reads path, and the fragments are told
 * about new recorded videos through SharedListener.
 */
package com.allafen.mystory.oneday.ui.storypicker

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.service.DownloadSingleImageService
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.MemberModel
import com.allafen.mystory.oneday.model.RecordedVideo
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareMode
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.NetworkUtil
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_new_story_picker.*

class NewStoryPickerActivity : OneDayBaseActivity() {

    private val TAG = NewStoryPickerActivity::class.java.name
    internal var mode: ShareMode = ShareMode.Resident
    // Null when no "memberKey" extra is given. It decides whether the resident banner shows and
    // whether "sales" is moved to the front, and its userId is sent with the recorded-video
    // request, or 0 when null.
    private var member: MemberModel.Member? = null
    // Counts refreshPagerAdapter calls. The pager is only rebuilt on the third call, and the count
    // then returns to 0.
    private var countRefresh = 0

    private lateinit var viewPager:ViewPager
    private lateinit var tabLayout:TabLayout

    private lateinit var downloadReceiver: BroadcastReceiver

    private lateinit var searchView: SearchView
    private lateinit var searchViewItem: MenuItem
    // Filled by addCategoryFragments with the same fragments as fragmentList. Each one receives
    // every query typed or submitted in the search view.
    private val recievers = ArrayList<SearchListener>()
    // Each listener gets updateShared after the recorded-video list has been parsed into the
    // companion collections.
    private val sharedRecievers = ArrayList<SharedListener>()
    private val fragmentList = ArrayList<CategoryFragment>()
    // Read once when the activity is constructed. With no account this becomes the text "null",
    // because toString is called on a nullable value. It is used to build the background image
    // folder path.
    private var communityId = OneDayAccountSessionManager.instance.account?.communityId.toString()
    lateinit var viewPagerAdapter: ViewPagerAdapter
    // Empty until the first page selection. After a rebuild, the tab with this title is selected
    // again.
    var activeTabTitle:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_story_picker)

        val bundle = intent?.extras

        // A value that is not a Member casts to null through as?, so member stays null.
        if (bundle?.getSerializable("memberKey") != null) {
            member = bundle.getSerializable("memberKey") as? MemberModel.Member?
        }

        mode = (intent.getSerializableExtra("INTENT_EXTRA_SHARE_MODE") as? ShareMode?) ?: ShareMode.Resident

        setupToolbar()


        viewPager = findViewById(R.id.viewpager)
        tabLayout = findViewById(R.id.tabs)

        // Must exist before setupViewPager, because addCategoryFragments adds each fragment
        // straight into this adapter.
        viewPagerAdapter = ViewPagerAdapter(supportFragmentManager)
        setupViewPager(viewPager)

        // Creates one tab per adapter page, so it has to run after the adapter is attached in
        // setupViewPager.
        tabLayout.setupWithViewPager(viewPager)

        addPageChangeListener()
    }

    override fun onStart() {
        super.onStart()
        CompanyAttributes.addReceiver(this)
    }

    override fun onResume() {
        super.onResume()
        // Clears the shared query so a resumed picker starts without a stale search.
        queryText = null

        // Register logo download broadcast receiver.
        val intentFilter = IntentFilter()
        intentFilter.addAction("LOGO_DOWNLOAD_RECEIVER")
        downloadReceiver = DownloadReceiver()
        // Registered here and unregistered in onPause, so each resume pairs with one pause. A new
        // receiver object is created each time.
        registerReceiver(downloadReceiver, intentFilter)

        if(NetworkUtil.isNetworkAvailable(this)) {
            downloadRecordedVideos()
        }
    }

    override fun onPause() {
        super.onPause()
        // Un-Register logo download broadcast receiver.
        unregisterReceiver(downloadReceiver)
        // These companion collections are shared by all instances. They are emptied here and
        // filled only by downloadRecordedVideos, which runs from onResume when the network is
        // available.
        recordedVideoSet.clear()
        recordedVideoList.clear()
    }

    override fun onStop() {
        super.onStop()
        CompanyAttributes.removeReceiver(this)
    }



    // A null image is ignored. If scaling throws, the unscaled bitmap is shown instead.
    private fun updateBackground(image: Bitmap?) {
        if (image != null) {
            try {
                val bitmap = getResizedBitmap(image, 720)
                iv_bg_viewpager.setImageBitmap(bitmap)
            } catch (e: Exception) {
                iv_bg_viewpager.setImageBitmap(image)
            }
        }
    }

    // Scales so the longer side equals maxSize while the aspect ratio is kept. Small images are
    // enlarged too. For example, 1440x960 gives a ratio of 1.5, so the result is 720x480.
    // 1080x1920 gives 0.5625, so the result is 405x720. A square image takes the else branch and
    // becomes 720x720.
    private fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height

        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    private fun addPageChangeListener() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                OneDayLog.d(TAG, "page scrolled state = $state")
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                OneDayLog.d(TAG, "page scrolled position = $position")
            }

            override fun onPageSelected(position: Int) {
                // The title list is indexed by the same position as the pages. That title is what
                // refreshPagerAdapter later uses to find this tab again.
                activeTabTitle = viewPagerAdapter.fragmentTitleList[position]
                OneDayLog.d(TAG, "page selected title = $activeTabTitle")
            }
        })
    }

    private fun downloadRecordedVideos(){
        val headers = OneDayAccountSessionManager.instance.authHeader()
        // A missing member sends user id 0.
        val call = OneDayAccountSessionManager.instance.api.getRecordedVideos(headers, member?.userId?.toInt() ?: 0)
        OnedayApiManager.doCallOperation(call, object: RestCallback<JsonArray> {
            override fun onSuccess(response: JsonArray?) {
                OneDayLog.d(TAG, "recorded video fetched successfully")
                OneDayLog.d(TAG, "response = $response")
                val gson = Gson()

                // The JsonArray is serialised back to text so Gson can parse it into a typed list
                // using the TypeToken below.
                val jsonString = gson.toJson(response)

                val token = object : TypeToken<ArrayList<RecordedVideo>>() {}.type

                // Replaces the shared list. The set below only grows from the descriptions until
                // onPause clears it.
                recordedVideoList = gson.fromJson(jsonString, token)

                for (recordedVideo in recordedVideoList) {
                    OneDayLog.d(TAG, "recordedVideo = ${recordedVideo.description}")
                    recordedVideoSet.add(recordedVideo.description)
                }

                OneDayLog.d(TAG, "recorded video set = $recordedVideoSet")

                // Only runs on success, after both collections are filled, so fragments read
                // complete data.
                for (receiver in sharedRecievers) {
                    receiver.updateShared()
                }
            }

            override fun onFailure(error: RestResponseError) {
                // On failure the shared collections keep whatever they held and no listener is
                // notified.
                Logger.e(error.message ?: "")
                OneDayLog.d(TAG, "recorded video download failure")
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // A null data intent turns into the text "null", which does not contain "image", so
        // nothing is logged.
        if (resultCode == Activity.RESULT_OK) {
            val imageUri = data?.data
            if (imageUri.toString().contains("image")) {
                OneDayLog.d(TAG, "picked image = $imageUri")
            }
        }
    }

    // Set at the end of addCategoryFragments. applyCompanyAttributes checks it so it never
    // refreshes a pager that onCreate has not built yet.
    private var isViewPagerInitialized = false

    private fun setupViewPager(viewPager: ViewPager) {

        addCategoryFragments()

        // Keeps up to three pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = viewPagerAdapter

        // The posted block runs after onCreate has returned, and so after setupWithViewPager has
        // created the tabs it styles. It gives every tab a custom title view in black and then
        // colours the selected tab.
        Handler().postDelayed({
            val tabCount = viewPagerAdapter.count
            if (tabCount > 0) {

                for (i in 0 until tabCount) {

                    tabLayout.getTabAt(i)?.setCustomView(R.layout.tab_text)

                    tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.text =
                        viewPagerAdapter.getPageTitle(i)

                    tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.typeface = Typeface.createFromAsset(assets, "fonts/Proxima-Nova-Bold.otf")
                    tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(Color.BLACK)
                }
            }

            tabLayout.getTabAt(tabLayout.selectedTabPosition)?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(CompanyAttributes.getStoryColor())
            // Selected and reselected tabs take the story colour, and unselected tabs go back to
            // black.
            tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(CompanyAttributes.getStoryColor())
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(Color.BLACK)
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(CompanyAttributes.getStoryColor())
                }

            })

        }, 100)

    }

    // Clears the three local lists but not the adapter. refreshPagerAdapter calls removeAll first
    // so that pages are not duplicated.
    private fun addCategoryFragments() {
        recievers.clear()
        sharedRecievers.clear()
        fragmentList.clear()

        val categoryList = AssetsUtil.categoryList
        if(categoryList != null){
            for (category in categoryList) {
                // If category.stories is empty do not create the category
                if(!category.stories.isNullOrEmpty()) {

                    val bundle = Bundle()
                    bundle.putSerializable("category", category)
                    bundle.putString("memberKey", member?.userId)
                    bundle.putString("memberNameKey", member?.name)
                    OneDayLog.d(TAG, "category while adding to fragment = $category")

                    val categoryFragment = CategoryFragment()
                    recievers.add(categoryFragment)
                    sharedRecievers.add(categoryFragment)
                    categoryFragment.arguments = bundle
                    fragmentList.add(categoryFragment)

                    val categoryName = category.name.toString()

                    // For a marketing member, a category named "sales" in any letter case goes to
                    // the front, and the rest keep asset order. For example, categories A, Sales
                    // and B become Sales, A and B.
                    if (member != null && member?.isMarketing == true && category.name.equals("sales", true))
                        viewPagerAdapter.insertFragmentAtFirst(categoryFragment, categoryName)
                    else
                        viewPagerAdapter.addFragment(categoryFragment, categoryName)
                }
            }
        }

        isViewPagerInitialized = true
    }

    // Only every third call rebuilds the pager. Calls one and two only increase countRefresh, and
    // call three does the rebuild.
    private fun refreshPagerAdapter() {

        countRefresh += 1
        OneDayLog.d(TAG, "refreshPagerAdapter called----- $countRefresh times")

        // Once the method has been called more than 2 times, the pager is rebuilt and countRefresh reset to 0

        if (countRefresh > 2) {

            OneDayLog.d(TAG, "refreshPagerAdapter called for more than 2 times ")
            OneDayLog.d(TAG, "refreshPagerAdapter called with categories = ${AssetsUtil.categoryList}")

            viewPagerAdapter.removeAll()
            addCategoryFragments()
            viewPagerAdapter.notifyDataSetChanged()

            // After 200 ms the rebuilt tabs exist. The previously active tab is found again by its
            // title text, and then the tabs are restyled the same way as in setupViewPager.
            Handler().postDelayed({
                if (activeTabTitle.isNotEmpty()) {
                    val titleIndex = viewPagerAdapter.fragmentTitleList.indexOf(activeTabTitle)
                    viewPager.setCurrentItem(titleIndex, true)
                }

                val tabCount = viewPagerAdapter.count
                if (tabCount > 0) {

                    for (i in 0 until tabCount) {

                        tabLayout.getTabAt(i)?.setCustomView(R.layout.tab_text)

                        tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.text =
                            viewPagerAdapter.getPageTitle(i)

                        tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.typeface = Typeface.createFromAsset(assets, "fonts/Proxima-Nova-Bold.otf")
                        tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(Color.BLACK)
                    }
                }

                tabLayout.getTabAt(tabLayout.selectedTabPosition)?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(CompanyAttributes.getStoryColor())
                tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {
                        tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(CompanyAttributes.getStoryColor())
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(Color.BLACK)
                    }

                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(CompanyAttributes.getStoryColor())
                    }

                })

            }, 200)

            countRefresh = 0
        }
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // Runs on the UI thread, because the block changes views.
        runOnUiThread {
            // Logged-in users get the company header colour for the title, and others get the
            // app's titleColor resource.
            val titleTextColor = if (OneDayAccountSessionManager.instance.isUserLoggedIn()) {
                attributes.getPageHeaderColor()
            } else {
                ContextCompat.getColor(this, R.color.titleColor)
            }
            titleView?.setTextColor(titleTextColor)
            residentBgView?.setBackgroundColor(attributes.getStoryColor())

            tabs?.run {
                setSelectedTabIndicatorColor(attributes.getStoryColor())
                setTabTextColors(Color.parseColor("#000000"), attributes.getStoryColor())
            }
            OneDayLog.d(TAG, "storyBackgroundCmsImageId = " + attributes.getStoryBackgroundImageId())

            // If ViewPager is initialized these steps are done to refresh the whole pager
            if (isViewPagerInitialized) {
                // The rebuild happens only on every third call, so the selected tab is recoloured
                // straight away here as well.
                refreshPagerAdapter()
                tabLayout.getTabAt(tabLayout.selectedTabPosition)?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(CompanyAttributes.getStoryColor())
            }

            // The file path is stored in the companion path so DownloadReceiver can match the
            // finished download to it. A file already on disk is shown at once. A missing file is
            // downloaded only when the network is available, and otherwise the background stays
            // unchanged.
            val backgroundImage = AssetsUtil.getThemeImageFor(attributes.getStoryBackgroundImageId()?.toInt())
            if(backgroundImage != null){
                path = "${FileUtils.getImagePath(communityId, backgroundImage.isGlobal)}/${backgroundImage.fileName}"
                if(FileUtils.doesFileExist(path!!)){
                    updateBackground(FileUtils.getImageFrom(path!!))
                } else if (NetworkUtil.isNetworkAvailable(this)) {
                    downloadImage(backgroundImage)
                }
            }
        }
    }

    // The ThemeImageModel is put under "image" inside a bundle stored as the "imageBundle" extra
    // and handed to DownloadSingleImageService. The result comes back through DownloadReceiver.
    private fun downloadImage(imageModel: ThemeImageModel) {
        OneDayLog.d(TAG, "Downloading background image...")
        val downloadIntent = Intent(this@NewStoryPickerActivity, DownloadSingleImageService::class.java)
        val bundle = Bundle()
        bundle.putSerializable("image", imageModel)
        downloadIntent.putExtra("imageBundle", bundle)
        DownloadSingleImageService.enqueueWork(this@NewStoryPickerActivity, downloadIntent)
    }

    private fun setupToolbar() {
        titleView.text = resources.getString(R.string.selectStory)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black)
        // Calls the base onBackPressed directly, so any override in this class is not used by the
        // toolbar arrow.
        toolbar.setNavigationOnClickListener { super.onBackPressed() }

        if(member != null){
            residentNameTextView.text = member?.name ?: ""
            residentBgView.visibility = View.VISIBLE
        } else {
            residentNameTextView.text = ""
            residentBgView.visibility = View.GONE
        }

        // The search menu is only added when categories exist. searchViewItem and searchView are
        // set only here, so setupSearchView must not be called from anywhere else.
        if(!AssetsUtil.categoryList.isNullOrEmpty()){
            toolbar.inflateMenu(R.menu.search_menu)
            searchViewItem = toolbar.menu.getItem(0)
            searchView = searchViewItem.actionView as SearchView
            setupSearchView()
        }
    }



    // Styles the search field and close button. Both submitted and changed text go to every
    // fragment in recievers, and only a text change also updates the shared queryText. A null
    // query is passed as the text "null".
    private fun setupSearchView() {
        (searchViewItem.actionView.findViewById<View>(R.id.search_src_text) as EditText). run{
            typeface = Typeface.createFromAsset(assets, "fonts/Proxima-Nova-Reg.otf")
            setTextSize(COMPLEX_UNIT_DIP, 16f)
            setTextColor(Color.BLACK)
            setHintTextColor(Color.DKGRAY)
            imeOptions = EditorInfo.IME_ACTION_SEARCH
        }

        (searchViewItem.actionView.findViewById<View>(R.id.search_close_btn) as ImageView). run{
            setImageResource(R.drawable.ic_close_black)
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                for (reciever in recievers) {
                    reciever.searchQuery(query.toString())
                }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                queryText = newText
                for (reciever in recievers) {
                    reciever.searchQuery(newText.toString())
                }

                return true
            }
        })

    }

    // Updates the background when a download broadcast names the file the activity is waiting for.
    inner class DownloadReceiver : BroadcastReceiver() {

        val TAG = DownloadReceiver::class.java.name

        override fun onReceive(contxt: Context?, intent: Intent?) {
            // After download, update the background image.
            OneDayLog.d(TAG, "intent action = ${intent?.action}")
            OneDayLog.d(TAG, "IMAGE_DOWNLOAD_STATUS = ${intent?.getBooleanExtra("isDownloaded", false)}" + "  Path =" + path)
            val filename = intent?.getStringExtra("fileName") ?: ""
            // The broadcast fileName must equal the last segment of path. For example, path
            // ".../bg.png" needs fileName "bg.png". A path without '/' is compared whole, because
            // it is its own fallback value.
            if(FileUtils.doesFileExist(path ?: "") && filename == path.toString().substringAfterLast("/", path.toString())) {
                OneDayLog.d(TAG, "Downloaded file exists after broadcast")
                updateBackground(FileUtils.getImageFrom(path!!))
            }

        }
    }

    // These values live in the companion, so every instance of the activity reads and writes the
    // same copies.
    companion object {

        val DOWNLOAD_REQUEST = "download_request"
        var recordedVideoList = ArrayList<RecordedVideo>()
        var recordedVideoSet = HashSet<String>()
        var queryText: String? = null
        var path: String? = null
    }
}
