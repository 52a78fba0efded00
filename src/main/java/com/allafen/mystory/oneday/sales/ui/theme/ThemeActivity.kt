/*
 * Lets the user pick a theme or a music track for a video, previews the video's clips with that
 * pick, and stores the pick in preferences when Apply is tapped. onCreate reads the intent extras,
 * builds the ThemeViewModel, fills either the theme list or the music list, and registers LiveData
 * observers. Selection changes, list refreshes, download broadcasts and socket asset events all
 * lead to reloadPreview. reloadPreview resolves the theme and song from ApiModelStore, checks
 * whether their assets are downloaded, and either commits a new MediaPlayerFragment or shows the
 * not-downloaded panel. While the activity is in the background it only sets onAppResume, so
 * onResume can rebuild the preview later.
 */
package com.allafen.mystory.oneday.sales.ui.theme

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityThemeBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getThemes
import com.allafen.mystory.oneday.extensions.setSelectedMusicUuid
import com.allafen.mystory.oneday.extensions.setSelectedThemeUuid
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.User
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.MediaModel
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.model.Theme
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.sales.ui.player.MediaPlayerFragment
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sockets.SocketMessageHelper
import com.allafen.mystory.oneday.sockets.WebSocketListener
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.PreviewHelper
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * Gets its view model factory from Kodein and receives socket events through the WebSocketListener
 * callbacks at the end of the class.
 */
class ThemeActivity : OneDayBaseActivity(), KodeinAware, WebSocketListener {
    override val kodein by kodein()
    /**
     * Resolved lazily from the Kodein container on first use, which is the ViewModelProvider call
     * in onCreate.
     */
    private val factory: ThemeViewModelFactory by instance()

    private var themeViewModel: ThemeViewModel? = null
    private var TAG = ThemeActivity::class.java.simpleName
    private var activityThemeBinding: ActivityThemeBinding? = null
    /**
     * Overwritten on every reloadPreview call. It is true when the selected theme has no intro or
     * outro, when its assets are downloaded, or, in music mode, when the song is downloaded or no
     * song matches.
     */
    private var isPreviewReady: Boolean? = true
    /**
     * true selects theme mode and false selects music mode. This flag decides the titles, which
     * list is loaded, which id observer reacts, and which branch save takes.
     */
    private var isEditTheme: Boolean? = true
    private var themeAdapter: ThemeAdapter? = null
    private var musicAdapter: MusicAdapter? = null
    private var previewFragment: MediaPlayerFragment? = null
    /**
     * Set when a preview change arrives while the activity is in the background, so that onResume
     * runs reloadPreview once the activity can commit fragment transactions.
     */
    private var onAppResume = false
    /**
     * true only between onResume and onPause. reloadPreview commits fragment transactions only
     * while this flag is true.
     */
    private var appOnForeground = false
    private var mDoNotShowPrompts: Boolean = false
    private var reviewModel: ReviewModel? = null
    /**
     * When this path is non-empty, it takes precedence over the channel image in the
     * channelImagePathLiveData observer.
     */
    private var thumbnailPath: String? = ""
    private var mVideoUniqueId: String = ""

