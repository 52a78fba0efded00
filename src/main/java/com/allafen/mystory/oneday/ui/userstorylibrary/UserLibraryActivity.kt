/*
 * Shows the member's stories as cards read from the local database, with a side drawer of account
 * options and a Play in-app update check. onCreate sets up the toolbar, the update listener, the
 * recycler layout and bundled assets, then starts two server checks. onResume registers the
 * broadcast receivers and the NotificationSystem observer, and onPause removes each one again.
 * Upload, composition and restore events either write a progress string into VideoAdapter's shared
 * maps and redraw, or drop that entry and call reloadVideos, which rereads the database on a
 * worker thread and swaps the list on the main thread. Company attributes recolour the screen and
 * choose the drawer logo; if the logo file is missing, a service downloads it and its broadcast
 * brings it back.
 */
package com.allafen.mystory.oneday.ui.userstorylibrary

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.gson.JsonObject
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.service.DownloadSingleImageService
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.dao.DBHelper
import com.allafen.mystory.oneday.database.tables.VideoAndClips
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSwitchCommunity
import com.allafen.mystory.oneday.extensions.getVideoRestored
import com.allafen.mystory.oneday.extensions.isVerified
import com.allafen.mystory.oneday.extensions.setVerified
import com.allafen.mystory.oneday.extensions.setVideoRestored
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.ThemeImageModel
import com.allafen.mystory.oneday.model.VideoModel
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.login.LoginActivity
import com.allafen.mystory.oneday.ui.navigation.NavigationOptionsActivity
import com.allafen.mystory.oneday.ui.resident.SelectResidentActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareStoryActivity
import com.allafen.mystory.oneday.ui.storyedit.StoryEditActivity
import com.allafen.mystory.oneday.ui.storypicker.NewStoryPickerActivity
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FeedbackUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.FontHelper
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.NetworkUtil
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import java.io.File
import kotlin.io.extension

/**
 * The activity is its own click listener for the drawer rows and its own Play install-state
 * listener, so onClick and onStateUpdate receive the events for whatever it registers as this.
 */
class UserLibraryActivity : OneDayBaseActivity(), View.OnClickListener, InstallStateUpdatedListener {

    val TAG: String = UserLibraryActivity::class.java.name

    private lateinit var toggle: ActionBarDrawerToggle
    /**
     * Backing list handed to VideoAdapter. It is cleared and refilled only inside runOnUiThread
     * blocks, so the adapter never sees it half-filled during a draw.
     */
    private val videoList: ArrayList<VideoAndClips> = arrayListOf()
    private var videoAdapter: VideoAdapter? = null
    /**
     * Read once when the activity object is built, so a change of account or community after that
     * is not reflected in the logo paths built from it.
     */
    private var communityId: String = OneDayAccountSessionManager.instance.account?.communityId.toString()
    private var logoMenu: ThemeImageModel? = null
    /**
     * Absolute paths of Moments mp4 files gathered by getFilesList in onCreate and passed to the
     * video library screen from onClick.
     */
    private val listVideos: ArrayList<String> = arrayListOf()
    private var isVideoLibraryEnabled: Boolean = false
    /**
     * Counts taps on the drawer logo across resumes; it is never reset, so five taps in total
     * unlock the hidden video library row.
     */
    private var logoTapCount = 0
    private lateinit var appUpdateManager: AppUpdateManager
    /**
     * Must match the code checked in onActivityResult; the Play update flow reports its result
     * under this value.
     */
    private val REQUEST_CODE_FLEXIBLE_UPDATE = 3000
    /**
     * True while Play reports DOWNLOADING, so checkForUpdate does not start a second flow; it is
     * cleared on DOWNLOADED, on cancel and on failure.
     */
    private var isDownloadingUpdate: Boolean = false


