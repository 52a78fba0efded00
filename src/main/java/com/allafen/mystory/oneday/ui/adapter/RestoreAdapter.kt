/*
 * Binds a list of VideoModel entries to rows that show a story description, a date and author
 * line, a thumbnail and a restore button. Each bind formats the date through DateUtil, builds the
 * thumbnail URL from the session's region plus the video's path, and passes taps back through the
 * listener along with that row's model.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.Constants
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.VideoModel
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.squareup.picasso.Picasso

class RestoreAdapter(
        private val videos: List<VideoModel>,
        private val listener: (View, VideoModel) -> Unit
)
    : RecyclerView.Adapter<RestoreAdapter.ViewHolder>() {
    private val TAG = RestoreAdapter::class.java.simpleName
    /**
     * Looks up the row's views once when the holder is created, so binding does not search the
     * layout again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnailImageView = itemView.findViewById<ImageView>(R.id.thumbnailImageView)
        val storyTitleTextView = itemView.findViewById<CesTextView>(R.id.storyTitleTextView)
        val dateTextView = itemView.findViewById<CesTextView>(R.id.dateTextView)
        val restoreButton = itemView.findViewById<CesButton>(R.id.restoreStoryButton)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(parent.inflate(R.layout.list_restore))
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val videoModel = videos[position]
        holder.storyTitleTextView.text = videoModel.videoDesc

        val dateString = DateUtil.parseISO8601(videoModel.createdDate)
        val displayDate = DateUtil.formatDate(dateString)

        val newDateString = "$displayDate  \u2022  ${Html.escapeHtml("${videoModel.firstName} ${videoModel.lastName}")}"
        holder.dateTextView.text = Html.fromHtml(newDateString)

        // The click handler is set again on each bind, replacing the old one, so a recycled row
        // reports its current item.
        holder.restoreButton.setOnClickListener {
            listener(holder.restoreButton, videoModel)
        }
        val baseUrl = Constants.getAwsDownloadUrl(OneDayAccountSessionManager.getInstance().regionName)
        OneDayLog.d(TAG,"${baseUrl}${videoModel.thumbnailPath}")
        // The placeholder drawable stays in the thumbnail view until Picasso finishes loading the
        // image.
        Picasso.get().load("${baseUrl}${videoModel.thumbnailPath}")
                .placeholder(R.drawable.placeholder)
                .into(holder.thumbnailImageView)
    }


}
