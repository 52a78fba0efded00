/*
 * Shows story templates as a striped list and reports each tap to a CategoryListener along with a
 * status code. getCesItemCount and getItem both read categoryList, which addItems can swap out.
 * Each bind does five things in turn: it paints the row background by position parity, writes a
 * prompt count, picks a thumbnail from up to three sources, installs the click handler, and hands
 * the template to the holder's data binding.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemStoryBinding
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel.Category.Templates
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.selectstory.CategoryListener
import com.allafen.mystory.oneday.util.ImageHelper
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class StoryCategoryAdapter(context: Context, var videoUUID: String, var reviewModel  : ReviewModel?,
                           var categoryList: ArrayList<Templates>,
                           var listener: CategoryListener) :
    CesRecyclerView.Adapter<StoryCategoryAdapter.StoryCategoryHolder>(context) {
    private val TAG: String = StoryCategoryAdapter::class.java.name
    /**
     * The new list replaces the old one by reference and is not copied, and every row is redrawn.
     * Later changes the caller makes to itemsList appear here after the next notify.
     */
    fun addItems(itemsList: ArrayList<Templates>) {
        categoryList = itemsList
        notifyDataSetChanged()
    }


    override fun getCesItemCount(): Int = categoryList.size

    override fun getItem(position: Int): Templates {
        return categoryList[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryCategoryHolder {
        val listItemBinding = DataBindingUtil.inflate<ListItemStoryBinding>(
                inflater,
                R.layout.list_item_story,
                parent,
                false
        )
        return StoryCategoryHolder(listItemBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows alternate colours: positions 0 and 2 are white, and 1 and 3 use
        // sales_list_background. Both branches set a colour, so a recycled row never keeps its
        // previous stripe.
        if( position % 2 == 0 ) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_story_item).setBackgroundColor(
                ContextCompat.getColor(context,R.color.white))

        }
        else{
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_story_item).setBackgroundColor(
                ContextCompat.getColor(context,R.color.sales_list_background))
        }

        // Only a count of exactly one is singular: 1 gives "1 prompt", while 0 and 4 give "0
        // prompts" and "4 prompts". A template whose prompts object is null also shows "0
        // prompts".
        if( categoryList[position].prompts != null ){
            holder.itemView.findViewById<CesTextView>(R.id.tv_secondary_story).text =
                if( categoryList[position].prompts!!.prompts.size != 1 ) "${categoryList[position].prompts!!.prompts.size} prompts"
                else "${categoryList[position].prompts!!.prompts.size} prompt"
        }
        else{
            holder.itemView.findViewById<CesTextView>(R.id.tv_secondary_story).text = "0 prompts"
        }


        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_story_item).setOnClickListener {
            val item = getItem(position)
            // 3001: no theme or music, 3003: everything downloaded, 3002: download needed
            if (item.theme == null && item.music == null) {
                listener.onClickItem(position,3001)
            } else {
                val theme = item.theme
                val music = item.music
                // A missing theme or music counts as already downloaded. For example, a template
                // with no theme and music not yet on the device reports 3002, and one whose music
                // is present reports 3003.
                val isThemeDownloaded = theme == null || theme.isDownloaded(theme, context)
                val isMusicDownloaded = music == null || music.isDownloaded(context)
                if( isThemeDownloaded && isMusicDownloaded )
                    listener.onClickItem(position,3003)
                else
                    listener.onClickItem(position,3002)
            }
        }

        // Thumbnail sources are tried in this order: the template's own non-empty thumbnail, then
        // the theme's non-empty thumbnail, then the selected community's default theme thumbnail
        // when isUseDefaultTheme is true. If none applies, no image load starts for this row.
        val item = getItem(position)
        if(item.thumbnail != null && item.thumbnail!!.isNotEmpty() ) {
            item.thumbnail?.let {
                ImageHelper.loadRemoteImages(context, holder.itemView.findViewById(R.id.iv_story_item), it, R.drawable.category_placeholder
                )
            }
        }
        else{
            if( (item.theme != null &&  item.theme!!.thumbnail != null && item.theme!!.thumbnail!!.isNotEmpty()) ){
                item.theme!!.thumbnail?.let {
                    ImageHelper.loadRemoteImages(context, holder.itemView.findViewById(R.id.iv_story_item), it, R.drawable.category_placeholder
                    )
                }
            }
            else {
                if (item.isUseDefaultTheme == true)
                    OneDayAccountSessionManager.getInstance().selectedCommunity?.defaultTheme?.thumbnail?.let {
                        ImageHelper.loadRemoteImages(context, holder.itemView.findViewById(R.id.iv_story_item), it, R.drawable.category_placeholder
                        )
                    }
            }

        }
        (holder as StoryCategoryHolder).bind(item,position)
    }

    /**
     * bind pushes the template into the layout's storyTemplate variable and runs
     * executePendingBindings, so the row shows its data at once instead of on the next frame.
     */
    inner class  StoryCategoryHolder (private val listItemBinding: ListItemStoryBinding) : RecyclerView.ViewHolder(listItemBinding.root) {
        fun bind(item: Templates,position : Int) {
            listItemBinding.setVariable(BR.storyTemplate, item)
            listItemBinding.executePendingBindings()
        }

    }
}
