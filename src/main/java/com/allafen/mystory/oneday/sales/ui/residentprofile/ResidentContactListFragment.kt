/*
 * Shows a resident's contacts and lets the user add them by picking several from the phone or by
 * typing one name with an email or mobile number, and opens a tapped contact for editing. The view
 * model does the loading and saving: this fragment calls loadContacts, addContacts,
 * addBulkContacts or updateInvitationList, and it redraws only when contactListLiveData emits.
 * That emission also clears the spinner and the loading dialog. Replies from the picker and editor
 * screens come back through onActivityResult under request codes 10012 and 10013. The fragment
 * passes itself to the adapter twice, and taps in the list reach its two onClick overloads.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ContactInputDialogBinding
import com.allafen.mystory.databinding.FragmentContactsListBinding
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.isValidPhoneEmail
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.sales.adapter.ContactsListAdapter
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.ui.createvideo.SelectMultipleContactActivity
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseFragment
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.StringUtils
import java.util.Locale

class ResidentContactListFragment: OneDayBaseFragment(), CustomClickListener, CustomItemClickListener {

    /**
     * Set only by newInstance; when it is null, the getter below falls back to the activity's view
     * model.
     */
    private var viewModel: ResidentProfileViewModel? = null
        // A fragment the system recreates gets no view model handed in, so it uses its screen's.
        get() = field ?: (activity as? ResidentProfileActivity)?.viewModel

    /**
     * Created in onCreateView with an empty list. The live-data observer replaces its items, and
     * onClick(view, data) reads its contactsList to gather usernames.
     */
    private var contactsListAdapter: ContactsListAdapter? = null
    /**
     * Holds the inflated layout. The loader toggle and the delayed keyboard hide reach their views
     * through it.
     */
    private var layoutBinding: FragmentContactsListBinding? = null

    companion object {
        /**
         * Hands the view model straight to the new instance rather than through arguments, so a
         * recreated instance relies on the getter's fallback.
         */
        fun newInstance(viewModel: ResidentProfileViewModel): ResidentContactListFragment {
            val fragment = ResidentContactListFragment()
            fragment.viewModel = viewModel
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        layoutBinding = FragmentContactsListBinding.inflate(inflater, container, false)

        // The Sherpa prospect flag comes from the channel and is null when the view model or its
        // channel is missing.
        contactsListAdapter = ContactsListAdapter(requireContext(), arrayListOf(), this, this,
            viewModel?.channel?.isSherpaProspect)
        layoutBinding?.contactListAdapter = contactsListAdapter
        return layoutBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they are added once per created view and
        // dropped when that view is destroyed.
        initObservers()
    }

    override fun onStart() {
        super.onStart()
        // Reloads only when hasNavigatedToNextScreen is true. Clearing the flag first means one
        // return to this screen triggers exactly one reload.
        if (viewModel?.hasNavigatedToNextScreen == true) {
            viewModel?.hasNavigatedToNextScreen = false
            loadContacts()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 10012 is the code pickFromContacts starts the picker with. An empty selection shows no
        // loading dialog and adds nothing.
        if (requestCode == 10012) {
            data?.extras?.let {
                val contactList = it.getSerializable("intent_extra_contact_multiple") as ArrayList<Contact>
                if (contactList.isNotEmpty()) {
                    showLoadingDialog()
                    viewModel?.addBulkContacts(contactList)
                }
            }
        } else if (requestCode == 10013) {
            // 10013 is the code the row tap starts the editor with. Missing replace and remove
            // extras fall back to their defaults, and all three values go to updateInvitationList.
            data?.extras?.let {
                val invitation =
                    it.getSerializable("INTENT_EXTRA_INVITATION") as InvitationModel
                val oldContactUuid = it.getString("INTENT_EXTRA_REPLACE_INVITATION", "")
                val isRemove = it.getBoolean("INTENT_EXTRA_REMOVE_INVITATION", false)
                viewModel?.updateInvitationList(invitation, oldContactUuid, isRemove)
            }
        }
    }

    private fun initObservers() {
        // Each emission clears the adapter and adds the new list, so the rows mirror the latest
        // value. It also hides both the inline spinner and the loading dialog that the add paths
        // open.
        viewModel?.contactListLiveData?.observe(viewLifecycleOwner) {
            showLoader(false)
            hideLoadingDialog()
            contactsListAdapter?.removeAllItems()
            contactsListAdapter?.addItems(it)
        }
        viewModel?.contactFailed?.observe(viewLifecycleOwner) {
            // Only the VALIDATION_ERROR value shows a message; any other value does nothing here.
            if (it == "VALIDATION_ERROR") {
                val msg = getString(R.string.valid_num)
                val title = getString(R.string.alertOk)
                showMaterialDialog("", msg, title)
            }
        }
    }

    /**
     * Public so callers can start a reload. The spinner it shows stays until contactListLiveData
     * emits.
     */
    fun loadContacts() {
        showLoader(true)
        viewModel?.loadContacts()
    }

    /**
     * True shows the progress bar and sets the list to GONE; false does the reverse.
     */
    private fun showLoader(enable : Boolean) {
        if (enable) {
            layoutBinding?.pbContactsList?.visibility = View.VISIBLE
            layoutBinding?.rvContactsList?.visibility = View.GONE
        } else {
            layoutBinding?.pbContactsList?.visibility = View.GONE
            layoutBinding?.rvContactsList?.visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.btn_add_contact) {
            // The add button does nothing until contactDetailsUpdated is true; a null view model
            // or value counts as false.
            if (viewModel?.contactDetailsUpdated != true) return
            val isSherpaProspect = viewModel?.channel?.isSherpaProspect ?: false
            // Sherpa prospect channels get a toast instead of the add options.
            if (isSherpaProspect) {
                showToast(R.string.contact_must_be_added_through_crm)
            } else showAddContactOptions()
        }
    }

    private fun showAddContactOptions() {
        val contactOptions = arrayListOf<BottomSheetOption>()
        // Each option carries its own action when picked: the phone picker, the email dialog or
        // the mobile dialog.
        contactOptions.add(BottomSheetOption(getString(R.string.add_new_contact_from_phone), ContextCompat.getColor(requireContext(), R.color.black)) { pickFromContacts() })
        contactOptions.add(BottomSheetOption(getString(R.string.add_new_contact_email), ContextCompat.getColor(requireContext(), R.color.black)) { showEmailDialog() })
        contactOptions.add(BottomSheetOption(getString(R.string.add_new_contact_mobile), ContextCompat.getColor(requireContext(), R.color.black)) { showMobileDialog() })

        // The listener passed here does nothing; the work is in each option's lambda.
        showBottomSheetFragment(contactOptions, object : CustomClickListener {
            override fun onClick(view: View) {
            }
        }, Color.BLACK)
    }

    private fun showMobileDialog() {
        // These locals are captured by the text listeners below, which update them as the user
        // types. onPositiveClick reads them when Add is pressed.
        var firstName = ""
        var lastName = ""
        var mobile = ""

        val onPositiveClick = DialogInterface.OnClickListener { dialog, _ ->
            hideKeyBoard()
            dialog.dismiss()
            val invitationList = arrayListOf<InvitationModel>()
            // The mobile number is the first InvitationModel argument. An empty last name becomes
            // null, so first name "Ann" with a blank last name gives lastname null.
            val inv = InvitationModel(
                mobile,
                firstname = firstName,
                lastname = if (lastName.isNotEmpty()) lastName else null)
            // Every contact added from this dialog gets the creator access type.
            inv.accessType = "creator"
            invitationList.add(inv)
            showLoadingDialog()
            viewModel?.addContacts(invitationList)
        }

        val onNegativeClick = DialogInterface.OnClickListener { dialog, _ ->
            layoutBinding?.rvContactsList?.postDelayed({
               hideKeyBoard()
            }, 100)
            dialog.dismiss()
        }

        // All three listeners store their own field and then apply one rule. Add is enabled and
        // black only when the first name is non-empty and the mobile passes isValidPhoneEmail;
        // otherwise it is disabled and grey. For example, a first name of "  " trims to empty and
        // keeps Add disabled whatever the number.
        val firstNameChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
                // Returns early when the fragment has no context, because the check calls
                // requireContext, which throws in that state.
                context ?: return
                firstName = text.trim()
                if (firstName.isNotEmpty() && mobile.isNotEmpty() && mobile.isValidPhoneEmail(requireContext())) {
                    binding.tvPositiveMd.isEnabled = true
                    binding.tvPositiveMd.setTextColor(Color.BLACK)
                } else {
                    binding.tvPositiveMd.isEnabled = false
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }

        val lastNameChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
                context ?: return
                // The last name is stored trimmed, but it plays no part in whether Add is enabled.
                lastName = text.trim()
                if (firstName.isNotEmpty() && mobile.isNotEmpty() && mobile.isValidPhoneEmail(requireContext())) {
                    binding.tvPositiveMd.isEnabled = true
                    binding.tvPositiveMd.setTextColor(Color.BLACK)
                } else {
                    binding.tvPositiveMd.isEnabled = false
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }

        val mobileChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
                context ?: return
                // The mobile text is stored untrimmed, unlike the names.
                mobile = text
                if (firstName.isNotEmpty() && mobile.isNotEmpty() && mobile.isValidPhoneEmail(requireContext())) {
                    binding.tvPositiveMd.isEnabled = true
                    binding.tvPositiveMd.setTextColor(Color.BLACK)
                } else {
                    binding.tvPositiveMd.isEnabled = false
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }

        val existingContacts = viewModel!!.existingContacts
        // The existing contacts, the hints, the "mobile" mode string and the three listeners all
        // go to showContactDialog, which builds the input dialog.
        showContactDialog(
            getString(R.string.add_contact_plain),
            getString(R.string.enter_first_name),
            getString(R.string.enter_last_name),
            getString(R.string.enter_mobile),
            "mobile",
            getString(R.string.add),
            getString(R.string.cancel),
            onPositiveClick,
            onNegativeClick,
            firstNameChangeListener,
            lastNameChangeListener,
            mobileChangeListener,
            Color.BLACK,
            false,
            existingContacts
        )
    }

    private fun showEmailDialog() {
        // Follows the same flow as showMobileDialog with an email as the third field. These
        // listeners never call requireContext and have no detached check.
        var firstName = ""
        var lastName = ""
        var email = ""

        val onPositiveClick = DialogInterface.OnClickListener { dialog, _ ->
            hideKeyBoard()
            dialog.dismiss()
            val invitationList = arrayListOf<InvitationModel>()
            // The email, already lowercased by its listener, is the first InvitationModel
            // argument; an empty last name becomes null.
            val inv = InvitationModel(email,
                firstname = firstName,
                lastname = if (lastName.isNotEmpty()) lastName else null)
            inv.accessType = "creator"
            invitationList.add(inv)
            showLoadingDialog()
            viewModel?.addContacts(invitationList)
        }

        val onNegativeClick = DialogInterface.OnClickListener { dialog, _ ->
            layoutBinding?.rvContactsList?.postDelayed({
                hideKeyBoard()
            }, 100)
            dialog.dismiss()
        }

        val firstNameChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
                // Changing a name re-checks the stored email, so Add turns on only once both a
                // non-empty first name and an accepted email are present, in whichever order they
                // are typed.
                firstName = text.trim()
                if (firstName.isNotEmpty() && email.isNotEmpty() && email.isValidEmail()) {
                    binding.tvPositiveMd.isEnabled = true
                    binding.tvPositiveMd.setTextColor(Color.BLACK)
                } else {
                    binding.tvPositiveMd.isEnabled = false
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }

        val lastNameChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
                lastName = text.trim()
                if (firstName.isNotEmpty() && email.isNotEmpty() && email.isValidEmail()) {
                    binding.tvPositiveMd.isEnabled = true
                    binding.tvPositiveMd.setTextColor(Color.BLACK)
                } else {
                    binding.tvPositiveMd.isEnabled = false
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }

        val emailChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(text: String, binding: ContactInputDialogBinding) {
                // The email is lowercased with the root locale before validation. This field
                // checks with StringUtils.isEmailValid, while the name fields use isValidEmail.
                email = text.lowercase(Locale.ROOT)
                if (firstName.isNotEmpty() && email.isNotEmpty() && StringUtils.isEmailValid(email)) {
                    binding.tvPositiveMd.isEnabled = true
                    binding.tvPositiveMd.setTextColor(Color.BLACK)
                } else {
                    binding.tvPositiveMd.isEnabled = false
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                }
            }
        }

        val existingContacts = viewModel!!.existingContacts
        showContactDialog(
            getString(R.string.add_contact_plain),
            getString(R.string.enter_first_name),
            getString(R.string.enter_last_name),
            getString(R.string.enter_email),
            "email",
            getString(R.string.add),
            getString(R.string.cancel),
            onPositiveClick,
            onNegativeClick,
            firstNameChangeListener,
            lastNameChangeListener,
            emailChangeListener,
            Color.BLACK,
            false,
            existingContacts
        )
    }

    private fun pickFromContacts() {
        // Sends the current existing contacts to the picker; the selection comes back in
        // onActivityResult under 10012.
        val intent = Intent(context, SelectMultipleContactActivity::class.java)
        intent.putExtra("INTENT_EXTRA_EXISTING_CONTACT", viewModel?.existingContacts)
        startActivityForResult(intent, 10012)
    }

    override fun <T : Any?> onClick(view: View, data: T) {
        // Tapping a contact row opens the editor, unless the channel is a Sherpa prospect or the
        // row is the resident.
        if (view.id == R.id.cl_invitation_item) {
            val invitationContact = data as InvitationModel
            val isSherpaProspect = viewModel?.channel?.isSherpaProspect ?: false
            if (isSherpaProspect) {
                showToast(R.string.crm_contact_not_edit)
            } else {
                // A missing context also takes the toast branch. The row whose username equals
                // residentUserName cannot be edited here.
                if (context == null || invitationContact.username == viewModel?.residentUserName) {
                    showToast(R.string.resident_contact_not_edit)
                } else {
                    // The copy carries the view model's channel uuid, and hasUserUnsubscribed is
                    // set on it by hand after copy().
                    val invitationContactCopy = invitationContact.copy(channelUuid = viewModel?.channelUuid)
                    invitationContactCopy.hasUserUnsubscribed = invitationContact.hasUserUnsubscribed
                    // The usernames of every adapter row, with null ones skipped, go to the editor
                    // as existing contacts; a missing adapter gives an empty list.
                    val contactsList = arrayListOf<String>().apply {
                        addAll(
                            contactsListAdapter?.contactsList?.mapNotNull { it.username }
                                ?: emptyList()
                        )
                    }
                    val intent = Intent(requireContext(), EditContactActivity::class.java)
                    intent.putExtra("INTENT_EXTRA_INVITATION", invitationContactCopy)
                    intent.putExtra("INTENT_EXTRA_EXISTING_CONTACT", contactsList)
                    intent.putExtra("INTENT_EXTRA_UNSUBSCRIBED_CONTACT", invitationContactCopy.hasUserUnsubscribed)
                    // The editor's reply is handled by the 10013 branch of onActivityResult.
                    startActivityForResult(intent, 10013)
                }
            }
        } else if (view.id == R.id.invitation_status_checkbox) {
            // An unsubscribed contact's box is forced back to unchecked, and a dialog names the
            // contact by first name. For subscribed contacts the box keeps the state the tap gave
            // it.
            val checkbox = view as CheckBox
            val invitationContact = data as InvitationModel
            if (invitationContact.hasUserUnsubscribed) {
                checkbox.isChecked = false
                val formattedText = String.format(getString(R.string.unsubscribed_contact), invitationContact.firstname)
                showMaterialDialog(formattedText, "OK", {di, _ ->
                    di.dismiss()
                })
            }

        }
    }
}
