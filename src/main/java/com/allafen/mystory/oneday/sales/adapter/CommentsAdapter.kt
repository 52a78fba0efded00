/*
 * Lists comments in a RecyclerView, cutting text longer than 160 characters until the user expands
 * it, and briefly highlighting flagged comments. The expanded and highlighted flags are stored on
 * each Comment model, so they survive view recycling. Each holder is its own click listener:
 * tapping expand flips isExpanded on the model, and the adapter rebinds that row, which reapplies
 * the cut-off.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemCommentBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition
import com.allafen.mystory.oneday.sales.model.Comment
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CommentsAdapter(
    private val context: Context,
    private val commentsList: ArrayList<Comment>
) : RecyclerView.Adapter<CommentsAdapter.CommentsHolder>() {

    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentsHolder {
        val layoutBinding: ListItemCommentBinding = ListItemCommentBinding.inflate(inflater, parent, false)
        return CommentsHolder(layoutBinding)
    }

    override fun onBindViewHolder(holder: CommentsHolder, position: Int) {
        holder.bind(commentsList[position], position)
    }

    override fun getItemCount(): Int {
        return commentsList.size
    }

    inner class CommentsHolder(private val layoutBinding: ListItemCommentBinding) :
        RecyclerView.ViewHolder(layoutBinding.root), CustomItemClickListenerWithPosition {

        internal fun bind(model: Comment, position: Int) {
            // shorten long comments unless expanded
            model.comment?.let {
                // Example: a 200-character comment shows its first 160 characters while isExpanded
                // is false, and all 200 after an expand tap triggers a rebind.
                if (it.length > 160) {
                    if (model.isExpanded) {
                        model.isExpanded = true
                        layoutBinding.tvComment.text = it
                    } else {
                        model.isExpanded = false
                        layoutBinding.tvComment.text = it.substring(0, 160)
                    }
                } else {
                    // Short text resets the flag, so isExpanded stays true only for comments
                    // longer than 160 characters.
                    model.isExpanded = false
                    layoutBinding.tvComment.text = model.comment
                }
            }
            layoutBinding.setVariable(BR.comment, model)
            layoutBinding.setVariable(BR.position, position)
            layoutBinding.setVariable(BR.clickListener, this)
            layoutBinding.executePendingBindings()

            // A highlighted row gets the highlight colour for 3 seconds; the delayed block then
            // clears the model flag, so later rebinds show the row transparent.
            if (model.isHighlighted) {
                layoutBinding.clCommentItem.background = ContextCompat.getDrawable(context, R.color.highlightColor)
                layoutBinding.clCommentItem.postDelayed(
                    {
                        model.isHighlighted = false
                        layoutBinding.clCommentItem.background = ContextCompat.getDrawable(context, R.color.transparent)
                    },
                    TimeUnit.SECONDS.toMillis(3)
                )
            } else {
                // Resets the background explicitly, so a recycled view does not keep another row's
                // highlight.
                layoutBinding.clCommentItem.background = ContextCompat.getDrawable(context, R.color.transparent)
            }
        }

        override fun <T> onClick(view: View, obj: T, position: Int) {
            // For the "expand" button clicked
            if (view.id == R.id.tv_expand) {
                (obj as Comment).isExpanded = !obj.isExpanded
                // Only this row is rebound; onBindViewHolder ignores payloads, so the full bind
                // runs again and applies the new expand state.
                notifyItemChanged(position, obj)
            }
        }
    }

}
