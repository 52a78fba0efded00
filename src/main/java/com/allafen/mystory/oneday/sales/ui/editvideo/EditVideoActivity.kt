/*
 * Runs the edit screen for one video: its clips are loaded through EditVideoViewModel and shown in
 * a list backed by EditVideoClipAdapter, with an ItemTouchHelper attached and a total duration
 * shown below it. Extras read in onCreate (video id, review model, prompt buffer, flags and volume
 * level) set the state that later actions forward to the camera, theme, preview, review and trim
 * screens. LiveData observers registered in initObservers drive the UI: a new clip list refills
 * the clips field and refreshes the adapter, while flags from the view model open other screens,
 * save the video or finish. onResume reloads data, registers the download receiver and saves on an
 * IO coroutine, and onPause unregisters the receiver. Actions in the clip bottom sheet rename
 * prompts, edit nameplates, trim, delete, rerecord or export a clip, and keep the recorded and
 * highlighted flags in promptsBufferList in step with the clips.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityEditVideoBinding
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.controllers.listeners.CustomEventListener
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.controllers.share.exportFile
import com.allafen.mystory.oneday.extensions.getLocalVideoMap
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setLocalVideoMap
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.sales.adapter.EditVideoClipAdapter
import com.allafen.mystory.oneday.sales.adapter.helper.SimpleItemTouchHelperCallback
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.Clip
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.model.response.Asset
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.camera.CameraActivity
import com.allafen.mystory.oneday.sales.ui.camera.PromptRecord
import com.allafen.mystory.oneday.sales.ui.dialogs.EditNameplateDialog
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity
import com.allafen.mystory.oneday.sales.ui.player.MediaPlayerActivity
import com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.review.ShareStatus
import com.allafen.mystory.oneday.sales.ui.selectmedia.SelectVideoActivity
import com.allafen.mystory.oneday.sales.ui.theme.ThemeActivity
import com.allafen.mystory.oneday.ui.base.OneDayAbstractActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.PreviewHelper
import com.allafen.mystory.oneday.util.VideoHelper
import com.allafen.mystory.oneday.util.custom_view.CesTextView

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_edit_video.*

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * Clicks bound through the layout arrive in onClick via CustomClickListener. The volume seek bar
 * reports to this class, but only onStopTrackingTouch acts.
 */