    /**
     * Reacts only to theme or music download-success broadcasts. A missing extra gives null, and
     * null never equals the string produced by toString. For example, if currentThemeId holds
     * "t1", a broadcast carrying theme uuid "t1" reloads the preview, while one carrying "t2" does
     * nothing.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == NotificationSystem.NotificationType.ThemeDownloadSuccess.name
                || intent?.action == NotificationSystem.NotificationType.MusicDownloadSuccess.name
            ) {
                val themeUuid = (intent?.getSerializableExtra(
                    "intent_extra_theme_uuid"
                ) as? Value)?.value

                val musicUuid =
                    (intent?.getSerializableExtra("intent_extra_music_uuid") as? Value)?.value

                if (themeUuid == themeViewModel?.currentThemeId?.value.toString() ||
                    musicUuid == themeViewModel?.currentMusicId?.value.toString()
                ) {
                    // The selected theme or music has been downloaded
                    OneDayLog.d(TAG, "Theme downloaded, Enabling preview option")
                    reloadPreview()
                }
            } else {
                OneDayLog.d(TAG, "Broadcast notification")
            }
        }
    }

    /**
     * The extras must be read before setupNavigationBar and initUI, because both branch on
     * isEditTheme. The binding receives the view model so that layout expressions can read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityThemeBinding = DataBindingUtil.setContentView(this, R.layout.activity_theme)

        if (intent.hasExtra("intent_extra_review_model")) {
            reviewModel = intent.getSerializableExtra(
                "intent_extra_review_model"
            ) as ReviewModel?
        }

        // A missing extra means prompts are shown.
        mDoNotShowPrompts = intent?.getBooleanExtra("do_not_show_prompts", false) ?: false
        // A missing extra leaves the screen in theme mode.
        isEditTheme = intent?.getBooleanExtra("intent_edit_theme", true)
        mVideoUniqueId = intent?.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID") ?: ""

        themeViewModel = ViewModelProvider(
            this, factory
        ).get(ThemeViewModel::class.java)
        activityThemeBinding?.themeViewModel = themeViewModel

        setupNavigationBar()
        initUI()
        initObservers()
        // Shows the review model's thumbnail in the preview image before any preview is built.
        loadFirstClipThumbnail()
        // Requests the clips for this video id. reloadPreview passes them to PreviewHelper.
        themeViewModel?.getClipList(mVideoUniqueId)
    }

    private fun startAssetDownloads() {
    }

    /**
     * Sets the title, the hint text, an Apply action on the right and a back icon on the left. The
     * texts for the title and hint depend on the mode.
     */
    override fun setupNavigationBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.findViewById<CesTextView>(R.id.titleView).setTextColor(Color.BLACK)

        if (isEditTheme == true) {
            toolbar.findViewById<CesTextView>(R.id.titleView).text =
                getString(R.string.select_theme)
            findViewById<CesTextView>(R.id.tv_theme_select).text = getString(R.string.theme_select_message)
        } else {
            toolbar.findViewById<CesTextView>(R.id.titleView).text =
                getString(R.string.select_music)
            findViewById<CesTextView>(R.id.tv_theme_select).text = getString(R.string.music_select_message)
        }
        toolbar.findViewById<CesTextView>(R.id.titleView).isAllCaps = false

