/*
 * Shows a list of music tracks in a RecyclerView and marks the track that was chosen originally
 * and the one being previewed. Both states come from LiveData on the ThemeViewModel:
 * originalMusicId and currentMusicId. Tapping a row posts that track's uuid to currentMusicId and
 * sets isItemClicked. refreshMusicList swaps in a new list and rebinds every row. Rows reuse the
 * shared item_theme layout, with its isShow variable set to false.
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
import com.allafen.mystory.oneday.sales.model.response.MusicResponse
import com.allafen.mystory.oneday.util.ImageHelper

class MusicAdapter(
    private val activity: ThemeActivity?,
    private val viewModel: ThemeViewModel?,
    private var musicList: List<MusicResponse>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TAG = MusicAdapter::class.java.simpleName

    override fun getItemCount(): Int {
        // A null list gives zero rows instead of an error.
        return musicList?.size ?: 0
    }

    /**
     * The row is inflated through data binding without attaching it to the parent, because
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ItemThemeBinding>(
            layoutInflater, R.layout.item_theme, parent, false
        )
        return ThemeHolder(binding)
    }

    /**
     * Styles one row from three values: the track's uuid, the original uuid and the current uuid.
     * For example, with original A and current B, row A shows the current-music label, a red name
     * and no border. Row B shows the preview label, the primary colour and the red border. Every
     * other row is black with no label.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ThemeHolder).bind()

        // RecyclerView binds only positions below getItemCount, so get stays within the list.
        val music = musicList?.get(position)
        holder.itemThemeBinding.tvThemeName?.text = music?.displayName

        // Handle music selection status
        if (music?.musicUuid == viewModel?.originalMusicId?.value) {
            holder.itemThemeBinding.tvThemeStatus?.visibility = View.VISIBLE
            holder.itemThemeBinding.tvThemeStatus?.text = activity?.getString(R.string.current_music)
            // In effect this holds when a current id is set and differs from the original, meaning
            // another track is being previewed. In that case the original row turns red and loses
            // its border.
            if (viewModel?.currentMusicId?.value != null && (viewModel.currentMusicId.value == null || viewModel.currentMusicId.value != viewModel.originalMusicId.value)) {
                if (activity != null) {
                    holder.itemThemeBinding.tvThemeName?.setTextColor(ContextCompat.getColor(activity, R.color.sales_red))
                    holder.itemThemeBinding.clRight?.background = null
                }
            } else if (activity != null) {
                holder.itemThemeBinding.tvThemeName?.setTextColor(ContextCompat.getColor(activity, R.color.sales_primary))
                holder.itemThemeBinding.clRight?.background =
                    activity.getDrawable(R.drawable.red_border_layout_bg_themes)
            }
        } else {
            // Holders are recycled, so any colour, label or border left by an earlier bind is
            // cleared here before the preview check.
            holder.itemThemeBinding.tvThemeName?.setTextColor(Color.BLACK)
            holder.itemThemeBinding.tvThemeStatus?.visibility = View.GONE
            holder.itemThemeBinding.clRight?.background = null

            // Check for preview mode
            if (viewModel?.currentMusicId?.value != null && music?.musicUuid == viewModel.currentMusicId.value) {
                if (activity != null) {
                    holder.itemThemeBinding.tvThemeName?.setTextColor(ContextCompat.getColor(activity, R.color.sales_primary))
                    holder.itemThemeBinding.tvThemeStatus?.visibility = View.VISIBLE
                    holder.itemThemeBinding.tvThemeStatus?.text = activity.getString(R.string.preview)
                    holder.itemThemeBinding.clRight?.background =
                        activity.getDrawable(R.drawable.red_border_layout_bg_themes)
                }
            } else {
                holder.itemThemeBinding.tvThemeName?.setTextColor(Color.BLACK)
                holder.itemThemeBinding.clRight?.background = null
                holder.itemThemeBinding.tvThemeStatus?.visibility = View.GONE
            }
        }

        // Load thumbnail image, or the placeholder when there is none
        if (music != null && !music.thumbnail.isNullOrEmpty()) {
            if (activity != null) {
                ImageHelper.loadRemoteImages(
                    activity,
                    holder.itemThemeBinding.ivThemeSelection,
                    music.thumbnail,
                    R.drawable.theme_placeholder
                )
            } else {
                // With no activity, this passes a null drawable, which leaves the image empty.
                holder.itemThemeBinding.ivThemeSelection?.setImageDrawable(activity?.getDrawable(R.drawable.theme_placeholder))
            }
        } else {
            holder.itemThemeBinding.ivThemeSelection?.setImageDrawable(activity?.getDrawable(R.drawable.theme_placeholder))
        }

        // The listener uses the position captured at bind time. Tapping the row that is already
        // current does nothing. Otherwise, postValue delivers the new id and the click flag to the
        // main thread asynchronously.
        holder.itemThemeBinding.itemThemeContainer?.setOnClickListener {
            if (musicList?.get(position)?.musicUuid != viewModel?.currentMusicId?.value) {
                viewModel?.currentMusicId?.postValue(musicList?.get(position)?.musicUuid)
                viewModel?.isItemClicked?.postValue(true)
            }
        }
    }

    /**
     * Replaces the list reference and rebinds all rows, which also reapplies the selection styling
     * from the LiveData values at that moment.
     */
    fun refreshMusicList(musics: List<MusicResponse>?) {
        this.musicList = musics
        notifyDataSetChanged()
        OneDayLog.d(TAG, "Refreshed with new data")
    }

    inner class ThemeHolder(var itemThemeBinding: ItemThemeBinding) :
        RecyclerView.ViewHolder(itemThemeBinding.root) {

        /**
         * Sets the layout's isShow variable to false and applies it at once, so the binding's own
         * updates land before onBindViewHolder changes the views by hand.
         */
        fun bind() {
            itemThemeBinding.setVariable(BR.isShow, false)
            itemThemeBinding.executePendingBindings()
        }
    }
}