class EditVideoActivity : OneDayBaseActivity(), KodeinAware, CustomClickListener,
    SeekBar.OnSeekBarChangeListener {
    override val kodein by kodein()
    /**
     * Resolved lazily from the Kodein container, so it is first read when onCreate builds the
     * ViewModelProvider.
     */
    private val factory: EditVideoViewModelFactory by instance()

    /**
     * Every use goes through a safe call except onStopTrackingTouch, which uses !!.
     */
    var viewModel: EditVideoViewModel? = null
    var layoutBinding: ActivityEditVideoBinding? = null
    private var toolBar: Toolbar? = null
    /**
     * Empty when the launching intent has no id. It is the key for every view model query and is
     * forwarded to each screen this activity starts.
     */
    var mVideoUniqueId = ""
    private var mVideo: SalesVideo? = null
    /**
     * The clipList observer clears and refills this same instance, and the first setupRecyclerView
     * call hands it to the adapter. Reassigning the field would leave the adapter holding the old
     * list.
     */
    var clips = ArrayList<SalesClips>()
    /**
     * Rebuilt from clips by PreviewHelper.getClips each time a preview or the theme screen is
     * opened, so it only reflects clips at that moment.
     */
    private var clipList = arrayListOf<Clip>()
    /**
     * Receives the second element of the preview pair, or an empty list when that element is null.
     */
    private var updatedClips = arrayListOf<Clip>()
    private var editVideoClipAdapter: EditVideoClipAdapter? = null
    private var reviewModel: ReviewModel? = null
    var isFromResidentStory = false
    var isLocalSaved = false
    var isUnFinished = false
    /**
     * Prompt records whose isRecorded and isHighlighted flags are changed by the delete, rerecord
     * and rename flows. The list is forwarded to the camera and review screens and passed to
     * saveToMyVideo.
     */
    private var promptsBufferList = ArrayList<PromptRecord>()
    /**
     * Mirrors the show-prompts switch and is copied into the view model before saves and when the
     * switch changes.
     */
    private var mDoNotShowPrompts = false
    /**
     * Sum of clip seconds plus prompt-card seconds, written by calculateTotalDuration. Theme intro
     * and outro time is added separately wherever a total is needed.
     */
    private var duration = 0
    /**
     * Applied to the seek bar only when above zero, so zero or a missing extra leaves the bar at
     * its layout default.
     */
    private var defaultVolumeSliderLvl = 0.0
    /**
     * Starts at 10.0 and is replaced whenever the view model's backgroundVolumeLevel LiveData
     * emits. The current value goes to saves, the review screen and the main preview.
     */
    private var backgroundVolumeLevel = 10.0
    /**
     * Holds the source path between savetoGalleryIntent and onActivityResult, because the document
     * picker's result only carries the target URI.
     */
    private var tempVideoFilePath = ""
    /**
     * The order matters: the binding is set first, extras are read next, then the view model is
     * created, and observers are registered only after it exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_edit_video)
        layoutBinding?.clickListener = this
        // A missing extra leaves this null, and every later reviewModel?.… call then does nothing.
        reviewModel =
            intent.getSerializableExtra("intent_extra_review_model") as ReviewModel?
        mVideoUniqueId = intent?.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID").orEmpty()
        if (intent.hasExtra("intent_is_local_saved")) {
            isLocalSaved = intent.getBooleanExtra("intent_is_local_saved", false)
        }
        if (intent.hasExtra("intent_extra_is_unfinished")) {
            isUnFinished = intent.getBooleanExtra("intent_extra_is_unfinished", false)
        }
        // The extra is cast without a check. When the key is absent the field keeps its empty
        // list.
        if (intent.hasExtra("intent_extra_prompts_buffer")) {
            promptsBufferList = intent.getSerializableExtra(
                "intent_extra_prompts_buffer"
            ) as ArrayList<PromptRecord>
        }
        if (intent.hasExtra("intent_extra_bg_vol_lvl")) {
            // Inside this hasExtra guard, the 10.00 default only applies if the stored value is
            // not a double.
            defaultVolumeSliderLvl = intent.getDoubleExtra("intent_extra_bg_vol_lvl", 10.00)
        }
        if (intent.hasExtra("do_not_show_prompts")) {
            mDoNotShowPrompts = intent.getBooleanExtra("do_not_show_prompts", false)
        }
        // The factory supplies the dependencies. ViewModelProvider returns the same instance
        // across configuration changes of this activity.
        viewModel = ViewModelProvider(this, factory).get(EditVideoViewModel::class.java)
        layoutBinding?.editVideoViewModel = viewModel
        layoutBinding?.executePendingBindings()
        // The flag reaches the view model only when the extra is present; otherwise the view model
        // keeps its own default.
        if (intent.hasExtra("intent_from_resident_story")) {
            isFromResidentStory = intent.getBooleanExtra("intent_from_resident_story", false)
            viewModel?.isFromResidentStory = isFromResidentStory
        }
        setupNavigationBar()
        initObservers()
        intiVolumeSlider()
        // The switch is checked before its listener is attached, so restoring the state does not
        // fire the listener and write the flag back.
        if (mDoNotShowPrompts)
            switch_show_prompts.isChecked = true
        switch_show_prompts.setOnCheckedChangeListener { buttonView, isChecked ->
            mDoNotShowPrompts = isChecked
            // The flag is written to the view model from an IO coroutine rather than on the click
            // thread.
            Coroutines.io {
                viewModel?.mDoNotShowPrompts = mDoNotShowPrompts
            }
        }


        // Disabling the help button after show() keeps a second tap from stacking another tooltip.
        // The dismiss listener turns the button back on.
        hide_prompts_help_btn.setOnClickListener {
            val tooltip = SimpleTooltip.Builder(this)
                .anchorView(hide_prompts_help_btn)
                .maxWidth(R.dimen.simpletooltip_max_width)
                .contentView(R.layout.tooltip_custom, R.id.tv_tooltip_text)
                .arrowColor(Color.WHITE)
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .text(getString(R.string.str_hide_prompts_tooltip))
                .gravity(Gravity.END)
                .onDismissListener { tooltip ->
                    // re-enable the help button shortly after the tooltip closes
                    Handler().postDelayed({
                        hide_prompts_help_btn.setEnabled(true)
                    }, 100)
                }
                .build()
            tooltip.show()
            hide_prompts_help_btn.setEnabled(false)
        }
    }

    /**
     * Sets the initial seek bar position, registers this activity as its listener and wires the
     * volume help tooltip. The tooltip follows the same show, disable and re-enable pattern as the
     * prompts help button.
     */
    private fun intiVolumeSlider() {
        if (defaultVolumeSliderLvl > 0) {
            volumeSeekbar.progress = defaultVolumeSliderLvl.toInt()
        }
        // Only the end of a drag reaches the view model, so one volume update is sent per drag,
        // not one per progress step.
        volumeSeekbar.setOnSeekBarChangeListener(this)
        volumeHelpButton.setOnClickListener {
            val tooltip = SimpleTooltip.Builder(this)
                .anchorView(volumeHelpButton)
                .maxWidth(R.dimen.simpletooltip_max_width)
                .contentView(R.layout.tooltip_custom, R.id.tv_tooltip_text)
                .arrowColor(Color.WHITE)
                .backgroundColor(Color.WHITE)
                .textColor(Color.BLACK)
                .text(getString(R.string.str_volume_tooltip))
                .gravity(Gravity.END)
                .onDismissListener { tooltip ->
                    Handler().postDelayed({
                        volumeHelpButton.setEnabled(true)
                    }, 100)
                }
                .build()
            tooltip.show()
            volumeHelpButton.setEnabled(false)
        }
    }

    /**
     * Runs on every return to the screen, so clips edited, trimmed or recorded elsewhere are
     * reloaded here.
     */
    override fun onResume() {
        super.onResume()
        // Reads the extra again from getIntent(). Any change applied in onNewIntent to the
        // previous reviewModel object is replaced by this read.
        reviewModel =
            intent.getSerializableExtra("intent_extra_review_model") as ReviewModel?
        viewModel?.getVideo(mVideoUniqueId)
        viewModel?.getClipList(mVideoUniqueId)
        // Requests the clip list a second time after 500 ms, so the list is loaded twice per
        // resume.
        Handler().postDelayed(
            {
                viewModel?.getClipList(mVideoUniqueId)
            }, 500
        )
        // Paired with removeObserver in onPause, so theme and music download broadcasts are only
        // handled while the screen is in the foreground.
        NotificationSystem.addObserver(
            this, receiver, arrayOf(
            NotificationSystem.NotificationType.ThemeDownloadSuccess,
            NotificationSystem.NotificationType.MusicDownloadSuccess
        ))
        // Runs off the main thread because saveMydata blocks with Thread.sleep.
        Coroutines.io {
            saveMydata()
        }

    }

    /**
     * Pushes the prompt flag, video id and header data into the view model, requests the clip
     * lists, waits, then saves with the last argument true. Callers run it on an IO coroutine: the
     * 500 ms sleep would otherwise block the UI thread.
     */
    fun saveMydata() {
        Log.e("saved data", "edit video")
        viewModel?.mDoNotShowPrompts = mDoNotShowPrompts
        viewModel?.videoUUID = mVideoUniqueId
        this.reviewModel?.let {
            viewModel?.initHeaderView(it)
        }
        viewModel?.getClipLists(mVideoUniqueId)
        // Blocks the current IO thread for 500 ms between the clip-list request and the save.
        Thread.sleep(500)
        // The bottom-sheet save in showDeleteClipsAndRerecord calls the same method with false as
        // the last argument.
        viewModel?.saveToMyVideo(this, promptsBufferList, backgroundVolumeLevel, true)
    }

    override fun onPause() {
        super.onPause()
        NotificationSystem.removeObserver(this, receiver)
    }

    /**
     * A new intent with no review model extra is ignored entirely, even if it names another video.
     * With a review model, a matching id copies the editable fields into the current model, and a
     * different id finishes this screen.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val videoUniqueId = intent?.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID").orEmpty()
        // The safe cast with ?: return exits early when the extra is missing or has another type.
        val reviewModel = intent?.getSerializableExtra(
            "intent_extra_review_model"
        ) as? ReviewModel ?: return
        // Example: this screen edits video A and a new intent for A arrives, so title, message,
        // contacts and channel are copied into the existing reviewModel. If reviewModel is null,
        // run is skipped and nothing changes.
        if (mVideoUniqueId == videoUniqueId) {
            this.reviewModel?.run {
                customTitle = reviewModel.customTitle
                videoMessage = reviewModel.videoMessage
                sherpaTsz = reviewModel.sherpaTsz
                contactsList = reviewModel.contactsList
                deselectedContacts = reviewModel.deselectedContacts
                videoTitle = reviewModel.videoTitle
                channel = reviewModel.channel
            }
        } else {
            // An intent for another video closes this screen instead of switching to it.
            finish()
        }
    }

    /**
     * Finds the toolbar inside the inflated layout, so it must run after setContentView in
     * onCreate.
     */
    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.toolbar)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.apply {
            text = getString(R.string.edit_video)
            isAllCaps = false
            setTextColor(ContextCompat.getColor(this@EditVideoActivity, R.color.sales_text_gray))
        }
        toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.visibility = View.VISIBLE
        toolBar?.findViewById<ImageView>(R.id.iv_toolbar)?.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_baseline_navigate_back_24
            )
        )
        // The toolbar arrow calls onBackPressed, so it follows the same save-or-delete flow as the
        // system back button.
        toolBar?.findViewById<RelativeLayout>(R.id.iv_rl_left)?.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Shows the confirmation, opens HomeActivity and finishes this activity and the ones beneath
     * it in the task with the same affinity.
     */
    private fun showSaveToast() {
        showToast(getString(R.string.saved_to_myvideos), Toast.LENGTH_SHORT)
        startActivity(Intent(this, HomeActivity::class.java))
        finishAffinity()
    }

    /**
     * Each observer is bound to this activity's lifecycle and only runs while the activity is at
     * least started.
     */
    override fun initObservers() {
        // A true value triggers the same background save that onResume performs.
        viewModel?.isSaveUnfinish?.observe(this) {
            if (it) {
                Coroutines.io { saveMydata() }
            }
        }

        // Any emitted value shows the toast and leaves for the home screen; the value itself is
        // not checked.
        viewModel?.showSaveToast?.observe(this) {
            showSaveToast()
        }

        viewModel?.showError?.observe(this) {
            showToast(getString(R.string.error), Toast.LENGTH_SHORT)
        }

        // Keeps the loaded video for later thumbnail-path reads. A null thumbnail path becomes an
        // empty string, and showVideoThumbnail then skips the image load.
        viewModel?.salesVideo?.observe(this) {
            mVideo = it
            showVideoThumbnail(it.videoThumbnailPath.orEmpty())
        }

        // The shared clips list is refilled in place before the adapter is set up or refreshed, so
        // the adapter sees the new contents.
        viewModel?.clipList?.observe(this) { clipList ->
            OneDayLog.d(TAG, "clipList = ${clipList.size}")
            clips.clear()
            clips.addAll(clipList)

            clips.forEach { clip ->
                OneDayLog.d(TAG, "clipId =  ${clip.clipUniqueId}, clipOrder = ${clip.clipOrder}")
            }
            // The instruction text is shown when there is at least one clip. It uses INVISIBLE,
            // not GONE, so it keeps its space in the layout.
            if (clips.size > 0) {
                tv_instruction_create_video.visibility = View.VISIBLE
            } else {
                tv_instruction_create_video.visibility = View.INVISIBLE
            }

            // Also recomputes the total duration label for the new clip list.
            setupRecyclerView()
        }

        // On true, the video's entry is removed from the stored local video map when it was saved
        // locally, the map is written back and the screen closes.
        viewModel?.isEmptyVideo?.observe(this) {
            if (it) {
                var localVideoMap = getPreferences().getLocalVideoMap()
                if (localVideoMap == null) {
                    localVideoMap = HashMap()
                }
                if (isLocalSaved) {
                    if (localVideoMap.containsKey(mVideoUniqueId)) {
                        localVideoMap.remove(mVideoUniqueId)
                    }
                }
                // The map is written even when nothing was removed. When preferences held no map,
                // an empty one is stored.
                getPreferences().setLocalVideoMap(localVideoMap)
                finish()
            }
        }

        // Theme and music share ThemeActivity; the isEditTheme argument tells that screen which
        // one is being edited.
        viewModel?.openTheme?.observe(this) {
            if (it) {
                navigateToThemeActivity()
            }
        }

        viewModel?.openMusic?.observe(this) {
            if (it) {
                navigateToThemeActivity(false)
            }
        }
        // The current value of mDoNotShowPrompts decides whether prompt cards are built into the
        // preview.
        viewModel?.openPreview?.observe(this) {
            if (it) {
                openPreview(mDoNotShowPrompts)
            }
        }

        viewModel?.refreshClip?.observe(this) {
            // Located with indexOf, which uses the clip's equals, in the clips list as it is at
            // the moment of the emission.
            val clipPosition = clips.indexOf(it)
            editVideoClipAdapter?.notifyItemChanged(clipPosition)
            // The clip lists are requested again on IO after the row refresh.
            Coroutines.io {
                viewModel?.getClipLists(mVideoUniqueId)
            }
        }

        // The loading dialog shown by askConfirmationToDelete is hidden here whatever the result.
        // Only success shows the toast and reloads the clips.
        viewModel?.clipDeleted?.observe(this) {
            hideLoadingDialog()
            if (it) {
                Toast.makeText(this, getString(R.string.clip_deleted), Toast.LENGTH_LONG).show()

                viewModel?.getClipList(mVideoUniqueId)
                Coroutines.io {
                    viewModel?.getClipLists(mVideoUniqueId)
                }
            }
        }

        // Any emission closes the screen, regardless of its value.
        viewModel?.allClipsDeleted?.observe(this) {
            finish()
        }

        viewModel?.backgroundVolumeLevel?.observe(this) {
            backgroundVolumeLevel = it
        }
    }

    /**
     * Only a locally saved video that is also unfinished gets the default back behaviour. Example:
     * isLocalSaved true and isUnFinished false still shows the save-or-delete sheet; isLocalSaved
     * false always does.
     */
    override fun onBackPressed() {
        if (!isLocalSaved) {
            showDeleteClipsAndRerecord()
        } else {
            if (!isUnFinished) {
                showDeleteClipsAndRerecord()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Views are matched by identity against findViewById results; a click from any other view is
     * ignored.
     */
    override fun onClick(view: View) {
        when (view) {
            // Opens the camera to add a clip to this video and finishes this screen, so coming
            // back means a new launch of this activity.
            findViewById<CesTextView>(R.id.tv_add_clip) -> {
                OneDayLog.d(TAG, "tapped add clip button")
                val intent = Intent(this, CameraActivity::class.java)
                intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
                intent.putExtra("intent_extra_from_edit_video", true)
                intent.putExtra("intent_extra_review_model", reviewModel)
                intent.putExtra("intent_from_resident_story", isFromResidentStory)
                intent.putExtra("intent_extra_prompts_buffer", promptsBufferList)
                intent.putExtra("inter_extra_hide_external", false)
                startActivity(intent)
                finish()
            }

            // Does nothing while the selected theme is still pending; there is no message in that
            // case.
            findViewById<CesTextView>(R.id.tvEditThumbnail) -> {
                OneDayLog.d(TAG, "tapped EditThumbnail button")
                if (!ThemeResponse.shouldWaitOnTheme(this)) {
                    openThumbnailPreview()
                }
            }

            // Pending theme or music is not checked here; that check applies only to preview and
            // thumbnail.
            findViewById<RelativeLayout>(R.id.rl_edit_video_next) -> {
                OneDayLog.d(TAG, "tapped Next button")
                navigateToReviewScreen()
            }
        }
    }

    /**
     * The first call builds the adapter over the shared clips list, attaches an ItemTouchHelper to
     * the RecyclerView and sets the adapter. Later calls only notify a full data change. Both
     * paths finish by recomputing the duration.
     */
    private fun setupRecyclerView() {
        if (editVideoClipAdapter == null) {
            editVideoClipAdapter = EditVideoClipAdapter(this, clips)
            // Checked on the adapter just created above, so a touch helper is attached once per
            // adapter.
            if (editVideoClipAdapter?.touchHelper == null) {
                val callback: ItemTouchHelper.Callback =
                    SimpleItemTouchHelperCallback(editVideoClipAdapter!!)
                val touchHelper = ItemTouchHelper(callback)
                touchHelper.attachToRecyclerView(findViewById(R.id.rv_memory_compilation))
                editVideoClipAdapter?.touchHelper = touchHelper
            }
            findViewById<RecyclerView>(R.id.rv_memory_compilation).apply {
                adapter = editVideoClipAdapter
            }
        } else {
            // A full refresh is used because the observer replaced the whole contents of clips.
            editVideoClipAdapter?.notifyDataSetChanged()
        }
        // Runs after every list refresh, so the label always matches the current clips.
        calculateTotalDuration()
    }

    /**
     * Example: a prompted 10-second clip and a promptless 5-second clip give 4 + 10 + 5 = 19. With
     * a theme of 6 intro-plus-outro seconds, the label is built from 25 seconds.
     */
    private fun calculateTotalDuration() {
        duration = 0
        clips.forEachIndexed { index, salesClips ->
            // clips with a prompt get extra seconds for the prompt card
            if (!salesClips.isMomentLess) {
                duration += 4
            }

            // toInt truncates, so a clip of 7.9 adds 7.
            duration += salesClips.getDuration().toInt()
        }
        // The theme part is zero when no theme is selected or it is not downloaded. The duration
        // field keeps only the clip part.
        val str = FileUtils.calculateSecondsToMinutes(duration + getThemeDuration())
        findViewById<CesTextView>(R.id.tvPreviewDuration)?.text = str
    }


    /**
     * Opens the preview only when neither the theme nor the music is still pending; otherwise the
     * call returns silently.
     */
    private fun openPreview(doNotShowPrompts: Boolean) {
        // The theme is checked before the music, so both must be ready before clipList is rebuilt.
        if (!ThemeResponse.shouldWaitOnTheme(this)) {
            if (!ThemeResponse.shouldWaitOnMusic(this)) {
                clipList.clear()
                clipList.addAll(PreviewHelper.getClips(this, clips))
                // Uses the community's selected theme, or its default theme when none is selected.
                // Both are null without a selected community. Fade is always on and clips are
                // treated as local.
                val pair = PreviewHelper.getPreviewClipPair(
                    this,
                    mVideoUniqueId,
                    OneDayAccountSessionManager.getInstance().selectedCommunity?.selectedTheme
                        ?: OneDayAccountSessionManager.getInstance().selectedCommunity?.defaultTheme,
                    clipList,
                    fadeFlag = true,
                    doNotShowPrompts,
                    isLocal = true,
                    OneDayAccountSessionManager.getInstance().selectedCommunity?.selectedMusic
                )
                val preview = pair.first
                // A null second element becomes an empty list.
                updatedClips = pair.second ?: arrayListOf()
                navigateToPreview(preview)
            }
        }
    }

    /**
     * Builds the same preview pair as openPreview but skips the music check. Its only caller
     * checks only the theme.
     */
    private fun openThumbnailPreview() {
        clipList.clear()
        clipList.addAll(PreviewHelper.getClips(this, clips))
        val pair = PreviewHelper.getPreviewClipPair(
            this,
            mVideoUniqueId,
            OneDayAccountSessionManager.getInstance().selectedCommunity?.selectedTheme
                ?: OneDayAccountSessionManager.getInstance().selectedCommunity?.defaultTheme,
            clipList, fadeFlag = true,
            mDoNotShowPrompts,
            isLocal = true,
            OneDayAccountSessionManager.getInstance().selectedCommunity?.selectedMusic
        )
        val preview = pair.first
        updatedClips = pair.second ?: arrayListOf()
        navigateToThumbnailPreview(preview)
    }

    /**
     * The duration and thumbnail are written into reviewModel before it is put in the intent, so
     * ThemeActivity receives them. With a null reviewModel, those writes are skipped and a null
     * extra is sent.
     */
    private fun navigateToThemeActivity(isEditTheme: Boolean = true) {
        clipList.clear()
        clipList.addAll(PreviewHelper.getClips(this, clips))
        // Clip time plus theme intro and outro time, the same total as the review screen receives.
        reviewModel?.videoDuration = duration + getThemeDuration()
        this.reviewModel?.videoThumbnailPath = mVideo?.videoThumbnailPath.orEmpty()
        val intent = Intent(this, ThemeActivity::class.java)
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
        intent.putExtra("do_not_show_prompts", mDoNotShowPrompts)
        intent.putExtra("intent_extra_from_compilation", true)
        intent.putExtra("intent_edit_theme", isEditTheme)
        intent.putExtra("intent_from_resident_story", isFromResidentStory)
        intent.putExtra("intent_extra_review_model", reviewModel)
        startActivity(intent)
    }


    /**
     * Launches the player on the main dispatcher with the current background volume stored on the
     * preview. A null preview throws at the !! inside the coroutine.
     */
    private fun navigateToPreview(preview: Preview?) {
        Coroutines.main {
            val intent = Intent(this, MediaPlayerActivity::class.java)
            // The volume level is written onto the preview before it is put into the intent.
            preview!!.volumeSliderLevel = backgroundVolumeLevel
            intent.putExtra("intent_extra_preview", preview)
            intent.putExtra("intent_extra_from_compilation", true)
            if (isFromResidentStory) {
                intent.putExtra("intent_from_resident_story", isFromResidentStory)
                intent.putExtra("intent_story_title", reviewModel?.videoTitle)
            }
            intent.putExtra(
                "intent_resident_name", reviewModel?.channel?.title
            )
            startActivity(intent)
        }

    }

    /**
     * Unlike navigateToPreview, no volume level is set here, and the intent adds the
     * from-thumbnail flag.
     */
    private fun navigateToThumbnailPreview(preview: Preview?) {
        Coroutines.main {
            val intent = Intent(this, MediaPlayerActivity::class.java)
            intent.putExtra("intent_extra_preview", preview)
            intent.putExtra("intent_extra_from_thumbnail", true)
            intent.putExtra("intent_extra_from_compilation", true)
            if (isFromResidentStory) {
                intent.putExtra("intent_from_resident_story", isFromResidentStory)
                intent.putExtra("intent_story_title", reviewModel?.videoTitle)
            }
            intent.putExtra(
                "intent_resident_name", reviewModel?.channel?.title
            )
            startActivity(intent)
        }
    }

    /**
     * Chooses the share status for the review model. Example: a locally saved video whose model
     * has no channel first gets LOCAL_SAVED, then ADD_LATER. A new video with a channel gets NEW.
     */
    private fun navigateToReviewScreen() {
        reviewModel?.videoDuration = duration + getThemeDuration()
        this.reviewModel?.videoThumbnailPath = mVideo?.videoThumbnailPath.orEmpty()
        val intent = Intent(this, ReviewActivity::class.java)
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
        intent.putExtra("intent_extra_prompts_buffer", promptsBufferList)
        intent.putExtra("intent_extra_bg_vol_lvl", backgroundVolumeLevel)
        intent.putExtra("do_not_show_prompts", mDoNotShowPrompts)
        if (isFromResidentStory) {
            intent.putExtra(
                "intent_extra_screen_identifier",
                "ShareVideoResident"
            )
        }
        // The local-saved flag is only sent when true; otherwise the extra is left out.
        if (isLocalSaved) {
            intent.putExtra("intent_is_local_saved", true)
            this.reviewModel?.shareStatus = ShareStatus.LOCAL_SAVED
        } else {
            this.reviewModel?.shareStatus = ShareStatus.NEW
        }
        // Runs after the local-saved choice, so a missing channel always ends as ADD_LATER.
        if (reviewModel?.channel == null)
            this.reviewModel?.shareStatus = ShareStatus.ADD_LATER
        intent.putExtra("intent_extra_review_model", reviewModel)
        startActivity(intent)
    }

    /**
     * Resets prompt flags when this clip is the last one carrying its name, logs an analytics
     * event, then opens the camera in rerecord mode for this clip id and finishes this screen.
     */
    private fun deleteAndReRecordClip(clip: SalesClips) {
        // Names are compared lowercased and trimmed. Example: "Hobbies " and "hobbies" count as
        // the same prompt.
        val clips = clips.filter {
            it.clipName.toLowerCase().trim() == clip.clipName.toLowerCase().trim()
        }
        // With no other clip of the same name, the matching prompt is marked unrecorded and every
        // other prompt loses its highlight. The prompt match here uses exact equality, not the
        // lowercased form used for counting.
        if (clips.size <= 1) {
            promptsBufferList.forEachIndexed { index, record ->
                if (clip.clipName == record.promptTitle) {
                    promptsBufferList[index].isRecorded = false
                } else {
                    promptsBufferList[index].isHighlighted = false
                }
            }
        }
        PendoManager.sendAnalyticsPendo(
            "Video created and not shared",
            "Edit Video",
            "Clip uploaded or recorded and user exited the app"
        )
        // The clip id tells the camera which clip to replace; this activity finishes right after
        // launching it.
        val intent = Intent(this, CameraActivity::class.java)
        intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
        intent.putExtra("intent_extra_from_edit_video", true)
        intent.putExtra("intent_extra_rerecord", true)
        intent.putExtra("CLIP_UNIQUE_ID", clip.clipUniqueId)
        intent.putExtra("intent_extra_review_model", reviewModel)
        intent.putExtra("intent_from_resident_story", isFromResidentStory)
        intent.putExtra("intent_extra_prompts_buffer", promptsBufferList)
        startActivity(intent)
        finish()
    }

    /**
     * Prepares the view model the same way saveMydata does, then shows a sheet with two actions:
     * save to My Videos with the last argument false, or delete every clip of the video.
     */
    private fun showDeleteClipsAndRerecord() {
        viewModel?.mDoNotShowPrompts = mDoNotShowPrompts
        viewModel?.videoUUID = mVideoUniqueId
        this.reviewModel?.videoThumbnailPath = mVideo?.videoThumbnailPath.orEmpty()
        this.reviewModel?.let {
            viewModel?.initHeaderView(it)
        }
        // Requested when the sheet opens, before either action can be chosen.
        viewModel?.getClipLists(mVideoUniqueId)
        val warningColor = ContextCompat.getColor(this, R.color.sales_red)
        val primaryColor = ContextCompat.getColor(this, R.color.sales_text_gray)
        val actionTitle = getString(R.string.save_to_myvideos)
        val actions =
            arrayListOf(BottomSheetOption(actionTitle, primaryColor) {
                viewModel?.saveToMyVideo(
                    this@EditVideoActivity, promptsBufferList, backgroundVolumeLevel, false
                )
            },
                BottomSheetOption(getString(R.string.delete__all_clips), warningColor) {
                    // Passes the full shared clips list for deletion.
                    viewModel?.deleteClipsDb(mVideoUniqueId, clips)
                }
            )
        // The sheet callbacks are left empty; only the option actions do anything.
        val listener = object : OneDayAbstractActivity.OneDayBottomSheetListener {
            override fun onDismiss() {
            }

            override fun onShow(
                dialog: BottomSheetDialogFragment, isExpanded: Boolean
            ) {
            }
        }
        showBottomSheetFragment(
            actions, listener, Color.BLACK
        )
    }

    /**
     * Asks before deleting. On confirm it resets prompt flags when this clip is the only one with
     * its name, shows a loading dialog and deletes. The clipDeleted observer hides that dialog.
     */
    private fun askConfirmationToDelete(clip: SalesClips) {
        showMaterialDialog(
            getString(R.string.delete_alert_clip, clip.name),
            getString(R.string.delete),
            getString(R.string.cancel),
            { dialog, menu ->
                dialog.dismiss()
                // This local clips holds only the clips with the same name. It shadows the field,
                // so the field is reached through this@EditVideoActivity below.
                val clips = clips.filter {
                    it.clipName.toLowerCase().trim() == clip.clipName.toLowerCase().trim()
                }
                // Uses exactly one, whereas deleteAndReRecordClip uses at most one.
                if (clips.size == 1) {
                    promptsBufferList.forEachIndexed { index, record ->
                        if (clip.clipName == record.promptTitle) {
                            promptsBufferList[index].isRecorded = false
                        } else {
                            promptsBufferList[index].isHighlighted = false
                        }
                    }
                }
                showLoadingDialog(false)
                // With more than one clip in the video, only this clip is deleted. Deleting the
                // last clip deletes the video's clips from the database instead.
                if (this@EditVideoActivity.clips.size > 1) {
                    viewModel?.deleteClip(clip, this@EditVideoActivity.clips)
                } else {
                    viewModel?.deleteClipsDb(mVideoUniqueId, this@EditVideoActivity.clips)

                }
            }, { dialog, menu ->
                dialog.dismiss()
            },
            ContextCompat.getColor(this, R.color.sales_red),
            ContextCompat.getColor(this, R.color.sales_black)
        )

    }

    /**
     * Offers two ways to add a clip. Recording opens the camera and finishes this screen;
     * selecting opens SelectVideoActivity in single-video mode and keeps this screen on the stack.
     */
    private fun showAddAnotherClipOptions() {
        val optionColor = ContextCompat.getColor(this, R.color.black)
        val recordVideoText = getString(R.string.record_another_clip)
        val recordVideoAction = BottomSheetOption(recordVideoText, optionColor) {
            val intent = Intent(this, CameraActivity::class.java)
            intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
            intent.putExtra("intent_extra_from_edit_video", true)
            intent.putExtra("intent_extra_review_model", reviewModel)
            intent.putExtra("intent_from_resident_story", isFromResidentStory)
            intent.putExtra("intent_extra_prompts_buffer", promptsBufferList)
            startActivity(intent)
            finish()
        }
        val selectVideoText = getString(R.string.select_existing_video)
        // No prompt buffer or resident-story flag is forwarded on this path, unlike the camera
        // path.
        val selectVideoAction = BottomSheetOption(selectVideoText, optionColor) {
            val intent = Intent(this, SelectVideoActivity::class.java)
            intent.putExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID", mVideoUniqueId)
            intent.putExtra("intent_extra_select_single_video", true)
            intent.putExtra("intent_extra_from_edit_video", true)
            intent.putExtra("intent_extra_review_model", reviewModel)
            startActivity(intent)
        }
        val actions = arrayListOf(
            recordVideoAction,
            selectVideoAction
        )

        val listener = object : OneDayAbstractActivity.OneDayBottomSheetListener {
            override fun onDismiss() {
            }

            override fun onShow(
                dialog: BottomSheetDialogFragment, isExpanded: Boolean
            ) {
            }
        }
        showBottomSheetFragment(
            actions, listener, Color.BLACK
        )
    }

    /**
     * Builds the bottom sheet for one clip, in this order: a title row with the duration, add or
     * edit nameplate, remove nameplate (only when one exists), add or rename prompt, trim, save to
     * gallery, delete and rerecord, and delete.
     */
    fun showClipOptions(clip: SalesClips) {
        OneDayLog.d(TAG, "Showing options for Adding Clips")

        val titleRowColor = ContextCompat.getColor(this, R.color.hint_text_color)
        val primaryColor = ContextCompat.getColor(this, R.color.sales_text_gray)
        val destructiveColor = ContextCompat.getColor(this, R.color.sales_red)
        // The title row has an empty action and isTitle set, so it serves as a header.
        val clipTitleOption: BottomSheetOption =
            BottomSheetOption(clip.name, titleRowColor) {

            }.apply {
                secondaryText = VideoHelper.showClipDuration(
                    clip.getDuration().toInt()
                )
                isTitle = true
            }
        // The label depends on whether the clip already has a nameplate; both labels open the same
        // editor.
        val nameplate = if (clip.hasNamePlate()) {
            getString(R.string.edit_nameplate)
        } else {
            getString(R.string.add_nameplate)
        }
        val changeNamePlateAction = BottomSheetOption(nameplate, primaryColor) {
            navigateToNameplate(clip)
        }
        val removeNameplate = BottomSheetOption(getString(R.string.remove_nameplate), destructiveColor) {
            removeNamePlate(clip)
        }
        // A promptless clip offers Add prompt; any other clip offers Rename. showRenameDialog
        // picks the matching dialog.
        val editClipPrompt = if (clip.isMomentLess) getString(R.string.add_prompt) else getString(
            R.string.rename_prompt
        )
        val renameAction = BottomSheetOption(editClipPrompt, primaryColor) {
            showRenameDialog(clip)
        }
        val trimClip = BottomSheetOption(
            getString(R.string.trim_clip), primaryColor
        ) {
            OneDayLog.d(TAG, "trim clip")
            navigateToTrimClip(clip)
        }
        val saveClip = BottomSheetOption(
            getString(R.string.save_clip), primaryColor
        ) {
            // Runs only after the permission request in askPermission succeeds.
            askPermission {
                OneDayLog.d(TAG, "save clip to Gallery")
                showLoadingDialog(false)
                // A clip with a path goes to ClipOptionsSaveAction.
                clip.clipPath?.let {
                    ClipOptionsSaveAction(clip, this).invoke(true)
                } ?: run {
                    hideLoadingDialog()
                    showToast(getString(R.string.save_to_gallery)+resources.getString(R.string.failed))
                    PendoManager.sendAnalyticsPendo(
                        resources.getString(R.string.save_to_gallery)+resources.getString(R.string.failed),
                        resources.getString(R.string.save_to_gallery)+resources.getString(R.string.failed),
                        ""
                    )
                }
            }
        }
        // Rerecord does not ask for confirmation, unlike the delete option below.
        val deleteAndRerecord = BottomSheetOption(
            getString(R.string.delete_clip_and_record), destructiveColor
        ) {
            OneDayLog.d(TAG, "delete clip & rerecord")
            deleteAndReRecordClip(clip)
        }
        val deleteClip = BottomSheetOption(
            getString(R.string.delete_clip), destructiveColor
        ) {
            OneDayLog.d(TAG, "delete clip")
            askConfirmationToDelete(clip)
        }
        // The order added here is the order shown in the sheet.
        val actions = mutableListOf<BottomSheetOption>()
        actions.add(clipTitleOption)
        actions.add(changeNamePlateAction)
        if (clip.hasNamePlate())
            actions.add(removeNameplate)
        actions.add(renameAction)
        actions.add(trimClip)
        actions.add(saveClip)
        actions.add(deleteAndRerecord)
        actions.add(deleteClip)
        val listener = object : OneDayAbstractActivity.OneDayBottomSheetListener {
            override fun onDismiss() {
            }

            override fun onShow(
                dialog: BottomSheetDialogFragment, isExpanded: Boolean
            ) {
            }
        }
        showBottomSheetFragment(
            actions, listener, Color.BLACK
        )
    }

    /**
     * Clearing both texts removes the nameplate; the clip is then saved with the second argument
     * true.
     */
    private fun removeNamePlate(clip: SalesClips) {
        clip.namePlatePrimaryText = ""
        clip.namePlateSecondaryText = ""
        // Passes true, the same value navigateToNameplate passes when adding a new nameplate.
        viewModel?.updateClip(clip, true)
        showToast(getString(R.string.name_plate_remove))
    }

    /**
     * Sends an analytics event; both confirm listeners call it.
     */
    private fun chageOrEditPromptPendo() {
        PendoManager.sendAnalyticsPendo(
            "Prompt edited",
            "Edit Video",
            "Prompt name changed post recording"
        )
    }

    /**
     * Stores every text change in the shared Ref, so the confirm listeners read the latest typed
     * text when the button is pressed.
     */
    class RenameEventListener(val textRef: Ref.ObjectRef<String>, val editVideoActivity: EditVideoActivity) : CustomEventListener {
        override fun afterTextChangedCb(text: String) {
            textRef.element = text
        }

    }
    /**
     * Shows either a rename dialog or an add-prompt dialog. On confirm, it updates the clip's name
     * and prompt state together with the prompt buffer, then saves the clip and refreshes through
     * the view model.
     */
    private fun showRenameDialog(clip: SalesClips) {
        // Starts empty and changes only when RenameEventListener reports a text change.
        val updatedText = Ref.ObjectRef<String>()
        updatedText.element = ""
        // Rename confirm: a blank text removes the prompt from the clip; a non-blank text moves
        // the clip to another prompt or renames its prompt.
        var positiveListener = { dial: DialogInterface, i: Int ->
            val record = promptsBufferList.find {
                it.promptTitle.toLowerCase()
                    .trim() == clip.clipName.toLowerCase().trim()
            }
            if (updatedText.element.isBlank()) {
                // Blank text: the clip becomes promptless. Its prompt is marked unrecorded when no
                // other clip still uses that name.
                dial.dismiss()
                // When record is null, no clip matches, so the count is zero and the reset below
                // runs.
                val clips = clips.filter {
                    it.name.toLowerCase().trim() == record?.promptTitle?.toLowerCase()?.trim()
                }
                if (clips.size <= 1) {
                    promptsBufferList.forEach { record ->
                        if (record.promptTitle == clip.clipName) {
                            record.isRecorded = false
                        }
                    }
                }
                // Clearing the name and setting isMomentLess also drops the prompt card from the
                // duration total.
                clip.clipName = ""
                clip.isMomentLess = true
                viewModel?.updateClipAndRefresh(clip)
            } else {
                dial.dismiss()
                // Same count as above: clips whose name matches the old prompt title.
                val clips = clips.filter {
                    it.name.toLowerCase().trim() == record?.promptTitle?.toLowerCase()?.trim()
                }

                // Moving away from a default prompt marks the old one unrecorded if this was its
                // only clip. The new name then reuses a matching prompt or adds a custom one.
                if (record != null && record.isDefaultPrompt) {
                    if (clips.size <= 1) {
                        record.isRecorded = false
                    }
                    val temp = PromptRecord()
                    // This record shadows the outer one and looks up the new name instead of the
                    // old.
                    val record = promptsBufferList.find {
                        it.promptTitle.toLowerCase().trim() == updatedText.element.toLowerCase().trim()
                    }
                    if (record != null && promptsBufferList.contains(record)) {
                        record.isRecorded = true
                        record.isHighlighted = false
                    } else {
                        temp.promptTitle = updatedText.element
                        temp.isRecorded = true
                        temp.isDefaultPrompt = false
                        temp.isHighlighted = false
                        // Inserted at index 1. The list has at least the outer record here, so
                        // index 1 is valid. Example: [A, B] becomes [A, new, B].
                        promptsBufferList.add(1, temp)


                    }
                } else {
                    // Non-default or unknown prompt: an existing prompt with the new name is
                    // marked recorded; otherwise the prompt with the clip's old name is renamed in
                    // place.
                    val record = promptsBufferList.find {
                        it.promptTitle.toLowerCase().trim() == updatedText.element.toLowerCase().trim()
                    }
                    if (record != null) {
                        val oldRecord = promptsBufferList.find {
                            it.promptTitle.toLowerCase().trim() == clip.clipName.toLowerCase().trim()
                        }
                        // The old prompt is only marked unrecorded when no other clip still uses
                        // it.
                        if (clips.size <= 1 && oldRecord != null) {
                            oldRecord.isRecorded = false
                        }
                        record.isRecorded = true
                        record.isHighlighted = false
                    } else {
                        // Renames the matching record itself. When no record matches the old name,
                        // the buffer is left unchanged.
                        promptsBufferList.firstOrNull { temp ->
                            temp.promptTitle.toLowerCase().trim() == clip.clipName.toLowerCase().trim()
                        }?.promptTitle = updatedText.element
                    }
                }
                // The clip is renamed and saved in every non-blank case. The analytics call after
                // the if runs for blank input too.
                clip.clipName = updatedText.element
                viewModel?.updateClipAndRefresh(clip)
            }
            chageOrEditPromptPendo()
        }
        // Add-prompt confirm: blank text does nothing here and leaves the dialog open, but the
        // analytics call after the if still fires.
        val addPromptListener = { dial: DialogInterface, i: Int ->
            if (updatedText.element.isBlank()) {

            } else {
                dial.dismiss()
                // Reuses a prompt with the same name, or creates a new recorded, unhighlighted
                // record.
                val temp = promptsBufferList.find {
                    it.promptTitle.toLowerCase().trim() == updatedText.element.toLowerCase().trim()
                }
                    ?: PromptRecord().also {
                        it.promptTitle = updatedText.element
                        it.isRecorded = true
                        it.isHighlighted = false
                    }
                // A new record is added as: empty record appended, new record at index 1, another
                // empty record appended. Example: an empty list becomes [empty, new, empty], and
                // [A, B] becomes [A, new, B, empty, empty]. The first append keeps index 1 valid
                // on an empty list.
                if (promptsBufferList.isNullOrEmpty() || !promptsBufferList.contains(temp)) {
                    promptsBufferList.add(PromptRecord())
                    promptsBufferList.add(1, temp)
                    promptsBufferList.add(PromptRecord())
                } else {
                    // An existing prompt is only flagged as recorded and unhighlighted; nothing is
                    // inserted.
                    temp.isRecorded = true
                    temp.isHighlighted = false
                }
                // Setting isMomentLess to false makes calculateTotalDuration add the prompt-card
                // seconds for this clip.
                clip.clipName = updatedText.element
                clip.isMomentLess = false
                viewModel?.updateClipAndRefresh(clip)
            }
            chageOrEditPromptPendo()
        }
        // Both dialogs share one listener and one Ref, so whichever dialog is shown feeds the text
        // its confirm action reads.
        val eventListener = RenameEventListener(updatedText, this)
        val clipTitle = clip.name
        if (!clip.isMomentLess) {
            // Clips that already have a prompt get the rename dialog with positiveListener; clips
            // without one get the add-prompt dialog, and addPromptListener is its confirm action.
            showInputDialog(
                getString(R.string.rename),
                getString(R.string.clip_name_placeholder), clipTitle,
                getString(R.string.change), getString(R.string.cancel),
                positiveListener,
                { dialog, _ ->
                    dialog.dismiss()
                    OneDayLog.d(TAG, "Cancel clicked")
                }, eventListener, Color.BLACK, false
            )
        } else {
            showInputDialog(
                getString(R.string.add_prompt),
                getString(R.string.clip_name_placeholder), "",
                getString(R.string.change), getString(R.string.cancel),
                addPromptListener,
                { dialog, index ->
                    dialog.dismiss()
                    OneDayLog.d(TAG, "Cancel clicked")
                }, eventListener, Color.BLACK, false
            )
        }
    }

    /**
     * Left empty because changes are only applied when the drag ends.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * A null seek bar is treated as progress 0. The new level arrives back through the
     * backgroundVolumeLevel observer.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        var progress = seekBar?.progress ?: 0
        OneDayLog.d(TAG, "onStopTrackingTouch :: $progress")
        // Throws if the view model was never created.
        viewModel!!.updateVolume(mVideoUniqueId, progress)
    }

    /**
     * Shows the "not downloaded" banner while the theme or music is still pending. The download
     * receiver calls this again so the banner hides once downloads finish.
     */
    fun showVideoThumbnail(imagePath: String) {
        if (ThemeResponse.shouldWaitOnTheme(this) ||
            ThemeResponse.shouldWaitOnMusic(this)
        ) {
            ll_memorial_theme_not_downloaded.visibility = View.VISIBLE
        } else {
            ll_memorial_theme_not_downloaded.visibility = View.GONE
        }

        // An empty path leaves the current image. A non-empty path is also written back onto the
        // stored video.
        if (imagePath.isNotEmpty()) {
            this@EditVideoActivity.mVideo?.videoThumbnailPath = imagePath
            ImageHelper.loadLocalImages(ivPreviewEditVideo, imagePath)
        }
    }

    /**
     * Does nothing when the file is missing. On Android Q and later, the user picks the
     * destination through the document picker. Earlier versions copy the file directly into
     * FileUtils.getSavedVideoPath().
     */
    internal fun saveToGallery(videoPath: String) {
        if (FileUtils.doesFileExist(videoPath)) {
            // The picker name follows the pattern Video, then yyyyMMdd_HHmmss, then .mp4,
            // formatted with the device's default locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                savetoGalleryIntent(
                    "Video${SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())}.mp4",
                    File(videoPath).absolutePath
                )
            } else {
                // Any exception from the direct copy becomes a failure toast, not a crash.
                try {
                    OneDayMovieShare.exportFile(
                        File(videoPath), File(FileUtils.getSavedVideoPath()), this
                    )
                    showToastFileSaved()
                } catch (e: Exception) {
                    Toast.makeText(this, "Failed to save to gallery", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    fun showToastFileSaved() {
        PendoManager.sendAnalyticsPendo(
            "Clip saved to camera roll",
            "Edit Video",
            "Clip saved to device"
        )
        Toast.makeText(this, getString(R.string.save_to_gallery), Toast.LENGTH_SHORT).show()
    }

    /**
     * Stores the source path for onActivityResult and asks the system for a new openable video/mp4
     * document.
     */
    private fun savetoGalleryIntent(fileName: String, filePath: String) {
        tempVideoFilePath = filePath
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "video/mp4"
            putExtra(Intent.EXTRA_TITLE, fileName)
        }
        try {
            // 11001 is the request code that onActivityResult matches. Without an app to handle
            // the intent, the error is logged and a toast is shown.
            startActivityForResult(intent, 11001)
        } catch (e: ActivityNotFoundException) {
            OneDayLog.e(TAG, "couldn't complete ACTION_CREATE_DOCUMENT intent, no activity found. falling back.")
            showToast(getString(R.string.error_no_media_app_save))
        }
    }

    /**
     * Handles only the picker result with RESULT_OK and request code 11001. A cancel or a null URI
     * does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Copies the file at tempVideoFilePath into the URI the user chose. Any exception shows a
        // failure toast.
        if (resultCode == Activity.RESULT_OK &&
            requestCode == 11001
        ) {
            data?.data?.also { uri ->
                try {
                    OneDayMovieShare.exportFile(this, tempVideoFilePath, uri)
                    showToastFileSaved()
                } catch (e: Exception) {
                    Toast.makeText(this, "Failed to save to gallery", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Opens the nameplate editor for clips with a duration of 6 or more; shorter clips get an
     * error toast instead. The dialog cannot be dismissed by cancelling.
     */
    private fun navigateToNameplate(clip: SalesClips) {
        if (clip.getDuration() < 6) {
            showToast(string = getString(R.string.error_nameplate_cant_add))
            return
        }
        val dialog = EditNameplateDialog(
            this, salesClip = clip,
            object : EditNameplateDialog.SaveListener {
                override fun onSave(
                    heading: String,
                    description: String
                ) {
                    // Editing means the clip already had a nameplate before this save.
                    val isEdit = clip.hasNamePlate()
                    clip.namePlatePrimaryText = heading
                    clip.namePlateSecondaryText = description

                    // Passes true for a new nameplate and false for an edit of an existing one.
                    viewModel?.updateClip(clip = clip, !isEdit)
                    if (isEdit) {
                        showToast(string = getString(R.string.changes_saved))
                    } else {
                        showToast(string = getString(R.string.name_plate_saved))
                    }
                }

            }
        )
        // With cancel disabled, the dialog's own buttons must close it.
        dialog.setCancelable(false)
        dialog.showDialog()
    }

    /**
     * Theme intro plus outro length, or 0 when there is no theme, it is unavailable, or it is not
     * downloaded for this device.
     */
    private fun getThemeDuration(): Int {
        val theme = OneDayAccountSessionManager.getInstance().selectedCommunity?.selectedTheme
            ?: OneDayAccountSessionManager.getInstance().selectedCommunity?.defaultTheme
        var duration = 0
        // Example: a selected theme that is not yet downloaded adds 0, so totals show clip time
        // only until the download finishes.
        if (theme == null || !theme.isAvailable() || !theme.isDownloaded(theme, this))
            return duration
        // The sum is truncated by toInt after adding, so fractional parts of the two durations are
        // combined before truncation.
        duration = (theme.getDuration(this, Asset.INTRO) + theme.getDuration(this, Asset.OUTRO)).toInt()
        return duration
    }

    /**
     * Opens the single-clip player in trim-only mode. This screen stays on the stack, and onResume
     * reloads the clips on return.
     */
    private fun navigateToTrimClip(clip: SalesClips) {
        val intent = Intent(this, SingleMediaPlayerActivity::class.java)
        intent.putExtra("intent_extra_video_path", clip.clipPath)
        intent.putExtra("intent_clip_uuid", clip.clipUniqueId)
        intent.putExtra("intent_clip_name", clip.name)
        intent.putExtra("intent_video_uuid", mVideoUniqueId)
        intent.putExtra("intent_extra_trim_only", true)
        startActivity(intent)
    }

    /**
     * Registered in onResume and removed in onPause. It refreshes the banner and thumbnail when a
     * download completes.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                NotificationSystem.NotificationType.ThemeDownloadSuccess.name -> {
                    val value =
                        intent.getSerializableExtra("intent_extra_community_uuid") as? Value
                    // A theme download only counts when it belongs to the currently selected
                    // community. Other communities' downloads are ignored.
                    if (value?.value == OneDayAccountSessionManager.getInstance().selectedCommunityUuid) {
                        OneDayLog.d("Theme", "Theme downloaded, Enabling preview option")
                        showVideoThumbnail(this@EditVideoActivity.mVideo?.videoThumbnailPath.orEmpty())
                    }
                }
                NotificationSystem.NotificationType.MusicDownloadSuccess.name -> {
                    // Music downloads refresh the banner without any community check.
                    showVideoThumbnail(this@EditVideoActivity.mVideo?.videoThumbnailPath.orEmpty())
                }
                else -> {
                    OneDayLog.d(TAG, "Broadcast notification")
                }
            }
        }
    }

    companion object {
        /**
         * Log tag used by every OneDayLog call in this class.
         */
        val TAG = EditVideoActivity::class.java.simpleName
    }
}