        toolbar.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE
        toolbar.findViewById<CesTextView>(R.id.right_tv)?.text = getString(R.string.apply)
        toolbar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(ContextCompat.getColor(this, R.color.sales_primary))
        toolbar.findViewById<RelativeLayout>(R.id.iv_rl_left).visibility = View.VISIBLE
        toolbar?.findViewById<ImageView>(R.id.iv_toolbar)?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_navigate_back_24))
        // Leaving through the back icon stores nothing.
        toolbar.findViewById<RelativeLayout>(R.id.iv_rl_left).setOnClickListener {
            finish()
        }

        // Stores the current selection for the active mode, then closes the screen.
        toolbar.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
            save(isEditTheme == true)
            finish()
        }
    }

    /**
     * Finds the item whose uuid equals the current id in the list for the active mode. If nothing
     * matches, for example because the id is null or "no theme", no preference is written and no
     * toast is shown. For example, with currentMusicId "m2" and a list holding m1 and m2, m2's
     * uuid is stored.
     */
    private fun save(isTheme: Boolean) {
        var updatedObject: Any? = null
        if (isTheme) {
            updatedObject = themeViewModel?.themeListLiveData?.value?.firstOrNull {
                it.themeUuid == themeViewModel?.currentThemeId?.value
            }
            if (updatedObject != null) {
                val preferences = getPreferences(OneDayApplication.sharedInstance)
                preferences.setSelectedThemeUuid((updatedObject as ThemeResponse).themeUuid)
                OneDayLog.d(TAG, "Saved theme = $updatedObject")
                Toast.makeText(this, getString(R.string.theme_updated), Toast.LENGTH_SHORT).show()
            }
        } else {
            updatedObject = themeViewModel?.musicListLiveData?.value?.firstOrNull {
                it.musicUuid == themeViewModel?.currentMusicId?.value
            }
            if (updatedObject != null) {
                val preferences = getPreferences(OneDayApplication.sharedInstance)
                preferences.setSelectedMusicUuid((updatedObject as MusicResponse).musicUuid)
                OneDayLog.d(TAG, "Saved Music = $updatedObject")
                Toast.makeText(this, getString(R.string.music_updated), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        appOnForeground = true
        // Channel updates from the socket reach applyChannelUpdates until onDestroy.
        SocketMessageHelper.addReceiver(this)
        NotificationSystem.addObserver(
            this, receiver, arrayOf(
            NotificationSystem.NotificationType.ThemeDownloadSuccess,
            NotificationSystem.NotificationType.MusicDownloadSuccess
        ))

        // Runs a reload that reloadPreview deferred while the activity was paused.
        if (onAppResume) {
            reloadPreview()
        }
    }

    /**
     * Removes the two receivers that onResume registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        NotificationSystem.removeObserver(this@ThemeActivity, receiver)
        SocketMessageHelper.removeReceiver(this)
    }

    /**
     * While this flag is false, reloadPreview defers fragment transactions and sets onAppResume
     * instead.
     */
    override fun onPause() {
        super.onPause()
        appOnForeground = false
    }

    /**
     * Only one list is requested per mode. Both lists are shown in the same rv_theme RecyclerView.
     */
    override fun initUI() {
        if (isEditTheme == true) {
            themeViewModel?.populateTheme()
        } else {
            themeViewModel?.populateMusic()
        }
    }

    override fun initObservers() {
        super.initObservers()
        themeViewModel?.themeDownloadSuccess?.observe(this, Observer {
            hideLoadingDialog()
        })

        // The first non-empty list creates the adapter and attaches it to rv_theme. Later lists
        // refresh that adapter and rebuild the preview. A null or empty list is ignored, so the
        // previous rows stay.
        themeViewModel?.themeListLiveData?.observe(this, Observer {
            if (it != null && it.isNotEmpty()) {
                if (themeAdapter == null) {
                    themeAdapter = ThemeAdapter(this, themeViewModel, it)
                    findViewById<RecyclerView>(R.id.rv_theme)?.layoutManager = LinearLayoutManager(this)
                    findViewById<RecyclerView>(R.id.rv_theme)?.adapter = themeAdapter
                } else {
                    OneDayLog.d(TAG, "Refreshing the theme list")
                    themeAdapter?.refreshThemeList(it)
                    reloadPreview()
                }
            }
        })
        // Mirrors the theme observer for music and uses the same RecyclerView.
        themeViewModel?.musicListLiveData?.observe(this, Observer {
            if (it != null && it.isNotEmpty()) {
                if (musicAdapter == null) {
                    musicAdapter = MusicAdapter(this, themeViewModel, it)
                    findViewById<RecyclerView>(R.id.rv_theme)?.layoutManager = LinearLayoutManager(this)
                    findViewById<RecyclerView>(R.id.rv_theme)?.adapter = musicAdapter
                } else {
                    OneDayLog.d(TAG, "Refreshing the theme list")
                    musicAdapter?.refreshMusicList(it)
                    reloadPreview()
                }
            }
        })

        // Refreshes rows from ApiModelStore.themeList rather than from the LiveData list. When the
        // changed uuid is the current theme, the panel is shown first; reloadPreview hides it
        // again if the assets turn out to be ready.
        themeViewModel?.realtimeThemeLiveData?.observe(this, Observer { themeUuid ->
            if (!themeUuid.isNullOrEmpty()) {
                themeAdapter?.refreshThemeList(ApiModelStore.themeList)

                // Reload preview if current theme is download/delete
                if (themeUuid == themeViewModel?.currentThemeId?.value.toString()) {
                    disablePreview()
                    reloadPreview()
                }
            }
        })

        // Same handling as the theme case, using ApiModelStore.musicList and the current music id.
        themeViewModel?.realtimeMusicLiveData?.observe(this, Observer { musicUuid ->
            if (!musicUuid.isNullOrEmpty()) {
                musicAdapter?.refreshMusicList(ApiModelStore.musicList)

                // Reload preview if current music is download/delete
                if (musicUuid == themeViewModel?.currentMusicId?.value.toString()) {
                    disablePreview()
                    reloadPreview()
                }
            }
        })

        themeViewModel?.channelContentLiveData?.observe(this, Observer {
        })

        // Acts only in theme mode: it rebinds every row and rebuilds the preview for the new id.
        themeViewModel?.currentThemeId?.observe(this, Observer { currentThemeUuid ->
            if (isEditTheme == true) {
                themeAdapter?.notifyDataSetChanged()
                reloadPreview()
            }
        })

        // Acts only in music mode, mirroring the theme id observer.
        themeViewModel?.currentMusicId?.observe(this, Observer { musicUuid ->
            if (isEditTheme == false) {
                musicAdapter?.notifyDataSetChanged()
                reloadPreview()
            }
        })

        // Image sources are tried in order: a non-empty thumbnailPath loaded remotely, then the
        // channel image loaded from disk if that file exists, otherwise loaded remotely. When both
        // are empty, nothing is loaded.
        themeViewModel?.channelImagePathLiveData?.observe(this, Observer { image ->
            val tempThumbnailPath = thumbnailPath
            if(!tempThumbnailPath.isNullOrEmpty()) {
                ImageHelper.loadRemoteImages(this, findViewById<ImageView>(R.id.iv_preview_image), tempThumbnailPath, null)
            } else if (!image.isNullOrEmpty()) {
                if (FileUtils.doesFileExist(image)) {
                    ImageHelper.loadLocalImages(findViewById<ImageView>(R.id.iv_preview_image), image)
                } else {
                    ImageHelper.loadRemoteImages(
                        this@ThemeActivity, findViewById<ImageView>(R.id.iv_preview_image), image, null
                    )
                }
            }
        })
    }

    /**
     * A null current theme id, or "no theme", falls back to the selected community's default
     * theme; otherwise the theme is looked up in ApiModelStore. The preview is built before
     * readiness is checked, so the preview object is available in both branches.
     */
    private fun reloadPreview() {
        val theme = if (themeViewModel?.currentThemeId?.value == null ||
            themeViewModel?.currentThemeId?.value == "no theme"
        ) {
            OneDayAccountSessionManager.instance.getSelectedCommunity()?.defaultTheme
        } else {
            ApiModelStore.themeList.firstOrNull {
                it.themeUuid == themeViewModel?.currentThemeId?.value
            }
        }

        isPreviewReady = true

        val selectedClips = PreviewHelper.getClips(this, themeViewModel?.clipsList!!)

        // No match leaves song null, which counts as ready in music mode.
        val song = ApiModelStore.musicList.firstOrNull {
            it.musicUuid == themeViewModel?.currentMusicId?.value
        }

        // Only the first element of the returned pair is used.
        val preview = PreviewHelper.getPreviewClipPair(
            this, mVideoUniqueId, theme, selectedClips, true,
            mDoNotShowPrompts, true, song
        ).first

        isPreviewReady = if (isEditTheme == true) {
            // If theme is null, both safe calls yield null, so readiness is true. A theme with
            // only an intro or only an outro is checked for downloads.
            if (theme?.intro == null && theme?.outro == null) true else theme!!.isDownloaded(
                theme,
                this
            )
        } else {
            song?.isDownloaded(this) ?: true
        }

        // Created on the first call only as a holder. loadNewPreview commits a fresh instance.
        if (previewFragment == null) {
            previewFragment = MediaPlayerFragment()
            val bundle = Bundle()
            bundle.putSerializable("preview", preview)
            previewFragment?.arguments = bundle
            previewFragment?.hideControls = true
        }
        if (previewFragment != null &&
            isPreviewReady == true
        ) {
            findViewById<LinearLayout>(R.id.ll_theme_not_downloaded)?.visibility =
                View.GONE
            // Fragment transactions happen only while the activity is in the foreground. Otherwise
            // onAppResume makes onResume repeat this call.
            if (appOnForeground) {
                onAppResume = false
                loadNewPreview(preview)
            } else {
                onAppResume = true
            }
        } else {
            // The assets are not ready. While in the foreground the fragment is removed; otherwise
            // the reload is deferred. The theme thumbnail, when present, is shown in place of the
            // player.
            if (previewFragment != null) {
                if (appOnForeground) {
                    supportFragmentManager.beginTransaction().remove(previewFragment!!).commit()
                } else {
                    onAppResume = true
                }
                val view = activityThemeBinding?.ivPreviewImage
                theme?.thumbnail?.let {
                    ImageHelper.loadRemoteImages(
                        this, view,
                        it, null
                    )
                }
            }
            disablePreview()
        }
    }

    /**
     * Shows the preview container and the not-downloaded panel together. reloadPreview hides the
     * panel again once the assets are ready.
     */
    private fun disablePreview() {
        findViewById<FrameLayout>(R.id.fl_preview_container)?.visibility =
            View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_theme_not_downloaded)?.visibility =
            View.VISIBLE
    }

    /**
     * Builds a new fragment each time so that its arguments carry the new preview. The removal
     * needs previewFragment to be non-null, which reloadPreview ensures by creating one before
     * calling this.
     */
    private fun loadNewPreview(preview: Preview?) {
        findViewById<LinearLayout>(R.id.ll_theme_not_downloaded)?.visibility =
            View.GONE
        supportFragmentManager.beginTransaction().remove(previewFragment!!).commit()
        previewFragment = MediaPlayerFragment()
        val bundle = Bundle()
        bundle.putSerializable("preview", preview)
        previewFragment?.arguments = bundle
        previewFragment?.hideControls = true
        supportFragmentManager.beginTransaction().replace(R.id.videoPlayerFrag, previewFragment!!)
            .commit()
    }


    private fun loadFirstClipThumbnail() {
        val thumbnailView =  findViewById<ImageView>(R.id.iv_preview_image)
        // Without a review model, an empty path is passed to the loader.
        var thumbPath = reviewModel?.videoThumbnailPath ?: ""
        ImageHelper.loadLocalImages(thumbnailView, thumbPath)
    }

    /**
     * Refreshes the theme rows from the list stored in preferences, not from ApiModelStore. A null
     * theme, or no stored list, changes nothing.
     */
    override fun applyThemeUpdates(theme: Theme?) {
        if (theme != null) {
            val themeList = getThemes(getPreferences(this))
            themeList?.let {
                themeAdapter?.refreshThemeList(it)
            }
        }
    }

    /**
     * Routes socket asset events to the view model by model type, and the event name is not used.
     * Only theme and music models reach the view model.
     */
    override fun applyAssetUpdates(event: String, model: Any?) {
        if (model is ThemeResponse) {
            themeViewModel?.analyzeTheme(model)
        } else if (model is MusicResponse) {
            themeViewModel?.analyzeMusic(model)
        } else if (model is StoryCategoryResponseModel.Category.Templates.Prompts) {

        }
    }

    override fun applyMediaUpdates(mediaModel: MediaModel?) {

    }

    override fun applyChannelUpdates(channel: Channel?) {

    }

    override fun applyUserUpdates(user: User?) {

    }
}
