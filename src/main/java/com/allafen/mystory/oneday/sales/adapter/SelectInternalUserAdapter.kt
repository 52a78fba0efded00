/*
 * Lists internal users in a RecyclerView with a text filter over first and last names. The adapter
 * keeps two copies of the caller's users: the filter searches the full copy in the background, and
 * publishResults replaces the shown copy on the main thread, then redraws. Each row shows a logo
 * picked by the CRM vendor stored in preferences and greys out users already added. Each row also
 * passes the adapter as its click listener, so taps reach the listener lambda as an InternalUser.
 */
package com.allafen.mystory.oneday.sales.adapter

import android.content.Context
import android.content.res.ColorStateList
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
import com.allafen.mystory.databinding.ItemSelectInternaluserBinding
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.extensions.getCrmVendor
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.sales.model.InternalUser
import java.util.Locale

class SelectInternalUserAdapter(private val context: Context, userList: List<InternalUser>, private val listener: (View, InternalUser) -> Unit) : RecyclerView.Adapter<SelectInternalUserAdapter.SelectInternalUserHolder>(), CustomItemClickListener, Filterable {


    /**
     * userList is what the list shows and is rewritten by the filter. allUsers keeps
     * the full set that every search starts from.
     */
    private var userList = arrayListOf<InternalUser>()
    /**
     * In this initializer, userList resolves to the constructor parameter, not the empty
     * property above, so this copies the caller's users.
     */
    private var allUsers: ArrayList<InternalUser> = ArrayList(userList)
    private val TAG = SelectInternalUserAdapter::class.java.simpleName

    /**
     * The cast assumes the row binding passes its InternalUser; another type throws
     * ClassCastException.
     */
    override fun <T : Any?> onClick(view: View, obj: T) {
        listener(view, obj as InternalUser)
    }

    /**
     * Runs after the property initializers above, so allUsers already holds its own copy; userList
     * gets a second, separate copy that the filter can clear without touching allUsers or the
     * caller's list.
     */
    init {
        this.userList = ArrayList(userList)
    }

    inner class SelectInternalUserHolder(val layoutBinding: ItemSelectInternaluserBinding) : RecyclerView.ViewHolder(layoutBinding.root) {
        fun bind(user: InternalUser) {
            layoutBinding.setVariable(BR.internalUser, user)
            layoutBinding.setVariable(BR.customItemClickListener, this@SelectInternalUserAdapter)
            layoutBinding.executePendingBindings()
        }
    }
    override fun getItemCount(): Int {
        return userList.size
    }

    override fun onBindViewHolder(holder: SelectInternalUserHolder, position: Int) {
        val user = userList[position]

        // Read on every bind, so a vendor change in preferences shows on rows as they are next
        // bound. Any value other than these two leaves both logos as the row last had them.
        val vendor = OneDayApplication.sharedInstance.getPreferences().getCrmVendor()

        if (vendor == "enquire") {
            holder.layoutBinding.ivEnquireLogo.visibility = View.VISIBLE
            holder.layoutBinding.ivSherpaLogo.visibility = View.GONE
        } else if (vendor == "sherpa") {
            holder.layoutBinding.ivEnquireLogo.visibility = View.GONE
            holder.layoutBinding.ivSherpaLogo.visibility = View.VISIBLE
        }

        // A null flag counts as not added. Both branches set all four colors so a recycled row
        // never keeps the grey of a user bound before.
        if (user.isAlreadyAdded == true) {
            holder.layoutBinding.ivContactType.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.hint_text_color))
            holder.layoutBinding.tvFirstName.setTextColor(ContextCompat.getColor(context, R.color.hint_text_color))
            holder.layoutBinding.tvLastName.setTextColor(ContextCompat.getColor(context, R.color.hint_text_color))
            holder.layoutBinding.tvContactSecondary.setTextColor(ContextCompat.getColor(context, R.color.hint_text_color))
        } else {
            holder.layoutBinding.ivContactType.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.bg_grey))
            holder.layoutBinding.tvFirstName.setTextColor(ContextCompat.getColor(context, R.color.sales_light_gray))
            holder.layoutBinding.tvLastName.setTextColor(ContextCompat.getColor(context, R.color.sales_black))
            holder.layoutBinding.tvContactSecondary.setTextColor(ContextCompat.getColor(context, R.color.sales_light_gray))
        }

        holder.bind(user)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectInternalUserHolder {

        // attachToRoot is false because the RecyclerView adds the row view itself.
        val layoutBinding: ItemSelectInternaluserBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.item_select_internaluser, parent, false
        )
        return SelectInternalUserHolder(layoutBinding)
    }

    override fun getFilter(): Filter {

        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {

                // This runs off the main thread, so it only reads allUsers and never
                // touches the displayed list.
                val query = charSequence?.toString()?.lowercase(Locale.getDefault())
                val filterList = if (!query.isNullOrEmpty()) {
                    val list = ArrayList<InternalUser>()
                    for (obj in allUsers) {
                        var found = false

                        // Matching is a case-insensitive substring test with the default locale:
                        // the query "an" keeps a user with first name "Ann" or last name "Grant";
                        // a null name never matches.
                        if (obj.firstname?.lowercase(Locale.getDefault())?.contains(query) == true)
                            found = true
                        else if (obj.lastname?.lowercase(Locale.getDefault())?.contains(query) == true)
                            found = true

                        if (found)
                            list.add(obj)
                    }
                    list
                } else {
                    // An empty or null query returns a fresh copy of the full set, so the clear()
                    // in publishResults never empties allUsers.
                    ArrayList(allUsers)
                }

                val result = FilterResults()
                result.values = filterList
                result.count = filterList.size
                return result
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                @Suppress("UNCHECKED_CAST") val data = results?.values as? ArrayList<InternalUser>
                // Clears and refills the same list object, so getItemCount and onBindViewHolder
                // see the new results; a null or non-list value leaves the list empty.
                userList.clear()
                if (data != null) {
                    userList.addAll(data)
                }
                // Whole-list refresh, since the filtered set can differ at any position.
                notifyDataSetChanged()
            }
        }
    }
}
