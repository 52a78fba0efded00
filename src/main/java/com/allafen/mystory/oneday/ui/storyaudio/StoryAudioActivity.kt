/*
 * Lets the user pick a soundtrack for one stored story video and preview it. onCreate reads the
 * story id from the intent, then initUI loads the video row on a background thread. Back on the UI
 * thread, initUI fills the RecyclerView from AssetsUtil.audioList and shows either a playable
 * preview or a broken-preview placeholder, depending on whether the video's theme is downloaded.
 * While resumed, a broadcast receiver reacts to download and audio-list notifications by loading
 * the preview or rebuilding the list. Applying clears composed and share state on the row, and
 * backing out restores the audio id captured at load; both then finish.
 */
package com.allafen.mystory.oneday.ui.storyaudio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.AudioModel
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.ui.adapter.AudioAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewFragment
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.ThemeUtil
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class StoryAudioActivity : OneDayBaseActivity(), View.OnClickListener {

    private val TAG: String = StoryAudioActivity::class.java.simpleName

    private var mAudioAdapter: AudioAdapter? = null
    /**
     * Replaced by a fresh instance each time loadFragment or updateVideoThumbnail runs;
     * refreshPreview(false) removes whichever instance is current at that moment.
     */
    private var mStoryPreviewFragment = StoryPreviewFragment()

    /**
     * Database lookups use this string as the row key.
     */
    var mVideoUniqueId: String = ""
    private var mOriginalVideo: Video? = null

    private val mAudioList = ArrayList<AudioModel>()
    /**
     * videoAudioId as read by the latest initUI run. resetAudioId writes it back to undo changes
     * made while the screen was open. initUI reruns on AudioListChanged, so the baseline can move
     * mid-session.
     */
    private var mOriginalAudioId: Int? = 0
    /**
     * Set once a playable preview exists, so later download notifications load the preview
     * fragment at most once until it is cleared.
     */
    private var previewReady: Boolean = false

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_audio)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setupToolbar()
        // toString on a missing extra yields the text "null" rather than throwing, and that text
        // then becomes the lookup key.
        mVideoUniqueId = intent?.extras?.getString("STORY_ID").toString()
        initUI()
        findViewById<CesButton>(R.id.audio_apply_button).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = arrayOf<NotificationSystem.NotificationType>(
            NotificationSystem.NotificationType.UploadVideoProgress,
            NotificationSystem.NotificationType.ImageDownloaded,
            NotificationSystem.NotificationType.AudioDownloaded,
            NotificationSystem.NotificationType.AudioListChanged
        )
        // Paired with the unregistration in onPause, so notifications and company attributes are
        // handled only while the activity is in the foreground.
        NotificationSystem.addObserver(this, mReceivers, intentFilter)
        CompanyAttributes.addReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        NotificationSystem.removeObserver(this, mReceivers)
        CompanyAttributes.removeReceiver(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed already finishes the activity; the reset thread still writes the row
        // and then calls finish again.
        resetAudioId()
    }

    private val mReceivers: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action
            if (action == NotificationSystem.NotificationType.AudioDownloaded.name || action == NotificationSystem.NotificationType.ImageDownloaded.name) {
                // The database read runs off the main thread, and the fragment change is posted
                // back with runOnUiThread.
                Thread {
                    // let is reached without a safe call, so it receives null when the database,
                    // dao or row is missing; isThemeDownloaded is then given a null theme.
                    OneDayDataBase.getAppDataBase(this@StoryAudioActivity)?.videoDao?.getVideo(mVideoUniqueId).let {
                        runOnUiThread {
                            if (ThemeUtil.isThemeDownloaded(
                                    this@StoryAudioActivity,
                                    it?.theme
                                ) && previewReady.not()
                            ) {
                                loadFragment()
                                previewReady = true
                            }
                        }

                    }
                }.start()
            } else if (action == NotificationSystem.NotificationType.AudioListChanged.name) {
                // A null or empty list is ignored, so the adapter keeps its current items.
                val audioList = AssetsUtil.audioList
                if (!audioList.isNullOrEmpty()) {
                    OneDayLog.d("TAG", "ThemeListChanged received")
                    // initUI rebuilds the list and adapter asynchronously; the clear and addAll
                    // below update the existing adapter at once, before that thread swaps in a new
                    // one.
                    initUI()
                    mAudioList.clear()
                    mAudioList.addAll(AssetsUtil.audioList!!)
                    mAudioAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onClick(view: View) {
        when (view) {
            // Views are matched by identity against freshly looked-up instances.
            findViewById<CesButton>(R.id.audio_apply_button) -> {
                applyAudio()
            }

            // Only reachable while initUI or refreshPreview(true) has made this activity the
            // thumbnail's listener.
            findViewById<ImageButton>(R.id.story_audio_thumbnail_button) -> {
                loadFragment()
            }
        }
    }

    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        super.applyCompanyAttributes(attributes)
        // Logged-in users get the company header colour; anyone else gets the app's default title
        // colour.
        val appBarTextColor =
            if (OneDayAccountSessionManager.getInstance().isUserLoggedIn()) attributes.pageHeaderColor else ContextCompat.getColor(
                this@StoryAudioActivity,
                R.color.titleColor
            )

        // runOnUiThread runs the block immediately when already on the main thread, otherwise it
        // posts it.
        runOnUiThread {
            findViewById<CesTextView>(R.id.titleView)?.setTextColor(appBarTextColor)
            findViewById<ConstraintLayout>(R.id.audio_apply_button_layout)?.setBackgroundColor(CompanyAttributes.getMainActionButtonColor())
        }
    }

    /**
     * Clears the save-only, composed and share markers on the row. The audio id itself is not
     * written here, so the row keeps whatever value it already holds. finish runs even when no row
     * is found.
     */
    private fun applyAudio() {
        Thread {
            OneDayDataBase.getAppDataBase(this@StoryAudioActivity)?.videoDao?.getVideo(mVideoUniqueId)?.let {
                it.saveOnly = false
                it.isComposed = false
                it.videoShareStatus = VideoShareStatus.None.name
                OneDayDataBase.getAppDataBase(this@StoryAudioActivity)?.videoDao?.updateVideo(it)
            }
            runOnUiThread {
                finish()
            }
        }.start()
    }

    private fun setupToolbar() {
        findViewById<CesTextView>(R.id.titleView).text =
            resources.getString(R.string.choose_audio)
        findViewById<ImageView>(R.id.iv_toolbar).setImageDrawable(
            ContextCompat.getDrawable(
                this@StoryAudioActivity,
                R.drawable.ic_arrow_back_black
            )
        )
        // The toolbar arrow restores the original audio id, the same as the system back button.
        findViewById<ImageView>(R.id.iv_toolbar).setOnClickListener { view -> resetAudioId() }
    }

    private fun loadFragment() {
        // Hides the thumbnail and the broken label so the fragment placed in preview_audio_rl
        // shows through.
        findViewById<ImageButton>(R.id.story_audio_thumbnail_button).visibility = View.GONE
        findViewById<CesTextView>(R.id.audioPreviewBrokenTV)?.visibility = View.GONE
        mStoryPreviewFragment = StoryPreviewFragment()
        // commitAllowingStateLoss lets this run from broadcast callbacks after state may have been
        // saved; the transaction is then not kept across a restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.preview_audio_rl, mStoryPreviewFragment)
            .commitAllowingStateLoss()
    }

    override fun initUI() {
        Thread {
            // Null when the row is absent; the adapter is then given 0.
            mOriginalAudioId =
                OneDayDataBase.getAppDataBase(this@StoryAudioActivity)?.videoDao?.getVideo(mVideoUniqueId)?.videoAudioId
            mOriginalVideo = OneDayDataBase.getAppDataBase(this@StoryAudioActivity)?.videoDao?.getVideo(mVideoUniqueId)
            runOnUiThread {
                val audioList = AssetsUtil.audioList
                if (!audioList.isNullOrEmpty()) {
                    mAudioList.clear()
                    mAudioList.addAll(AssetsUtil.audioList!!)
                }
                // A new adapter is built on every call, bound to the same mAudioList instance the
                // receiver mutates.
                mAudioAdapter = AudioAdapter(this, mAudioList, mVideoUniqueId, mOriginalAudioId ?: 0)
                findViewById<RecyclerView>(R.id.audio_list).layoutManager =
                    LinearLayoutManager(this@StoryAudioActivity)
                findViewById<RecyclerView>(R.id.audio_list).adapter = mAudioAdapter
                OneDayLog.d(TAG, mAudioList.toString())
                // Theme presence decides whether tapping the thumbnail starts a preview and which
                // drawable it shows.
                if (ThemeUtil.isThemeDownloaded(this@StoryAudioActivity, mOriginalVideo?.theme)) {
                    findViewById<ImageButton>(R.id.story_audio_thumbnail_button).setOnClickListener(
                        this@StoryAudioActivity
                    )
                    findViewById<ImageButton>(R.id.story_audio_thumbnail_button)?.setImageDrawable(
                        getDrawable(
                            R.drawable.ic_video_play
                        )
                    )
                    findViewById<CesTextView>(R.id.audioPreviewBrokenTV)?.visibility = View.GONE
                    previewReady = true
                } else {
                    findViewById<ImageButton>(R.id.story_audio_thumbnail_button).setOnClickListener(
                        null
                    )
                    findViewById<ImageButton>(R.id.story_audio_thumbnail_button)?.setImageDrawable(
                        getDrawable(
                            R.drawable.broken_preview
                        )
                    )
                    findViewById<CesTextView>(R.id.audioPreviewBrokenTV)?.visibility = View.VISIBLE
                    previewReady = false
                }
                // Runs in both branches, placing a non-autoplay preview fragment in the container.
                updateVideoThumbnail()
            }
        }.start()
    }

    private fun resetAudioId() {
        Thread {
            OneDayDataBase.getAppDataBase(this@StoryAudioActivity)?.videoDao?.getVideo(mVideoUniqueId)?.let {
                // Writes back the id captured by initUI; the block runs only when the row exists.
                it.videoAudioId = mOriginalAudioId!!
                OneDayDataBase.getAppDataBase(this@StoryAudioActivity)?.videoDao?.updateVideo(it)
            }
            runOnUiThread {
                finish()
            }
        }.start()
    }

    /**
     * Callers report whether the preview can play. true loads a new preview fragment and makes the
     * thumbnail clickable. false removes the current fragment, installs a non-autoplay one and
     * shows the broken placeholder with no click handler.
     */
    fun refreshPreview(isPreviewReady: Boolean) {
        if (isPreviewReady) {
            previewReady = true
            loadFragment()
            findViewById<ImageButton>(R.id.story_audio_thumbnail_button)?.setOnClickListener(this)
        } else {
            // Uses plain commit, unlike the other transactions here, so it throws
            // IllegalStateException if called after the activity has saved its state.
            supportFragmentManager.beginTransaction().remove(mStoryPreviewFragment).commit()
            // The fragment just removed is immediately followed by a new non-autoplay fragment in
            // the same container.
            updateVideoThumbnail()
            findViewById<ImageButton>(R.id.story_audio_thumbnail_button)?.visibility = View.VISIBLE
            findViewById<CesTextView>(R.id.audioPreviewBrokenTV)?.visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.story_audio_thumbnail_button)?.setImageDrawable(
                getDrawable(
                    R.drawable.broken_preview
                )
            )
            findViewById<ImageButton>(R.id.story_audio_thumbnail_button)?.setOnClickListener(null)
            previewReady = false
        }
    }

    private fun updateVideoThumbnail() {
        mStoryPreviewFragment = StoryPreviewFragment()
        // Set before the commit, so the fragment already has the value when it is attached.
        mStoryPreviewFragment.autoPlay = false
        supportFragmentManager.beginTransaction()
            .replace(R.id.preview_audio_rl, mStoryPreviewFragment)
            .commitAllowingStateLoss()
    }
}
