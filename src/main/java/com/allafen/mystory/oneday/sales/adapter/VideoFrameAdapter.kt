/*
 * Shows each drawable in frameArray as the background of one inflated list_video_frame item, with
 * one item per array slot. Every time an item is bound, its width is set to a fourteenth of
 * parentView's width, so fourteen items span that view.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R

class VideoFrameAdapter(
    val context: Context, private val frameArray: Array<Drawable?>,
    private val parentView: View
) : RecyclerView.Adapter<VideoFrameAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.list_video_frame, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return frameArray.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null entry in frameArray clears the item's background instead of failing.
        holder.videoFrameIV?.background = frameArray[position]
       val params = holder.videoFrameIV?.layoutParams
        if (params != null) {
            // Integer division: a 700-pixel parentView gives 50-pixel items. Before parentView is
            // laid out its width is 0, so items bound then get zero width.
            params.width = parentView.width / 14
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoFrameIV: ImageView? = itemView.findViewById(R.id.videoFrameIV)

    }
}
