/*
 * Shows a list of contacts in a RecyclerView, each with a select button, and records the chosen
 * phone or email entries in selectedContacts. onBindViewHolder fills each row from
 * filteredContacts and shows the button only for contacts that are neither invited nor added. A
 * click goes to the multiple-selection or single-selection handler, depending on
 * maxSelectionLimit. Those handlers add or remove an entry themselves only when a contact has at
 * most one phone and at most one email; in every other case they leave the choice to the listener
 * callback. The name filter replaces filteredContacts, and since row positions index into that
 * list, every notify call refers to the filtered view.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ListItemMultipleContactsBinding
import com.allafen.mystory.oneday.controllers.listeners.LimitListener
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.ContactModel

/**
 * Capacity is maxSelectionLimit minus alreadySelectedSize. For example, with a limit of 5 and 3
 * already selected, a first pick passes 3+0<5 and a second passes 3+1<5, but a third fails 3+2<5
 * and triggers limitListener.
 */
class MultipleContactsAdapter(private val context: Context, private val maxSelectionLimit: Int, private val alreadySelectedSize: Int, val contactList: List<ContactModel>, private val limitListener: LimitListener, private val listener: (ContactModel, ContactHolder) -> (Unit)) : RecyclerView.Adapter<MultipleContactsAdapter.ContactHolder>(), Filterable {

