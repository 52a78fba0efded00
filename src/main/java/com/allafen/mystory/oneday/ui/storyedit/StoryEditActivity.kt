/*
 * Keeps the story editor in step with the database. The story id arrives as an extra, again
 * through onNewIntent, and each onResume reads the Video and its Clips on a background thread and
 * builds a fresh ClipAdapter, which onPause drops. Reorders and deletes come back through
 * onClipsListUpdated and deleteClip, which write on background threads and mark the story as not
 * composed. The auto-preview flag survives rotation through the saved state and fires at most
 * once, and only when the story has clips. Every child screen gets the same STORY_ID.
 */
package com.allafen.mystory.oneday.ui.storyedit

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.ui.adapter.ClipAdapter
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.camera.CameraVideoActivity
import com.allafen.mystory.oneday.ui.message.MessageActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareStoryActivity
import com.allafen.mystory.oneday.ui.storyaudio.StoryAudioActivity
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewActivity
import com.allafen.mystory.oneday.ui.storytheme.StoryThemeActivity
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.list_helper.ItemTouchHelperViewHolder
import java.io.File

/**
 * The story editor: the story's clips in order (ClipAdapter: long press and drag to reorder, and
 * a sheet per clip to re-record, trim, edit the nameplate or the prompt, and delete), the story
 * title to rename, and the way on to another clip, the theme, the background audio, the preview
 * and the share screen. Extras: STORY_ID, SHARE, AUTO_PREVIEW (opens the preview once).
 */
class StoryEditActivity : OneDayBaseActivity() {

    private val TAG = StoryEditActivity::class.java.simpleName

    /**
     * Set from the STORY_ID extra and left as "" when that extra is missing. In that case
     * loadStory finds no story and closes the screen.
     */
    private var mVideoUniqueId: String = ""
    /**
     * Null until the first load completes. recordAnotherClip and onClipsListUpdated return early
     * until then.
     */
    private var mVideo: Video? = null
    private var clipAdapter: ClipAdapter? = null
    /**
     * Cleared only when the preview is actually opened by loadStory.
     */
    private var isAutoPreviewPending = false

