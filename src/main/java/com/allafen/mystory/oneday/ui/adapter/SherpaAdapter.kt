/*
 * Shows one row per section entry of a flat contact list, where each row sums up the non-section
 * entries that share its groupIndex. The row count and positions come from filtering userList for
 * section entries. Each bind works out that group's shared state, selected state and contact text.
 * The row button either opens an activity bottom sheet to pick one contact or flips the row
 * checkbox. Checkbox and sheet changes are passed on to SherpaListener, and this adapter never
 * changes userList itself.
 */
package com.allafen.mystory.oneday.ui.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.buildware.widget.indeterm.IndeterminateCheckBox
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.inflate
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.SherpaContactFlatModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.ui.sherpa.SherpaListener
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class SherpaAdapter(
    private val activity: OneDayBaseActivity,
    private var userList: List<SherpaContactFlatModel>,
    private val sherpaListener: SherpaListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TAG = "SherpaAdapter"
    /**
     * getItemViewType returns this value for every position, so every row is bound as a section.
     */
    var VIEW_TYPE_SECTION = 0
        private set
    val VIEW_TYPE_CONTACT = 1

    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profileImageView: ImageView = itemView.findViewById(R.id.profileImageView)
        val nameTextView: CesTextView = itemView.findViewById(R.id.nameTextView)
        val contactTypeTextView: CesTextView = itemView.findViewById(R.id.contactTypeTextView)
        val contactTextView: CesTextView = itemView.findViewById(R.id.contactTextView)
        val individualCheckBox: IndeterminateCheckBox = itemView.findViewById(R.id.residentCheckbox)
        val button: Button = itemView.findViewById(R.id.itemButton)
    }

    inner class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contactTextView: CesTextView = itemView.findViewById(R.id.contactInfoTextView)
        val individualCheckBox: IndeterminateCheckBox = itemView.findViewById(R.id.contactCheckbox)
        val lineView: View = itemView.findViewById(R.id.lastLineView)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SectionViewHolder(parent.inflate(R.layout.list_sherpa_user, false))
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_SECTION
    }

    override fun getItemCount(): Int {
        // Only section entries count, so 2 sections with 5 contacts between them give 2 rows. The
        // filter runs again on every call.
        return userList.filter { it.isSection }.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates SectionViewHolder.
        configureSection(holder as SectionViewHolder)
    }

    private fun configureContact(holder: ContactViewHolder, position: Int) {
        // The position indexes the list of section entries, the same filtered list used for
        // sections.
        val sherpa = userList.filter { it.isSection }[position]
        //set text color
        holder.contactTextView.setTextColor(CompanyAttributes.tertiaryColor)
        //set data
        holder.contactTextView.text = sherpa.contact
        //set check box
        holder.individualCheckBox.buttonTintList =
            ColorStateList.valueOf(
                when {
                    sherpa.isShared -> Color.GREEN
                    else -> Color.GRAY
                }
            )
        // A shared contact shows as checked even when it is not selected.
        val isSelected = sherpa.isSelected || sherpa.isShared
        if (isSelected)
            OneDayLog.d(
                TAG,
                "isSelected true for ${sherpa.firstName}, groupIndex = ${sherpa.groupIndex}"
            )
        // The listener is detached before isEnabled and isChecked are set, so reusing a view does
        // not report this set-up state to sherpaListener.
        holder.individualCheckBox.setOnStateChangedListener(null)
        holder.individualCheckBox.isEnabled = !sherpa.isShared
        holder.individualCheckBox.isChecked = isSelected
        // A null state (indeterminate) is reported as checked.
        holder.individualCheckBox.setOnStateChangedListener { _, b ->
            sherpaListener.subContactTapped(b ?: true, sherpa)
        }
        // The last item in a group gets the darker line colour.
        val colorInt = ContextCompat.getColor(
            activity, if (sherpa.lastItem) R.color.lineGray else R.color
                .lightLineGray
        )
        holder.lineView.setBackgroundColor(colorInt)
    }

    private fun configureSection(holder: SectionViewHolder) {
        // adapterPosition is read from the holder, so it must match the order of the section
        // entries counted in getItemCount.
        val section = userList.filter { it.isSection }[holder.adapterPosition]
        //set profile picture
        holder.profileImageView.setImageResource(R.drawable.baseline_person_black_36)
        holder.profileImageView.setColorFilter(Color.GRAY)
        //set contact type
        holder.contactTypeTextView.text = when {
            // Only the two known types get a label, which capitalize turns into "Prospect" or
            // "Influencer". Any other type leaves the label blank.
            section.type == "prospect" -> "prospect"
            section.type == "influencer" -> "influencer"
            else -> ""
        }.capitalize()

        val filterUserList = userList.filter { !it.isSection && it.groupIndex == section.groupIndex }
        filterUserList.forEach {
            OneDayLog.i(TAG, "${it.isSection} ${it.firstName} ${it.lastName} ${it.contact}")
        }
        // The whole group counts as shared, or as selected, if any one of its contacts is.
        val isShared = filterUserList.any { it.isShared }
        val isSelected = filterUserList.any { it.isSelected }
        //set text color
        holder.nameTextView.setTextColor(CompanyAttributes.newMemberColor)
        holder.contactTypeTextView.setTextColor(CompanyAttributes.tertiaryColor)
        holder.contactTextView.setTextColor(CompanyAttributes.tertiaryColor)
        //set contact info
        val email = filterUserList.firstOrNull { !it.email.isNullOrEmpty() }?.email
        val phone = filterUserList.firstOrNull { !it.phone.isNullOrEmpty() }?.phone
        holder.contactTextView.text = when {
            email != null && phone != null -> activity.getString(R.string.contact_address, phone, email)
            email != null -> email
            phone != null -> phone
            else -> ""
        }
        //set check box
        val greenColor = ContextCompat.getColor(activity, R.color.systemGreen)
        holder.individualCheckBox.buttonTintList = if (isShared) {
            ColorStateList.valueOf(greenColor)
        } else {
            ColorStateList.valueOf(Color.GRAY)
        }

        holder.individualCheckBox.setOnStateChangedListener(null)
        // The checkbox is disabled, so the user can change it only through the row button below.
        holder.individualCheckBox.isEnabled = false
        holder.individualCheckBox.isChecked = isSelected
        holder.individualCheckBox.setIndeterminate(false)

        holder.nameTextView.text = section.name()

        // This listener is attached only after the bound state is applied, so only button-driven
        // changes reach checkBoxTapped.
        holder.individualCheckBox.setOnStateChangedListener { checkBox, b ->
            sherpaListener.checkBoxTapped(checkBox, section)
        }

        // several contacts with none selected: let the user pick one; otherwise toggle the single contact
        holder.button.setOnClickListener {
            // Shared groups ignore taps.
            if (isShared)
                return@setOnClickListener
            if (filterUserList.size > 1 && filterUserList.none { it.isSelected }) {
                showBottomSheet(filterUserList)
            } else {
                // With one contact this is a plain toggle: checked gives (false || true).not() =
                // false, and unchecked gives true. With several contacts this branch runs only
                // when one is already selected, so the result is always false and the row is
                // unchecked.
                holder.individualCheckBox.isChecked = (filterUserList.size > 1 ||
                        holder.individualCheckBox
                            .isChecked).not()
            }
        }
    }

    private fun showBottomSheet(filterUserList: List<SherpaContactFlatModel>) {
        // The first option is a title with a no-op listener, followed by one option per group
        // contact.
        val options = ArrayList<BottomSheetOption>()
        val title = BottomSheetOption(
            activity.getString(R.string.bottom_sheet_title,
                filterUserList.first().firstName),
            Color.BLACK, { _: Boolean -> }
        )
        title.isTitle = true
        options.add(title)
        filterUserList.forEach { selectedItem ->
            val contactInfo = "${selectedItem.contact}"
            // Each option's listener knows which contact it belongs to, so the whole options list
            // can be rebuilt from one tap.
            val buttonListener: (Boolean) -> Unit = { isChecked: Boolean ->
                OneDayLog.d(TAG, "option clicked for ${selectedItem.firstName} isChecked = $isChecked")
                options.forEach {
                    // This works like a radio group: only the option whose title equals the tapped
                    // contact's text stays checked, and only if the tap checked it. Unchecking
                    // clears every option.
                    it.isChecked = selectedItem.contact == it.title && isChecked
                }
                activity.bottomRecyclerView?.adapter?.notifyDataSetChanged()
                sherpaListener.subContactTapped(isChecked, selectedItem)
            }
            val option = BottomSheetOption(
                contactInfo, CompanyAttributes.tertiaryColor,
                buttonListener
            )
            // Contacts that are already shared start checked, green and locked.
            option.isChecked = (selectedItem.isSelected || selectedItem.isShared)
            option.isEnabled = !selectedItem.isShared
            option.checkColor = if (selectedItem.isShared) Color.GREEN else Color.GRAY
            options.add(option)
        }
        // Confirming only logs the count of selected contacts, because each pick was already
        // passed to sherpaListener when tapped.
        val buttonClickListener = object : CustomClickListener {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.bottomSheetConfirmButton -> {
                        OneDayLog.d(TAG, "Confirmed adding contacts")
                        OneDayLog.d(TAG, "selected list = ${filterUserList.filter { it.isSelected }.size}")
                    }
                }
            }
        }
        // keyTextColor is passed to the activity, which draws the sheet.
        activity.showBottomSheet(options, buttonClickListener, CompanyAttributes.keyTextColor)
    }
}
