/*
 * Drives a RecyclerView list of video-type tiles: each SelectVideoViewType entry in the copied
 * list becomes an integer view type, which picks a holder, and onBindViewHolder turns that code
 * into a title, description, colour and icon wrapped in a CustomSelectVideoType. Tile clicks come
 * back through SelectVideoTypeHolder.onClick, which sends a PendoManager event for some choices
 * and then either opens SelectProspectActivity or calls the SelectVideoListener. The adapter
 * itself is also the CustomClickListener for the single-text row, passing a tap on tv_single_text
 * to the same listener. One Context serves inflation, resource lookups and activity launches.
 */
package com.allafen.mystory.oneday.sales.ui.selectvideo

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemSelectVideoTypeBinding
import com.allafen.mystory.databinding.ListItemSingleTextBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListenerWithPosition
import com.allafen.mystory.oneday.sales.model.response.CustomSelectVideoType
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectActivity
import com.allafen.mystory.oneday.util.CustomClickListener

class SelectVideoTypeAdapter(
    var context: Context, viewTypes: ArrayList<SelectVideoViewType>,
    val sendVideoListener: SelectVideoListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CustomClickListener {
    val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private var viewTypes: ArrayList<SelectVideoViewType> = arrayListOf<SelectVideoViewType>()

    init {
        // Copying into a new ArrayList keeps later changes to the caller's list out of the
        // adapter; nothing here replaces it after construction, so the item count stays fixed.
        this.viewTypes = ArrayList(viewTypes)
    }

    /**
     * These numbers are the view-type codes and also the tile identity passed to bind and matched
     * in onClick, so changing one value affects both uses.
     */
    companion object {
        private const val TYPE_STORY_VIDEO = 0
        private const val TYPE_SALES_VIDEO = 1
        private const val TYPE_INTERNAL_VIDEO = 2
        private const val TYPE_CUSTOM_VIDEO = 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        when (viewType) {
            // Every code that getItemViewType returns is listed in this branch, so all rows built
            // from the enum get a SelectVideoTypeHolder.
            TYPE_STORY_VIDEO, TYPE_SALES_VIDEO, TYPE_INTERNAL_VIDEO, TYPE_CUSTOM_VIDEO -> {
                val binding = ListItemSelectVideoTypeBinding.inflate(inflater, parent, false)
                viewHolder = SelectVideoTypeHolder(binding)
            } else -> {
            val binding = ListItemSingleTextBinding.inflate(inflater, parent, false)
            viewHolder = CreateCustomVideoHolder(binding)
            }
        }
        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        // This when is used as the return value and must cover every enum constant, so adding a
        // constant fails compilation until it is mapped here.
        return when (viewTypes[position]) {
            SelectVideoViewType.StoryVideoView -> TYPE_STORY_VIDEO
            SelectVideoViewType.SalesVideoView -> TYPE_SALES_VIDEO
            SelectVideoViewType.internalVideoView -> TYPE_INTERNAL_VIDEO
            SelectVideoViewType.CustomVideoView -> TYPE_CUSTOM_VIDEO
        }
    }

    override fun getItemCount(): Int {
        return viewTypes.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = viewTypes[position]

        when (viewType) {
            // The casts depend on every enum value mapping to a code that onCreateViewHolder
            // builds as a SelectVideoTypeHolder. For example, position 2 of the list from
            // initViewTypes is internalVideoView, which gives code 2, and configureVideos then
            // binds the employee title, description and icon.
            SelectVideoViewType.StoryVideoView -> configureVideos(holder as SelectVideoTypeHolder, TYPE_STORY_VIDEO)
            SelectVideoViewType.SalesVideoView -> configureVideos(holder as SelectVideoTypeHolder, TYPE_SALES_VIDEO)
            SelectVideoViewType.internalVideoView -> configureVideos(holder as SelectVideoTypeHolder, TYPE_INTERNAL_VIDEO)
            SelectVideoViewType.CustomVideoView -> configureVideos(holder as SelectVideoTypeHolder, TYPE_CUSTOM_VIDEO)
        }
    }

    /**
     * Builds the tile content for one code. All four tiles use black and differ only in their
     * strings and icon. tilePosition is the type code, not the adapter position.
     */
    private fun configureVideos(holder: SelectVideoTypeHolder, tilePosition: Int) {
        when (tilePosition) {
            TYPE_STORY_VIDEO -> {
                val title = context.getString(R.string.resident_text)
                val description = context.getString(R.string.create_resident_story_redesign)
                val colorCode = ContextCompat.getColor(context, R.color.black)
                val iconImage = ContextCompat.getDrawable(context, R.drawable.ic_icon_resident)
                holder.bind(CustomSelectVideoType(title,description,colorCode,iconImage),tilePosition)
            }
            TYPE_SALES_VIDEO -> {
                val title = context.getString(R.string.prospect_text)
                val description = context.getString(R.string.create_sales_video_redesign)
                val colorCode = ContextCompat.getColor(context, R.color.black)
                val iconImage = ContextCompat.getDrawable(context, R.drawable.ic_icon_prospect)
                holder.bind(CustomSelectVideoType(title,description,colorCode,iconImage),tilePosition)
            }
            TYPE_INTERNAL_VIDEO -> {
                val title = context.getString(R.string.employee_text)
                val description = context.getString(R.string.create_internal_story_redesign)
                val colorCode = ContextCompat.getColor(context, R.color.black)
                val iconImage = ContextCompat.getDrawable(context, R.drawable.ic_icon_employee)
                holder.bind(CustomSelectVideoType(title,description,colorCode,iconImage),tilePosition)
            }
            TYPE_CUSTOM_VIDEO -> {
                val title = context.getString(R.string.other_text)
                val description = context.getString(R.string.create_custom_video_redesign)
                val colorCode = ContextCompat.getColor(context, R.color.black)
                val iconImage = ContextCompat.getDrawable(context, R.drawable.ic_icon_other)
                holder.bind(CustomSelectVideoType(title,description,colorCode,iconImage),tilePosition)
            }
        }
    }

    private fun configureCreateCustomVideo(createHolder: CreateCustomVideoHolder) {
        createHolder.bindCreateCustomVideo()
    }

    /**
     * Both navigation methods open SelectProspectActivity and differ only in the value they put in
     * the intent_extra_screen_identifier extra.
     */
    private fun navigateToResidents(){
        var intent =
            Intent(context, SelectProspectActivity::class.java)
        intent.putExtra("intent_extra_screen_identifier", "SelectResident")
        context.startActivity(intent)
    }

    private fun navigateToProspects(){
        var intent =
            Intent(context, SelectProspectActivity::class.java)
        intent.putExtra("intent_extra_screen_identifier", "SelectSalesProspect")
        context.startActivity(intent)
    }

    inner class CreateCustomVideoHolder(private val layoutBinding: ListItemSingleTextBinding) :
        RecyclerView.ViewHolder(layoutBinding.root) {
        /**
         * Underlines the label through its Paint, binds the text, and registers the adapter as the
         * click listener. It then executes pending bindings so the row shows these values at once
         * instead of waiting for the next frame.
         */
        fun bindCreateCustomVideo() {
            layoutBinding.tvSingleText.paint.isUnderlineText = true
            layoutBinding.setVariable(BR.singleText, context.getString(R.string.or_create_custom_video))
            layoutBinding.setVariable(BR.customClickListener, this@SelectVideoTypeAdapter)
            layoutBinding.executePendingBindings()
        }
    }

    inner class SelectVideoTypeHolder(private val listItemSelectVideoTypeBinding: ListItemSelectVideoTypeBinding):
        RecyclerView.ViewHolder(listItemSelectVideoTypeBinding.root),CustomItemClickListenerWithPosition {
        /**
         * position receives the type code chosen in configureVideos, not the adapter position. The
         * holder registers itself as the item click listener, so clicks carry that code back to
         * onClick.
         */
        fun bind(item: CustomSelectVideoType, position: Int){
            listItemSelectVideoTypeBinding.setVariable(BR.selectVideoType, item)
            listItemSelectVideoTypeBinding.setVariable(BR.position,position)
            listItemSelectVideoTypeBinding.setVariable(BR.customItemClickListenerWithPos,this)
            listItemSelectVideoTypeBinding.executePendingBindings()
        }

        /**
         * Reacts only to taps on layoutSelectVideoType and matches tilePosition against the type
         * codes. The resident and sales tiles send an analytics event and open the prospect
         * screen, the internal tile calls tappedEmployee, and the custom tile sends an event and
         * calls tappedSendVideoToYourself. Any other id or code does nothing.
         */
        override fun <T> onClick(v: View, item: T, tilePosition: Int) {
            when(v.id){
                R.id.layoutSelectVideoType -> {
                    when(tilePosition){
                        TYPE_STORY_VIDEO -> {
                            PendoManager.sendAnalyticsPendo("Create Resident Video","Select Video Type","Resident video selected on Select Video Type")
                            navigateToResidents()
                        }
                        TYPE_SALES_VIDEO -> {
                            PendoManager.sendAnalyticsPendo("Create Sales Video","Select Video Type","Sales video selected on Select Video Type")
                            navigateToProspects()
                        }
                        TYPE_INTERNAL_VIDEO -> {
                            sendVideoListener.tappedEmployee()
                        }
                        TYPE_CUSTOM_VIDEO -> {
                            PendoManager.sendAnalyticsPendo("Create Custom Video","Select Video Type","Custom video selected on Select Video Type")
                            sendVideoListener.tappedSendVideoToYourself()
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles clicks on the row bound in CreateCustomVideoHolder. It makes the same listener call
     * as the custom tile but sends no analytics event.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.tv_single_text -> {
                sendVideoListener.tappedSendVideoToYourself()
            }
        }
    }
}
