/*
 * Shows a list of themes in a RecyclerView and marks the theme that was chosen originally and the
 * one being previewed. Both states come from originalThemeId and currentThemeId on the
 * ThemeViewModel. A tap posts the tapped theme's uuid to currentThemeId and sets isItemClicked.
 * refreshThemeList replaces the data and rebinds every row. It uses the same item_theme layout as
 * MusicAdapter, with isShow set to true, and draws its highlight border on the image rather than
 * on the right-hand container.
 */
package com.allafen.mystory.oneday.sales.ui.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ItemThemeBinding
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.response.ThemeResponse
import com.allafen.mystory.oneday.util.ImageHelper

class ThemeAdapter(
    private val activity: ThemeActivity?,
    private val viewModel: ThemeViewModel?,
    private var themeList: List<ThemeResponse>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TAG = ThemeAdapter::class.java.simpleName

    override fun getItemCount(): Int {
        // A null list gives zero rows.
        return themeList?.size ?: 0
    }

    /**
     * Inflates item_theme through data binding without attaching it, because RecyclerView adds the
     * view to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ItemThemeBinding>(
            layoutInflater, R.layout.item_theme, parent, false
        )
        return ThemeHolder(binding)
    }

    /**
     * Styling depends on the theme's uuid compared with the original and current ids. For example,
     * with original X and current Y, row X shows the current-theme label and a red name with no
     * border. Row Y shows the preview label, the primary colour and a red border on the image.
     * Every other row is black with no label.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ThemeHolder).bind()

        // Positions passed in are always below getItemCount, so get stays inside the list.
        val theme = themeList?.get(position)
        holder.itemThemeBinding.tvThemeName?.text = theme?.name

        // Handle theme selection status
        if (theme?.themeUuid == viewModel?.originalThemeId?.value) {
            holder.itemThemeBinding.tvThemeStatus?.visibility = View.VISIBLE
            holder.itemThemeBinding.tvThemeStatus?.text = activity?.getString(R.string.current_theme)
            // In effect this is true when a current id is set and differs from the original, so
            // the original row is shown in red without the image border while another theme is
            // previewed.
            if (viewModel?.currentThemeId?.value != null && (viewModel.currentThemeId.value == null || viewModel.currentThemeId.value != viewModel.originalThemeId.value)) {
                if (activity != null) {
                    holder.itemThemeBinding.tvThemeName?.setTextColor(ContextCompat.getColor(activity, R.color.sales_red))
                    holder.itemThemeBinding.ivThemeSelection?.background = null
                }
            } else if (activity != null) {
                holder.itemThemeBinding.tvThemeName?.setTextColor(ContextCompat.getColor(activity, R.color.sales_primary))
                holder.itemThemeBinding.ivThemeSelection?.background =
                    activity.getDrawable(R.drawable.red_border_layout_bg_themes)
            }
        } else {
            // Recycled holders keep earlier styling, so colour, label and border are reset before
            // the preview check.
            holder.itemThemeBinding.tvThemeName?.setTextColor(Color.BLACK)
            holder.itemThemeBinding.tvThemeStatus?.visibility = View.GONE
            holder.itemThemeBinding.ivThemeSelection?.background = null

            // Check for preview mode
            if (viewModel?.currentThemeId?.value != null && theme?.themeUuid == viewModel.currentThemeId.value) {
                if (activity != null) {
                    holder.itemThemeBinding.tvThemeName?.setTextColor(ContextCompat.getColor(activity, R.color.sales_primary))
                    holder.itemThemeBinding.tvThemeStatus?.visibility = View.VISIBLE
                    holder.itemThemeBinding.tvThemeStatus?.text = activity.getString(R.string.preview)
                    holder.itemThemeBinding.ivThemeSelection?.background =
                        activity.getDrawable(R.drawable.red_border_layout_bg_themes)
                }
            } else {
                holder.itemThemeBinding.tvThemeName?.setTextColor(Color.BLACK)
                holder.itemThemeBinding.ivThemeSelection?.background = null
                holder.itemThemeBinding.tvThemeStatus?.visibility = View.GONE
            }
        }

        // Load thumbnail image, or the placeholder when there is none
        if (theme != null && !theme.thumbnail.isNullOrEmpty()) {
            if (activity != null) {
                ImageHelper.loadRemoteImages(
                    activity,
                    holder.itemThemeBinding.ivThemeSelection,
                    theme.thumbnail,
                    R.drawable.theme_placeholder
                )
            } else {
                // When the activity is null, this sets a null drawable and leaves the image blank.
                holder.itemThemeBinding.ivThemeSelection?.setImageDrawable(activity?.getDrawable(R.drawable.theme_placeholder))
            }
        } else {
            holder.itemThemeBinding.ivThemeSelection?.setImageDrawable(activity?.getDrawable(R.drawable.theme_placeholder))
        }

        // The click compares the uuid at the position captured at bind time with the current id.
        // Only a different theme posts the new id and the click flag, and postValue delivers both
        // to the main thread asynchronously.
        holder.itemThemeBinding.itemThemeContainer?.setOnClickListener {
            if (themeList?.get(position)?.themeUuid != viewModel?.currentThemeId?.value) {
                viewModel?.currentThemeId?.postValue(themeList?.get(position)?.themeUuid)
                viewModel?.isItemClicked?.postValue(true)
            }
        }
    }

    /**
     * Swaps the list reference and rebinds all rows, which also redraws the selection state from
     * the current LiveData values.
     */
    fun refreshThemeList(themes: List<ThemeResponse>?) {
        this.themeList = themes
        notifyDataSetChanged()
        OneDayLog.d(TAG, "Refreshed with new data")
    }

    inner class ThemeHolder(var itemThemeBinding: ItemThemeBinding) :
        RecyclerView.ViewHolder(itemThemeBinding.root) {

        /**
         * Sets isShow to true and executes the binding immediately, so the manual view changes in
         * onBindViewHolder are applied after it.
         */
        fun bind() {
            itemThemeBinding.setVariable(BR.isShow, true)
            itemThemeBinding.executePendingBindings()
        }
    }
}
