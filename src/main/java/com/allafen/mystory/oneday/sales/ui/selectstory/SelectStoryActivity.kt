/*
 * Shows story template categories as swipeable tabs and lets the user open the camera screen,
 * either through a template tab or through the no-template button. In onCreate the launch extras
 * are read, the observer is attached and the category request is sent. Each list the view model
 * emits rebuilds the ViewPagerAdapter from the active categories that hold usable templates, or
 * switches the layout to its empty view. The review model, video id and resident-story flag travel
 * unchanged to the camera screen and into every category fragment. Asset events from the socket
 * listener send the category request again, and the adapter is then rebuilt.
 */
package com.allafen.mystory.oneday.sales.ui.selectstory

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivitySelectStoryBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setSelectedMusicUuid
import com.allafen.mystory.oneday.extensions.setSelectedThemeUuid
import com.allafen.mystory.oneday.extensions.setUseDefaultTheme
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel
import com.allafen.mystory.oneday.sales.ui.camera.CameraActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sockets.SocketMessageHelper
import com.allafen.mystory.oneday.sockets.WebSocketListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.storypicker.ViewPagerAdapter
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.allafen.mystory.oneday.util.custom_view.CustomViewPager

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class SelectStoryActivity : OneDayBaseActivity(), KodeinAware, WebSocketListener {
    override val kodein by kodein()
    private val TAG = SelectStoryActivity::class.java.simpleName

    private var layoutBinding: ActivitySelectStoryBinding? = null
    private val factory: SelectStoryViewModelFactory by instance()
    private var toolBar: Toolbar? = null

    private var viewModel: SelectStoryViewModel? = null
    lateinit var viewPagerAdapter: ViewPagerAdapter
    /**
     * Set only by the page change listener, from the title list of the adapter.
     */
    private var activeTabTitle = ""
    /**
     * Empty when the launch intent has no video id, and passed on in that form to the camera
     * screen and to the fragments.
     */
    private var mVideoUniqueId: String = ""
    /**
     * Null when the launch intent has no review model; in that case the camera screen and the
     * fragments get a null extra.
     */
    private var reviewModel: ReviewModel? = null
    private var isFromResidentStory: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reviewModel = intent
            .getSerializableExtra("intent_extra_review_model") as ReviewModel?
        mVideoUniqueId =
            intent?.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID") ?: ""
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_story)
        viewModel =
            ViewModelProvider(this, factory).get(SelectStoryViewModel::class.java)
        // Without this extra the flag keeps its false default.
        if (intent.hasExtra("intent_from_resident_story")) {
            isFromResidentStory =
                intent.getBooleanExtra("intent_from_resident_story", false)
        }
        // The observer is attached before loadCategories sends the request, so it is in place for
        // the response that later closes the loading dialog.
        setupNavigationBar()
        initObservers()
        loadCategories()

        // Opens the camera screen directly, with no template chosen.
        val noTemplateFoundBtn = findViewById<LinearLayout>(R.id.ll_no_template_btn)
        noTemplateFoundBtn.setOnClickListener {
            navigateToVideoRecorderScreen()
        }
    }

    private fun navigateToVideoRecorderScreen() {
        // Writes the title into the shared review model before that model is put into the camera
        // intent below.
        reviewModel?.apply {
            videoTitle = getString(R.string.video_for_you)
        }
        // Turns off the default theme and clears the stored theme and music ids, so the camera
        // screen starts without values from an earlier template choice.
        OneDayApplication.sharedInstance.getPreferences()
            .setUseDefaultTheme(false)
        OneDayApplication.sharedInstance.getPreferences()
            .setSelectedThemeUuid("")
        OneDayApplication.sharedInstance.getPreferences()
            .setSelectedMusicUuid("")
        val intent = Intent(this, CameraActivity::class.java)
        // Uses the same extra keys that onCreate reads, so the camera screen gets the context this
        // screen was opened with.
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
        intent.putExtra("intent_extra_from_edit_video", false)
        intent.putExtra("intent_extra_review_model", reviewModel)
        intent.putExtra("intent_from_resident_story", isFromResidentStory)
        startActivity(intent)
    }

    private fun loadCategories() {
        // The dialog stays open until the storyCategoryList observer fires and calls
        // hideLoadingDialog.
        showLoadingDialog()
        viewModel?.callCategoryApi()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this activity from SocketMessageHelper so asset events stop reaching it once it
        // is destroyed.
        SocketMessageHelper.removeReceiver(this)
    }

    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.toolbar)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.select_template)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(
            ContextCompat.getColor(this, R.color.sales_text_gray))
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
        toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.visibility = View.VISIBLE
        toolBar?.findViewById<ImageView>(R.id.iv_toolbar)?.setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.ic_baseline_navigate_back_24))
        toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun applyAssetUpdates(event: String, obj: Any?) {
        // Any asset event, whatever its name or payload, sends the category request again, and the
        // observer then builds a new adapter.
        viewModel?.callCategoryApi()
    }

    override fun initObservers() {
        viewModel?.let {
            // Runs on every emission of the list, including those caused by applyAssetUpdates.
            it.storyCategoryList?.observe(this, Observer { storyCategoryRecyclerList ->
                hideLoadingDialog()
                // A null or empty list skips all tab setup and shows the empty view.
                if (!storyCategoryRecyclerList.isNullOrEmpty()) {
                    layoutBinding?.setVariable(BR.showEmptyView, false)
                    layoutBinding?.setVariable(BR.hasCategories, !(storyCategoryRecyclerList.size < 0))
                    layoutBinding?.executePendingBindings()
                    // A fresh adapter on each emission, so tabs from an earlier response are not
                    // kept.
                    viewPagerAdapter = ViewPagerAdapter(supportFragmentManager)
                    val iterator = storyCategoryRecyclerList.listIterator()
                    while (iterator.hasNext()) {
                        val searchItem = iterator.next()

                        // A category must be active and hold a non-empty template list before a
                        // fragment is built for it.
                        if (searchItem.isCategoryActive == true && searchItem.templates != null) {
                            val templates = searchItem.templates
                            if (templates?.isNotEmpty() == true) {

                                val args = Bundle()
                                // The fragment gets the full template list of the category, not
                                // the list that filterPrompts checks.
                                args.putSerializable("templates", searchItem.templates)
                                args.putSerializable("intent_extra_review_model", reviewModel)
                                args.putString("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
                                args.putBoolean("intent_from_resident_story", isFromResidentStory)
                                val storyCategoryFragment = StoryCategoryFragment()
                                storyCategoryFragment.arguments = args

                                // A category becomes a tab only if at least one of its templates
                                // passes filterPrompts.
                                val isPromptsPresent = filterPrompts(searchItem)

                                if (isPromptsPresent) {
                                    viewPagerAdapter.addFragment(
                                        storyCategoryFragment,
                                        searchItem.displayName
                                    )
                                }
                            }
                        }
                    }
                    // Reached when every category was inactive, empty or without usable templates;
                    // the empty view is shown and the pager is left unattached.
                    if (viewPagerAdapter.count == 0) {
                        layoutBinding?.setVariable(BR.showEmptyView, true)
                        layoutBinding?.setVariable(BR.hasCategories, false)
                        layoutBinding?.executePendingBindings()
                        return@Observer
                    }
                    val viewPager = findViewById<CustomViewPager>(R.id.viewpager_story)
                    // setupViewPager must run before setupWithViewPager so the TabLayout reads its
                    // tabs from the new adapter.
                    setupViewPager(viewPager)
                    val tabLayout = findViewById<TabLayout>(R.id.tabs_story)
                    tabLayout.setupWithViewPager(findViewById(R.id.viewpager_story))
                    // Tab indices match fragmentTitleList because fragments and titles are added
                    // in the same order.
                    addPageChangeListener()
                } else {
                    layoutBinding?.setVariable(BR.showEmptyView, true)
                    layoutBinding?.setVariable(BR.hasCategories, false)
                }
            })
        }
    }

    /**
     * Returns true when any template has a prompts list, a theme, music, or isUseDefaultTheme set
     * to true. For example, with two templates where one has only a theme, the first passes and
     * the result is true. If both have null prompts, theme and music and a false flag, the list
     * stays empty and the category gets no tab.
     */
    private fun filterPrompts(searchItem: StoryCategoryResponseModel.Category): Boolean {
        var isPromptsPresent = false
        val listOfFilteredTemplates = ArrayList<StoryCategoryResponseModel.Category.Templates>()

        searchItem.templates?.forEach { item ->
            if (item.prompts?.prompts != null || item.theme != null
                || item.music != null || item.isUseDefaultTheme == true) {
                listOfFilteredTemplates.add(item)
            }
        }
        if (listOfFilteredTemplates.size > 0) {
            isPromptsPresent = true
        }
        return isPromptsPresent
    }

    private fun setupViewPager(viewPager: ViewPager) {
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby categories does not recreate their fragments.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = viewPagerAdapter

        // The 100 ms delay lets setupWithViewPager, which is called after this method returns,
        // create the tabs that this block then looks up with getTabAt.
        Handler().postDelayed({
            val tabsCount: Int = viewPagerAdapter.count
            if (tabsCount > 0) {
                for (i in 0 until tabsCount) {
                    val tab = findViewById<TabLayout>(R.id.tabs_story).getTabAt(i)
                    if (tab != null) {
                        // Each tab gets the tab_text layout with a bold font, black text and its
                        // title from the adapter.
                        tab.setCustomView(R.layout.tab_text)
                        val tabText = tab.customView?.findViewById<TextView>(R.id.tv_tab_title)
                        tabText?.text = viewPagerAdapter.getPageTitle(i)
                        val typeFaceRegularBold =
                            Typeface.createFromAsset(assets, "fonts/Proxima-Nova-Bold.otf")
                        tabText?.typeface = typeFaceRegularBold
                        tabText?.setTextColor(Color.BLACK)
                    }
                }
            }

            // Gives the tab selected at that moment the primary color, because the listener below
            // only reacts to later selection changes.
            val selectedTextColor = ContextCompat.getColor(this@SelectStoryActivity, R.color.colorPrimary)
            val currentTabPosition = findViewById<TabLayout>(R.id.tabs_story).selectedTabPosition
            val tabCurrent = findViewById<TabLayout>(R.id.tabs_story).getTabAt(currentTabPosition)
            val tabText = tabCurrent?.customView?.findViewById<TextView>(R.id.tv_tab_title)
            tabText?.setTextColor(selectedTextColor)

            // Selected and reselected tabs use the primary color, and an unselected tab goes back
            // to black.
            findViewById<TabLayout>(R.id.tabs_story).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(selectedTextColor)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(Color.BLACK)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(selectedTextColor)
                }
            })

        }, 100)
    }

    private fun addPageChangeListener() {
        findViewById<CustomViewPager>(R.id.viewpager_story).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                OneDayLog.d(TAG, "page scrolled position = $position")
            }

            override fun onPageSelected(position: Int) {
                // Records the title of the page the user lands on; position indexes
                // fragmentTitleList, which has one entry per added fragment.
                activeTabTitle = viewPagerAdapter.fragmentTitleList[position]
                OneDayLog.d(TAG, "page selected title = $activeTabTitle")
            }

            override fun onPageScrollStateChanged(state: Int) {
                OneDayLog.d(TAG, "page scrolled state = $state")
            }
        })
    }
}