    private lateinit var clipRecyclerView: RecyclerView
    private lateinit var storyTitleView: TextView
    private lateinit var previewButton: Button
    private lateinit var shareButton: Button
    /**
     * Holds all five action buttons so applyCompanyAttributes can recolor them together.
     */
    private val actionButtons = ArrayList<Button>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_edit)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.titleView).text = getString(R.string.edit_video)

        storyTitleView = findViewById(R.id.storyTitleView)
        storyTitleView.setOnClickListener { renameStory() }

        clipRecyclerView = findViewById(R.id.clipRecyclerView)
        clipRecyclerView.layoutManager = LinearLayoutManager(this)
        ItemTouchHelper(ClipTouchCallback()).attachToRecyclerView(clipRecyclerView)

        actionButton(R.id.recordAnotherClipButton) { recordAnotherClip() }
        actionButton(R.id.themeButton) { openTheme() }
        actionButton(R.id.audioButton) { openAudio() }
        // Preview and share are kept in their own fields because showEmptyState enables and
        // disables them.
        previewButton = actionButton(R.id.previewButton) { openPreview() }
        shareButton = actionButton(R.id.shareButton) { openShare() }
        // The saved flag overrides the extra. After a rotation that follows an auto preview, the
        // extra still says true but the saved state says false, so the preview does not open a
        // second time.
        readExtras(intent)
        if (savedInstanceState != null) {
            isAutoPreviewPending = savedInstanceState.getBoolean("AUTO_PREVIEW_PENDING", false)
        }
    }

    /**
     * The camera opens this screen with CLEAR_TOP and REORDER_TO_FRONT, so a story finished in the
     * camera arrives here when the editor is already open.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes openShare read SHARE from the newest intent.
        setIntent(intent)
        // onNewIntent runs before onResume, so the following loadStory already uses the new id and
        // preview flag.
        readExtras(intent)
    }

    private fun readExtras(intent: Intent) {
        mVideoUniqueId = intent.getStringExtra("STORY_ID") ?: ""
        isAutoPreviewPending = intent.getBooleanExtra("AUTO_PREVIEW", false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps a pending preview across recreation, because readExtras alone would reset it from
        // the intent.
        outState.putBoolean("AUTO_PREVIEW_PENDING", isAutoPreviewPending)
    }

    override fun onResume() {
        super.onResume()
        CompanyAttributes.addReceiver(this)
        // Clips are re-read on every return, since the clip screens change them in the database.
        loadStory()
    }

    override fun onPause() {
        super.onPause()
        CompanyAttributes.removeReceiver(this)
        // The clip screens change the clips while this one is away, and a rebind of the old
        // adapter (updateColor on resume) would save its stale clips back; onResume reads them anew.
        clipAdapter = null
    }

    /**
     * The recoloring runs on the UI thread because it touches views. While the screen is paused,
     * clipAdapter is null and only the buttons are recolored.
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        super.applyCompanyAttributes(attributes)
        runOnUiThread {
            actionButtons.forEach { it.setTextColor(attributes.mainActionButtonColor) }
            clipAdapter?.updateColor()
        }
    }

    private fun loadStory() {
        // Database reads happen on a plain thread. Views and fields change only inside
        // runOnUiThread.
        Thread {
            val db = OneDayDataBase.getAppDataBase(this)
            val video = db?.videoDao?.getVideo(mVideoUniqueId)
            // The clips are copied into a mutable list for the adapter. A null database or DAO
            // gives an empty list.
            val clips = ArrayList(db?.clipsDao?.getClip(mVideoUniqueId) ?: emptyList())
            runOnUiThread {
                // A missing story, or a missing database, closes the screen.
                if (video == null) {
                    OneDayLog.d(TAG, "no story for $mVideoUniqueId")
                    finish()
                    return@runOnUiThread
                }
                mVideo = video
                storyTitleView.text = video.videoName
                clipAdapter = ClipAdapter(this, video, video.userId, clips)
                clipRecyclerView.adapter = clipAdapter
                showEmptyState(clips.isEmpty())
                // For example, with AUTO_PREVIEW true and no clips, the flag stays pending and the
                // preview opens on a later resume once the story has a clip.
                if (isAutoPreviewPending && clips.isNotEmpty()) {
                    isAutoPreviewPending = false
                    openPreview()
                }
            }
        }.start()
    }

    /**
     * Called by ClipAdapter after a drag has changed the order. Any composed movie no longer
     * matches the clips, so the story is marked for composing again.
     */
    fun onClipsListUpdated(isEmpty: Boolean) {
        showEmptyState(isEmpty)
        // Without a loaded story, only the buttons are updated.
        val video = mVideo ?: return
        Thread {
            // The loaded Video object itself is changed, so mVideo also reads composed as false
            // afterwards.
            video.composed = false
            OneDayDataBase.getAppDataBase(this)?.videoDao?.updateVideo(video)
        }.start()
    }

    /**
     * Called from a clip's options sheet. After the user confirms, the clip and its files are
     * removed and the list is renumbered.
     */
    fun deleteClip(clips: ArrayList<Clips>, position: Int) {
        // A position outside the list does nothing.
        val clip = clips.getOrNull(position) ?: return
        val deleteListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            // The row is deleted first, then the clip file and its thumbnail. File.delete returns
            // false, rather than throwing, when a file is already gone.
            Thread {
                OneDayDataBase.getAppDataBase(this)?.clipsDao?.deleteClip(clip)
                clip.clipPath?.let { File(it).delete() }
                clip.clipThumbnailPath?.let { File(it).delete() }
                runOnUiThread {
                    // The position is the one captured when the sheet opened. If the screen was
                    // paused in the meantime, clipAdapter is null, the comparison below is false
                    // and the buttons stay enabled until onResume reloads the list.
                    clipAdapter?.removeItem(position)
                    onClipsListUpdated(clipAdapter?.itemCount == 0)
                }
            }.start()
        }
        val cancelListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
        // The title is empty, and the delete action is shown in red next to cancel in the company
        // color.
        showMaterialDialog(
            "",
            getString(R.string.delete_alert_clip, clip.clipName),
            getString(R.string.delete),
            getString(R.string.cancel),
            deleteListener,
            cancelListener,
            ContextCompat.getColor(this, R.color.red),
            CompanyAttributes.mainActionButtonColor
        )
    }

    private fun showEmptyState(isEmpty: Boolean) {
        // A story with no clips cannot be previewed or shared.
        previewButton.isEnabled = !isEmpty
        shareButton.isEnabled = !isEmpty
    }

    private fun recordAnotherClip() {
        val video = mVideo ?: return
        val intent = Intent(this, CameraVideoActivity::class.java)
        // The camera receives the story's prompts as JSON, together with the member and story ids.
        intent.putExtra("Story", Gson().toJson(AssetsUtil.getStoryFor(video.videoId)))
        intent.putExtra("memberKey", video.userId)
        intent.putExtra("memberNameKey", video.userName)
        intent.putExtra("UNIQUE_STORY_ID", video.videoUniqueId)
        intent.putExtra("UNIQUE_MOMENT_ID", "")
        startActivity(intent)
    }

    private fun renameStory() {
        val intent = Intent(this, MessageActivity::class.java)
        intent.putExtra("STORY_ID", mVideoUniqueId)
        // MessageActivity is told through this flag that the text it edits is the story title.
        intent.putExtra("INTENT_EXTRA_MESSAGE_FLAG", "Story")
        startActivity(intent)
    }

    private fun openTheme() {
        val intent = Intent(this, StoryThemeActivity::class.java)
        intent.putExtra("STORY_ID", mVideoUniqueId)
        startActivity(intent)
    }

    private fun openAudio() {
        val intent = Intent(this, StoryAudioActivity::class.java)
        intent.putExtra("STORY_ID", mVideoUniqueId)
        startActivity(intent)
    }

    private fun openPreview() {
        val intent = Intent(this, StoryPreviewActivity::class.java)
        intent.putExtra("STORY_ID", mVideoUniqueId)
        startActivity(intent)
    }

    private fun openShare() {
        val intent = Intent(this, ShareStoryActivity::class.java)
        intent.putExtra("STORY_ID", mVideoUniqueId)
        // SHARE is forwarded from the current intent, which onNewIntent keeps up to date.
        intent.putExtra("SHARE", getIntent().getBooleanExtra("SHARE", false))
        startActivity(intent)
    }

    private fun actionButton(id: Int, onClick: () -> Unit): Button {
        // Each button is registered in actionButtons so company colors reach it.
        val button = findViewById<Button>(id)
        button.setOnClickListener { onClick() }
        actionButtons.add(button)
        return button
    }

    /**
     * Long press and drag moves a clip; ClipAdapter keeps the order and renumbers on release.
     */
    private inner class ClipTouchCallback : ItemTouchHelper.Callback() {

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Rows can be dragged up and down only. The 0 turns off every swipe direction.
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // With no adapter, for example while a reload is in flight, the move is refused.
            return clipAdapter?.onItemMove(viewHolder.adapterPosition, target.adapterPosition) ?: false
        }

        /**
         * Left empty because swiping is turned off.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        override fun isItemViewSwipeEnabled(): Boolean = false

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // Only the start of a drag highlights the row. Holders that do not implement
            // ItemTouchHelperViewHolder are ignored.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                (viewHolder as? ItemTouchHelperViewHolder)?.onItemSelected()
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            (viewHolder as? ItemTouchHelperViewHolder)?.onItemClear()
            // The row's highlight is cleared before the adapter handles the drop.
            clipAdapter?.clearView(recyclerView, viewHolder)
        }
    }
}
