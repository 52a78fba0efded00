/*
 * Binds a list of feedback records to RecyclerView rows, filling the title, story request,
 * sender-and-time line and description, and sending clicks on three row sections to the supplied
 * listener. Each row's thumbnail comes from a local file under baseThumbnailPath when that file
 * exists and resolves inside the base. Otherwise Picasso fetches it from the external path over
 * https with caching off. After a successful display, the bitmap is written back to the local path
 * on a background thread so a later bind can load it from disk. updateFeedbackList swaps the whole
 * list and rebinds every row.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.FeedbackFamily
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileOutputStream

/**
 * The listener receives the clicked view together with the feedback bound to that row.
 */
class FeedbackAdapter(val context: Context, var feebackList: ArrayList<FeedbackFamily>,  private val listener:(View,FeedbackFamily) -> Unit) : RecyclerView.Adapter<FeedbackAdapter.FeedbackHolder>(){
    private val TAG: String = FeedbackAdapter::class.java.name
    /**
     * Each item's thumbNailPath is appended to this directory, and isInsideBaseThumbnailPath
     * checks resolved paths against it.
     */
    val baseThumbnailPath = "/data/data/com.allafen.mystory.dev/files/OneDay/"
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackHolder {
        return FeedbackHolder(parent.inflate(R.layout.feedback_single_item, false))
    }

    override fun getItemCount() = feebackList.size

