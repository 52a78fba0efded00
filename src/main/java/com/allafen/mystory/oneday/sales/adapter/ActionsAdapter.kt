/*
 * Shows MediaActionsItem rows in a RecyclerView through data binding and sends row clicks back to
 * the caller's lambda. Each bind gives the row's binding both the item and this adapter as its
 * click listener, so the layout calls onClick, which casts the object and forwards it to listener.
 * The fourth icon shows either an active comment icon, tinted by isCommented, or a disabled icon,
 * depending on isCommentEnabled.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemActionsBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.MediaActionsItem

class ActionsAdapter(
    private val context: Context,
    private val mediaActionsItemList: List<MediaActionsItem>,
    private val isCommentEnabled: Boolean,
    private val listener: (view: View, mediaActionsItem: MediaActionsItem) -> Unit
) : RecyclerView.Adapter<ActionsAdapter.ActionsHolder>(), CustomItemClickListener {

    companion object {
        private val TAG = ActionsAdapter::class.java.simpleName
    }

    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionsHolder {
        val layoutBinding: ListItemActionsBinding = DataBindingUtil.inflate(
            inflater, R.layout.list_item_actions, parent, false
        )
        return ActionsHolder(layoutBinding)
    }

    override fun onBindViewHolder(holder: ActionsHolder, position: Int) {
        holder.bind(mediaActionsItemList[position])
    }

    override fun getItemCount(): Int {
        return mediaActionsItemList.size
    }

    /**
     * If the cast fails or the listener throws, the exception is logged and the click is dropped
     * instead of crashing the list.
     */
    override fun <T> onClick(view: View, obj: T) {
        try {
            listener(view, obj as MediaActionsItem)

        } catch (e: Exception) {
            OneDayLog.e(TAG, errorMessage(e))
        }
    }

    inner class ActionsHolder(private val layoutBinding: ListItemActionsBinding) :
        RecyclerView.ViewHolder(layoutBinding.root) {

        internal fun bind(model: MediaActionsItem) {
            layoutBinding.setVariable(BR.mediaActionItem, model)
            layoutBinding.setVariable(BR.customItemClickListener, this@ActionsAdapter)
            // Applies the bound values now instead of on the next frame, so a recycled row does
            // not briefly show the previous item.
            layoutBinding.executePendingBindings()
            if (isCommentEnabled) {
                layoutBinding.ivType4.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_comment))
                // The tint is the commented-action colour only when isCommented is true; false or
                // null gives gray.
                layoutBinding.ivType4.setColorFilter(ContextCompat.getColor(context, if (mediaActionsItemList[position].isCommented == true) R.color.color_commented_action else R.color.sales_button_gray))
            } else {
                layoutBinding.ivType4.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_comments_disabled))
                // Removes any tint left by an earlier bind of this recycled view before the
                // disabled icon is shown.
                layoutBinding.ivType4.colorFilter = null
            }
        }

    }

}
