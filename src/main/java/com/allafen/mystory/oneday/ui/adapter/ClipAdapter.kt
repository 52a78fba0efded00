/*
 * Shows a story's clips as a reorderable list. The adapter works on its own copy of the clip list
 * and fills each row with a title, a zero-padded duration, a thumbnail and an order number. Drag
 * and swipe gestures come in through ItemTouchHelperAdapter. Binding a row also saves that clip's
 * order (position + 1) to the database on a background thread. Tapping a row opens a preview. The
 * options button opens a bottom sheet whose actions open other screens, update the database, or
 * pass deletion to StoryEditActivity. Click handlers keep the position from bind time, so the list
 * must be rebound after rows move or are removed.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.camera.CameraVideoActivity
import com.allafen.mystory.oneday.ui.cliptrimming.ClipTrimActivity
import com.allafen.mystory.oneday.ui.message.MessageActivity
import com.allafen.mystory.oneday.ui.nameplate.EditNamePlateActivity
import com.allafen.mystory.oneday.ui.storyedit.StoryEditActivity
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewActivity
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.allafen.mystory.oneday.util.list_helper.ItemTouchHelperAdapter
import com.allafen.mystory.oneday.util.list_helper.ItemTouchHelperViewHolder
import java.io.File
import java.util.Collections

/**
 * video is a var because the re-record action replaces it with a fresh copy from the database.
 * userId is passed to the camera screen as "memberKey".
 */
class ClipAdapter(private val activity: OneDayBaseActivity, var video: Video, val userId: String?, clips: ArrayList<Clips>) : RecyclerView.Adapter<ClipAdapter.ViewHolder>(), ItemTouchHelperAdapter {
    /**
     * Holds a new list filled in init, so removals and swaps here do not change the caller's list.
     * The Clips objects are the same references, though, so field edits are shared.
     */
    private var clips = arrayListOf<Clips>()
    /**
     * Holds the most recently shown options sheet so updateColor can recolor it. It stays null
     * until showClipOptions runs once.
     */
    private var bottomSheetView: View? = null
    
    init {
        this.clips = arrayListOf<Clips>().apply { addAll(clips) }
    }

    companion object {
        private val TAG = ClipAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = parent.inflate(R.layout.list_clips, false)
        return ViewHolder(view)
    }

