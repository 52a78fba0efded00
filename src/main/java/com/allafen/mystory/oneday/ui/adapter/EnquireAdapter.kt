/*
 * Lists enquiry users with a checkbox each, a type-based icon and subtitle, and reports checkbox
 * changes to the EnquireListener. Users already shared with show a green, checked, disabled box;
 * others show a gray box checked from isSelected. The adapter never changes a model itself; it
 * only passes the new state and the model to the listener. The row's click toggles the box, which
 * goes through the same listener.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.buildware.widget.indeterm.IndeterminateCheckBox
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.EnquireUserModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.enquire.EnquireListener
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class EnquireAdapter(
    private val activity: OneDayBaseActivity,
    private val userList: List<EnquireUserModel>,
    private val enquireListener: EnquireListener) : RecyclerView.Adapter<EnquireAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.list_enquire_user, false))
    }

    override fun getItemCount(): Int {
        //returns the number of elements in the user list
        return userList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = userList[position]

        holder.nameTextView.setTextColor(CompanyAttributes.newMemberColor)
        holder.contactTextView.setTextColor(CompanyAttributes.newMemberColor)

        // Both branches set the tint so a recycled row does not keep the previous user's colour.
        if (model.isShared) {
            holder.individualCheckBox.buttonTintList = ColorStateList.valueOf(Color.GREEN)
        }
        else {
            holder.individualCheckBox.buttonTintList = ColorStateList.valueOf(Color.GRAY)
        }

        // Only "Contact" gets the group icon; "Prospect", "Resident" and any other type get the
        // single person icon.
        val icon : Int = if (model.type == "Contact")
            R.drawable.baseline_people_black_36
        else
            R.drawable.baseline_person_black_36

        holder.profileImageView.setImageResource(icon)
        holder.profileImageView.setColorFilter(Color.GRAY)

        // Unknown types get an empty string, which also clears text left from a recycled row.
        holder.contactTextView.text  = when (model.type) {
            "Contact" -> model.contacts_2
            "Prospect" ->  "Prospect"
            "Resident" ->  "Resident"
            else -> ""
        }

        // A shared user counts as checked even when not selected: isShared true and isSelected
        // false give a checked, disabled box.
        val isChecked = model.isSelected || model.isShared
        // The listener is removed first so setting the bound state below is not reported as a user
        // tap.
        holder.individualCheckBox.setOnStateChangedListener(null)
        holder.individualCheckBox.isEnabled = !(model.isShared)
        holder.individualCheckBox.isChecked = isChecked
        holder.nameTextView.text = "${model.firstName} ${model.lastName}"
        // A null (indeterminate) state is passed on as true.
        holder.individualCheckBox.setOnStateChangedListener { _, state -> enquireListener.checkBoxTapped(state ?: true, model) }
        holder.itemView.setOnClickListener {
            // Disabled boxes, those of shared users, ignore row taps.
            if (holder.individualCheckBox.isEnabled) {
                holder.individualCheckBox.isChecked = !holder.individualCheckBox.isChecked
            }
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //Declare Your View elements
        val profileImageView: ImageView = itemView.findViewById(R.id.profileImageView)
        val nameTextView: CesTextView = itemView.findViewById(R.id.nameTextView)
        val contactTextView: CesTextView = itemView.findViewById(R.id.contactTextView)
        val individualCheckBox: IndeterminateCheckBox  = itemView.findViewById(R.id.residentCheckbox)

    }

}
