/*
 * Lists video feed entries, each with comments, a reply box and a temporary highlight, and routes
 * taps to the owning screen through a single listener lambda. Each holder registers itself as the
 * layout's click listener, so onClick receives the tapped view, the bound item and its position.
 * Reply-field state and highlight state are stored on each VideoFeedModel, so rebinding a row
 * reproduces them.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemVideoFeedBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.extensions.showKeyboard
import com.allafen.mystory.oneday.sales.model.Comment
import com.allafen.mystory.oneday.sales.model.PostComment
import com.allafen.mystory.oneday.sales.model.VideoFeedModel
import java.util.concurrent.TimeUnit

class VideoFeedAdapter(private val context: Context,
                       videoFeedsList: ArrayList<VideoFeedModel>,
                       private val listener: (View, Int, PostComment, VideoFeedModel) -> Unit) :
    RecyclerView.Adapter<VideoFeedAdapter.VideoFeedHolder>() {

    /**
     * The constructor list is copied into a new ArrayList, so later additions or removals in the
     * caller's list do not reach this adapter.
     */
    val videoFeedsList = ArrayList(videoFeedsList)
    private  val inflater: LayoutInflater
    /**
     * Maps a position to the comments view of the holder last bound there. Each bind overwrites
     * the entry, and no entry is ever removed.
     */
    val rvComments = HashMap<Int, RecyclerView>()
    /**
     * When true, the reply layout is hidden on every row whatever enableReplyTextField says. Null
     * behaves like false.
     */
    var isArchived: Boolean? = false

    init {
        inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoFeedHolder {
        val layoutBinding = ListItemVideoFeedBinding.inflate(inflater, parent, false)
        return VideoFeedHolder(layoutBinding)
    }

    override fun onBindViewHolder(holder: VideoFeedAdapter.VideoFeedHolder, position: Int) {
        val model = videoFeedsList[position]
        holder.bind(model, position)
    }

    override fun getItemCount(): Int = videoFeedsList.size

    /**
     * Positions at or past the end are ignored. The reply field is closed and the comment appended
     * before notifyItemChanged, so the rebind hides the input and shows the new comment. A feed
     * whose comments were null gets a one-item list.
     */
    fun addNewComment(position: Int, comment: Comment) {
        if (position < videoFeedsList.size) {
            val feedModel = videoFeedsList[position]
            feedModel.enableReplyTextField = false
            feedModel.comments = feedModel.comments ?: ArrayList()
            feedModel.comments?.add(comment)
            notifyItemChanged(position, feedModel)
        }
    }

    inner class VideoFeedHolder(val layoutBinding: ListItemVideoFeedBinding) :
        RecyclerView.ViewHolder(layoutBinding.root), CustomItemClickListenerWithPosition {
        private var replyWatcher: TextWatcher? = null
        private var clearHighlight: Runnable? = null

        fun bind(model: VideoFeedModel, position: Int) {
            layoutBinding.setVariable(BR.video, model)
            layoutBinding.setVariable(BR.position, position)
            layoutBinding.setVariable(BR.customItemClickListener, this)
            layoutBinding.executePendingBindings()
            showComments(position, model)

            if (videoFeedsList[position].isCommentsEnabled == true) {
                layoutBinding.ivType4.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.ic_comment)
                )
                // A feed with comments enabled is tinted color_commented_action once it has a
                // comment and sales_button_gray otherwise. In the disabled branch the tint is
                // removed, so a recycled row does not keep an earlier tint.
                if (videoFeedsList[position].comments?.size ?: 0 > 0)
                    layoutBinding.ivType4.setColorFilter(ContextCompat.getColor(context, R.color.color_commented_action))
                else
                    layoutBinding.ivType4.setColorFilter(ContextCompat.getColor(context, R.color.sales_button_gray))
            } else {
                layoutBinding.ivType4.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.ic_comments_disabled)
                )
                layoutBinding.ivType4.setColorFilter(null)
            }

            // The watcher from the previous bind is removed first, so a recycled holder does not
            // pile up one watcher per bind on the same field.
            replyWatcher?.let { layoutBinding.etReplyToVideo.removeTextChangedListener(it) }
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Post is enabled only from three characters: "ok" leaves it disabled, and
                    // "yes" enables it.
                    if (s?.length ?: 0 >= 3)
                        layoutBinding.tvReplyPost.isEnabled = true
                    else
                        layoutBinding.tvReplyPost.isEnabled = false
                }

                override fun afterTextChanged(s: Editable?) {}
            }
            replyWatcher = watcher
            layoutBinding.etReplyToVideo.addTextChangedListener(watcher)

            // Cancels any pending clear from an earlier bind, so it cannot repaint this row after
            // it is rebound to another feed.
            clearHighlight?.let { layoutBinding.clVideoItem.removeCallbacks(it) }
            clearHighlight = null
            if (model.isHighlighted) {
                layoutBinding.clVideoItem.background =
                    ContextCompat.getDrawable(context, R.color.highlightColor)

                // After three seconds the row turns transparent and the model's flag is reset, so
                // binding the same feed again does not re-highlight it.
                val clear = Runnable {
                    model.isHighlighted = false
                    layoutBinding.clVideoItem.background =
                        ContextCompat.getDrawable(context, R.color.transparent)
                }
                clearHighlight = clear
                layoutBinding.clVideoItem.postDelayed(clear, TimeUnit.SECONDS.toMillis(3L))
            } else {
                layoutBinding.clVideoItem.background =
                    ContextCompat.getDrawable(context, R.color.transparent)
            }

            if (isArchived == true)
                layoutBinding.layoutReply.visibility = View.GONE
            else {
                if (model.enableReplyTextField)
                    layoutBinding.layoutReply.visibility = View.VISIBLE
                else
                    layoutBinding.layoutReply.visibility = View.GONE
            }

            rvComments[position] = layoutBinding.rvComments
        }

        private fun showComments(videoPosition: Int, model: VideoFeedModel) {
            if (model.comments.isNullOrEmpty())
                return
            val comments = ArrayList(model.comments!!)
            // In the collapsed view, more than two comments show only the last one: five comments
            // show one, while one or two show all. Work is done on a copy, so the model's list
            // stays intact.
            if (!model.shouldShowAllComments && comments.size > 2) {
                var lastComment = comments.last();
                comments.clear()
                comments.add(lastComment)
            }
            val adapter = CommentsAdapter(context, comments)
            layoutBinding.commentsAdapter = adapter

            layoutBinding.position = videoPosition
        }

        override fun <T> onClick(view: View, item: T, position: Int) {
            when (view.id) {
                R.id.cv_video_item -> {
                    item as VideoFeedModel
                    listener(view, position, PostComment(), item)
                }
                R.id.cl_video_item -> {
                    item as VideoFeedModel
                    listener(view, position, PostComment(), item)
                }
                R.id.layout_more_reply -> {
                    item as VideoFeedModel
                    // Switches between the collapsed and full comment lists. The row is then
                    // rebound so showComments builds a fresh adapter.
                    item.shouldShowAllComments = !item.shouldShowAllComments;
                    notifyItemChanged(position, item)
                }
                R.id.tv_reply -> {
                    // Leaves only this row's reply field open. Other open rows are closed and
                    // rebound, while this row is opened, its field cleared and focused, and the
                    // keyboard shown.
                    videoFeedsList.forEachIndexed { index, feedModel ->
                        if (index != position && feedModel.enableReplyTextField) {
                            feedModel.enableReplyTextField = false
                            notifyItemChanged(index, feedModel)
                        } else if (index == position) {
                            feedModel.enableReplyTextField = true
                            notifyItemChanged(index, feedModel)
                            layoutBinding.etReplyToVideo.requestFocus()
                            layoutBinding.etReplyToVideo.setText("")
                            context.showKeyboard()
                        }
                    }
                }
                R.id.tv_reply_post -> {
                    // Only the text and mediaUuid are passed to the listener; the comment is added
                    // to the model only when addNewComment is called. The field is cleared after
                    // the listener returns.
                    context.hideKeyBoard()
                    item as VideoFeedModel
                    val mediaUuid =
                        item.mediaUuid
                    val comment = layoutBinding.etReplyToVideo.text.toString()
                    listener(
                        view,
                         position,
                        PostComment(comment, mediaUuid),
                        item
                    )
                    layoutBinding.etReplyToVideo.text?.clear()
                }
            }

        }
    }

    /**
     * Empties the adapter's own copy and redraws every row, leaving the caller's original list
     * unchanged.
     */
    fun clear() {
        videoFeedsList.clear()
        notifyDataSetChanged()
    }

}
