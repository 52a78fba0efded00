/*
 * Lets the user choose a theme for one stored video, identified by the "STORY_ID" extra. The
 * screen shows a theme list and a preview area. initUI reads the video on a background thread,
 * records its original theme and audio ids once, builds the list from AssetsUtil.themeList and
 * shows the preview thumbnail as playable or broken. Broadcasts received between onResume and
 * onPause refresh the list and preview when downloads finish or the theme list changes. Applying
 * writes the video's status flags, while the back paths restore the recorded ids; every database
 * write runs on a plain thread, and the screen then closes with finish().
 */
package com.allafen.mystory.oneday.ui.storytheme

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.Theme
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.ui.adapter.ThemeAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewFragment
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.ThemeUtil
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import java.util.ArrayList

class StoryThemeActivity : OneDayBaseActivity(), View.OnClickListener {
    private val TAG = StoryThemeActivity::class.java.simpleName

    private var mThemeAdapter: ThemeAdapter? = null
    /**
     * True once the current theme's preview can be played, so the download broadcast loads the
     * preview fragment only the first time the theme becomes ready.
     */
    private var previewReady = false

    /**
     * Replaced by a new instance whenever a preview is loaded or the thumbnail is refreshed, so
     * remove() calls act on the last fragment added.
     */
    private var mStoryPreviewFragment : StoryPreviewFragment = StoryPreviewFragment()
    var mVideoUniqueId: String = ""