    private val TAG = MultipleContactsAdapter::class.java.simpleName
    /**
     * Holds individual Contact entries, a phone or an email, not whole ContactModels. Rows are
     * matched to these entries by first and last name, not by id.
     */
    var selectedContacts = arrayListOf<Contact>()
    /**
     * Starts as the full list. The filter reassigns it, and all positions and counts are read from
     * it.
     */
    private var filteredContacts: List<ContactModel> = contactList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactHolder {
        val listItemMultipleContactsBinding: ListItemMultipleContactsBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.list_item_multiple_contacts,
                parent,
                false
            )
        return ContactHolder(listItemMultipleContactsBinding)
    }

    override fun onBindViewHolder(holder: ContactHolder, position: Int) {
        val contactModel = filteredContacts[position]
        holder.bind(contactModel, holder)

        // Because the match is by name only, two contacts that share first and last names both
        // show as checked when either one is selected.
        val contact: Contact? = selectedContacts.firstOrNull {
            it.firstName == contactModel.firstName && it.lastName == contactModel.lastName
        }
        holder.listItemMultipleContactsBinding.tvContactName.text = contactModel.name
        OneDayLog.d(TAG, "Selected contact = $contact")
        holder.listItemMultipleContactsBinding.btnSelect.isChecked = (contact != null)
        // Resets the grey text and hides the button on every bind, because holders are recycled.
        // Only the neither-invited-nor-added branch below turns them back to black and visible.
        holder.listItemMultipleContactsBinding.tvContactName.setTextColor(ContextCompat.getColor(context, R.color.black_50_opacity))
        holder.listItemMultipleContactsBinding.btnSelect.visibility = View.GONE
        if (contactModel.isInvited) {
            holder.listItemMultipleContactsBinding.tvContactAddress.text = "${contactModel.username} (Already Invited)"
        } else if (contactModel.isAdded) {
            holder.listItemMultipleContactsBinding.tvContactAddress.text = "${contactModel.username} (Already Added)"
        } else {
            // With both a phone and an email, the first of each is shown through the
            // contact_address format string. With neither, the address text is cleared.
            if (contactModel.phones.isNotEmpty() && contactModel.emails.isNotEmpty()) {
                holder.listItemMultipleContactsBinding.tvContactAddress.text = context.getString(R.string.contact_address, contactModel.phones[0].contactAddress, contactModel.emails[0].contactAddress)
            } else if (contactModel.phones.isNotEmpty()) {
                holder.listItemMultipleContactsBinding.tvContactAddress.text = contactModel.phones[0].contactAddress
            } else if (contactModel.emails.isNotEmpty()) {
                holder.listItemMultipleContactsBinding.tvContactAddress.text = contactModel.emails[0].contactAddress
            } else {
                holder.listItemMultipleContactsBinding.tvContactAddress.text = ""
            }
            holder.listItemMultipleContactsBinding.tvContactName.setTextColor(Color.BLACK)
            holder.listItemMultipleContactsBinding.btnSelect.visibility = View.VISIBLE
        }
        // The click listener is set again on each bind so that it captures this row's contactModel
        // and not the one from a recycled holder.
        holder.listItemMultipleContactsBinding.btnSelect.setOnClickListener {
            // A limit of 1 or less uses single selection, where a new pick replaces the previous
            // one.
            if (maxSelectionLimit > 1) {
                checkboxListenerForMultipleSelection(contactModel, holder)
            } else {
                checkboxListenerForSingleSelection(contactModel, holder)
            }
        }
    }

    override fun getItemCount(): Int {
        return filteredContacts.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results: List<ContactModel>
                // A null or empty query restores the unfiltered contactList.
                if (constraint == null || constraint.isEmpty()) {
                    results = contactList
                } else {
                    val filteredList = contactList.filter {
                        // This is a case-insensitive substring match on name. For example, the
                        // query "an" keeps "Ann Lee" and "Jordan".
                        it.name.contains(constraint.toString(), true)
                    }
                    results = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = results
                return filterResults
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                OneDayLog.d(TAG, "query = $constraint")
                // Swaps in the filtered list and rebinds every row, since the set of positions may
                // have changed completely.
                filteredContacts = results?.values as ArrayList<ContactModel>
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns the adapter's own live list, so later selections and removals show through this
     * reference.
     */
    fun getContacts(): ArrayList<Contact> {
        return selectedContacts
    }

    /**
     * isChecked is read after the click has toggled the button, so true means the user has just
     * checked it.
     */
    private fun checkboxListenerForMultipleSelection(contactModel: ContactModel, holder: ContactHolder) {
        if (holder.listItemMultipleContactsBinding.btnSelect.isChecked) {
            OneDayLog.d(TAG, "checkbox Checked")
            if (alreadySelectedSize + selectedContacts.size < maxSelectionLimit) {
                // When a contact has both a phone and an email, the adapter adds nothing and the
                // listener decides which entry to use.
                if (contactModel.phones.isNotEmpty() && contactModel.emails.isNotEmpty()) {
                    listener.invoke(contactModel, holder)
                } else if (contactModel.phones.size <= 1 && contactModel.emails.size <= 1) {
                    if (contactModel.phones.isNotEmpty()) {
                        val contact = contactModel.phones[0]
                        selectedContacts.add(contact)
                        listener.invoke(contactModel, holder)
                    } else if (contactModel.emails.isNotEmpty()) {
                        val contact = contactModel.emails[0]
                        selectedContacts.add(contact)
                        listener.invoke(contactModel, holder)
                    }
                } else {
                    // With several phones or several emails, the selection is left to the
                    // listener.
                    listener.invoke(contactModel, holder)
                }
                OneDayLog.d(TAG, "Selected contact added = $selectedContacts")
            } else {
                limitListener.onLimitReached()
                // When over the limit, the button is unchecked to undo the toggle, so the row
                // doesn't look selected.
                holder.listItemMultipleContactsBinding.btnSelect.isChecked = false
            }

        } else {
            OneDayLog.d(TAG, "checkbox UnChecked")
            // The unchecking path mirrors the checking path: only the single-candidate case
            // removes an entry here, and the other cases go to the listener.
            if (contactModel.phones.isNotEmpty() && contactModel.emails.isNotEmpty()) {
                listener.invoke(contactModel, holder)
            } else if (contactModel.phones.size <= 1 && contactModel.emails.size <= 1) {
                val contact: Contact? = selectedContacts.firstOrNull {
                    it.firstName == contactModel.firstName && it.lastName == contactModel.lastName
                }
                OneDayLog.d(TAG, "removing selected contact  = $contact")
                // Removes only the first entry whose names match. If none matches, the list is
                // left unchanged.
                contact?.let { selectedContacts.remove(it) }
                listener.invoke(contactModel, holder)
            } else {
                listener.invoke(contactModel, holder)
            }
        }
    }

    /**
     * Before a new pick is recorded or passed to the listener, any earlier selection is cleared
     * through deselectOldContact. No limit check is done here.
     */
    private fun checkboxListenerForSingleSelection(contactModel: ContactModel, holder: ContactHolder) {
        if (holder.listItemMultipleContactsBinding.btnSelect.isChecked) {
            OneDayLog.d(TAG, "checkbox Checked")
            when {
                contactModel.phones.isNotEmpty() && contactModel.emails.isNotEmpty() -> {
                    deselectOldContact()
                    listener.invoke(contactModel, holder)
                }
                contactModel.phones.size <= 1 && contactModel.emails.size <= 1 -> {
                    when {
                        contactModel.phones.isNotEmpty() -> {
                            deselectOldContact()
                            val contact = contactModel.phones[0]
                            selectedContacts.add(contact)
                            listener.invoke(contactModel, holder)
                        }
                        contactModel.emails.isNotEmpty() -> {
                            deselectOldContact()
                            val contact = contactModel.emails[0]
                            selectedContacts.add(contact)
                            listener.invoke(contactModel, holder)
                        }
                    }
                }
                else -> {
                    deselectOldContact()
                    listener.invoke(contactModel, holder)
                }
            }
            OneDayLog.d(TAG, "Selected contact added = $selectedContacts")
        } else {
            OneDayLog.d(TAG, "checkbox UnChecked")
            if (contactModel.phones.isNotEmpty() && contactModel.emails.isNotEmpty()) {
                listener.invoke(contactModel, holder)
            } else if (contactModel.phones.size <= 1 && contactModel.emails.size <= 1) {
                val contact: Contact? = selectedContacts.firstOrNull {
                    it.firstName == contactModel.firstName && it.lastName == contactModel.lastName
                }
                OneDayLog.d(TAG, "removing selected contact  = $contact")
                contact?.let { selectedContacts.remove(it) }
                listener.invoke(contactModel, holder)
            } else {
                listener.invoke(contactModel, holder)
            }
        }
    }

    /**
     * Finds the row of the first selected entry by matching ContactModel.id to contactId in
     * filteredContacts. It empties selectedContacts before notifying, so the rebind of that row
     * finds no match and shows its button unchecked.
     */
    fun deselectOldContact() {
        if (selectedContacts.isNotEmpty()) {
            val contact: Contact = selectedContacts[0]
            val index = filteredContacts.indexOfFirst { it.id == contact.contactId }
            selectedContacts.clear()
            notifyItemChanged(index)
        }
    }

    /**
     * The binding is public so that the adapter and the listener callback can change the row's
     * views directly.
     */
    inner class ContactHolder(var listItemMultipleContactsBinding: ListItemMultipleContactsBinding) : RecyclerView.ViewHolder(listItemMultipleContactsBinding.root) {
        fun bind(contactModel: ContactModel, holder: ContactHolder) {
            // Data binding variable ids for the contact model and the holder
            listItemMultipleContactsBinding.setVariable(BR.contact, contactModel)
            listItemMultipleContactsBinding.setVariable(BR.holder, holder)
            // Applies the bound values right away, so they are in place before onBindViewHolder
            // sets the name, address and button state directly.
            listItemMultipleContactsBinding.executePendingBindings()
        }
    }
}
