/*
 * Shows video frame drawables in a horizontal-style strip, one item per entry of frameList. Each
 * bound item takes its drawable as background and a width of a fourteenth of parentView's current
 * width.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.inflate

class VideoFrameAdapter(
    val context: Context,
    private val frameList: ArrayList<Drawable>,
    private val parentView: View
) : RecyclerView.Adapter<VideoFrameAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return frameList.size

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.list_video_frame, false))

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.videoFrameIV?.background = frameList[position]
        // Width is read from parentView at bind time; a 700 px parent gives 50 px items, while a
        // parent not yet laid out (width 0) gives width 0.
        holder.videoFrameIV?.layoutParams?.width = parentView.width / 14
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Nullable lookup, so the safe calls in onBindViewHolder skip binding if the layout lacks
         * this id.
         */
        val videoFrameIV: ImageView? = itemView.findViewById(R.id.videoFrameIV)

    }
}