    private val mThemeList = ArrayList<Theme>()
    /**
     * Originals recorded on the first initUI run; resetThemeId writes them back. mOriginalsRead is
     * volatile because it is set on initUI's thread and read on resetThemeId's thread.
     */
    private var mOriginalThemeId: Int? = 0
    private var mOriginalAudioId: Int? = 0
    @Volatile private var mOriginalsRead = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_theme)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setupToolbar()
        // If the extra is missing, toString() on the null result stores the text "null", not an
        // empty id.
        mVideoUniqueId = (intent?.extras?.getString("STORY_ID")).toString()
        initUI()
        // The thumbnail button gets its listener later, in initUI, and only when the theme is
        // already downloaded.
        findViewById<CesButton>(R.id.theme_apply_button).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        val types = arrayOf(NotificationSystem.NotificationType.UploadVideoProgress, NotificationSystem.NotificationType.ImageDownloaded, NotificationSystem.NotificationType.AudioDownloaded, NotificationSystem.NotificationType.ThemeListChanged)
        // Registering here and unregistering in onPause means broadcasts are handled only while
        // the screen is in the foreground.
        NotificationSystem.addObserver(this, mReceivers, types)
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        NotificationSystem.removeObserver(this, mReceivers)
        CompanyAttributes.removeReceiver(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The base class finishes the activity first; resetThemeId then restores the original ids
        // in the background and calls finish() again.
        resetThemeId()
    }

    private val mReceivers: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                NotificationSystem.NotificationType.AudioDownloaded.name,
                NotificationSystem.NotificationType.ImageDownloaded.name -> {
                    // The video lookup runs off the main thread, and its result is handed to the
                    // UI thread.
                    Thread {
                        val video = OneDayDataBase.getAppDataBase(this@StoryThemeActivity)?.videoDao?.getVideo(mVideoUniqueId)
                        runOnUiThread {
                            // The activity may have been destroyed while the lookup ran, so the UI
                            // work is skipped in that case.
                            if (isDestroyed) return@runOnUiThread
                            if (ThemeUtil.isThemeDownloaded(
                                    this@StoryThemeActivity,
                                    video?.theme
                                )
                            ) {
                                if (AssetsUtil.themeList?.isNotEmpty() == true) {
                                    mThemeList.clear()
                                    mThemeList.addAll(AssetsUtil.themeList!!)
                                    mThemeAdapter?.notifyDataSetChanged()
                                }
                                // Without this guard, each later image or audio download would
                                // rebuild the preview fragment.
                                if (!previewReady) {
                                    loadFragment()
                                    previewReady = true
                                }
                            }
                        }
                    }.start()
                }
                // initUI also rebuilds the adapter and resets the thumbnail for the new list.
                NotificationSystem.NotificationType.ThemeListChanged.name -> {
                    if (AssetsUtil.themeList?.isNotEmpty() == true) {
                        OneDayLog.d("TAG", "ThemeListChanged received")
                        initUI()
                        // initUI posts its own rebuild later from a thread, so these lines refresh
                        // the existing adapter straight away.
                        mThemeList.clear()
                        mThemeList.addAll(AssetsUtil.themeList!!)
                        mThemeAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onClick(view: View) {
        // Matches by view identity against the views found by id, so only these two views trigger
        // an action.
        when (view) {
            findViewById<CesButton>(R.id.theme_apply_button) -> {
                applyTheme()
            }
            findViewById<ImageButton>(R.id.story_theme_thumbnail_button) -> {
                loadFragment()
            }
        }
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        super.applyCompanyAttributes(attributes)
        // Logged-in users get the company header colour; everyone else gets the app's default
        // title colour.
        val pageHeaderColor =
            if (OneDayAccountSessionManager.getInstance().isUserLoggedIn()) attributes.pageHeaderColor else ContextCompat.getColor(
                this,
                R.color.titleColor
            )
        runOnUiThread {
            findViewById<CesTextView>(R.id.titleView)?.setTextColor(pageHeaderColor)
            findViewById<ConstraintLayout?>(R.id.theme_apply_button_layout)?.setBackgroundColor(
                CompanyAttributes.mainActionButtonColor
            )
        }
    }

    /**
     * Clears the save-only, composed and share-status fields of the stored video; the theme id is
     * not touched here, so it keeps whatever the database holds. If no video is found, nothing is
     * written, but the screen still closes.
     */
    private fun applyTheme() {
        Thread {
            val video = OneDayDataBase.getAppDataBase(this)?.videoDao?.getVideo(mVideoUniqueId)
            video?.apply {
                saveOnly = false
                composed = false
                videoShareStatus = VideoShareStatus.None.name
                OneDayDataBase.getAppDataBase(this@StoryThemeActivity)?.videoDao?.updateVideo(this)
            }
            runOnUiThread {
                finish()
            }
        }.start()
    }

    private fun setupToolbar() {
        findViewById<CesTextView>(R.id.titleView).text = resources.getString(R.string.select_theme)
        findViewById<ImageView>(R.id.iv_toolbar).setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_arrow_back_black
            )
        )
        findViewById<ImageView>(R.id.iv_toolbar).setOnClickListener {
            resetThemeId()
        }
    }

    override fun initUI() {
        Thread {
            val currentThemeId =
                OneDayDataBase.getAppDataBase(this@StoryThemeActivity)?.videoDao?.getVideo(mVideoUniqueId)?.videoThemeId
            // Only the first call records the originals, so rebuilds triggered by ThemeListChanged
            // never overwrite the values to restore.
            if (!mOriginalsRead) {
                mOriginalAudioId =
                    OneDayDataBase.getAppDataBase(this)?.videoDao?.getVideo(mVideoUniqueId)?.videoAudioId
                mOriginalThemeId = currentThemeId
                mOriginalsRead = true
            }
            runOnUiThread {
                // The adapter is given mThemeList itself, so the later clear/addAll plus
                // notifyDataSetChanged calls in the receiver update what it shows.
                mThemeAdapter = mThemeList.apply {
                    clear()
                    addAll(AssetsUtil.themeList!!)
                }.let {
                    ThemeAdapter(
                        this@StoryThemeActivity,
                        it,
                        mVideoUniqueId,
                        currentThemeId!!
                    )
                }
                findViewById<RecyclerView>(R.id.theme_list).layoutManager =
                    LinearLayoutManager(this@StoryThemeActivity)
                findViewById<RecyclerView>(R.id.theme_list).adapter = mThemeAdapter
                OneDayLog.d(TAG, mThemeList.toString())
                val theme = AssetsUtil.getThemeFor(currentThemeId)
                // For a downloaded theme, the thumbnail shows a play icon and tapping it loads the
                // preview. Otherwise it shows the broken image and label, and taps are ignored.
                if (ThemeUtil.isThemeDownloaded(this@StoryThemeActivity, theme)) {
                    findViewById<ImageButton>(R.id.story_theme_thumbnail_button).setOnClickListener(
                        this@StoryThemeActivity
                    )
                    findViewById<ImageButton?>(R.id.story_theme_thumbnail_button)?.setImageDrawable(
                        getDrawable(R.drawable.ic_video_play)
                    )
                    findViewById<CesTextView?>(R.id.themePreviewBrokenTV)?.visibility = View.GONE
                    previewReady = true
                } else {
                    findViewById<ImageButton>(R.id.story_theme_thumbnail_button).setOnClickListener(
                        null
                    )
                    findViewById<ImageButton?>(R.id.story_theme_thumbnail_button)?.setImageDrawable(
                        getDrawable(R.drawable.broken_preview)
                    )
                    findViewById<CesTextView?>(R.id.themePreviewBrokenTV)?.visibility = View.VISIBLE
                    previewReady = false
                }
                // Runs in both branches, so the preview container always holds a fresh fragment
                // that does not auto-play.
                updateVideoThumbnail()
            }
        }.start()
    }

    /**
     * Hides the thumbnail and broken label, removes the current fragment, then places a new
     * instance in the preview container. commitAllowingStateLoss lets this run from broadcasts
     * even after the activity state has been saved.
     */
    private fun loadFragment() {
        findViewById<ImageButton>(R.id.story_theme_thumbnail_button).visibility = View.GONE
        findViewById<CesTextView?>(R.id.themePreviewBrokenTV)?.visibility = View.GONE
        supportFragmentManager.beginTransaction().remove(mStoryPreviewFragment).commitAllowingStateLoss()
        mStoryPreviewFragment = StoryPreviewFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.preview_theme_rl, mStoryPreviewFragment).commitAllowingStateLoss()
    }

    /**
     * Writes the recorded theme and audio ids back to the video, then finishes. If the originals
     * were not read yet or the video is missing, it only finishes.
     */
    private fun resetThemeId() {
        Thread {
            OneDayDataBase.getAppDataBase(this@StoryThemeActivity)?.videoDao
                ?.getVideo(mVideoUniqueId)?.takeIf { mOriginalsRead }?.apply {
                // Both ids are only set by initUI, so nothing is written until its thread has read
                // them.
                videoThemeId = mOriginalThemeId!!
                videoAudioId = mOriginalAudioId!!
                OneDayDataBase.getAppDataBase(this@StoryThemeActivity)?.videoDao?.updateVideo(this)
            }
            runOnUiThread {
                finish()
            }
        }.start()
    }

    /**
     * Public so other code can report whether the preview can play. true loads a playing preview
     * and re-enables the thumbnail tap. false removes the fragment, puts a non-playing one back
     * and shows the broken-preview state with taps disabled.
     */
    fun refreshPreview(isPreviewReady: Boolean) {
        if (isPreviewReady) {
            previewReady = true
            loadFragment()
            findViewById<ImageButton?>(R.id.story_theme_thumbnail_button)?.setOnClickListener(this)
        } else {
            supportFragmentManager.beginTransaction().remove(mStoryPreviewFragment).commit()
            updateVideoThumbnail()
            findViewById<ImageButton?>(R.id.story_theme_thumbnail_button)?.visibility = View.VISIBLE
            findViewById<ImageButton?>(R.id.story_theme_thumbnail_button)?.setImageDrawable(
                        getDrawable(R.drawable.broken_preview)
                    )
            findViewById<CesTextView?>(R.id.themePreviewBrokenTV)?.visibility = View.VISIBLE
            findViewById<ImageButton?>(R.id.story_theme_thumbnail_button)?.setOnClickListener(null)
            previewReady = false
        }
    }

    private fun updateVideoThumbnail() {
        // A new fragment with autoPlay off replaces whatever the preview container holds;
        // loadFragment's fresh instance keeps the fragment's default autoPlay value.
        mStoryPreviewFragment = StoryPreviewFragment()
        mStoryPreviewFragment.autoPlay = false
        supportFragmentManager.beginTransaction()
            .replace(R.id.preview_theme_rl, mStoryPreviewFragment).commitAllowingStateLoss()
    }
}
