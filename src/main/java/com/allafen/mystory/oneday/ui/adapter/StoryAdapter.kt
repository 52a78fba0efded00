/*
 * Binds a list of StoryModel into story rows, showing each title, an optional background colour
 * and a status icon. The icon's state comes from two shared static collections. It shows a check
 * when NewStoryPickerActivity.recordedVideoSet holds the title. Otherwise it shows a flag when
 * FeedbackUtil.requestedStoryMap lists the title for memberId. A click on a row hands the row's
 * layout and its model to the listener lambda, and updateColor swaps the colour and rebinds every
 * row.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.ui.storypicker.NewStoryPickerActivity
import com.allafen.mystory.oneday.util.FeedbackUtil
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class StoryAdapter(val context: Context?, var memberId: String?, var storyList: ArrayList<StoryModel>, var color: Int?, private val listener: (View, StoryModel) -> Unit) : RecyclerView.Adapter<StoryAdapter.ViewHolder>() {
    private val TAG = StoryAdapter::class.java.name

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryAdapter.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.rv_category_item, false))
    }

    override fun getItemCount(): Int {
        return storyList.size
    }

    override fun onBindViewHolder(holder: StoryAdapter.ViewHolder, position: Int) {
        val model: StoryModel = storyList[position]
        holder.storyTitle.text = model.title
        // A null color skips this call, so the layout's own background is left as it is.
        color?.let { holder.storyLayout.setBackgroundColor(it) }
        // A recorded title takes priority, so the requested-story lookup runs only for titles
        // missing from the set.
        if (NewStoryPickerActivity.recordedVideoSet.contains(model.title)) {
            holder.storyCheckImageView.visibility = View.VISIBLE
            holder.storyCheckImageView.setImageResource(R.drawable.ic_check_white)
        } else {
            // The icon is hidden first, and configureRequestedStory may show it again as a flag.
            holder.storyCheckImageView.visibility = View.GONE
            configureRequestedStory(holder, position)
        }
        // The lambda captures the model bound at this moment, so a recycled holder reports
        // whichever story it was last bound to.
        holder.categoryLinear.setOnClickListener {
            listener(holder.categoryLinear, model)
        }
    }

    fun updateColor(color: Int?){
        this.color = color
        // Every row's background depends on color, so all rows are rebound rather than a single
        // item.
        notifyDataSetChanged()
    }

    // Shows a flag on the item when the member has requested this story
    private fun configureRequestedStory(holder: StoryAdapter.ViewHolder, position: Int) {
        // Every path that finds no matching title hides the icon explicitly, because a recycled
        // holder may still show an icon from an earlier binding. For example, if memberId "m1"
        // maps to ["Intro", "Team"], the row titled "Team" gets the flag and a row titled "Office"
        // is hidden.
        if (FeedbackUtil.requestedStoryMap.containsKey(memberId)) {
            FeedbackUtil.requestedStoryMap[memberId]?.let {
                if (it.isNotEmpty()) {
                    it.filter { requestedItem ->
                        requestedItem == storyList[position].title
                    }.firstOrNull()?.let { requestedStoryTitle ->
                        OneDayLog.d(TAG, "requestedStoryMap contains request for $requestedStoryTitle on position = $position")
                        holder.storyCheckImageView.visibility = View.VISIBLE
                        holder.storyCheckImageView.setImageResource(R.drawable.ic_flag_white)
                    } ?: kotlin.run {
                        holder.storyCheckImageView.visibility = View.GONE
                    }
                } else {
                    holder.storyCheckImageView.visibility = View.GONE
                }
            } ?: kotlin.run {
                holder.storyCheckImageView.visibility = View.GONE
            }
        } else {
            holder.storyCheckImageView.visibility = View.GONE
        }
    }

    /**
     * The holder looks up the four child views once per inflated row, so binding does not search
     * the view tree again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var storyTitle: CesTextView = itemView.findViewById(R.id.tv_story_title)
        var categoryLinear: LinearLayout = itemView.findViewById(R.id.category_linear)
        var storyLayout: LinearLayout = itemView.findViewById(R.id.ll_story)
        var storyCheckImageView: ImageView = itemView.findViewById(R.id.iv_check_shared)
    }
}