    /**
     * If position is outside the list, the error is logged, the current list size is sent to event
     * logging and the activity is closed.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try{
            // Clips marked momentless show a fixed label instead of their own name.
            holder.clip_title.text = if (clips[position].isMomentLess) "Video Clip" else clips[position].clipName
            holder.clip_order.setBackgroundColor(CompanyAttributes.secondaryColor)
            showClipDuration(holder, position)
            showClipThumbnail(holder, position)
            showClipOrder(holder, position)

            // Both listeners capture position at bind time. After a move or removal that is not
            // followed by a rebind, they act on whichever clip now sits at that index.
            holder.clip_options.setOnClickListener {
                showClipOptions(position)
            }
            holder.itemView.setOnClickListener {
                playClip(clips[position].videoUniqueId, clips[position].clipUniqueId)
            }
        }catch (ex: IndexOutOfBoundsException){
            OneDayLog.e(TAG, ex.message ?: "Clip index out of bound")
            EventLogging.noClipsInStoryEdit(clips.size)
            // This guard stops finish from being called on an activity that is already closing.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.finish()
            }
        }
    }

    override fun getItemCount(): Int = clips.size

    /**
     * Removes the item from this adapter's list only. Nothing is written to the database here.
     */
    override fun onItemDismiss(position: Int) {
        clips.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Swap exchanges just two entries, but notifyItemMoved shifts every row between them. The data
     * and the display only agree when the two positions are next to each other. Returning true
     * accepts the move.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        Collections.swap(clips, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * Runs when a drag ends. A full rebind refreshes the order numbers, and through showClipOrder
     * it saves each clip's new clipOrder. The rebind is skipped while RecyclerView is computing
     * layout, because notifying at that point throws. StoryEditActivity is told whether the list
     * is now empty.
     */
    fun clearView(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder) {
        if (recyclerView?.isComputingLayout == false) {
            notifyDataSetChanged()
            (activity as? StoryEditActivity)?.onClipsListUpdated(clips.isEmpty())
        }
    }

    /**
     * Show duration of clip in the list item
     */
    private fun showClipDuration(holder: ViewHolder, position: Int) {
        // The text is set only when clipDuration is positive. Minutes are not wrapped into hours.
        // For example, 75 becomes 1 and 15, shown as "01:15", and 605 is shown as "10:05".
        try {
            if (clips[position].clipDuration > 0) {
                val minute = clips[position].getDuration(false).toInt() / 60
                val second = clips[position].getDuration(false).toInt() % 60
                var minuteText = minute.toString()
                var secondText = second.toString()
                if (minute < 10) {
                    minuteText = "0$minute"
                }
                if (second < 10) {
                    secondText = "0$second"
                }
                holder.clip_duration.text = "$minuteText:$secondText"
            }
        } catch (ex: IndexOutOfBoundsException) {
            OneDayLog.d(TAG, ex.errorMessage())
        }catch (ex: Exception) {
            OneDayLog.d(TAG, ex.errorMessage())
        }
    }

    /**
     * Returns the first clip's thumbnail path, or null when there are no clips.
     */
    fun getThumbnail(): String ? {
        return clips.firstOrNull()?.thumbnail
    }

    /**
     * Does nothing until an options sheet has been shown. It repeats the colors showClipOptions
     * applies to those items, then rebinds the rows so they pick up the current CompanyAttributes
     * colors.
     */
    fun updateColor() {
        if(bottomSheetView!=null) {
            bottomSheetView?.findViewById<TextView>(R.id.clip_rerecord_moment)?.setTextColor(CompanyAttributes.secondaryColor)
            bottomSheetView?.findViewById<TextView>(R.id.clip_delete_moment)?.setTextColor(ContextCompat.getColor(activity, R.color.red))
            bottomSheetView?.findViewById<TextView>(R.id.clip_cancel_action)?.setBackgroundColor(CompanyAttributes.secondaryColor)
            notifyDataSetChanged()
        }
    }
    /**
     * Show thumbnail for the clip
     */
    private fun showClipThumbnail(holder: ViewHolder, position: Int) {
        // The check is on clipPath, but the image is read from the thumbnail path. Decoding first
        // tries 800x600. If that runs out of memory it retries at 640x360. If both fail the bitmap
        // stays null, which clears the image.
        val currentClipPath = clips[position].clipPath
        if (!currentClipPath.isNullOrEmpty()) {
            val clipThumbnail = File(clips[position].thumbnail)
            if (clipThumbnail.exists()) {
                OneDayLog.d(TAG, "${clipThumbnail.absolutePath}")
                var resizedBitmap: Bitmap? = null
                try {
                    resizedBitmap = ImageHelper.getResizedBitmap(clipThumbnail, 800, 600)
                } catch (E: OutOfMemoryError) {
                    try {
                        resizedBitmap = ImageHelper.getResizedBitmap(clipThumbnail, 640, 360)
                    } catch (E: OutOfMemoryError) {
                        OneDayLog.d(TAG, E.localizedMessage ?: "Failed to convert bitmap")
                    }
                }
                holder.clip_thumbnail.setImageBitmap(resizedBitmap)
            } else {
                holder.clip_thumbnail.setImageBitmap(null)
                OneDayLog.d(TAG, "Thumbnail file does not exists.")
            }
        } else {
            holder.clip_thumbnail.setImageBitmap(null)
            OneDayLog.d(TAG, "ClipPath is empty")
        }
    }

    /**
     * Looks up the row views once per holder. The two overrides switch the drag highlight on and
     * off.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemTouchHelperViewHolder {
        var clip_title = itemView.findViewById<CesTextView>(R.id.clip_title)
        var clip_duration = itemView.findViewById<CesTextView>(R.id.clip_duration)
        var clip_options = itemView.findViewById<ImageButton>(R.id.clip_options)
        var clip_order = itemView.findViewById<CesTextView>(R.id.clip_order)
        var clip_thumbnail = itemView.findViewById<ImageView>(R.id.clip_thumbnail)

        /**
         * Highlights the row being dragged and turns its title and duration text white so they
         * stay readable.
         */
        override fun onItemSelected() {
            itemView.setBackgroundColor(CompanyAttributes.optionalButtonColor)
            itemView.findViewById<CesTextView>(R.id.clip_title).setTextColor(Color.WHITE)
            itemView.findViewById<CesTextView>(R.id.clip_duration).setTextColor(Color.WHITE)
        }

        override fun onItemClear() {
            // A fully transparent color clears the highlight set in onItemSelected.
            itemView.setBackgroundColor(Color.TRANSPARENT)
            itemView.findViewById<CesTextView>(R.id.clip_title).setTextColor(Color.BLACK)
            // Puts the title and duration text back to their normal colors after the drag ends.
            itemView.findViewById<CesTextView>(R.id.clip_duration).setTextColor(ContextCompat.getColor(activity,R.color.black_50_opacity))
        }
    }

    /**
     * Remove the clip at the given position and refresh the list
     */
    fun removeItem(position: Int) {
        // Uses a full rebind rather than notifyItemRemoved so that every row's captured position
        // and order number are refreshed.
        clips.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * Method to open the clip options dialog
     */
    private fun showClipOptions(position: Int) {
        // Each call inflates a new sheet and dialog and replaces the stored view.
        bottomSheetView =  activity.layoutInflater.inflate(R.layout.clip_options_bottom_sheets, null)
        val bottomSheetDialog = BottomSheetDialog(activity)
        bottomSheetDialog.setContentView(bottomSheetView!!)
        bottomSheetDialog.show()

        // This is the same object that is in the list, so the name-plate edits below change the
        // listed clip directly.
        val clipData = clips[position]

        bottomSheetView?.findViewById<TextView>(R.id.edit_moment_text)?.setTextColor(CompanyAttributes.secondaryColor)

        bottomSheetView?.findViewById<TextView>(R.id.edit_moment_text)?.setOnClickListener {
            bottomSheetDialog.dismiss()
            navigateToEditMoment(position)
        }

        // The two branches set the same items; only the wording differs for momentless clips.
        if(clipData.isMomentLess){
            bottomSheetView?.findViewById<TextView>(R.id.edit_moment_text)?.text = activity.getText(R.string.addMomentText)
            bottomSheetView?.findViewById<TextView>(R.id.edit_name_plate)?.text = activity.getText(R.string.editMomentlessNamePlate)
            bottomSheetView?.findViewById<TextView>(R.id.remove_name_plate)?.text = activity.getText(R.string.removeMomentlessNamePlate)
            bottomSheetView?.findViewById<TextView>(R.id.clip_rerecord_moment)?.text = activity.getText(R.string.re_record_momentless)
            bottomSheetView?.findViewById<TextView>(R.id.clip_delete_moment)?.text = activity.getText(R.string.delete_momentless)
        }else{
        bottomSheetView?.findViewById<TextView>(R.id.edit_moment_text)?.text = activity.getText(R.string.editMomentText)
        bottomSheetView?.findViewById<TextView>(R.id.edit_name_plate)?.text = activity.getText(R.string.editMomentNamePlate)
        bottomSheetView?.findViewById<TextView>(R.id.remove_name_plate)?.text = activity.getText(R.string.removeMomentNamePlate)
        bottomSheetView?.findViewById<TextView>(R.id.clip_rerecord_moment)?.text = activity.getText(R.string.re_record_moment)
        bottomSheetView?.findViewById<TextView>(R.id.clip_delete_moment)?.text = activity.getText(R.string.delete_moment)
        }

        // The remove option and its divider line appear only when the clip has a name plate.
        if(clipData.hasNamePlate()){
            bottomSheetView?.findViewById<TextView>(R.id.remove_name_plate)?.visibility = VISIBLE
            bottomSheetView?.findViewById<View>(R.id.remove_name_plate_line)?.visibility = VISIBLE
        }else{
            bottomSheetView?.findViewById<TextView>(R.id.remove_name_plate)?.visibility = GONE
            bottomSheetView?.findViewById<View>(R.id.remove_name_plate_line)?.visibility = GONE
        }

        bottomSheetView?.findViewById<TextView>(R.id.edit_name_plate)?.setTextColor(CompanyAttributes.secondaryColor)
        bottomSheetView?.findViewById<TextView>(R.id.remove_name_plate)?.setTextColor(CompanyAttributes.secondaryColor)
        bottomSheetView?.findViewById<TextView>(R.id.clip_rerecord_moment)?.setTextColor(CompanyAttributes.secondaryColor)
        bottomSheetView?.findViewById<TextView>(R.id.clip_trim_tv)?.setTextColor(CompanyAttributes.secondaryColor)
        if(clipData.isMomentLess){
            bottomSheetView?.findViewById<TextView>(R.id.clip_trim_tv)?.text = activity.getText(R.string.trim_momentless)
        }
        else {
            bottomSheetView?.findViewById<TextView>(R.id.clip_trim_tv)?.text = activity.getText(R.string.trim_moment)
        }
        bottomSheetView?.findViewById<TextView>(R.id.clip_delete_moment)?.setTextColor(ContextCompat.getColor(activity, R.color.red))
        bottomSheetView?.findViewById<TextView>(R.id.clip_cancel_action)?.setBackgroundColor(CompanyAttributes.secondaryColor)

        // Clears both name-plate texts and saves the clip. It then clears the video's composed
        // flag and saves the video, all off the main thread, before rebinding the list on the UI
        // thread.
        bottomSheetView?.findViewById<TextView>(R.id.remove_name_plate)?.setOnClickListener {
            bottomSheetDialog.dismiss()
            clipData.namePlatePrimaryText = ""
            clipData.namePlateSecondaryText = ""
            Thread(Runnable {
                OneDayDataBase.getAppDataBase(activity)?.clipsDao?.updateClip(clipData)
                video.composed = false
                OneDayDataBase.getAppDataBase(activity)?.videoDao?.updateVideo(video)
                activity.runOnUiThread { notifyDataSetChanged() }
            }).start()
        }

        bottomSheetView?.findViewById<TextView>(R.id.clip_trim_tv)?.setOnClickListener {
            bottomSheetDialog.dismiss()
            navigateToClipTrimming(position)
        }

        bottomSheetView?.findViewById<TextView>(R.id.edit_name_plate)?.setOnClickListener {
            bottomSheetDialog.dismiss()
            // Nothing opens if the clip file is missing. The editor needs at least 6 whole
            // seconds: a length of 5.9 truncates to 5, so the error dialog is shown instead.
            if (File(clipData.clipPath ?: "").exists()) {
                if (clipData.getDuration(false).toInt() >= 6) {
                    val editNamePlate = Intent(activity, EditNamePlateActivity::class.java)
                    editNamePlate.putExtra("INTENT_CLIP_PREVIEW", clipData)
                    activity.startActivity(editNamePlate)
                } else {
                    val alertListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                    activity.showMaterialDialog(activity.getString(R.string.addNameplateError),
                            activity.getString(R.string.alertOk),
                            alertListener,
                            CompanyAttributes.secondaryColor)
                }
            }
        }

        bottomSheetView?.findViewById<TextView>(R.id.clip_rerecord_moment)?.setOnClickListener {
            bottomSheetDialog.dismiss()
            // Reloads the video record by its unique id into the field and clears saveOnly and
            // composed. It saves the record before the camera opens, so the camera screen finds
            // the updated state.
            Thread {
                val videoUniqueID = video.videoUniqueId
                video = OneDayDataBase.getAppDataBase(activity)?.videoDao?.getVideo(videoUniqueID)!!
                video.saveOnly = false
                video.composed = false
                OneDayDataBase.getAppDataBase(activity)?.videoDao?.updateVideo(video)
                navigateToCameraActivity(position)
            }.start()
        }

        // Deletion is left to StoryEditActivity, which receives the list and the position. Under
        // any other activity, tapping this only closes the sheet.
        bottomSheetView?.findViewById<TextView>(R.id.clip_delete_moment)?.setOnClickListener {
            bottomSheetDialog.dismiss()
            (activity as? StoryEditActivity)?.deleteClip(clips, position)
        }

        bottomSheetView?.findViewById<TextView>(R.id.clip_cancel_action)?.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
    }

    /**
     * Set the clipOrder of the clip from its position, save it and apply it on the view
     */
    private fun showClipOrder(holder: ViewHolder, position: Int) {
        // Each bind starts a new thread. Position 0 becomes clipOrder 1, and the value is written
        // to the database. The label is set only if the holder still shows the same position,
        // because it may have been recycled for another row meanwhile. Errors, such as an index
        // that left the list's range, are only logged.
        Thread(Runnable {
            try {
                val clipModel = clips[position]
                clipModel.clipOrder = position + 1
                OneDayDataBase.getAppDataBase(activity)?.clipsDao?.updateClip(clipModel)
                activity.runOnUiThread {
                    if (holder.adapterPosition == position) {
                        holder.clip_order?.text = clipModel.clipOrder.toString()
                    }
                }
            } catch (ex :NullPointerException) {
                OneDayLog.e(TAG, ex.errorMessage())
            } catch (ex: Exception) {
                OneDayLog.e(TAG, ex.errorMessage())
            }
        }).start()
    }

    /**
     * Open camera activity to re-record the clip at the given position
     */
    private fun navigateToCameraActivity(position: Int) {
        // Runs on the UI thread because the re-record action calls this from a background thread.
        // The story for video.videoId is turned into JSON for the camera screen.
        activity.runOnUiThread {
            val clipModel = clips[position]
            val intent = Intent(activity, CameraVideoActivity::class.java)
            val story = Gson().toJson(AssetsUtil.getStoryFor(video.videoId))
            intent.putExtra("Story", story)
            intent.putExtra("memberKey", userId)
            intent.putExtra("UNIQUE_STORY_ID", video.videoUniqueId)
            intent.putExtra("UNIQUE_MOMENT_ID", clipModel.clipUniqueId)
            activity.startActivity(intent)
        }
    }

    /**
     * Open clip trimming activity to trim the clip
     */
    private fun navigateToClipTrimming(position: Int) {
        // The trimming screen gets the clip and its video by their unique ids.
        val intent = Intent(activity, ClipTrimActivity::class.java)
        intent.putExtra("CLIP_UNIQUE_ID", clips[position].clipUniqueId)
        intent.putExtra("VIDEO_UNIQUE_ID", video.videoUniqueId)
        activity.startActivity(intent)
    }

    private fun navigateToEditMoment(position: Int){
        // Opens the message screen for this clip, with the flag value "Moments".
        val intent = Intent(activity, MessageActivity::class.java)
        intent.putExtra("STORY_ID", video.videoUniqueId)
        intent.putExtra("CLIP_UNIQUE_ID", clips[position].clipUniqueId)
        intent.putExtra("INTENT_EXTRA_MESSAGE_FLAG", "Moments")
        activity.startActivity(intent)
    }

    /**
     * Open stroy preview screen when click on perticular moment
     */
    private fun playClip(storyUniqueId: String, momentUniqueId: String) {
        // The preview screen gets the true flag and the clip's id, so it plays just this clip
        // within the story.
        val intent = Intent(activity, StoryPreviewActivity::class.java)
        intent.putExtra("INTENT_CLIP_PREVIEW", true)
        intent.putExtra("INTENT_CLIP_UNIQUE_ID", momentUniqueId)
        intent.putExtra("STORY_ID", storyUniqueId)
        activity.startActivity(intent)
    }

}
