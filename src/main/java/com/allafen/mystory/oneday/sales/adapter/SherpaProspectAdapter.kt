/*
 * Shows a searchable RecyclerView list of SherpaContact prospects, with each row a data-bound
 * item_sherpa_contact layout. The constructor makes two copies of the contacts: the shown list and
 * a full source that getFilter searches by first or last name. publishResults puts the matches
 * into the shown list and refreshes the view. Each row shows a pluralised influencer count and
 * logo and image visibility set per bind. Rows get the adapter as their click listener, and
 * onClick passes the tapped contact to the listener lambda.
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
import com.allafen.mystory.databinding.ItemSherpaContactBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.extensions.getCrmVendor
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.SherpaContact

import java.util.Locale

class SherpaProspectAdapter(
    private val context: Context,
    contactList: List<SherpaContact>,
    private val isResident: Boolean,
    private val listener: (View, SherpaContact) -> Unit
) : RecyclerView.Adapter<SherpaProspectAdapter.SherpaContactHolder>(),
    CustomItemClickListener, Filterable {

    // prospectList holds the shown items, prospectListFilter the full list to filter from
    private var prospectList: ArrayList<SherpaContact>
    private var prospectListFilter: ArrayList<SherpaContact>

    /**
     * Separate copies keep the source whole while the shown list is cleared and refilled by
     * filtering.
     */
    init {
        this.prospectList = ArrayList(contactList)
        prospectListFilter = ArrayList(contactList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SherpaContactHolder {
        val itemSherpaContactBinding: ItemSherpaContactBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.item_sherpa_contact,
            parent,
            false
        )
        return SherpaContactHolder(itemSherpaContactBinding)
    }

    override fun onBindViewHolder(holder: SherpaContactHolder, position: Int) {
        val model = prospectList[position]
        // Binding runs first, then the views below are set directly, so these settings stand for
        // this row.
        holder.bind(model)
        holder.itemSherpaContactBinding.tvContactCount.visibility = View.VISIBLE
        // influencerCount serves both as the plural quantity and as the format argument. For
        // example, 1 picks the "one" form and 3 the "other" form, each with the number filled in.
        holder.itemSherpaContactBinding.tvContactCount.text = context.resources.getQuantityString(
            R.plurals.contact_count,
            model.influencerCount,
            model.influencerCount
        )
        if (isResident) {
            holder.itemSherpaContactBinding.rlImageContact.visibility = View.VISIBLE
        } else {
            holder.itemSherpaContactBinding.rlImageContact.visibility = View.GONE
        }
        // The vendor in preferences decides which logo shows. If it matches neither value, both
        // logos keep their earlier visibility, including any left by a recycled row.
        if (getCrmVendor(getPreferences(OneDayApplication.sharedInstance)) == "enquire") {
            holder.itemSherpaContactBinding.ivEnquireLogo.visibility = View.VISIBLE
            holder.itemSherpaContactBinding.ivSherpaLogo.visibility = View.GONE
        } else if (getCrmVendor(getPreferences(OneDayApplication.sharedInstance)) == "sherpa") {
            holder.itemSherpaContactBinding.ivEnquireLogo.visibility = View.GONE
            holder.itemSherpaContactBinding.ivSherpaLogo.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return prospectList.size
    }

    /**
     * The row layout calls this with its bound contact; the cast throws ClassCastException for any
     * other type.
     */
    override fun <T> onClick(view: View, obj: T) {
        listener.invoke(view, obj as SherpaContact)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Runs on a worker thread. A null or empty query returns the whole source. Otherwise a
             * contact is kept when its first or last name, lowercased in the default locale,
             * contains the lowercased query; for example, query "SMI" matches last name "Smith". A
             * null name never matches.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                OneDayLog.d("filter","search query = "+charSequence)
                val filteredList = ArrayList<SherpaContact>()
                val filterPattern = charSequence?.toString()?.lowercase(Locale.getDefault())
                if (filterPattern.isNullOrEmpty()) {
                    filteredList.addAll(prospectListFilter)
                } else {
                    for (sherpaContact in prospectListFilter) {
                        if ((sherpaContact.firstName?.lowercase(Locale.getDefault())
                                ?.contains(filterPattern) == true)
                            ||
                            (sherpaContact.lastName?.lowercase(Locale.getDefault())
                                ?.contains(filterPattern) == true)
                        ) {
                            filteredList.add(sherpaContact)
                        }
                    }
                }

                val results = FilterResults()
                results.values = filteredList
                results.count = filteredList.size
                return results
            }

            /**
             * Runs on the main thread. A null result, or values that are not an ArrayList, leaves
             * the shown list empty before the refresh.
             */
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                val list = results?.values as? ArrayList<SherpaContact>
                prospectList.clear()
                if (list != null) {
                    prospectList.addAll(list)
                }
                notifyDataSetChanged()
            }
        }
    }

    inner class SherpaContactHolder(var itemSherpaContactBinding: ItemSherpaContactBinding) :
        RecyclerView.ViewHolder(itemSherpaContactBinding.root) {

        fun bind(contact: SherpaContact) {

            // executePendingBindings applies the contact and listener at once, so the recycled row
            // is up to date before it is drawn.
            itemSherpaContactBinding.setVariable(BR.sherpaContact, contact);
            itemSherpaContactBinding.setVariable(BR.listener, this@SherpaProspectAdapter)
            itemSherpaContactBinding.executePendingBindings()
        }

    }
}
