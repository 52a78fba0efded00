/*
 * Feeds a paged RecyclerView with sales notifications, turning each into a styled line of text
 * plus a thumbnail. onBindViewHolder picks a span layout by event type. Comments get the contact
 * name, the " commented:" label and a body; a body over 160 characters is cut to 160 with a
 * tappable " Show more"/" Show less" toggle. Views and opens put the name first, and deliveries
 * put it last. Whole-row taps come back through the data-bound onClick and comment-body taps
 * through a ClickableSpan, and both reach the same listener lambda; CesRecyclerView.Adapter
 * supplies the footer row, which becomes an end-of-list label once isFullyLoaded is set.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemFooterTextBinding
import com.allafen.mystory.databinding.ListItemNotificationBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.sales.model.MediaIdentifier
import com.allafen.mystory.oneday.sales.model.NotificationModel
import com.allafen.mystory.oneday.util.CustomTypefaceSpan
import com.allafen.mystory.oneday.util.FontHelper
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class NotificationAdapter(context: Context, notificationsList: List<NotificationModel>, private val listener : (View, NotificationModel) -> Unit) :
    CesRecyclerView.Adapter<NotificationAdapter.NotificationHolder>(context),
    CustomItemClickListener {
    /**
     * Holds a copy of the constructor's list, so addItems and removeAll clear and refill this copy
     * and never touch the caller's list.
     */
    val notificationsList: ArrayList<NotificationModel> = ArrayList(notificationsList)

    /**
     * View type 0 builds a notification row; any other type is left to CesRecyclerView.Adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val listItemNotificationBinding = DataBindingUtil.inflate<ListItemNotificationBinding>(
                inflater,
                R.layout.list_item_notification,
                parent,
                false
            )
            return NotificationHolder(listItemNotificationBinding)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    /**
     * Counts notifications only, so any position at or past this count is not a notification row.
     */
    override fun getCesItemCount(): Int {
        return notificationsList.size
    }

    /**
     * Returns null for positions at or past the notification count, which lets onBindViewHolder
     * skip such rows.
     */
    override fun getItem(position: Int): NotificationModel? {
        return if (position < getCesItemCount())
            notificationsList[position]
        else
            null
    }

    /**
     * Until isFullyLoaded is true the superclass footer is used; after that, a text footer shows
     * the end_of_notifications string.
     */
    override fun getFooterViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return if (!isFullyLoaded) super.getFooterViewHolder(parent)
        else {
            val listItemFooterTextBinding =
                DataBindingUtil.inflate<ListItemFooterTextBinding>(
                    inflater,
                    R.layout.list_item_footer_text,
                    parent,
                    false
                )
            val footerViewHolder =
                FooterViewHolder(listItemFooterTextBinding)
            footerViewHolder.layoutBinding.footerText =
                context.resources.getString(R.string.end_of_notifications)
            footerViewHolder
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null here means a non-notification position, so the whole body is skipped and the
        // NotificationHolder cast only runs for notification rows.
        val notificationModel = getItem(position)
        if (notificationModel != null) {
            holder as NotificationHolder
            holder.bind(notificationModel)

            // This resource colour is used for the text after the name, while the name itself uses
            // the fixed Color.BLACK.
            val blackColor = ContextCompat.getColor(context, R.color.sales_black)

            val contactTypeface = FontHelper.getGothamMediumTypeFace(context)
            val commentedTypeface = FontHelper.getGothamBookTypeFace(context)
            val timeTypeface = FontHelper.getGothamBookItalicTypeFace(context)

            if (notificationModel.eventType == MediaIdentifier.comment) {
                // An empty comment falls back to the plain title with no spans at all.
                if (notificationModel.comment.isNotEmpty()) {
                    var appended: String
                    // Comments over 160 characters are rebuilt as name + " commented: " + body.
                    // Shorter ones use the title as is, so the offsets below assume the title
                    // starts with the name followed by " commented:". Example: a 3-character name
                    // with a collapsed 200-character comment gives 3 + 12 + 160 + 10 = 185
                    // characters.
                    val string = if (notificationModel.comment.length > 160) {
                        val name: String? = notificationModel.contactName
                        // isExpand selects either the full comment plus " Show less" or its first
                        // 160 characters plus " Show more". Both suffixes are 10 characters, which
                        // the toggle span offsets rely on.
                        val comment = if (notificationModel.isExpand) {
                            appended = notificationModel.comment
                            notificationModel.isExpand = true
                            appended + " Show less"
                        } else {
                            appended = notificationModel.comment
                            notificationModel.isExpand = false
                            appended.substring(
                                0,
                                160
                            ) + " Show more"
                        }
                        val subComment: String =
                            (name ?: "") + " commented: " + comment
                        SpannableString(subComment)
                    } else {
                        notificationModel.isExpand = false
                        SpannableString(notificationModel.title)
                    }
                    val contactName = notificationModel.contactName
                    // A null contactName gives length 0, so the name spans are empty and the rest
                    // of the styling starts at index 0.
                    val contactNameLength =
                        contactName?.length ?: 0

                    string.setSpan(
                        ForegroundColorSpan(Color.BLACK),
                        0,
                        contactNameLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    string.setSpan(
                        CustomTypefaceSpan(contactTypeface),
                        0,
                        contactNameLength,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )

                    string.setSpan(
                        ForegroundColorSpan(blackColor),
                        contactNameLength,
                        string.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // 11 is the length of " commented:" (leading space through the colon), so this
                    // span covers exactly that label right after the name; in the example it
                    // covers 3 to 14.
                    string.setSpan(
                        CustomTypefaceSpan(commentedTypeface),
                        contactNameLength,
                        contactNameLength + 11,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    if (notificationModel.comment.length > 160) {
                        // Flips isExpand and asks for this row to be rebound, which rebuilds the
                        // text with the other length and suffix.
                        val clickableMore = object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                notificationModel.isExpand = !notificationModel.isExpand
                                notifyItemChanged(position, notificationModel)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.isUnderlineText = false
                            }
                        }
                        // Taps on the comment body go to the same listener as whole-row taps. The
                        // draw state keeps this text black and without an underline.
                        val clickableMessageBody = object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                listener.invoke(widget, notificationModel)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = ContextCompat.getColor(context, R.color.black)
                                ds.isUnderlineText = false
                            }
                        }
                        // the last 10 characters are the " Show more" / " Show less" toggle
                        string.setSpan(
                            clickableMessageBody,
                            contactNameLength + 11,
                            string.length - 10,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // Continuing the 185-character example, index 14 to 175 gets the italic
                        // typeface and the body click span, and 175 to 185 gets the toggle.
                        string.setSpan(
                            CustomTypefaceSpan(timeTypeface),
                            contactNameLength + 11,
                            string.length - 10,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        string.setSpan(
                            clickableMore,
                            string.length - 10,
                            string.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        string.setSpan(
                            ForegroundColorSpan(Color.BLACK),
                            string.length - 10,
                            string.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // LinkMovementMethod routes touches on the TextView to its ClickableSpans;
                        // without it neither the toggle nor the body tap would fire.
                        holder.tvPrimaryNotification.movementMethod =
                            LinkMovementMethod.getInstance()
                    } else {
                        // Short comments have no toggle, so the italic body runs from just after "
                        // commented:" to the end of the text.
                        string.setSpan(
                            CustomTypefaceSpan(timeTypeface),
                            contactNameLength + 11,
                            string.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    holder.tvPrimaryNotification.text = string
                } else {
                    holder.tvPrimaryNotification.text = notificationModel.title
                }
            } else if (notificationModel.eventType == MediaIdentifier.videoPlayed || notificationModel.eventType ==
                    MediaIdentifier.emailOpen
                || notificationModel.eventType ==
                    MediaIdentifier.textopened
            ) {
                // For views and opens the title starts with the contact name, so the name is
                // styled from index 0 and everything after it uses the book typeface.
                val string = SpannableString(notificationModel.title)
                val contactName = notificationModel.contactName
                val contactNameLength = contactName?.length ?: 0
                string.setSpan(
                    ForegroundColorSpan(Color.BLACK),
                    0,
                    contactNameLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                string.setSpan(
                    CustomTypefaceSpan(contactTypeface),
                    0,
                    contactNameLength,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                string.setSpan(
                    ForegroundColorSpan(blackColor),
                    contactNameLength,
                    string.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                string.setSpan(
                    CustomTypefaceSpan(commentedTypeface),
                    contactNameLength,
                    string.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.tvPrimaryNotification.text = string
            } else if (notificationModel.eventType == MediaIdentifier.emailDeliver || notificationModel.eventType ==
                    MediaIdentifier.textDeliver
            ) {
                // For deliveries the name sits at the end of the title. Example: a 30-character
                // title with a 5-character name styles 25 to 30 as the name and 0 to 25 as the
                // rest.
                val string = SpannableString(notificationModel.title)
                val contactName = notificationModel.contactName
                val contactNameLength = contactName?.length ?: 0
                string.setSpan(
                    ForegroundColorSpan(Color.BLACK),
                    string.length - contactNameLength,
                    string.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                string.setSpan(
                    CustomTypefaceSpan(contactTypeface),
                    string.length - contactNameLength,
                    string.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                string.setSpan(
                    ForegroundColorSpan(blackColor),
                    0,
                    string.length - contactNameLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                string.setSpan(
                    CustomTypefaceSpan(commentedTypeface),
                    0,
                    string.length - contactNameLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.tvPrimaryNotification.text = string
            } else {
                holder.tvPrimaryNotification.text = notificationModel.title
            }

            val uri: String? = notificationModel.mediaThumbnail

            // A null thumbnail clears the image so a recycled row doesn't keep the previous row's
            // picture; otherwise ImageHelper loads the URI with a placeholder.
            if (uri != null) {
                ImageHelper.loadRemoteImages(context, holder.ivNotificationItem, uri, R.drawable.placeholder)
            } else {
                holder.ivNotificationItem.setImageDrawable(null)
            }
        }
    }



    /**
     * Replaces the whole list with the given items and redraws every row; it does not append.
     */
    fun addItems(itemsList: ArrayList<NotificationModel>) {
        notificationsList.clear()
        notificationsList.addAll(itemsList)
        notifyDataSetChanged()
    }

    inner class NotificationHolder(private val listItemNotificationBinding: ListItemNotificationBinding) : RecyclerView.ViewHolder(listItemNotificationBinding.root) {

        val tvPrimaryNotification: TextView = itemView.findViewById<CesTextView>(R.id.tv_primary_notification)
        val ivNotificationItem: ImageView = itemView.findViewById(R.id.iv_notification_item)

        /**
         * Passing this adapter as the layout's click listener is what routes row clicks to onClick
         * below; executePendingBindings applies the variables immediately instead of on the next
         * frame.
         */
        fun bind(notification: NotificationModel) {
            // binding variable ids of the notification model and the click listener
            listItemNotificationBinding.setVariable(BR.event, notification)
            listItemNotificationBinding.setVariable(BR.customItemClickListener, this@NotificationAdapter)
            listItemNotificationBinding.executePendingBindings()
        }
    }

    /**
     * Holds the end-of-list text footer; getFooterViewHolder sets footerText once when it creates
     * this holder.
     */
    class FooterViewHolder(val layoutBinding: ListItemFooterTextBinding) :
        RecyclerView.ViewHolder(
            layoutBinding.root
        )

    /**
     * Skips notifyDataSetChanged when the list is already empty.
     */
    fun removeAll() {
        if (notificationsList.size > 0) {
            notificationsList.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Called from the data-bound row layout. obj is cast to NotificationModel, so any other type
     * throws ClassCastException.
     */
    override fun <T> onClick(view: View, obj: T) {
        listener.invoke(view, obj as NotificationModel)
    }


}
