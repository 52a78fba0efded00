/*
 * Shows a contact's name and addresses from one flat list of SherpaContactAddress items: Name
 * entries become a plain header row and every other entry becomes a checkable address row. Each
 * checkbox mirrors the item's isPreferred flag when it is bound. A click on an address row reaches
 * onClick through data binding; onClick sets that item's flag and passes the item to the listener
 * lambda.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ItemContactInfoCheckableBinding
import com.allafen.mystory.databinding.ItemPreferredContactBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.SherpaContactAddress
import com.allafen.mystory.oneday.sales.model.ViewType

class PreferredContactAdapter(context: Context, list: ArrayList<SherpaContactAddress>, private val listener : (SherpaContactAddress) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CustomItemClickListener {

    var context: Context
    private var contactList: ArrayList<SherpaContactAddress>
    private val TAG = PreferredContactAdapter::class.java.simpleName

    init {
        // The list is copied, so later changes to the caller's list don't reach this adapter.
        this.contactList = ArrayList<SherpaContactAddress>(list)
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val itemPreferredContactBinding = DataBindingUtil.inflate<ItemPreferredContactBinding>(
                LayoutInflater.from(context),
                R.layout.item_preferred_contact,
                parent,
                false
            )
            return PreferredContactHolder(itemPreferredContactBinding)
        } else {
            val itemContactInfoCheckableBinding =
                DataBindingUtil.inflate<ItemContactInfoCheckableBinding>(
                    LayoutInflater.from(context),
                    R.layout.item_contact_info_checkable,
                    parent,
                    false
                )
            return PreferredAddressHolder(itemContactInfoCheckableBinding)
        }
    }


    override fun getItemCount(): Int {
        return contactList.size
    }

    /**
     * Type 0 is used for ViewType.Name items and 1 for all others. onCreateViewHolder and
     * onBindViewHolder depend on this same split, or the holder casts fail.
     */
    override fun getItemViewType(position: Int): Int {
        return when (contactList[position].viewType) {
            ViewType.Name -> 0
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val p = contactList[position]
        OneDayLog.d(TAG, " prospect = " + p.viewType)
        if (p.viewType == ViewType.Name) {
            (holder as PreferredContactHolder).bindProspect(p)
        } else {
            (holder as PreferredAddressHolder).bindAddress(p)
            // The checkbox is set from isPreferred on every bind, so a recycled row never keeps
            // the previous item's check state.
            holder.itemContactInfoCheckableBinding.checkContact.isChecked = p.isPreferred
        }
    }

    inner class PreferredContactHolder(var itemPreferredContactBinding: ItemPreferredContactBinding) :
        RecyclerView.ViewHolder(itemPreferredContactBinding.root) {
        fun bindProspect(contact: SherpaContactAddress) {
            itemPreferredContactBinding.contactAddress = contact
            itemPreferredContactBinding.executePendingBindings()
        }
    }

    inner class PreferredAddressHolder(var itemContactInfoCheckableBinding: ItemContactInfoCheckableBinding) :
        RecyclerView.ViewHolder(itemContactInfoCheckableBinding.root) {

        fun bindAddress(contact: SherpaContactAddress) {
            itemContactInfoCheckableBinding.contactAddress = contact
            // Registers the adapter as the row's click listener, so taps on the row reach onClick
            // below.
            itemContactInfoCheckableBinding.clickListener = this@PreferredContactAdapter
            itemContactInfoCheckableBinding.executePendingBindings()
        }
    }

    /**
     * Marks only the clicked address as preferred and reports it to the listener. No notify call
     * is made here, so the checkboxes change only when rows are next bound.
     */
    override fun <T> onClick(view: View, obj: T) {
        (obj as SherpaContactAddress).let {
            OneDayLog.d(TAG, "clicked = " + it.address)
            it.isPreferred = true
            listener.invoke(it)
        }
    }
}
