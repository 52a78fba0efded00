/*
 * Shows a list of video items as RecyclerView rows, each bound through a data-binding layout with
 * a thumbnail, comment icon, overflow button and per-item counters. The list is held in a private
 * ArrayList that addItems and removeAllItems replace or empty, and three update methods change the
 * counters of one matched item, copy it into ApiModelStore.myvideoLocalList and refresh only that
 * row. MyVideosHolder.bind writes onto each item it shows: it sets channelTitle and, while
 * hasComeFromProfile is true, adds the totals from item.events once per object instance, tracked
 * in countedItems. Row clicks come back to the holder's onClick, which turns the view id and item
 * state into an action string for MyVideoListener.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.util.Collections
import java.util.IdentityHashMap
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemMyvideosBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.sales.model.MediaIdentifier
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.ui.myvideos.MyVideoListener
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView

/**
 * Adapter built on CesRecyclerView.Adapter, which supplies inflater, context and the fallback view
 * holder used here. hasComeFromProfile, residentUserTitle and channelTitle are read on every bind,
 * so changing them affects rows bound afterwards.
 */
class MyVideosAdapter(
    context: Context,
    myVideosList: List<MyVideoResponseModelItem>,
    val myVideosListener: MyVideoListener,
    var hasComeFromProfile: Boolean = false,
    var residentUserTitle: String? = "",
    var channelTitle: String? = ""
) : CesRecyclerView.Adapter<MyVideosAdapter.MyVideosHolder>(context) {

    /**
     * Copy of the constructor list, so later add, clear and index writes change only this
     * adapter's list and not the caller's.
     */
    val myVideosList: ArrayList<MyVideoResponseModelItem> = ArrayList(myVideosList)

    /**
     * Set keyed by object identity rather than equals, so an equal item loaded again as a new
     * instance is counted again.
     */
    private val countedItems: MutableSet<MyVideoResponseModelItem> =
        Collections.newSetFromMap(IdentityHashMap<MyVideoResponseModelItem, Boolean>())

    /**
     * View type 0 gets a row from list_item_myvideos; every other type is built by the base
     * adapter, and onBindViewHolder later casts holders to MyVideosHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            0 ->{
                val view = DataBindingUtil.inflate<ListItemMyvideosBinding>(inflater, R.layout.list_item_myvideos, parent, false)
                holder = MyVideosHolder(view)
            }
            else -> holder = super.onCreateViewHolder(parent, viewType)
        }
        return holder
    }

    /**
     * Replaces the whole content with itemsList and redraws every row.
     */
    fun addItems(itemsList: ArrayList<MyVideoResponseModelItem>) {
        myVideosList.clear()
        myVideosList.addAll(itemsList)
        notifyDataSetChanged()
    }

    /**
     * Empties the list; getCesItemCount then reports 0.
     */
    fun removeAllItems() {
        myVideosList.clear()
        notifyDataSetChanged()
    }

    /**
     * The first event's mediaUuid picks the item for all events, so listEvent must not be empty
     * (get(0) throws otherwise) and events for other media are counted against that item. Each
     * event adds 1 to the counter named by its identifier; a counter that is null stays null.
     */
    fun updateEventList(listEvent:ArrayList<Event>){
        hasComeFromProfile = false
        val matchedItem = myVideosList.find { it.mediaUuid == listEvent.get(0).mediaUuid }
        matchedItem?.let {
            val index = myVideosList.indexOf(matchedItem)
            Log.e("myvideoLocalList","${ApiModelStore.myvideoLocalList}")
            listEvent.forEach {
                when(it.identifier){
                    MediaIdentifier.textDeliver -> {
                        matchedItem?.textDeliver = matchedItem?.textDeliver?.plus(1)

                    }
                    MediaIdentifier.textopened->{
                        matchedItem?.textOpened = matchedItem?.textOpened?.plus(1)
                    }
                    MediaIdentifier.comment->{
                        matchedItem?.comment = matchedItem?.comment?.plus(1)
                    }
                    MediaIdentifier.emailDeliver->{
                        matchedItem?.emailDeliver = matchedItem?.emailDeliver?.plus(1)
                    }
                    MediaIdentifier.emailOpen->{
                        matchedItem?.emailOpen = matchedItem?.emailOpen?.plus(1)
                    }
                    MediaIdentifier.videoPlayed ->{
                        matchedItem?.videoPlayed = matchedItem?.videoPlayed?.plus(1)
                    }
                }
            }

            // Update the stored value in the variable
            ApiModelStore.myvideoLocalList = matchedItem
            // Modify the item in the list
            myVideosList[index] = matchedItem
            notifyItemChanged(index)

        }
    }

    /**
     * Finds the item by mediaUuid and adds 1 per identifier string, so duplicates count more than
     * once: ["comment", "comment"] takes comment from 4 to 6 (assuming those strings are the
     * MediaIdentifier values).
     */
    fun updateListItem(mediaUuid:String, identifierList:ArrayList<String>){
        hasComeFromProfile = false
        val matchedItem = myVideosList.find { it.mediaUuid == mediaUuid }
        matchedItem?.let {
            val index = myVideosList.indexOf(matchedItem)
            Log.e("myvideoLocalList","${ApiModelStore.myvideoLocalList}")
            identifierList.forEach {
                when(it){
                    MediaIdentifier.textDeliver -> {
                        matchedItem?.textDeliver = matchedItem?.textDeliver?.plus(1)

                    }
                    MediaIdentifier.textopened->{
                        matchedItem?.textOpened = matchedItem?.textOpened?.plus(1)
                    }
                    MediaIdentifier.comment->{
                        matchedItem?.comment = matchedItem?.comment?.plus(1)
                    }
                    MediaIdentifier.emailDeliver->{
                        matchedItem?.emailDeliver = matchedItem?.emailDeliver?.plus(1)
                    }
                    MediaIdentifier.emailOpen->{
                        matchedItem?.emailOpen = matchedItem?.emailOpen?.plus(1)
                    }
                    MediaIdentifier.videoPlayed ->{
                        matchedItem?.videoPlayed = matchedItem?.videoPlayed?.plus(1)
                    }
                }
            }

            // Update the stored value in the variable
            ApiModelStore.myvideoLocalList = matchedItem
            // Modify the item in the list
            myVideosList[index] = matchedItem
            notifyItemChanged(index)

        }
    }

    /**
     * Single-identifier form of updateListItem; an identifier that matches none of the six
     * constants, including null, changes no counter but still stores the item and refreshes its
     * row.
     */
    fun updateMediaUuidItem(mediaUuid:String, identifier:String?){
        hasComeFromProfile = false
        val matchedItem = myVideosList.find { it.mediaUuid == mediaUuid }
        matchedItem?.let {
            val index = myVideosList.indexOf(matchedItem)
            Log.e("myvideoLocalList","${ApiModelStore.myvideoLocalList}")
            when(identifier){
                MediaIdentifier.textDeliver -> {
                    matchedItem?.textDeliver = matchedItem?.textDeliver?.plus(1)

                }
                MediaIdentifier.textopened->{
                    matchedItem?.textOpened = matchedItem?.textOpened?.plus(1)
                }
                MediaIdentifier.comment->{
                    matchedItem?.comment = matchedItem?.comment?.plus(1)
                }
                MediaIdentifier.emailDeliver->{
                    matchedItem?.emailDeliver = matchedItem?.emailDeliver?.plus(1)
                }
                MediaIdentifier.emailOpen->{
                    matchedItem?.emailOpen = matchedItem?.emailOpen?.plus(1)
                }
                MediaIdentifier.videoPlayed ->{
                    matchedItem?.videoPlayed = matchedItem?.videoPlayed?.plus(1)
                }
            }


            // Update the stored value in the variable
            ApiModelStore.myvideoLocalList = matchedItem
            // Modify the item in the list
            myVideosList[index] = matchedItem
            notifyItemChanged(index)

        }
    }

    /**
     * Row holder that is also the click listener handed to the layout through data binding.
     */
    inner class MyVideosHolder(
        private val listItemMyvideosBinding: ListItemMyvideosBinding
    ) : RecyclerView.ViewHolder(listItemMyvideosBinding.root), CustomItemClickListenerWithPosition {
        /**
         * Bottom padding of the freshly inflated row, applied later to all four sides of rows that
         * are not last.
         */
        private val defaultPadding = listItemMyvideosBinding.root.paddingBottom

        /**
         * Styles and fills one row; it mutates item (channelTitle and, the first time, its
         * counters), so the model changes merely by being shown.
         */
        fun bind(item: MyVideoResponseModelItem, position: Int) {

            // Check if this is the last item and adjust paddingBottom
            if (position == myVideosList.size - 1) {
                // Rounds 40dp to pixels: at density 2.0, 40 * 2.0 + 0.5 = 80.5, giving 80 px; at
                // density 2.625, 105.5 gives 105 px.
                val marginInPx = (40 * context.resources.displayMetrics.density + 0.5f).toInt() // Convert dp to pixels
                listItemMyvideosBinding.root.setPadding(0, 0, 0, marginInPx) // for setting bottom margin/padding only
            } else {
                listItemMyvideosBinding.root.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding)
            }

            // Read from myVideosList[position], which is the same object as item because
            // onBindViewHolder passes getItem(position).
            val isCommentsEnabled = myVideosList[position].isCommentsEnabled
            if (isCommentsEnabled) {
                listItemMyvideosBinding.ibComment.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_comment
                    )
                )

                // A positive comment count gets the commented tint; null or 0 gets the gray tint.
                if (myVideosList[position].comment != null && myVideosList[position].comment!! > 0) {
                    listItemMyvideosBinding.ibComment.setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.color_commented_action
                        )
                    )
                } else {
                    listItemMyvideosBinding.ibComment.setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.sales_button_gray
                        )
                    )
                }

            } else {
                listItemMyvideosBinding.ibComment.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_comments_disabled
                    )
                )
                listItemMyvideosBinding.ibComment.clearColorFilter()
            }
            // residentUserTitle takes precedence over channelTitle; when both are null or empty
            // the item's own title stays, and onClick later compares this title with
            // "Self-shared".
            if (!residentUserTitle.isNullOrEmpty()) {
                item.channelTitle = residentUserTitle ?: ""
            }else if (!channelTitle.isNullOrEmpty()) {
                item.channelTitle = channelTitle ?: ""
            }

            // Adds each event's totals onto the item's counters in place, once per item while
            // this flag is true. The update methods clear the flag before
            // calling notifyItemChanged, so their rebind does not add the event totals a second
            // time.
            if (hasComeFromProfile && countedItems.add(item)) {
                // With null events nothing is added, but the item stays in countedItems, so later
                // events are not counted for that instance.
                if (item.events != null) {
                    // Events are serialized to a JSON tree so each key can be read regardless of
                    // the events type; each key's value must be a JSON object holding the four
                    // count fields.
                    val events = Gson().toJsonTree(item.events)?.asJsonObject
                    val eventKeys = events?.keySet()
                    // Each key's counts add onto the same counters: two keys each with
                    // mediaOpenedCount 3 raise emailOpen from 5 to 11. A missing count field adds
                    // 0, and a null counter stays null.
                    eventKeys?.forEach { key ->
                        val eventCounts =
                            Gson().toJsonTree(item.events)?.asJsonObject?.get(key)
                        item.emailDeliver =
                            item.emailDeliver?.plus(eventCounts?.asJsonObject?.get("mediaDeliveredCount")?.asInt ?: 0)
                        item.emailOpen =
                            item.emailOpen?.plus(eventCounts?.asJsonObject?.get("mediaOpenedCount")?.asInt ?: 0)
                        item.videoPlayed =
                            item.videoPlayed?.plus(eventCounts?.asJsonObject?.get("mediaPlayedCount")?.asInt ?: 0)
                        item.comment =
                            item.comment?.plus(eventCounts?.asJsonObject?.get("mediaCommentsCount")?.asInt ?: 0)

                    }
                }
            }

            // Local saved-for-later items read as unfinished when the preview is marked
            // unfinished, otherwise as unshared; other items leave this text as it was.
            if (item.isLocal && item.previewModel?.isUnfinishedVideo == true && item.isLocal && item.previewModel?.isSaveForLater == true) {
                listItemMyvideosBinding.tvVideoSaved.setText(context.getText(R.string.unfinished_video))
            } else if (item.isLocal && item.previewModel?.isSaveForLater == true) {
                listItemMyvideosBinding.tvVideoSaved.setText(context.getText(R.string.unshared_video))
            }

            // Data binding variable ids for the item, its position and the click listener
            listItemMyvideosBinding.setVariable(BR.mediaItem, item)
            // Position and this holder are bound with the item so the layout's click handlers can
            // pass them back to onClick.
            listItemMyvideosBinding.setVariable(BR.position, position)
            listItemMyvideosBinding.setVariable(BR.customItemClickListenerWithPos, this)
            // Applies the bindings now rather than on the next frame, so the visibility and image
            // changes below run against current values.
            listItemMyvideosBinding.executePendingBindings()

            // Looked up in the shared ApiModelStore.channelList; no matching channelUuid counts as
            // not archived.
            val channel = ApiModelStore.channelList.find { it.channelUuid == item.channelUuid }
            // Overflow hidden for archived channels and for local items; shown for everything
            // else.
            if (channel?.isArchived == true) {
                listItemMyvideosBinding.ivShareOverflow.visibility = View.GONE
            } else if (item?.isLocal == true) {
                listItemMyvideosBinding.ivShareOverflow.visibility = View.GONE
            } else {
                listItemMyvideosBinding.ivShareOverflow.visibility = View.VISIBLE
            }

            if (item?.isLocal == true && item.previewModel?.isSaveForLater!!) {
                listItemMyvideosBinding.ivShareOverflow.visibility = View.GONE
            }


            // Local items take their thumbnail from previewModel.thumbnailPath; without a
            // remoteUrl it loads as a local image, with one the same path goes through the remote
            // loader.
            if (item.isLocal) {
                if (item.previewModel?.remoteUrl.isNullOrEmpty()) {
                    if (item.previewModel?.thumbnailPath != null) {
                        ImageHelper.loadLocalImages(
                            listItemMyvideosBinding.ivVideoItem,
                            item.previewModel!!.thumbnailPath!!
                        )
                    } else {
                        listItemMyvideosBinding.ivVideoItem.setImageResource(R.drawable.placeholder)
                    }

                } else {
                    if (item.previewModel?.thumbnailPath != null) {
                        ImageHelper.loadRemoteImages(
                            context,
                            listItemMyvideosBinding.ivVideoItem,
                            item.previewModel!!.thumbnailPath!!,
                            R.drawable.placeholder
                        )
                    } else {
                        listItemMyvideosBinding.ivVideoItem.setImageResource(R.drawable.placeholder)
                    }

                }
            } else {
                // A remote item with a null thumbnailUrl shows the placeholder.
                if (item.thumbnailUrl != null) ImageHelper.loadRemoteImages(
                    context,
                    listItemMyvideosBinding.ivVideoItem,
                    item.thumbnailUrl!!,
                    R.drawable.placeholder
                ) else listItemMyvideosBinding.ivVideoItem.setImageResource(R.drawable.placeholder)
            }

        }


        /**
         * Routes layout clicks by view id; obj is cast to MyVideoResponseModelItem, so each of
         * these views must pass the row item.
         */
        @Suppress("INACCESSIBLE_TYPE")
        override fun <T : Any?> onClick(view: View, obj: T?, position: Int) {
            when (view.id) {
                // Tapping the row body always plays the video.
                R.id.cl_my_video -> {
                    val videoItem =
                        obj as MyVideoResponseModelItem
                    myVideosListener.onClickVideoItems(videoItem, "play")
                }

                // The overflow button deletes local saved-for-later items and shares everything
                // else, matching the visibility rules set in bind.
                R.id.iv_share_overflow ->{
                    val videoItem =
                        obj as MyVideoResponseModelItem
                    if (videoItem.isLocal == true && videoItem.previewModel?.isSaveForLater!!) {
                        myVideosListener.onClickVideoItems(videoItem, "delete")
                    }else {
                        myVideosListener.onClickVideoItems(videoItem, "share")
                    }
                }

                // Local saved-for-later items open as saved videos and remote items get "action";
                // a local item not saved for later sends nothing.
                R.id.cl_mid ->{
                    val videoItem =
                        obj as MyVideoResponseModelItem
                    if (videoItem?.isLocal == true && videoItem?.previewModel?.isSaveForLater == true) {
                        myVideosListener.onClickVideoItems(videoItem, "saved_video")
                    }else  if (!videoItem?.isLocal!!){
                        myVideosListener.onClickVideoItems(videoItem, "action")
                    }
                }

                // Channel title set in bind decides this: a title equal to "Self-shared" in any
                // letter case sends nothing.
                R.id.cl_icons ->{
                    val videoItem =
                        obj as MyVideoResponseModelItem
                        if (!videoItem.channelTitle.equals("Self-shared",true)) {
                            myVideosListener.onClickVideoItems(videoItem, "icons_tap")
                        }
                }

            }

        }

    }


    /**
     * Base adapter accessor; throws for a position outside the list.
     */
    override fun getItem(position: Int): MyVideoResponseModelItem {
        return myVideosList[position]
    }

    /**
     * Count of list items reported to the base adapter.
     */
    override fun getCesItemCount(): Int {
        return myVideosList.size
    }

    /**
     * Only positions inside the list are bound as video rows, and those holders are cast to
     * MyVideosHolder, so such rows must be created with view type 0.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (myVideosList.size > position) {
            val myVideoItem = getItem(position)
            if (myVideoItem != null) {
                (holder as MyVideosHolder).bind(myVideoItem,position)
            }
        }
    }



}