    override fun onBindViewHolder(holder: FeedbackHolder, position: Int) {
        val feedback = feebackList[position]

        OneDayLog.d(TAG, "\nthumbnail path = ${feedback.thumbNailPath}" +
                ", \nexternal thumbnail path = ${feedback.externalThumbNailPath}")

        holder.tv_title.text = feedback.video

        // INVISIBLE rather than GONE keeps the row layout the same whether or not the unread
        // marker shows.
        if(!feedback.isRead)
            holder.img_notification.visibility = View.VISIBLE
        else
            holder.img_notification.visibility = View.INVISIBLE

        // Holders are recycled, so this reset stops a previous item's request text from staying
        // when title is null or empty.
        holder.tv_story_request.text = ""
        feedback.title?.let {
            if(it.isNotEmpty()) {
                holder.tv_story_request.text = context.getString(R.string.story_request)+" "+feedback.title
                holder.tv_story_request.setTextColor(CompanyAttributes.getStoryColor())
            }
        }

        // createdDate is parsed as ISO 8601 into milliseconds, then turned into relative text for
        // the date line.
        val timeInMillis = DateUtil.parseISO8601(feedback.createdDate).time
        val dateTime = DateUtil.getTimeAgo(timeInMillis)

        // The name shown falls back from recipient to recipientEmail to recipientPhNumber. Only
        // recipient is HTML-escaped before fromHtml.
        if(!feedback.recipient.isNullOrEmpty()) {
            holder.datetime.text = Html.fromHtml(Html.escapeHtml(feedback.recipient) + "  •  " + dateTime)
        }
        else
        {
            if(!feedback.recipientEmail.isNullOrEmpty())
            {
                holder.datetime.text = Html.fromHtml(feedback.recipientEmail + "  •  " + dateTime)
            } else {
                holder.datetime.text = Html.fromHtml(feedback.recipientPhNumber.toString() + "  •  " + dateTime)
            }
        }
        // Visibility is restored first because a recycled holder may still be GONE from an earlier
        // item.
        holder.description.visibility = View.VISIBLE
        // If both texts exist they are joined with a newline, if only one exists it is shown
        // alone, and if neither exists the view is hidden.
        if(!feedback.whyEnjoyed.isNullOrEmpty()) {
            if(!feedback.otherComments.isNullOrEmpty()) {
                holder.description.text = "${feedback.whyEnjoyed}\n${feedback.otherComments}"
            }else{
                holder.description.text = feedback.whyEnjoyed
            }
        } else {
            if(!feedback.otherComments.isNullOrEmpty()) {
                holder.description.text = feedback.otherComments
            }else{
                holder.description.visibility = View.GONE
            }
        }

        // All three regions report to the same listener with the same feedback.
        holder.ll_feedback_title.setOnClickListener {
            listener(it,feedback)
        }

        holder.ll_feedback_desc.setOnClickListener {
            listener(it,feedback)
        }

        holder.ll_feedback_time.setOnClickListener {
            listener(it,feedback)
        }

        // For example, thumbNailPath "a/b.jpg" gives the base plus "a/b.jpg", while "../x"
        // resolves outside the base, so insideBase is false.
        val thumbnailPath = "${baseThumbnailPath}${feedback.thumbNailPath}"

        val file : File?
        val insideBase = isInsideBaseThumbnailPath(thumbnailPath)

        if(insideBase && FileUtils.doesFileExist(thumbnailPath)){
            file = File(thumbnailPath)
            Picasso.get().load(file)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.img_thumbnail)
        }
        else{
            val url = "https:${feedback.externalThumbNailPath}"

            // A null file means a path outside the base is never deleted or written, and the
            // remote image is only displayed.
            file = if (insideBase) File(thumbnailPath) else null

            // A file that exists but was not used is removed before the fresh download replaces
            // it.
            if (file != null && file.exists())
                file.delete()

            // Load the remote thumbnail and cache it locally once it is shown
            Picasso.get().load(url)
                    .placeholder(R.drawable.placeholder)
                    .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(holder.img_thumbnail, object: Callback {
                        override fun onSuccess() {
                            try {
                                // The cast expects Picasso to have set a BitmapDrawable; any other
                                // drawable throws, and the outer catch logs it.
                                val bitmap = (holder.img_thumbnail.drawable as BitmapDrawable).bitmap
                                // Compression and disk writing run off the main thread. The bitmap
                                // is captured here, before the holder can be rebound.
                                Thread(Runnable {
                                    try {
                                        val target = file ?: return@Runnable
                                        FileUtils.createFile(target)
                                        val out =  FileOutputStream(target)
                                        // The bitmap is saved as JPEG at quality 75, and use
                                        // closes the stream even when compress throws.
                                        out.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 75, it) }
                                    } catch (e: Exception){
                                        OneDayLog.d(TAG,"thumbnail save failure")
                                    }
                                }).start()

                            } catch (e: Exception){
                                OneDayLog.d(TAG,e.message.toString())
                            }
                        }
                        override fun onError(ex: Exception) {
                            OneDayLog.d(TAG,ex.message.toString())
                        }
                    })
        }
    }

    /**
     * The views are looked up once per holder so that binding does not search the layout again.
     */
    inner class FeedbackHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val img_notification  = itemView.findViewById<ImageView>(R.id.iv_feedback_unread)
        val img_thumbnail = itemView.findViewById<ImageView>(R.id.iv_feedback_thumbnail)
        val tv_title = itemView.findViewById<CesTextView>(R.id.tv_feedback_title)
        val tv_story_request = itemView.findViewById<CesTextView>(R.id.tv_story_request)
        val description = itemView.findViewById<CesTextView>(R.id.tv_feedback_description)
        val datetime = itemView.findViewById<CesTextView>(R.id.tv_feedback_datetime)
        val ll_feedback_title = itemView.findViewById<LinearLayout>(R.id.ll_title_feedback)
        val ll_feedback_desc = itemView.findViewById<LinearLayout>(R.id.ll_feedback_description)
        val ll_feedback_time = itemView.findViewById<LinearLayout>(R.id.ll_feedback_datetime)
    }

    /**
     * canonicalFile resolves ".." and symbolic links. Appending the separator requires the target
     * to lie strictly below the base, so the base itself or a sibling such as "OneDayX" returns
     * false. Any exception also returns false.
     */
    private fun isInsideBaseThumbnailPath(path: String): Boolean {
        return try {
            val base = File(baseThumbnailPath).canonicalFile
            val target = File(path).canonicalFile
            target.path.startsWith(base.path + File.separator)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The new list reference is kept as given, and notifyDataSetChanged rebinds every row, not
     * just the changed ones.
     */
    fun updateFeedbackList(feedbacks: ArrayList<FeedbackFamily>){
        this.feebackList = feedbacks
        notifyDataSetChanged()
    }
}
