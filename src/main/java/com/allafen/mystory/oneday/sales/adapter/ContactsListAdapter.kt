/*
 * Shows a list of invitation rows under one header row. The adapter works on its own copy of the
 * list passed in. The header is given the click listener and the CRM vendor flag, and each contact
 * row is given its model and the item click listener. addItems appends rows and reports only the
 * inserted range, while removeAllItems and isCrmVendor both trigger a full rebind.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemContactHeaderBinding
import com.allafen.mystory.databinding.ListItemInviteBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView

class ContactsListAdapter(
    context: Context,
    contactsList: ArrayList<InvitationModel>,
    private val clickListener: CustomClickListener,
    private val itemClickListener: CustomItemClickListener,
    isCrmVendor: Boolean?,
) :
    CesRecyclerView.Adapter<ContactsListAdapter.ContactViewHolder>(context) {
    /**
     * Copying the list means later changes to the caller's list do not reach the adapter. The
     * InvitationModel objects themselves are still shared with the caller.
     */
    val contactsList = ArrayList<InvitationModel>(contactsList)
    /**
     * This may be null, and it is handed to the header binding unchanged.
     */
    var isCrmVendor = isCrmVendor
    override fun getCesItemCount(): Int {
        return contactsList.size
    }

    override fun getItem(position: Int): InvitationModel {
        return contactsList[position]
    }

    /**
     * Any view type other than the header gets a contact row holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The header view type is handled by the base adapter
            CesRecyclerView.VIEW_TYPE_HEADER -> super.onCreateViewHolder(parent, viewType)
            else -> {
                val binding: ListItemInviteBinding =
                    ListItemInviteBinding
                        .inflate(inflater, parent, false)
                return ContactViewHolder(binding)
            }
        }
    }

    override fun getHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        HeaderViewHolder(
            ListItemContactHeaderBinding
                .inflate(inflater, parent, false)
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base adapter passes -1 as position for the header
        when (position) {
            -1 -> (holder as HeaderViewHolder).bind()
            else -> (holder as ContactViewHolder).bind(getItem(position))
        }
    }

    fun addItems(items: ArrayList<InvitationModel>) {
        // itemCount is read before addAll, so it is the position of the first new row. For
        // example, if itemCount is 4 and three items are added, positions 4 to 6 are reported as
        // inserted.
        val start = itemCount
        contactsList.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    fun removeAllItems() {
        contactsList.clear()
        // Every row is rebound because the whole list is dropped at once.
        notifyDataSetChanged()
    }

    /**
     * This setter shares its name with the property. It rebinds every row, so the header picks up
     * the new flag on its next bind.
     */
    fun isCrmVendor(isCrm: Boolean) {
        isCrmVendor = isCrm
        notifyDataSetChanged()
    }

    inner class ContactViewHolder constructor(private val layoutBinding: ListItemInviteBinding) :
        RecyclerView.ViewHolder(layoutBinding.root) {
        fun bind(invitationModel: InvitationModel) {
            // The background is set on every bind, so a recycled row never keeps a background set
            // elsewhere.
            layoutBinding.clInvitationItem.background =
                ContextCompat.getDrawable(layoutBinding.root.context,
                    R.color.sales_list_background
                )
            // Every contact row shows its checkbox and forces it to checked, whatever is in the
            // model.
            layoutBinding.checkboxContact.visibility = View.VISIBLE
            layoutBinding.checkboxContact.isChecked = true
            layoutBinding.setVariable(BR.invitationModel, invitationModel)
            layoutBinding.setVariable(BR.customItemClickListener, itemClickListener)
            // Forces the binding to apply now, so a recycled view does not briefly show the
            // previous row's data.
            layoutBinding.executePendingBindings()
        }
    }

    inner class HeaderViewHolder constructor(private val layoutBinding: ListItemContactHeaderBinding) :
        RecyclerView.ViewHolder(layoutBinding.root) {
        fun bind() {
            // The header reads isCrmVendor at bind time, so it only changes after a rebind such as
            // the one isCrmVendor triggers.
            layoutBinding.setVariable(BR.clickListener, clickListener)
            layoutBinding.setVariable(BR.isCrmVendor, isCrmVendor)
            layoutBinding.executePendingBindings()
        }
    }
}