    /**
     * Completes the logo path started in applyCompanyAttributes: when the file was missing,
     * downloadImage queued it, and this receiver applies it once a matching fileName comes back.
     */
    private val logoDownloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            OneDayLog.d(TAG, "logo -----broadcast recieved from single image Download")
            OneDayLog.d(TAG, "logo ----- logoMenuCmsImage = ${logoMenu?.fileName}")
            val logoFileName = intent?.getStringExtra("fileName")
            if (logoMenu != null) {
                // Any other image downloaded by the same service is ignored; only the file named
                // by the current logoMenu is shown. A null extra matches only if logoMenu's
                // fileName is also null.
                if (logoFileName == logoMenu?.fileName) {
                    // Built exactly as in applyCompanyAttributes, so it points at the same file
                    // the download service was asked for.
                    val imagePath = FileUtils.getImagePath(communityId, logoMenu?.isGlobal) + "/" + logoMenu?.fileName
                    updateLogo(FileUtils.getImageFrom(imagePath))
                }
            }
        }
    }


    /**
     * Routes NotificationSystem events. Progress events only update VideoAdapter's shared maps and
     * redraw. Terminal events remove the map entry first, then reload from the database, so a
     * finished card stops showing progress. Every type without its own branch falls through to a
     * plain reload.
     */
    private var mReceivers: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action

            if (action == NotificationSystem.NotificationType.UploadVideoProgress.name) {
                // Progress extras arrive wrapped in Value and are stored as strings keyed by the
                // video id; the same id key must be used when the entry is removed later.
                val id = (intent?.getSerializableExtra("INTENT_EXTRA_UPLOAD_VIDEO_ID") as Value).value.toString()
                val progress = (intent.getSerializableExtra("INTENT_EXTRA_UPLOAD_PROGRESS") as Value).value.toString()
                // progressMap belongs to VideoAdapter, not to this instance, so the value survives
                // the adapter being rebuilt by fetchVideos.
                VideoAdapter.progressMap[id] = progress
                videoAdapter?.notifyDataSetChanged()
            } else if (action == NotificationSystem.NotificationType.VideoComposeProgress.name) {
                val id = (intent?.getSerializableExtra("INTENT_EXTRA_UPLOAD_VIDEO_ID") as Value).value.toString()
                val progress = (intent.getSerializableExtra("VIDEO_COMPOSE_PROGRESS") as Value).value.toString()
                VideoAdapter.composeProgressMap[id] = progress
                videoAdapter?.notifyDataSetChanged()
            } else if (action == NotificationSystem.NotificationType.RestoreBegin.name) {
                // A restore start carries no id here; the reload alone picks up the new rows.
                reloadVideos()
            } else if (action == NotificationSystem.NotificationType.VideoSaved.name || action == NotificationSystem.NotificationType.VideoCompositionFailed.name) {
                val id = (intent?.getSerializableExtra("INTENT_EXTRA_UPLOAD_VIDEO_ID") as Value).value.toString()
                // The compose entry is removed both on success and on failure, so a failed
                // composition no longer shows a progress bar.
                VideoAdapter.composeProgressMap.remove(id)
                reloadVideos()
            } else if (action == NotificationSystem.NotificationType.RestoreProgress.name) {
                val id = (intent?.getSerializableExtra("INTENT_EXTRA_UPLOAD_VIDEO_ID") as Value).value.toString()
                val progress = (intent.getSerializableExtra("INTENT_EXTRA_UPLOAD_PROGRESS") as Value).value.toString()
                VideoAdapter.restoreProgressMap[id] = progress
                videoAdapter?.notifyDataSetChanged()
            } else if (action == NotificationSystem.NotificationType.UploadVideoSuccess.name || action == NotificationSystem.NotificationType.UploadVideoFailed.name) {
                val id = (intent?.getSerializableExtra("INTENT_EXTRA_UPLOAD_VIDEO_ID") as Value).value.toString()
                // The same cleanup for uploads: either outcome clears the upload progress and
                // rereads the list.
                VideoAdapter.progressMap.remove(id)
                reloadVideos()
            } else if (action == NotificationSystem.NotificationType.RestoreFinished.name || action == NotificationSystem.NotificationType.RestoreFailed.name) {
                val id = (intent?.getSerializableExtra("INTENT_EXTRA_UPLOAD_VIDEO_ID") as Value).value.toString()
                // The same cleanup for restores, using restoreProgressMap.
                VideoAdapter.restoreProgressMap.remove(id)
                reloadVideos()
            } else if (action == NotificationSystem.NotificationType.AudioDownloaded.name
                || action == NotificationSystem.NotificationType.ImageDownloaded.name
                || action == NotificationSystem.NotificationType.AllowCellDataDismissed.name
            ) {
                reloadVideos()
            } else if (action == NotificationSystem.NotificationType.VideoSaveFailed.name)
            {
                reloadVideos()
                // Reloads first so the card reflects its database state, then tells the user the
                // save to the gallery failed.
                Toast.makeText(this@UserLibraryActivity, "Failed to save to gallery", Toast.LENGTH_LONG).show()
            }
            else {
                // Reached by VideoComposing, VideoComposed, UploadVideoBegin, the Share and Invite
                // events and AllowCellDataUpload, which are all observed in onResume but have no
                // branch of their own.
                reloadVideos()
                OneDayLog.d(TAG, "broadcast = ${intent?.action}")
            }
        }
    }

    /**
     * Reloads after any broadcast on DB_UPDATE_RECEIVER; the intent's contents are not read.
     */
    private val dbUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            OneDayLog.d(TAG, "broadcast recieved for DB Update")
            reloadVideos()
        }
    }

    private val compositionStatusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            OneDayLog.d(TAG, "broadcast received for video composition success")
            // A missing extra becomes the string "null", and removing that key does nothing, so
            // the reload still runs.
            val id = intent?.getStringExtra("VIDEO_UNIQUE_ID").toString()
            VideoAdapter.composeProgressMap.remove(id)
            reloadVideos()
        }
    }

    /**
     * The order matters: views must exist before setupToolBar, and appUpdateManager must be
     * created and have its listener registered before checkForUpdate can deliver states to
     * onStateUpdate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_library)

        setupToolBar()

        appUpdateManager = AppUpdateManagerFactory.create(this)
        // Paired with unregisterListener in onDestroy, and also in notifyUser once the update is
        // applied.
        appUpdateManager.registerListener(this)
        checkForUpdate()
        copyFonts()
        setRecyclerLayoutManager()

        findViewById<CesButton>(R.id.createStoryButton).setOnClickListener {
            OneDayLog.d(TAG, "Network available = ${NetworkUtil.isNetworkAvailable(this)}")
            // The resident picker is offered only when online and the session reports a healthy
            // server. Otherwise the story picker opens directly, so stories can still be started
            // offline.
            if (NetworkUtil.isNetworkAvailable(this) && OneDayAccountSessionManager.instance.isServerHealthy) {
                startActivity(Intent(this, SelectResidentActivity::class.java))
            } else {
                startActivity(Intent(this, NewStoryPickerActivity::class.java))
            }
        }

        // Runs once per creation and appends to listVideos without clearing it first, so calling
        // it again would add duplicate paths.
        getFilesList(FileUtils.getMemberPath())

        checkForRestoredVideos()
        checkEmailVerified()

        // isMinimumSpaceAvailable checks storage space, so the low-memory alert here concerns
        // storage, not the RAM checked in reloadVideos.
        if (!FileUtils.isMinimumSpaceAvailable()) {
            val message = getString(R.string.low_memory_theme)
            showLowMemoryAlert(message)
        }
    }

    override fun onResume() {
        super.onResume()

        // Paired with removeReceiver in onPause, so applyCompanyAttributes only runs while the
        // screen is in the foreground.
        CompanyAttributes.addReceiver(this)

        // Rerun on every resume because the switch-community row depends on connectivity and
        // server health, which can change while the activity is paused.
        setupNavigationDrawer()

        // These three registrations are matched one for one in onPause. Unregistering a receiver
        // that was never registered throws IllegalArgumentException, so the two lists must stay in
        // step.
        registerReceiver(compositionStatusReceiver, IntentFilter("composition.status.completed"))
        registerReceiver(dbUpdateReceiver, IntentFilter("DB_UPDATE_RECEIVER"))
        registerReceiver(logoDownloadReceiver, IntentFilter("LOGO_DOWNLOAD_RECEIVER"))

        try {
            // Starts a worker thread and returns at once; the new adapter is installed later on
            // the main thread.
            fetchVideos()

            // Any type added here without a branch in mReceivers only triggers a reload. A type
            // missing here is never delivered at all.
            NotificationSystem.addObserver(
                this, mReceivers, arrayOf(
                NotificationSystem.NotificationType.UploadVideoProgress,
                NotificationSystem.NotificationType.VideoComposing,
                NotificationSystem.NotificationType.VideoComposeProgress,
                NotificationSystem.NotificationType.VideoComposed,
                NotificationSystem.NotificationType.VideoCompositionFailed,
                NotificationSystem.NotificationType.VideoSaved,
                NotificationSystem.NotificationType.VideoSaveFailed,
                NotificationSystem.NotificationType.UploadVideoSuccess,
                NotificationSystem.NotificationType.UploadVideoBegin,
                NotificationSystem.NotificationType.UploadVideoFailed,
                NotificationSystem.NotificationType.ShareVideoBegin,
                NotificationSystem.NotificationType.ShareVideoSuccess,
                NotificationSystem.NotificationType.ShareVideoFailed,
                NotificationSystem.NotificationType.InviteVideoBegin,
                NotificationSystem.NotificationType.InviteVideoSuccess,
                NotificationSystem.NotificationType.InviteVideoFailed,
                NotificationSystem.NotificationType.RestoreBegin,
                NotificationSystem.NotificationType.RestoreFinished,
                NotificationSystem.NotificationType.RestoreFailed,
                NotificationSystem.NotificationType.RestoreProgress,
                NotificationSystem.NotificationType.AudioDownloaded,
                NotificationSystem.NotificationType.ImageDownloaded,
                NotificationSystem.NotificationType.AllowCellDataDismissed,
                NotificationSystem.NotificationType.AllowCellDataUpload)
            )
            configureFeedbackNotification()
            // Also starts its own thread, which can finish before fetchVideos does. On the first
            // resume videoAdapter may still be null then, so only the visibility is updated, and
            // the adapter fetchVideos installs already holds the list.
            reloadVideos()
        } catch (ex: Exception) {
            OneDayLog.d(TAG, "${ex.message}")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the Play listener registered in onCreate so it cannot call back into a
        // destroyed activity.
        appUpdateManager.unregisterListener(this)
    }

    /**
     * Shows the bell and the count badge only for a positive unread count; zero hides both views.
     */
    private fun configureFeedbackNotification() {
        if (FeedbackUtil.unreadFeedbackCount > 0) {
            findViewById<ImageView>(R.id.iv_toolbar_notification).visibility = View.VISIBLE
            findViewById<CesTextView>(R.id.tv_feedback_count).visibility = View.VISIBLE
            findViewById<CesTextView>(R.id.tv_feedback_count).text = FeedbackUtil.unreadFeedbackCount.toString()
        } else {
            findViewById<ImageView>(R.id.iv_toolbar_notification).visibility = View.GONE
            findViewById<CesTextView>(R.id.tv_feedback_count).visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()

        unregisterReceiver(compositionStatusReceiver)
        unregisterReceiver(dbUpdateReceiver)
        unregisterReceiver(logoDownloadReceiver)
        NotificationSystem.removeObserver(this,
            mReceivers)

        CompanyAttributes.removeReceiver(this)
    }

    /**
     * Wrapped in runOnUiThread so the view changes run on the main thread, whichever thread
     * delivers the attributes. Logo handling: if the image file is on disk it is shown now; if
     * not, it is queued for download when a network is available, and logoDownloadReceiver shows
     * it later. Offline with no file, the header keeps its current image.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        runOnUiThread {
            OneDayLog.d(TAG, "applyCompanyAttributes called")
            findViewById<CardView>(R.id.createButtonLayout).setBackgroundColor(attributes.tertiaryColor)
            findViewById<CesTextView>(R.id.titleView).setTextColor(attributes.primaryColor)
            findViewById<CesTextView>(R.id.tv_feedback_count)
                .backgroundTintList = ColorStateList.valueOf(attributes.storyColor)
            // Safe call used because this view may be absent from the inflated layout; the other
            // lookups assume their views exist.
            findViewById<CesTextView>(R.id.aboutVersionTextView)?.setTextColor(attributes.secondaryColor)
            configureFeedbackNotification()
            videoAdapter?.notifyDataSetChanged()

            // set-up logo on nav header
            val logoImageId: Int? = attributes.logoMenuImageId?.let { Integer.parseInt(it) }
            // A null id (no logo set) is passed through as null, and a null logoMenu skips the
            // logo steps entirely.
            logoMenu = AssetsUtil.getThemeImageFor(logoImageId)
            if (logoMenu != null) {
                val imagePath = FileUtils.getImagePath(communityId, logoMenu?.isGlobal) + "/" + logoMenu?.fileName
                if (FileUtils.doesFileExist(imagePath)) {
                    updateLogo(FileUtils.getImageFrom(imagePath))
                } else {
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        downloadImage(logoMenu!!)
                    }
                }
            }
        }
    }

    /**
     * Copies bg.png and every font in FontHelper.fontArray from assets. Fonts go both to the
     * internal root path and to external storage, under the same file name. This runs on the main
     * thread on each onCreate.
     */
    private fun copyFonts() {
        // Copy the default background and fonts from assets to storage
        val bgPath = FileUtils.getRootPath() + "/" + "bg.png"
        ImageHelper.copyFromAssetToInternalStorage(this, "bg.png", bgPath)
        (0 until FontHelper.fontArray.size).forEach { index ->
            run {
                val fontPath = FileUtils.getRootPath() + "/" + FontHelper.fontArray[index]
                ImageHelper.copyFromAssetToInternalStorage(this, "fonts/" + FontHelper.fontArray[index], fontPath)
                ImageHelper.copyFromAssetToExternalStorage(this, "fonts/" + FontHelper.fontArray[index], FontHelper.fontArray[index])
            }

        }
    }

    /**
     * Two columns with spacing 8 on tablets and one column with spacing 16 otherwise.
     * addItemDecoration adds rather than replaces, so calling this more than once would stack
     * decorations.
     */
    private fun setRecyclerLayoutManager() {
        if (resources.getBoolean(R.bool.isTab)) {
            this.findViewById<RecyclerView>(R.id.storyRecyclerView).layoutManager = GridLayoutManager(this, 2)
            this.findViewById<RecyclerView>(R.id.storyRecyclerView).addItemDecoration(GridItemDecoration(8))
        } else {
            this.findViewById<RecyclerView>(R.id.storyRecyclerView).layoutManager = GridLayoutManager(this, 1)
            this.findViewById<RecyclerView>(R.id.storyRecyclerView).addItemDecoration(GridItemDecoration(16))
        }
    }

    /**
     * The ThemeImageModel travels as a Serializable inside a Bundle under "image", and that Bundle
     * is stored under "imageBundle"; the service must read the same two keys.
     */
    private fun downloadImage(cmsImage: ThemeImageModel) {
        OneDayLog.d(TAG, "Going for download for logo image")
        val singleImageServiceIntent = Intent(this, DownloadSingleImageService::class.java)
        val bundle = Bundle()
        bundle.putSerializable("image", cmsImage)
        singleImageServiceIntent.putExtra("imageBundle", bundle)
        DownloadSingleImageService.enqueueWork(this, singleImageServiceIntent)
    }

    /**
     * A null bitmap, such as an unreadable file, leaves the current header image unchanged.
     */
    private fun updateLogo(bm: Bitmap?) {
        if (bm != null) {
            findViewById<ImageView>(R.id.iv_header_nav).setImageBitmap(bm)
        }
    }

    private fun setupNavigationDrawer() {
        // The switch row is shown only when more than one community is stored, a connection exists
        // and the server is healthy; a null list or a single entry hides it.
        if (getSwitchCommunity(getPreferences(this)) != null && getSwitchCommunity(getPreferences(this))?.size!! > 1 &&
            NetworkUtil.isConnected(this) && OneDayAccountSessionManager.instance.isServerHealthy
        ) {
            findViewById<RelativeLayout>(R.id.rl_nav_switch_community)?.visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rl_nav_switch_community)?.visibility = View.GONE
        }

        setNavigationListeners()
        setNavigationViewSize()

        val manager = this.packageManager
        val info: PackageInfo? = manager?.getPackageInfo(
            this.packageName, 0
        )
        // versionCode is deprecated in newer APIs, hence the suppression. A versionName of 2.1
        // with code 30 displays as "v2.1 (30)".
        @Suppress("DEPRECATION") val build: Int? = info?.versionCode
        val version = info?.versionName
        findViewById<CesTextView>(R.id.aboutVersionTextView)
            .text = "v$version ($build)"
        val navHeaderView: NavigationView = findViewById(R.id.navigation_view)
        // The listener is set again on each resume and replaces the previous one; because the tap
        // count lives in a field, taps from earlier resumes still count toward the five.
        navHeaderView.findViewById<ImageView>(R.id.iv_header_nav).setOnClickListener {
            logoTapCount++
            if (logoTapCount >= 5 && !isVideoLibraryEnabled) {
                this.isVideoLibraryEnabled = true
                findViewById<NavigationView>(R.id.navigation_view).findViewById<RelativeLayout>(R.id.rl_nav_video_library).visibility = View.VISIBLE
            }
        }
    }

    private fun setNavigationViewSize() {
        val displayMetrics = resources.displayMetrics
        // The division happens first in integer arithmetic: 1080 / 5 = 216, times 4 = 864 pixels.
        // A width of 1082 also gives 864, because the remainder is dropped.
        val width = displayMetrics.widthPixels / 5 * 4
        val params = findViewById<NavigationView>(R.id.navigation_view).layoutParams as DrawerLayout.LayoutParams
        params.width = width
        findViewById<NavigationView>(R.id.navigation_view).layoutParams = params
    }

    /**
     * Every drawer row uses this activity as its listener, so onClick's when block must have a
     * branch for each id set here.
     */
    private fun setNavigationListeners() {
        findViewById<RelativeLayout>(R.id.rl_nav_account).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_nav_switch_community).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_nav_story_feedback).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_nav_settings).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_nav_video_library).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_nav_restore).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_nav_about).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_nav_sign_out).setOnClickListener(this)
    }

    /**
     * Each row except sign out opens NavigationOptionsActivity with a frag_id string that chooses
     * the screen, and these strings must match what that activity expects. SINGLE_TOP reuses that
     * activity if it is already on top instead of stacking a new one.
     */
    override fun onClick(v: View?) {
        val intent: Intent
        when (v?.id) {
            R.id.rl_nav_account -> {
                intent = Intent(this, NavigationOptionsActivity::class.java)
                intent.putExtra("frag_id", "account")
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            }
            R.id.rl_nav_switch_community -> {
                intent = Intent(this, NavigationOptionsActivity::class.java)
                intent.putExtra("frag_id", "switch Community")
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            }
            R.id.rl_nav_story_feedback -> {
                intent = Intent(this, NavigationOptionsActivity::class.java)
                intent.putExtra("frag_id", "story feedback")
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            }
            R.id.rl_nav_settings -> {
                intent = Intent(this, NavigationOptionsActivity::class.java)
                intent.putExtra("frag_id", "settings")
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            }
            R.id.rl_nav_video_library -> {
                intent = Intent(this, NavigationOptionsActivity::class.java)
                intent.putExtra("frag_id", "video library")
                // Passes the mp4 paths collected at creation; a video added after onCreate is not
                // in this list until the activity is recreated.
                intent.putStringArrayListExtra("Video", listVideos)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            }
            R.id.rl_nav_restore -> {
                intent = Intent(this, NavigationOptionsActivity::class.java)
                intent.putExtra("frag_id", "restore stories")
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            }
            R.id.rl_nav_about -> {
                intent = Intent(this, NavigationOptionsActivity::class.java)
                intent.putExtra("frag_id", "about")
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            }
            R.id.rl_nav_sign_out -> {
                OneDayLog.d("TAG", "navigation item clicked = signOut")
                signOut()
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onPostCreate(savedInstanceState, persistentState)
        toggle.syncState()
    }

    /**
     * Only the flexible update request is handled. A cancel also sets isUpdateDenied on the
     * session, so checkForUpdate skips the offer for the rest of the session; a failure just
     * clears the download flag.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_FLEXIBLE_UPDATE) {
            if (resultCode == RESULT_CANCELED) {
                isDownloadingUpdate = false
                OneDayAccountSessionManager.instance.isUpdateDenied = true
            } else if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                isDownloadingUpdate = false
            }
        }
    }

    /**
     * Asks the server for this member's recorded videos and, the first time any exist, offers to
     * review them. The memberId falls back to "0" without an account, and nothing runs until the
     * API is initialized.
     */
    private fun checkForRestoredVideos() {
        val header = OneDayAccountSessionManager.instance.authHeader()
        val memberId = OneDayAccountSessionManager.instance.account?.userId ?: "0"

        if (OneDayAccountSessionManager.instance.isApiInitialized) {
            val call = OneDayAccountSessionManager.instance.api.getRecordedVideos(
                header,
                memberId
            )

            OnedayApiManager.doCallOperation(
                call,
                object : RestCallback<List<VideoModel>?> {
                    override fun onSuccess(result: List<VideoModel>?) {
                        if (!result.isNullOrEmpty() && !getVideoRestored(getPreferences(this@UserLibraryActivity))) {
                            // The flag is stored before the dialog appears, so the prompt is shown
                            // at most once per stored preferences, even if the user dismisses it.
                            setVideoRestored(getPreferences(this@UserLibraryActivity), true)
                            showMaterialDialog(
                                title = resources.getString(R.string.restore_alert_title),
                                message = resources.getString(R.string.restore_alert_message),
                                yesButtonLabel = resources.getString(R.string.alertCancel),
                                noButtonLabel = resources.getString(R.string.alertReview),
                                yesClickListener = { dialog, _ ->
                                    dialog.dismiss()
                                },
                                noClickListener = { dialog, _ ->
                                    dialog.dismiss()
                                    val intent = Intent(this@UserLibraryActivity, NavigationOptionsActivity::class.java)
                                    intent.putExtra("frag_id", "restore stories")
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    startActivity(intent)
                                },
                                themePrimaryColor = CompanyAttributes.getOptionalButtonColor(),
                                hideYesButton = false
                            )
                        }
                    }

                    override fun onFailure(error: RestResponseError) {
                        OneDayLog.e(TAG, error.message ?: "Get Recorded Videos failed")
                    }
                })
        }
    }

    /**
     * Fetches the member's email verification state and stores it in preferences as a Boolean; a
     * failure only logs, leaving the stored value unchanged.
     */
    private fun checkEmailVerified() {
        Log.d(TAG, "changePassword Called")
        val header = OneDayAccountSessionManager.instance.authHeader()
        val memberId = OneDayAccountSessionManager.instance.account?.userId ?: "0"

        if (OneDayAccountSessionManager.instance.isApiInitialized) {
            val call = OneDayAccountSessionManager.instance.api.checkEmailVerified(
                header,
                Integer.parseInt(memberId)
            )
            OnedayApiManager.doCallChangePassword(
                call,
                object : RestCallback<JsonObject?> {
                    override fun onSuccess(result: JsonObject?) {
                        hideLoadingDialog()
                        // Gson prints a JSON true as the text true, so only a boolean true passes.
                        // A string "true" prints with quotes, and a missing field or null result
                        // prints "null"; both give false.
                        val verified: Boolean = result?.get("IsVerified").toString() == "true"
                        val verificationMailSent: String = (result?.get("IsVerificationMailSent")).toString()
                        OneDayLog.d(
                            TAG, "checkEmailVerified api response: \n" +
                                    "verified = $verified, verificationMailSent =  $verificationMailSent"
                        )
                        setVerified(getPreferences(this@UserLibraryActivity), verified)
                        OneDayLog.d(TAG, "checkEmailVerified preference isVerified = ${isVerified(getPreferences(this@UserLibraryActivity))}")
                    }

                    override fun onFailure(error: RestResponseError) {
                        OneDayLog.d(TAG, "checkEmailVerified api error = ${error.message}")
                        OneDayLog.d(TAG, "checkEmailVerified api error = $error")
                    }
                }
            )
        }
    }

    /**
     * Reads the list off the main thread, then on the main thread builds a new VideoAdapter and
     * installs it, replacing any adapter from an earlier resume. The click callback handles two
     * ids from the card.
     */
    private fun fetchVideos() {
        Thread {
            try {
                val list: List<VideoAndClips> = DBHelper.getVideoList(this)

                runOnUiThread {
                    videoList.clear()
                    videoList.addAll(list)
                    videoAdapter = VideoAdapter(this, videoList) { v, video ->
                        when (v.id) {
                            // This action does not remove the row: it clears the video's resend
                            // flag, saves it on a worker thread and reloads. If the database is
                            // null, the update is skipped but the reload still runs.
                            R.id.deleteVideo -> Thread {
                                video.resend = false
                                val db = OneDayDataBase.getAppDataBase(this)
                                db?.videoDao?.updateVideo(video)
                                runOnUiThread { this.reloadVideos() }
                            }.start()
                            // VideoAdapter hands over the card's cardButton
                            R.id.cardButton -> {
                                // Open the story for editing, or for sharing once shared or restored
                                OneDayLog.d(TAG, "card clicked for shared = ${video.videoShared} copied = ${video.videoCopied} recovered = ${video.videoRestored}")
                                // Only a video neither shared nor restored goes to editing. For
                                // example, videoShared false with videoRestored true opens
                                // ShareStoryActivity. Both routes pass STORY_ID and SHARE=true.
                                if (!video.videoShared && !video.videoRestored) {

                                    val intent = Intent(this, StoryEditActivity::class.java)
                                    intent.putExtra("STORY_ID", video.videoUniqueId)
                                    intent.putExtra("SHARE", true)
                                    startActivity(intent)
                                }
                                else {
                                    val intent = Intent(this, ShareStoryActivity::class.java)
                                    intent.putExtra("STORY_ID", video.videoUniqueId)
                                    intent.putExtra("SHARE", true)
                                    startActivity(intent)
                                }
                            }
                        }
                    }
                    findViewById<RecyclerView>(R.id.storyRecyclerView).adapter = videoAdapter

                    OneDayLog.d(TAG, "device type = ${resources.getBoolean(R.bool.isTab)}")


                    viewState(list)
                }
            } catch (ex: Exception) {
                OneDayLog.d(TAG, ex.message ?: "")
            }
        }.start()
    }

    /**
     * Public so the receivers can call it. It rereads the database on a new thread and refreshes
     * the existing adapter rather than building a new one. When the system reports low RAM, the
     * whole reload is skipped and the screen keeps its previous list.
     */
    fun reloadVideos() {
        Thread {
            if (!availableMemory.lowMemory) {
                try {

                    val list: List<VideoAndClips> = DBHelper.getVideoList(this)
                    runOnUiThread {
                        try {
                            videoList.clear()
                            videoList.addAll(list)
                            videoAdapter?.reloadItems(videoList)
                            viewState(list)
                        } catch (e: java.lang.ArrayIndexOutOfBoundsException) {
                            OneDayLog.e(TAG, "${e.printStackTrace()}")
                        } catch (e: Exception) {
                            OneDayLog.e(TAG, "${e.printStackTrace()}")
                        }
                    }
                } catch (ex: Exception) {
                    OneDayLog.d(TAG, ex.message ?: "")
                }
            }
        }.start()
    }

    /**
     * Each access queries ActivityManager afresh, so every reload checks the current memory state
     * rather than a cached one.
     */
    private val availableMemory: ActivityManager.MemoryInfo
        get() {
            val activityManager =
                getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            return memoryInfo
        }

    /**
     * An empty list hides the recycler and shows the no-stories text; any item reverses that.
     */
    private fun viewState(list: List<VideoAndClips>) {
        if (list.isNotEmpty()) {
            this.findViewById<RecyclerView>(R.id.storyRecyclerView).visibility = View.VISIBLE
            this.findViewById<CesTextView>(R.id.noStoryTextView).visibility = View.GONE
        } else {
            this.findViewById<RecyclerView>(R.id.storyRecyclerView).visibility = View.GONE
            this.findViewById<CesTextView>(R.id.noStoryTextView).visibility = View.VISIBLE
        }
    }

    private fun setupToolBar() {
        findViewById<CesTextView>(R.id.titleView).text = this.resources.getString(R.string.myStories)

        // The toolbar icon opens the drawer from the start edge and records a menu-open event on
        // every tap.
        findViewById<ImageView>(R.id.iv_toolbar).setImageDrawable(getDrawable(R.drawable.ic_toggle))
        findViewById<ImageView>(R.id.iv_toolbar).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
            EventLogging.mainMenuOpened()
        }
    }

    /**
     * The confirm button signs the session out, opens LoginActivity and finishes this activity so
     * Back cannot return to the library. Cancel only closes the dialog.
     */
    private fun signOut() {
        showMaterialDialog(
            getString(R.string.signOutPrompt), getString(R.string.sign_out), getString(R.string.cancel), { dialog, _ ->
                dialog.dismiss()
                OneDayAccountSessionManager.instance.signOut()
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }, { dialog, _ ->
                dialog.dismiss()
            }, CompanyAttributes.secondaryColor, hideYesButton = false, hideNoButton = false
        )
    }

    /**
     * Recursive walk of the member directory. listFiles returns null for a missing or unreadable
     * directory, and that branch is then skipped.
     */
    private fun getFilesList(directoryName: String?) {

        val directory = File(directoryName)

        val fList = directory.listFiles()
        // Collects the "Moments" mp4 files, descending into subdirectories

        if (fList != null)
            for (i in fList.indices) {

                val file = fList[i]

                if (file.isFile) {
                    // The extension test is case-sensitive and the Moments test looks anywhere in
                    // the absolute path. So /x/Moments/a.mp4 is kept, while /x/Moments/a.MP4 and
                    // /x/other/a.mp4 are not.
                    if (file.extension == "mp4" && file.absolutePath.contains("Moments")) {
                        listVideos.add(file.absolutePath)
                    }
                } else if (file.isDirectory) {
                    getFilesList(file.absolutePath)
                }
            }

    }

    /**
     * Offers a flexible update only when Play reports one available, the flexible type is allowed
     * and the user has not declined this session. The result comes back through onActivityResult,
     * and progress through onStateUpdate.
     */
    private fun checkForUpdate() {
        if (!isDownloadingUpdate) {
            appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                    && !OneDayAccountSessionManager.instance.isUpdateDenied
                ) {
                    requestUpdate(appUpdateInfo)
                    OneDayLog.d(TAG, "in-app update available")
                }
            }
        }
    }

    /**
     * A null info does nothing. Otherwise Play shows its update prompt and answers under
     * REQUEST_CODE_FLEXIBLE_UPDATE.
     */
    private fun requestUpdate(appUpdateInfo: AppUpdateInfo?) {
        appUpdateInfo?.let {
            appUpdateManager.startUpdateFlowForResult(
                it, // the AppUpdateInfo instance obtained above
                AppUpdateType.FLEXIBLE, // AppUpdateType.FLEXIBLE for a flexible update
                this, // the current activity making the update request
                REQUEST_CODE_FLEXIBLE_UPDATE // the integer request code identifying the request
            )
        }
    }

    /**
     * Only two statuses are acted on. DOWNLOADING marks the download as running and logs the byte
     * counts; DOWNLOADED prompts the user to restart and clears the flag. Other statuses, such as
     * failed or canceled, are ignored here.
     */
    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            notifyUser()
            isDownloadingUpdate = false
        }
        if (state.installStatus() == InstallStatus.DOWNLOADING) {
            isDownloadingUpdate = true
            val bytesDownloaded = state.bytesDownloaded()
            val totalBytesToDownload = state.totalBytesToDownload()
            OneDayLog.d(TAG, "In-app update progress ---> bytesDownloaded = $bytesDownloaded, totalBytesToDownload = $totalBytesToDownload")

        }
    }

    /**
     * The OK button calls completeUpdate, which lets Play install the downloaded update and
     * restart the app. The listener is unregistered first because no further states are needed.
     */
    private fun notifyUser() {
        OneDayLog.d(TAG, "in-app update completed")
        showMaterialDialog(
            title = "Please restart the app to update.",
            yesButtonLabel = getString(R.string.alertOk),
            themePrimaryColor = CompanyAttributes.secondaryColor,
            yesClickListener = { dialog, _ ->
                appUpdateManager.completeUpdate()
                appUpdateManager.unregisterListener(this)
                dialog.dismiss()
            },
        )
    }
}
