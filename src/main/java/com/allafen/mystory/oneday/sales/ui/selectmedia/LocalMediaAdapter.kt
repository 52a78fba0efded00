/*
 * RecyclerView adapter that shows local media thumbnails with a tick overlay, in single or multi
 * selection mode. In single mode the choice lives in checkedPosition, and each bind rewrites the
 * item's isChecked from it. In multi mode each model's own isChecked flag holds the state.
 * getSelected collects the selection in either mode. selectedMedias is posted only when the
 * single-mode choice changes.
 */
package com.allafen.mystory.oneday.sales.ui.selectmedia

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog

class LocalMediaAdapter(
    var context: Context,
    var isSingle: Boolean,
    private var mediaList: MutableList<LocalMediaModel>
) : RecyclerView.Adapter<LocalMediaAdapter.VideoHolder>() {

    companion object {
        private val TAG = LocalMediaAdapter::class.java.simpleName
    }

    /**
     * -1 means nothing is chosen; this is read only in single mode.
     */
    private var checkedPosition = -1
    /**
     * Set only by single-mode taps; multi-mode toggles leave it unchanged, so getSelected must be
     * called to read them.
     */
    val selectedMedias: MutableLiveData<ArrayList<LocalMediaModel>> by lazy { MutableLiveData<ArrayList<LocalMediaModel>>() }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_local_media, parent, false)
        return VideoHolder(view)
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        holder.bind(holder, mediaList[position])
    }

    override fun getItemCount() = mediaList.size

    /**
     * Appending leaves existing positions unchanged, so checkedPosition still points at the same
     * item.
     */
    fun addAll(list: List<LocalMediaModel>) {
        for (p in list) {
            mediaList.add(p)
        }
        notifyDataSetChanged()
    }

    /**
     * Single mode returns at most the one item at checkedPosition; multi mode returns checked
     * items in list order.
     */
    fun getSelected(): ArrayList<LocalMediaModel> {
        val list = ArrayList<LocalMediaModel>()
        if (isSingle) {
            if (checkedPosition != -1) {
                list.add(mediaList[checkedPosition])
            }
        } else {
            for (i in 0 until mediaList.size) {
                if (mediaList[i].isChecked) {
                    list.add(mediaList[i])
                }
            }
        }
        return list
    }

    override fun getItemId(position: Int) = position.toLong()

    /**
     * Each position is its own view type, so a recycled holder only comes back for the same
     * position.
     */
    override fun getItemViewType(position: Int) = position

    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivThumb = itemView.findViewById<ImageView>(R.id.image)
        private val ivTick = itemView.findViewById<ImageView>(R.id.iv_tick)

        fun bind(holder: VideoHolder, localMediaModel: LocalMediaModel) {
            if (isSingle) {
                // Single mode overrides the stored flag from checkedPosition, so a previously
                // chosen item is unticked when it is redrawn.
                if (checkedPosition == adapterPosition) {
                    localMediaModel.isChecked = true
                    ivTick.visibility = View.VISIBLE
                } else {
                    localMediaModel.isChecked = false
                    ivTick.visibility = View.GONE
                }
            }
            // Sets the tick from the flag, which single mode has just set and multi mode has from
            // earlier taps.
            ivTick.visibility = if (localMediaModel.isChecked) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // A null thumbnail throws before the try block, so that exception is not caught here.
            val imageUrl = localMediaModel.mediaThumbnail!!
            try {
                val options = RequestOptions().placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                // Also loads a one-third-size thumbnail request as a quick preview, and shows the
                // placeholder while loading and on error.
                Glide.with(context).load(imageUrl).apply(options).thumbnail(0.33f)
                    .centerCrop().into(holder.ivThumb)
            } catch (e: Exception) {
                e.printStackTrace()
                OneDayLog.e(TAG, e.errorMessage())
            }

            holder.ivThumb.setOnClickListener {
                if (isSingle) {
                    ivTick.visibility = View.VISIBLE
                    // Tapping the already chosen item again does nothing, so single mode offers no
                    // way to deselect.
                    if (checkedPosition != adapterPosition) {
                        // Redrawing the old position makes its bind untick it, because
                        // checkedPosition no longer matches it.
                        notifyItemChanged(checkedPosition, localMediaModel)
                        checkedPosition = adapterPosition
                        selectedMedias.value = getSelected()
                    }
                } else {
                    // Multi mode flips the flag on each tap and posts nothing to selectedMedias.
                    localMediaModel.isChecked = !localMediaModel.isChecked
                    ivTick.visibility = if (localMediaModel.isChecked) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        }
    }
}
