/*
 * Binds a list of story videos to RecyclerView cards showing a title, a date line with the owner,
 * a thumbnail and a status line. The adapter keeps its own copy of the list; reloadItems swaps the
 * contents and redraws, and onBindViewHolder fills one row and wires its card, retry and cancel
 * buttons. updateStatus picks the status text from three companion progress maps keyed by
 * videoUniqueId, falling back to the video's stored share status. The maps are read only when a
 * row binds, so new progress shows after a redraw. Some binds and the cancel button write the
 * video back to the database on background threads.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.RestoreVideoManager
import com.allafen.mystory.oneday.controllers.share.OneDayMovieShare
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.database.tables.VideoAndClips
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getMarketingMembersId
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.EventLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.VideoShareStatus
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.ThemeUtil
import com.allafen.mystory.oneday.util.custom_view.CesButton
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.squareup.picasso.Picasso
import java.io.File
import java.util.Date

/**
 * The listener gets the tapped view and its video. It is called on card taps, from the cancel
 * button's worker thread, and from updateStatus when a restoring video is found finished.
 */
class VideoAdapter(private val context: Context, videoList: ArrayList<VideoAndClips>, private val listener: (view: View, video: Video) -> Unit) :
    RecyclerView.Adapter<VideoAdapter.ViewHolder>() {

    companion object {
        private val TAG = VideoAdapter::class.java.simpleName
        /**
         * Share percentages as strings. An entry for a video wins over every other status in
         * updateStatus. Being in the companion, the maps are shared by all adapter instances.
         */
        var progressMap: MutableMap<String, String> = HashMap()
        /**
         * Restore percentages, checked after share progress.
         */
        var restoreProgressMap: MutableMap<String, String> = HashMap()
        /**
         * Compose percentages, checked third and parsed with toInt before use.
         */
        var composeProgressMap: MutableMap<String, String> = HashMap()
    }

    /**
     * Copied so later changes to the caller's list don't reach the rows until reloadItems is
     * called.
     */
    private val videoList = ArrayList(videoList)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(parent.inflate(R.layout.list_story, false))

    override fun getItemCount(): Int = videoList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // An index past the end throws IndexOutOfBoundsException, which the catch at the end
            // of this method handles.
            val videoClips = videoList[holder.adapterPosition] ?: run {
                // Hide the view when there is no item
                holder.cardButton.rootView?.visibility = View.GONE
                return
            }
            // Set back to visible because a recycled holder may have been hidden by an earlier
            // bind.
            holder.cardButton.rootView?.visibility = View.VISIBLE

            val video = videoClips.video
            // The clip with order 1 is only a thumbnail fallback; it is null if no clip has that
            // order.
            val firstClip = videoClips.clips.firstOrNull { it.clipOrder == 1 }

            holder.titleTextView.text = video.videoName

            // Both branches set both views, so a recycled holder never keeps the previous row's
            // preview state.
            if (!ThemeUtil.isThemeDownloaded(context, video.theme)) {
                holder.brokenPreviewImageView?.visibility = View.VISIBLE
                holder.previewUnavailableTV.visibility = View.VISIBLE
            } else {
                holder.brokenPreviewImageView?.visibility = View.GONE
                holder.previewUnavailableTV.visibility = View.GONE
            }

            // A missing creation date is shown as the current time.
            val formattedDate = DateUtil.getStoryDate(video.videoDateCreated ?: Date())

            // Three cases: an empty user name shows the date alone, an ordinary user shows the
            // date, a bullet and the name, and a marketing member or user "0" is shown and saved
            // as the sales and marketing label.
            if (video.userName.isEmpty()) {
                holder.dateTextView.text = Html.fromHtml(formattedDate)
            } else if (!getMarketingMembersId(getPreferences(context)).contains(video.userId) && video.userId != "0") {
                // escapeHtml stops markup in a user name from being rendered by fromHtml.
                holder.dateTextView.text = Html.fromHtml("$formattedDate &#8226; ${Html.escapeHtml(video.userName)}")
            } else {
                holder.dateTextView.text = Html.fromHtml("$formattedDate &#8226; ${context.getString(R.string.sales_and_marketing)}")

                // The catches cover only creating and starting the thread, not failures of the
                // database write inside it.
                try {
                    Thread {
                        video.userName = context.getString(R.string.sales_and_marketing)
                        OneDayDataBase.getAppDataBase(context)?.videoDao?.updateVideo(video)
                    }.start()
                } catch (e: OutOfMemoryError) {
                    OneDayLog.d(TAG, e.message ?: "Out of memory")
                } catch (e: Exception) {
                    OneDayLog.d(TAG, errorMessage(e))
                }
            }


            // updating theme to video cell text
            holder.titleTextView.setTextColor(CompanyAttributes.secondaryColor)
            // Status and date colours are reset on every bind, so a red set by updateStatus for a
            // failure doesn't carry over to a recycled row.
            holder.statusTextView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.dobColor
                )
            )
            holder.dateTextView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.dobColor
                )
            )

            // Taps are ignored while a share is running or while the status text holds a progress
            // word. Because the text itself is checked, the labels in updateStatus must keep the
            // words Sharing, Preparing and Restoring.
            holder.cardButton.setOnClickListener {
                if (!OneDayMovieShare.isInProgress(video) &&
                    !holder.statusTextView.text.contains("Sharing") &&
                    !holder.statusTextView.text.contains("Preparing") &&
                    !holder.statusTextView.text.contains("Restoring")
                ) {
                    listener(holder.cardButton, video)
                }
            }

            // The error layout is hidden at once, and the next bind shows it again or not based on
            // the stored status.
            holder.retryButton.setOnClickListener {
                holder.errorLayout.visibility = View.GONE
                OneDayMovieShare.beginVideoUpload(video)
            }

            holder.cancelButton.setOnClickListener {
                // Resets the share status to None and saves it through the application context on
                // a new thread, then calls the listener from that same thread.
                Thread {
                    video.videoShareStatus = VideoShareStatus.None.name
                    val context = OneDayApplication.sharedInstance.applicationContext

                    val oneDayDatabase =
                        OneDayDataBase.getAppDataBase(context)

                    oneDayDatabase?.videoDao?.updateVideo(video)
                    listener(holder.cancelButton, video)
                }.start()
            }

            // Sets the status text that the card click handler reads at tap time.
            updateStatus(video, holder)

            // Thumbnail order: the stored thumbnail path, else the restored thumbnail when the
            // video is restored or restoring, else the first clip's thumbnail. For example, with
            // an empty stored path, no restore and a first clip thumbnail of /x/a.jpg, /x/a.jpg is
            // loaded.
            val sb = StringBuilder()

            val thumbPath = video.videoThumbnailPath
            if (thumbPath != null && thumbPath.isNotEmpty()) {
                sb.append(thumbPath)
            } else {
                if (video.videoRestored || RestoreVideoManager.isRestoringVideo(video)) {
                    sb.append(video.restoredThumbnailPath)
                } else {
                    firstClip?.thumbnail?.let { sb.append(it) }
                }
            }

            // With no path, the image is cleared and binding ends; the status and listeners are
            // already set.
            if (sb.isEmpty()) {
                OneDayLog.d(
                    "VideoAdapter",
                    "${video.videoName}  ${video.videoRestored} ${video.userId} ${video.videoUniqueId}"
                )
                holder.thumbnailImageView.setImageResource(0)
                return
            }

            val file = File(sb.toString())

            // If loading throws OutOfMemoryError, it tries Glide, then Picasso scaled to a fixed
            // 640 by 360, then clears the image.
            if (file.exists()) {
                try {
                    Picasso.get().load(file).placeholder(R.drawable.placeholder).fit()
                        .into(holder.thumbnailImageView)
                } catch (e: OutOfMemoryError) {
                    try {
                        Glide.with(context).load(file)
                            .into(holder.thumbnailImageView)
                    } catch (e: OutOfMemoryError) {
                        try {
                            // First 640 - width, second 360 - height
                            Picasso.get().load(file).placeholder(R.drawable.placeholder)
                                .resize(640, 360)
                                .into(holder.thumbnailImageView)
                        } catch (e: OutOfMemoryError) {
                            holder.thumbnailImageView.setImageResource(0)
                        }
                    }
                }
            } else {
                // Cleared so a recycled holder doesn't keep the previous row's thumbnail.
                holder.thumbnailImageView.setImageResource(0)
            }

        } catch (e: IndexOutOfBoundsException) {
            // notifyDataSetChanged is posted to the main looper rather than called here, because
            // RecyclerView rejects data change notices made during its layout pass.
            OneDayLog.e(TAG, e.message ?: "Video index out of bound")

            // Log the event, then refill the list and redraw it.
            EventLogging.noClipsInStoryEdit(videoList.size)
            // Refills the list from a copy of itself and redraws every row after the current layout pass.
            val videoList = ArrayList(videoList)
            this.videoList.clear()
            this.videoList.addAll(videoList)
            Handler(Looper.getMainLooper()).post { notifyDataSetChanged() }
        }
    }

    /**
     * Replaces the contents in place and redraws every row; call it on the main thread, as it
     * notifies the RecyclerView.
     */
    fun reloadItems(videoList: ArrayList<VideoAndClips>) {
        this.videoList.clear()
        this.videoList.addAll(videoList)
        notifyDataSetChanged()
    }

    /**
     * The invite icon shows only for invited videos and is tinted with the optional button colour.
     * The status text comes from the first match: share progress, restore progress, compose
     * progress, then the stored status name. For example, a progressMap value of "42" gives
     * "Sharing (42%)" whatever the stored status is.
     */
    private fun updateStatus(video: Video, viewHolder: ViewHolder) {
        viewHolder.statusImageView.visibility =
            if (video.videoInvited) View.VISIBLE else View.GONE

        viewHolder.statusImageView.setColorFilter(
            CompanyAttributes.optionalButtonColor,
            PorterDuff.Mode.SRC_IN
        )
        viewHolder.statusTextView.apply {
            // Update share progress
            val updatedProgress = progressMap[video.videoUniqueId]
            // A missing or non-numeric share value counts as 0.
            val shareProgress = try {
                (updatedProgress ?: "0").toInt()
            } catch (e: Exception) {
                0
            }
            val restoreProgress = restoreProgressMap[video.videoUniqueId]
            val composeProgress = composeProgressMap[video.videoUniqueId]
            val composeProgressInt = composeProgress?.toInt()

            if (updatedProgress != null) {
                text = "Sharing ($updatedProgress%)"
            } else if (restoreProgress != null) {
                // The invite icon is hidden for both restore progress and restore statuses.
                viewHolder.statusImageView.visibility = View.GONE
                text = "Restoring ($restoreProgress%)"
            } else if (composeProgressInt != null) {
                text = "Preparing ($composeProgressInt%)"
            } else if (video.videoShareStatus == VideoShareStatus.None.name) {
                text = ""
            } else if (video.videoShareStatus == VideoShareStatus.Uploaded.name) {
                text = "Sharing..."
            } else if (video.videoShareStatus == VideoShareStatus.RenderFailed.name) {
                text = "Composition Failed"
            } else if (video.videoShareStatus == VideoShareStatus.Uploading.name) {
                text = if (shareProgress > 0) {
                    "Sharing ($updatedProgress%)"
                } else {
                    "Sharing..."
                }
            } else if (video.videoShareStatus == VideoShareStatus.UploadFailed.name) {
                text = "Upload Failed"
                // Failure labels turn red here; other labels keep the colour set in
                // onBindViewHolder.
                setTextColor(context.resources.getColor(R.color.red))
            } else if (video.videoShareStatus == VideoShareStatus.Rendering.name) {
                text = "Preparing..."
            } else if (video.videoShareStatus == VideoShareStatus.Rendered.name) {
                text = "Prepared"
            } else if (video.videoShareStatus == VideoShareStatus.Saved.name) {
                // Saved shows Shared only once the video has been shared, otherwise nothing.
                if (!video.videoShared) {
                    text = ""
                } else {
                    text = "Shared"
                }
            } else if (video.videoShareStatus == VideoShareStatus.Restoring.name) {
                viewHolder.statusImageView.visibility = View.GONE
                // A stored Restoring status with no restore running shows Restored and tells the
                // listener from inside the bind, so the host can update the record.
                if (!RestoreVideoManager.isRestoringVideo(video)) {
                    text = "Restored"
                    listener(viewHolder.statusTextView, video)
                } else {
                    text = "Restoring..."
                }
            } else if (video.videoShareStatus == VideoShareStatus.Restored.name) {
                text = "Restored"
                viewHolder.statusImageView.visibility = View.GONE
            } else if (video.videoShareStatus == VideoShareStatus.RestoreFailed.name) {
                text = "Restore Failed"
                setTextColor(context.resources.getColor(R.color.red))
            } else if (video.videoShareStatus == VideoShareStatus.ShareFailed.name) {
                // ShareFailed is labelled "Save Failed" and InviteFailed "Share Failed".
                text = "Save Failed"
                setTextColor(context.resources.getColor(R.color.red))
            } else if (video.videoShareStatus == VideoShareStatus.InviteFailed.name) {
                text = "Share Failed"
                setTextColor(context.resources.getColor(R.color.red))
            } else if (video.videoShareStatus == VideoShareStatus.Sharing.name) {
                text = "Sharing..."
            } else if (video.videoShareStatus == VideoShareStatus.Inviting.name) {
                text = "Sharing..."
            } else if (video.videoShareStatus == VideoShareStatus.Invited.name) {
                text = "Shared"
            } else if (video.videoShareStatus == VideoShareStatus.Cancelled.name) {
                // A cancelled share is shown as a failed share in red, but without the retry
                // layout.
                text = "Share Failed"
                setTextColor(ContextCompat.getColor(context, R.color.red))

            }
        }

        // show the error layout
        viewHolder.errorLayout.visibility =
            if (video.videoShareStatus == VideoShareStatus.UploadFailed.name ||
                video.videoShareStatus == VideoShareStatus.InviteFailed.name ||
                video.videoShareStatus == VideoShareStatus.ShareFailed.name ||
                video.videoShareStatus == VideoShareStatus.RenderFailed.name
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Views are looked up once per holder. The broken preview view is nullable, so every use of it
     * goes through safe calls.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnailImageView: ImageView = itemView.findViewById(R.id.storyThumbnailImageView)
        val titleTextView: CesTextView = itemView.findViewById(R.id.titleTextView)
        val statusTextView: CesTextView = itemView.findViewById(R.id.statusTextView)
        val statusImageView: ImageView = itemView.findViewById(R.id.statusImageView)
        val dateTextView: CesTextView = itemView.findViewById(R.id.dateTextView)
        val errorLayout: ConstraintLayout = itemView.findViewById(R.id.errorLayout)
        val cancelButton: CesButton = itemView.findViewById(R.id.cancelButton)
        val retryButton: CesButton = itemView.findViewById(R.id.retryButton)
        val cardButton: CesButton = itemView.findViewById(R.id.cardButton)
        val brokenPreviewImageView: ImageView? = itemView.findViewById(R.id.brokenPreviewImageView)
        val previewUnavailableTV: CesTextView = itemView.findViewById(R.id.previewUnavailableTV)
    }
}
