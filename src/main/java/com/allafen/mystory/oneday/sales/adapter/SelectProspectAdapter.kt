/*
 * Shows a searchable RecyclerView list of Channel prospects, with each row a data-bound
 * item_select_prospect layout. The constructor copies the given list twice. One copy backs the
 * rows; the other stays whole as the source that getFilter searches by first or last name.
 * publishResults swaps the matches into the shown copy and refreshes. Each row gets the adapter as
 * its click listener through data binding, and onClick passes the tapped Channel to the listener
 * lambda.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ItemSelectProspectBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.extensions.getCrmVendor
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.Channel

import java.util.Locale

class SelectProspectAdapter(private val context:Context,channelList:List<Channel>, private val isResident:Boolean, private val listener:(View,Channel) -> Unit) : RecyclerView.Adapter<SelectProspectAdapter.SelectProspectHolder>(),CustomItemClickListener, Filterable{

    private val TAG = SelectProspectAdapter::class.java.simpleName
    // channelList holds the shown items, channelListFilter the full list to filter from
    private val channelList:ArrayList<Channel>
    private var channelListFilter:ArrayList<Channel>

    /**
     * Both are new copies, so filtering the shown list never shrinks the source.
     */
    init {
        this.channelList = ArrayList(channelList)
        channelListFilter = ArrayList(channelList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectProspectAdapter.SelectProspectHolder {
        val itemSelectProspectBinding:ItemSelectProspectBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_select_prospect, parent, false)
        return SelectProspectHolder(itemSelectProspectBinding)
    }

    /**
     * Only the shown list is emptied and the source is kept, so a later filter, even with an empty
     * query, brings every item back.
     */
    fun clearList(){
        this.channelList.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return channelList.size
    }

    override fun onBindViewHolder(holder: SelectProspectAdapter.SelectProspectHolder, position: Int) {
        val model = channelList[position]
        OneDayLog.d(TAG,"channel intgEntity = "+model.associatedUsername+ " prospectType = "+model.type)
        // Both branches set visibility because holders are recycled and would otherwise keep an
        // earlier row's state.
        if (isResident) {
            holder.layoutBinding.rlImageContact.visibility = View.VISIBLE
        }else{
            holder.layoutBinding.rlImageContact.visibility = View.GONE
        }
        // The CRM vendor in preferences picks which logo shows. For any value other than the two
        // checked, both logos keep whatever state the layout or an earlier bind gave them.
        if (getCrmVendor(getPreferences(OneDayApplication.sharedInstance)) == "enquire") {
            holder.layoutBinding.ivEnquireLogo.visibility = View.VISIBLE
            holder.layoutBinding.ivSherpaLogo.visibility = View.GONE
        } else if (getCrmVendor(getPreferences(OneDayApplication.sharedInstance)) == "sherpa") {
            holder.layoutBinding.ivEnquireLogo.visibility = View.GONE
            holder.layoutBinding.ivSherpaLogo.visibility = View.VISIBLE
        }
        holder.bind(model)
    }

    /**
     * Called from the row layout with its bound item; the cast throws ClassCastException if the
     * item is not a Channel.
     */
    override fun <T> onClick(view: View, obj: T) {
        listener.invoke(view,obj as Channel)
    }

    override fun getFilter(): Filter {
        return object : Filter(){
            /**
             * Runs on a worker thread. A null or empty query returns every source item. Otherwise
             * a channel matches when its lowercased first or last name contains the lowercased
             * query; for example, "ann" matches first name "Joanne". A null content or null name
             * never matches.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filteredList = ArrayList<Channel>()
                val filterPattern = charSequence?.toString()?.toLowerCase(Locale.getDefault())
                if (filterPattern.isNullOrEmpty()) {
                    filteredList.addAll(channelListFilter)
                }else{
                    for (channel in channelListFilter){
                        if ((channel.content?.firstName?.toLowerCase(Locale.getDefault())?.contains(filterPattern) == true) ||
                            (channel.content?.lastName?.toLowerCase(Locale.getDefault())?.contains(filterPattern) == true)){
                            filteredList.add(channel)
                        }
                    }
                }

                val results = FilterResults()
                results.values = filteredList
                results.count = filteredList.size
                return results
            }

            /**
             * Runs on the main thread. If results are missing, or their values are not an
             * ArrayList, the shown list ends up empty.
             */
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                val list = results?.values as? ArrayList<Channel>
                channelList.clear()
                if (list != null) {
                    channelList.addAll(list)
                }
                notifyDataSetChanged()
            }

        }
    }

    inner class SelectProspectHolder(val layoutBinding:ItemSelectProspectBinding):RecyclerView.ViewHolder(layoutBinding.root){

        fun bind(channel:Channel){

            // executePendingBindings applies the channel and listener at once, so a recycled row
            // shows the new data before it is drawn.
            layoutBinding.setVariable(BR.data,channel);
            layoutBinding.setVariable(BR.listener,this@SelectProspectAdapter)
            layoutBinding.executePendingBindings()
        }

    }
}
