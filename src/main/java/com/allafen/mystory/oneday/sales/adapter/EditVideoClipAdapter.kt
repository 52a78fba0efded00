/*
 * Shows a list of SalesClips as rows with a thumbnail, duration and name, and lets the user drag
 * rows by their handle to reorder them. Each drag step swaps clips in the shared list in place. It
 * then rewrites every clip's order, persists it off the main thread through the activity's view
 * model, and gives a short vibration. Row 0 also sets the activity's video thumbnail when the view
 * model asks for one. touchHelper must be assigned from outside before the drag handle can start a
 * drag.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemAddClipsBinding
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.adapter.helper.ItemTouchHelperAdapter
import com.allafen.mystory.oneday.sales.adapter.helper.ItemTouchHelperViewHolder
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoActivity
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.VideoHelper
import java.util.Collections

class EditVideoClipAdapter(var editVideoActivity: EditVideoActivity, var clips: ArrayList<SalesClips>) :
    RecyclerView.Adapter<EditVideoClipAdapter.ViewHolder>(), ItemTouchHelperAdapter {
    /**
     * Stays null until assigned, and the safe call then makes a long-press on the handle do
     * nothing.
     */
    var touchHelper: ItemTouchHelper? = null
    private val TAG = EditVideoClipAdapter::class.java.simpleName
    inner class ViewHolder(var listItemAddClipsBinding: ListItemAddClipsBinding) :
        RecyclerView.ViewHolder(listItemAddClipsBinding.root), ItemTouchHelperViewHolder {
        fun bind(clip: SalesClips) {
            // data binding variable id of the clip
            listItemAddClipsBinding.setVariable(BR.clip, clip)
            listItemAddClipsBinding.executePendingBindings()
        }

        override fun onItemSelected() {

        }

        override fun onItemClear() {

        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditVideoClipAdapter.ViewHolder {
        val listItemAddClipsBinding: ListItemAddClipsBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.list_item_add_clips,
            parent,
            false
        )
        return ViewHolder(listItemAddClipsBinding)
    }

    override fun onBindViewHolder(holder: EditVideoClipAdapter.ViewHolder, position: Int) {
        val clip = clips[position]
        holder.bind(clip)
        // This runs on every rebind of row 0, not just the first, so the activity thumbnail may be
        // set more than once, with an empty path when the clip has none.
        if (position == 0) {
            if (editVideoActivity.viewModel != null && editVideoActivity.viewModel!!.isClipThumbnailNeeded) {
                editVideoActivity.showVideoThumbnail(clip.clipThumbnailPath ?: "")
            }
        }
        // Both branches set an image, so a recycled holder never keeps the previous clip's
        // thumbnail; a null or empty path gets the placeholder drawable.
        if (clip.clipThumbnailPath != null && clip.clipThumbnailPath!!.isNotEmpty()) {
            ImageHelper.loadLocalImages(holder.listItemAddClipsBinding.ivMemoryThumbnail, clip.clipThumbnailPath ?: "")
        } else {
            holder.listItemAddClipsBinding.ivMemoryThumbnail.setImageResource(R.drawable.ic_photo_black_24dp)
        }
        holder.listItemAddClipsBinding.tvMemoryDuration.text =
            VideoHelper.showClipDuration(clip.getDuration().toInt())
        holder.listItemAddClipsBinding.tvMemoryName.text = clip.name

        // The listener captures the clip bound at this moment; a rebind after a move replaces it
        // with the clip now at this position.
        holder.listItemAddClipsBinding.clListItemAddMemory.setOnClickListener {
                editVideoActivity.showClipOptions(clip)

        }
        // Returning true consumes the long-press so it doesn't also act as a click.
        holder.listItemAddClipsBinding.ivDragMenu.setOnLongClickListener {
            touchHelper?.startDrag(holder)

            true
        }
    }

    override fun getItemCount(): Int {
        return clips.size
    }


    override fun onItemDismiss(position: Int) {

    }

    override fun onItemDropped() {
        // A full rebind after the drop refreshes rows whose positions shifted, including row 0's
        // thumbnail handling.
        notifyDataSetChanged()
    }





    /**
     * Adjacent swaps carry the item to toPosition and shift everything between by one, matching
     * notifyItemMoved; moving 1 to 3 in [A,B,C,D] swaps (1,2) then (2,3), giving [A,C,D,B].
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(clips, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(clips, i, i - 1)
            }
        }
        // Runs on each move callback during a drag, so a long drag triggers several database
        // rounds.
        reorderClipsInDB()
        notifyItemMoved(fromPosition, toPosition)

    }

    private fun reorderClipsInDB() {
        // Every clip's clipOrder is rewritten to its current list index, not just the two that
        // moved, so the stored order stays gapless after any move. The orders are set here on the
        // main thread, and the writes below go through this move's own copy of the list.
        clips.forEachIndexed { index, clip -> clip.clipOrder = index }
        // A move has just happened, so this copy has at least two clips and orderedClips[0] below
        // exists.
        val orderedClips = clips.toList()
        Coroutines.io {
            orderedClips.forEach { clip ->
                OneDayLog.d(TAG,"${clip.clipOrder}")
                editVideoActivity.viewModel?.updateClip(clip, false)
            }
            if (editVideoActivity.viewModel != null && editVideoActivity.viewModel!!.isClipThumbnailNeeded) {
                Coroutines.main {
                    editVideoActivity.showVideoThumbnail(orderedClips[0].clipThumbnailPath ?: "")
                }
            }
            // Runs after every updateClip call in the same coroutine, so it follows the per-clip
            // writes.
            editVideoActivity.viewModel?.saveClipOrder()
            // The cast is nullable, so vibration is skipped when the service is unavailable.
            val v = editVideoActivity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            //Vibrate for 100 milliseconds
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // API 26 and above use VibrationEffect, and older versions fall back to the
                // deprecated duration overload.
                v?.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                v?.vibrate(100)
            }
        }

    }
}
