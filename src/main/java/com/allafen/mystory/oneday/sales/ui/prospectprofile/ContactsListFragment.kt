/*
 * Shows a prospect's contacts in a list and lets the user add contacts, edit one, or retry ones
 * that failed to add. The view model is the single source: onCreateView builds the adapter, and
 * initObservers connects the view model's LiveData to list refreshes, error dialogs and CRM pick
 * sheets. Contacts can be added in four ways: a phone contact picker activity (request 10012),
 * email or mobile dialogs, or a CRM bottom sheet. Each route shows a loading dialog and then calls
 * addContacts or addBulkContacts, and the observers hide the dialog when a result or failure
 * arrives. Edits go through EditContactActivity (request 10013) and come back to
 * updateInvitationList.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ContactInputDialogBinding
import com.allafen.mystory.databinding.FragmentContactsListBinding
import com.allafen.mystory.oneday.controllers.listeners.ContactTextChangeListener
import com.allafen.mystory.oneday.controllers.listeners.CustomItemClickListener
import com.allafen.mystory.oneday.extensions.SpannableClickListener
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.isValidPhoneNo
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.model.ClickTextRange
import com.allafen.mystory.oneday.sales.adapter.ContactsListAdapter
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.ContactType
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.SherpaContact
import com.allafen.mystory.oneday.sales.ui.createvideo.SelectMultipleContactActivity
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactActivity
import com.allafen.mystory.oneday.ui.base.OneDayBaseFragment
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.StringUtils
import kotlin.ranges.IntRange

/**
 * The fragment is its own click listener for the add button and its own item click listener for
 * adapter rows, since both are passed as this to the adapter.
 */
class ContactsListFragment : OneDayBaseFragment(), CustomClickListener, CustomItemClickListener {
    /**
     * Becomes true in onCreateView when the channel has a non-empty integration uuid, and no code
     * here sets it back to false. It is given to the adapter when the adapter is built and again
     * on every resume.
     */
    var isCrmVendor: Boolean = false
    /**
     * Set in onCreateView. Every use goes through a safe call, so code that runs while there is no
     * view does nothing instead of throwing.
     */
    private var layoutBinding: FragmentContactsListBinding? = null
    var viewModel: ProspectProfileViewModel? = null
        // A fragment the system recreates gets no view model handed in, so it uses its screen's.
        get() = field ?: (activity as? ProspectProfileActivity)?.viewModel
    /**
     * Created in onCreateView, so calls made through it before that point are no-ops.
     */
    private var contactsListAdapter: ContactsListAdapter? = null
    /**
     * Read only by the CRM contact filter. "SelectResident" keeps contacts whose type is "story",
     * and any other value keeps all the others.
     */
    private var screenIdentifier = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        layoutBinding = FragmentContactsListBinding.inflate(inflater, container, false)
        val crmIntgUuid: String? = viewModel?.channel?.intgUuid
        // A null or "" uuid leaves the flag as it was; any other text, such as "abc", sets it to
        // true.
        if (crmIntgUuid.isNullOrEmpty().not())
            isCrmVendor = true
        // The adapter starts with an empty list, which the contactListLiveData observer fills.
        contactsListAdapter = ContactsListAdapter(requireContext(), ArrayList(), this, this, isCrmVendor)
        layoutBinding?.contactListAdapter = contactsListAdapter
        return layoutBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers use viewLifecycleOwner, so they must be attached after the view exists,
        // and they are detached when the view is destroyed.
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        // Passes the flag again so the adapter picks up any change made after construction.
        contactsListAdapter?.isCrmVendor(isCrmVendor)
    }

    override fun onStart() {
        super.onStart()
        // The flag is cleared before loading, so the list reloads once per return and later
        // onStart calls do nothing until the flag is set again.
        if (viewModel?.hasNavigatedToNextScreen == true) {
            viewModel?.hasNavigatedToNextScreen = false
            loadContacts()
        }
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.btn_add_contact -> {
                // When contactDetailsUpdated is not true, tapping the add button does nothing.
                if (viewModel?.contactDetailsUpdated == true) {
                    // A Sherpa prospect is offered only the CRM source; any other channel gets the
                    // phone, email and mobile options.
                    if (viewModel?.channel?.isSherpaProspect == true) {
                        showAddCrmOption()
                    } else
                        showAddContactOptions()
                }
            }
        }
    }

    override fun <T> onClick(view: View, obj: T) {
        when (view.id) {
            R.id.cl_invitation_item -> {
                // The cast assumes the adapter passes an InvitationModel for this view id; any
                // other type throws ClassCastException.
                val invitationModel = obj as InvitationModel
                // Contacts of a Sherpa prospect cannot be edited here, so a toast explains and the
                // edit screen is never opened.
                if (viewModel?.channel?.isSherpaProspect == true) {
                    showToast(R.string.crm_contact_not_edit)
                    return
                }
                // The row whose username equals the prospect's own username is never opened for
                // editing. It falls through to the toast branch instead.
                if (context != null && invitationModel.username != viewModel?.prospectUserName) {
                    // The copy carries the channel uuid, and the unsubscribed flag is set on it
                    // explicitly so the edit screen sees the same state as the tapped row.
                    val invitationModelForEdit: InvitationModel =
                        invitationModel.copy(channelUuid = viewModel?.channelUuid).also {
                            it.hasUserUnsubscribed = invitationModel.hasUserUnsubscribed
                        }
                    // Collects the username of every listed contact and skips rows with a null
                    // username, so the edit screen knows which addresses are already taken.
                    val invitationList: ArrayList<String> = arrayListOf()
                    contactsListAdapter?.contactsList?.forEach {
                        it.username?.let { username -> invitationList.add(username) }
                    }
                    val existingContact = ArrayList(invitationList)
                    val intent = Intent(
                        requireContext(),
                        EditContactActivity::class.java
                    )
                    intent.putExtra("INTENT_EXTRA_INVITATION", invitationModelForEdit)
                    intent.putExtra("INTENT_EXTRA_EXISTING_CONTACT", existingContact)
                    intent.putExtra("INTENT_EXTRA_UNSUBSCRIBED_CONTACT", invitationModelForEdit.hasUserUnsubscribed)
                    // 10013 matches the branch in onActivityResult that applies the edit.
                    startActivityForResult(intent, 10013)
                } else {
                    showToast(R.string.prospect_contact_not_edit)
                    return
                }
            }
            R.id.cb_contact_add_to_prospect -> {
                val checkbox = view as CheckBox
                val invitationModel = obj as InvitationModel
                // An unsubscribed contact cannot be ticked: the box is unchecked again at once and
                // a dialog explains why. A subscribed contact's box is left as the user set it.
                if (invitationModel.hasUserUnsubscribed) {
                    checkbox.isChecked = false
                    showMaterialDialog(
                        String.format(
                            getString(R.string.unsubscribed_contact),
                            invitationModel.firstname
                        ), "OK", { dialog, _ ->
                        dialog.dismiss()
                    }
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Result of pickFromContacts. This runs only when the returned intent carries extras.
            10012 -> {
                data?.extras?.let { bundle ->
                    val contactList =
                        bundle.getSerializable("intent_extra_contact_multiple") as ArrayList<Contact>
                    // An empty selection neither shows the loading dialog nor calls the view
                    // model.
                    if (contactList.isNotEmpty()) {
                        showLoadingDialog()
                        viewModel?.addBulkContacts(contactList)
                    }
                }
            }
            // Result of the edit screen opened from a row tap.
            10013 -> {
                data?.extras?.let { bundle ->
                    val invitationModel =
                        bundle.getSerializable("INTENT_EXTRA_INVITATION") as InvitationModel
                    val oldContactUuid =
                        bundle.getString("INTENT_EXTRA_REPLACE_INVITATION", "")
                    // Android's getBoolean returns false when the key is missing, so an absent
                    // flag means keep the contact.
                    val shouldRemove = bundle.getBoolean("INTENT_EXTRA_REMOVE_INVITATION")
                    viewModel?.updateInvitationList(
                        invitationModel,
                        oldContactUuid,
                        shouldRemove
                    )
                }
            }
        }
    }

    private fun initObservers() {
        // Each emission replaces the whole adapter list rather than merging into it. For example,
        // 3 rows followed by a 5-item emission leave exactly those 5 rows.
        viewModel?.contactListLiveData?.observe(viewLifecycleOwner) {
            // Both loaders are hidden because a refresh can follow loadContacts, which uses the
            // inline bar, or an add flow, which uses the loading dialog.
            showLoader(false)
            hideLoadingDialog()
            contactsListAdapter?.removeAllItems()
            contactsListAdapter?.addItems(it)
        }

        viewModel?.contactFailed?.observe(viewLifecycleOwner) {
            // Maps the failure code to a dialog. Any code other than the two named ones goes to
            // the generic retry flow.
            when(it) {
                "ADMIN_EXISTS_WITH_USERNAME" -> showContactIsAdmin()
                "VALIDATION_ERROR" -> {
                    val errorMessage = getString(R.string.valid_num)
                    showMaterialDialog("", errorMessage, getString(R.string.alertOk))
                }
                else -> {
                    // This also hides the loaders, so the screen stops waiting even when there are
                    // no failed contacts to show.
                    showContactsFailed()
                }
            }
        }

        viewModel?.sherpaContactListLiveData?.observe(viewLifecycleOwner) {
            hideLoadingDialog()
            // The type is compared with "story", the lowercase of "Story", so a contact typed
            // "Story" matches neither branch as written.
            val sherpaContactList = when(screenIdentifier) {
                "SelectResident" -> {
                    it.filter { contact -> contact.type == "Story".lowercase()}
                }else -> {
                it.filter { contact -> contact.type != "Story".lowercase()}
                }
            }
            // Each CRM contact opens its own bottom sheet, so two contacts in one emission open
            // two sheets.
            sherpaContactList.forEach { sherpaContact ->
                showSelectContactBottomSheet(sherpaContact)
            }
        }

        viewModel?.sherpaContactFailure?.observe(viewLifecycleOwner) {
            hideLoadingDialog()
            showToast(it)
        }
    }

    private fun showSelectContactBottomSheet(contactModel: SherpaContact) {
        // Usernames already in the list, used to grey out matching addresses. Matching is by exact
        // string, so "+1 555" and "1555" count as different.
        val invitationList = arrayListOf<String>()
        contactsListAdapter?.contactsList?.forEach {
            it.username?.let { it1 -> invitationList.add(it1) }
        }
        val bottomSheetItemList = arrayListOf<BottomSheetOption>()
        val color = ContextCompat.getColor(requireContext(), R.color.black)
        // The first row is a title naming the contact; only the rows after it are selectable
        // addresses.
        bottomSheetItemList.add(BottomSheetOption(getString(R.string.has_multiple_contact_select_atleast_one,contactModel.name),color, {}).also {it.isTitle = true})

        // Rows follow this order: the contact's phone numbers, its emails, then for each
        // influencer its emails and then its phones. For example, 2 phones, 1 email and one
        // influencer with 1 email give 4 address rows below the title.
        contactModel.phoneNumbers.forEach { number ->
            bottomSheetItemList.add(BottomSheetOption(number.phoneNumber, color, {}).also {
                when {
                    // An address that is already a contact is shown grey, disabled and marked
                    // already added, so it cannot be chosen twice.
                    invitationList.contains(number.phoneNumber) -> {
                        it.textColor = Color.GRAY
                        it.isAlreadyAdded = true
                        it.isEnabled = false
                        it.checkColor = Color.GRAY
                    }
                    else -> {
                        it.textColor = Color.BLACK
                        it.isAlreadyAdded = false
                        it.isEnabled = true
                        it.checkColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
                    }
                }
            })
        }

        contactModel.emailAddresses.forEach { address ->
            bottomSheetItemList.add(BottomSheetOption(address.emailAddress, color, {}).also {
                when {
                    invitationList.contains(address.emailAddress) -> {
                        it.textColor = Color.GRAY
                        it.isAlreadyAdded = true
                        it.isEnabled = false
                        it.checkColor = Color.GRAY
                    }
                    else -> {
                        it.textColor = Color.BLACK
                        it.isAlreadyAdded = false
                        it.isEnabled = true
                        it.checkColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
                    }
                }
            })
        }

        // When influencers is null, no influencer rows are added.
        contactModel.influencers?.forEach { contact ->
            contact.emailAddresses.forEach { address ->
                bottomSheetItemList.add(BottomSheetOption(address.emailAddress, color, {}).also {
                    when {
                        invitationList.contains(address.emailAddress) -> {
                            it.textColor = Color.GRAY
                            it.isAlreadyAdded = true
                            it.isEnabled = false
                            it.checkColor = Color.GRAY
                        }
                        else -> {
                            it.textColor = Color.BLACK
                            it.isAlreadyAdded = false
                            it.isEnabled = true
                            it.checkColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
                        }
                    }
                })
            }

            contact.phoneNumbers.forEach { number ->
                bottomSheetItemList.add(BottomSheetOption(number.phoneNumber, color, {}).also {
                    when {
                        invitationList.contains(number.phoneNumber) -> {
                            it.textColor = Color.GRAY
                            it.isAlreadyAdded = true
                            it.isEnabled = false
                            it.checkColor = Color.GRAY
                        }
                        else -> {
                            it.textColor = Color.BLACK
                            it.isAlreadyAdded = false
                            it.isEnabled = true
                            it.checkColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
                        }
                    }
                })
            }
         }

        // Only the OK button is handled here; the options' own lambdas are empty.
        showBottomSheetFragmentCheck(bottomSheetItemList, object : CustomClickListener {
            override fun onClick(view: View) {
                when(view.id) {
                    R.id.btn_ok_bottom_sheet -> {
                        // Each checked option is added as its own batch of contacts
                        bottomSheetItemList.forEach {
                            // Each checked row is handled as its own batch, so ticking 3 rows
                            // causes 3 addContacts calls.
                            if (it.isChecked) {
                                val contactPickerModelList: ArrayList<Contact> = arrayListOf()
                                // The row title is matched back to a phone number. An empty or
                                // null number yields no Contact even when it matches.
                                val contactPickerModel = contactModel.phoneNumbers.firstOrNull { contactPohne -> contactPohne.phoneNumber == it.title }?.let { phNum ->
                                    val phoneNumber = phNum.phoneNumber
                                    if (phoneNumber.isNullOrEmpty().not()) {
                                        Contact(ContactType.PHONE, phNum.phoneNumber.toString(), contactId = "", contactModel.firstName, contactModel.lastName)
                                    } else null
                                }
                                contactPickerModel?.let {contactModel -> contactPickerModelList.add(contactModel) }

                                val emailModel = contactModel.emailAddresses.firstOrNull { contactEmail -> contactEmail.emailAddress == it.title }?.let { mailId ->
                                    val emailAddress = mailId.emailAddress
                                    if (emailAddress.isNullOrEmpty().not()) {
                                        Contact(ContactType.EMAIL, mailId.emailAddress.toString(), contactId = "", contactModel.firstName, contactModel.lastName)
                                    } else null
                                }
                                emailModel?.let {contactEmail -> contactPickerModelList.add(contactEmail) }

                                // Influencers are searched too. An address held by both the
                                // contact and an influencer therefore produces several Contacts,
                                // each with its own owner's name.
                                contactModel.influencers?.forEach { contact ->
                                    val phoneModel = contact.phoneNumbers.firstOrNull { contactPohne -> contactPohne.phoneNumber == it.title }?.let { phNum ->
                                        val phoneNumber = phNum.phoneNumber
                                        if (phoneNumber.isNullOrEmpty().not()) {
                                            Contact(ContactType.PHONE, phNum.phoneNumber.toString(), contactId = "", contact.firstName, contact.lastName)
                                        } else null
                                    }
                                    phoneModel?.let {contactModel -> contactPickerModelList.add(contactModel) }

                                    val sherpaEmailModel = contact.emailAddresses.firstOrNull { contactEmail -> contactEmail.emailAddress == it.title }?.let { mailId ->
                                        val emailAddress = mailId.emailAddress
                                        if (emailAddress.isNullOrEmpty().not()) {
                                            Contact(ContactType.EMAIL, mailId.emailAddress.toString(), contactId = "", contact.firstName, contact.lastName)
                                        } else null
                                    }
                                    sherpaEmailModel?.let {contactEmail -> contactPickerModelList.add(contactEmail) }
                                }

                                val invitationList: ArrayList<InvitationModel> = arrayListOf()
                                contactPickerModelList.forEach {
                                    // A blank last name is sent as null, and every invitation from
                                    // this sheet gets access type "creator".
                                    invitationList.add(InvitationModel(username = it.contactAddress,
                                        firstname = it.firstName, lastname = if (it.lastName.isNullOrEmpty()) null else it.lastName,).also { invite ->
                                        invite.accessType = "creator"
                                    })
                                }
                                showLoadingDialog()
                                viewModel?.addContacts(invitationList)
                            }
                        }
                    }
                }
            }

        }, Color.BLACK)
    }

    /**
     * Public entry point for a refresh. It shows the inline progress bar, which the
     * contactListLiveData observer hides when the list arrives.
     */
    fun loadContacts() {
        showLoader(true)
        viewModel?.loadContacts()
    }

    /**
     * Offers a single option, which loads CRM contacts. The action lives in the option's lambda,
     * and the listener given to the sheet does nothing.
     */
    private fun showAddCrmOption() {
        val color = ContextCompat.getColor(requireContext(), R.color.black)
        val addFromCrm  = BottomSheetOption(getString(R.string.add_from_crm), color, {
            pickFromCrmContacts()
        })
        val addOptionsList = arrayListOf(addFromCrm)
        showBottomSheetFragment(addOptionsList, object : CustomClickListener {
            override fun onClick(view: View) {}
        }, Color.BLACK)
    }

    /**
     * Offers three add routes: the phone picker activity, the email dialog and the mobile dialog.
     * Each route is started from its option's lambda.
     */
    private fun showAddContactOptions() {
        val color = ContextCompat.getColor(requireContext(), R.color.black)
        val addFromPhone = BottomSheetOption(getString(R.string.add_new_contact_from_phone), color, {
            pickFromContacts()
        })
        val addContactByEmail = BottomSheetOption(getString(R.string.add_new_contact_email), color, {
            showEmailDialog()
        })
        val addContactByMobile = BottomSheetOption(getString(R.string.add_new_contact_mobile), color, {
            showMobileDialog()
        })
        val addOptionsList = arrayListOf(addFromPhone, addContactByEmail, addContactByMobile)
        showBottomSheetFragment(addOptionsList, object : CustomClickListener {
            override fun onClick(view: View) {}
        }, Color.BLACK)
    }

    /**
     * The three local variables are shared by the listener closures below: each text listener
     * writes one of them, and the Add button reads them all when it is pressed.
     */
    private fun showMobileDialog() {
        var firstName = ""
        var lastName = ""
        var mobile = ""
        val positiveButtonClickListener =
            DialogInterface.OnClickListener { dialog, _ ->
                hideKeyBoard(this)
                dialog.dismiss()
                // The last name is optional, and a blank one is sent as null.
                val invitationModel = InvitationModel(username = mobile, firstname = firstName, lastname = lastName.ifEmpty { null }).also { invitation ->
                    invitation.accessType = "creator"
                }
                val invitationList = arrayListOf<InvitationModel>(invitationModel)
                showLoadingDialog()
                viewModel?.addContacts(invitationList)
            }
        // Hiding the keyboard is posted 100 ms later on the list view, so it runs after the dialog
        // below has been dismissed.
        val negativeButtonClickListener =
            DialogInterface.OnClickListener { dialog, _ ->
                layoutBinding?.rvContactsList?.postDelayed(
                    {
                        hideKeyBoard(this)
                    },
                    100
                )
                dialog.dismiss()
            }
        val contactFirstNameChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(editable: String, contactInputDialogBinding: ContactInputDialogBinding) {
                // Returns early when detached, because the phone check below calls requireContext,
                // which would throw.
                context ?: return
                firstName = editable.trim()
                // All three listeners apply the same rule: Add is enabled only with a first name
                // and a non-empty, valid mobile. With "Ann" and "" it stays grey; with "Ann" and a
                // valid number it turns black.
                if (firstName.isEmpty() || mobile.isEmpty() || !mobile.isValidPhoneNo(requireContext())) {
                    contactInputDialogBinding.tvPositiveMd.isEnabled = false
                    contactInputDialogBinding.tvPositiveMd.setTextColor(Color.GRAY)
                } else {
                    contactInputDialogBinding.tvPositiveMd.isEnabled = true
                    contactInputDialogBinding.tvPositiveMd.setTextColor(Color.BLACK)
                }
            }
        }
        val contactLastNameChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(editable: String, contactInputDialogBinding: ContactInputDialogBinding) {
                context ?: return
                lastName = editable.trim()
                if (firstName.isEmpty() || mobile.isEmpty() || !mobile.isValidPhoneNo(requireContext())) {
                    contactInputDialogBinding.tvPositiveMd.isEnabled = false
                    contactInputDialogBinding.tvPositiveMd.setTextColor(Color.GRAY)
                } else {
                    contactInputDialogBinding.tvPositiveMd.isEnabled = true
                    contactInputDialogBinding.tvPositiveMd.setTextColor(Color.BLACK)
                }
            }
        }
        val contactAddMobileChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(editable: String, contactInputDialogBinding: ContactInputDialogBinding) {
                context ?: return
                // The mobile number is stored untrimmed, while both names are trimmed.
                mobile = editable
                if (firstName.isEmpty() || mobile.isEmpty() || !mobile.isValidPhoneNo(requireContext())) {
                    contactInputDialogBinding.tvPositiveMd.isEnabled = false
                    contactInputDialogBinding.tvPositiveMd.setTextColor(Color.GRAY)
                } else {
                    contactInputDialogBinding.tvPositiveMd.isEnabled = true
                    contactInputDialogBinding.tvPositiveMd.setTextColor(Color.BLACK)
                }
            }
        }
        // Throws NullPointerException when no view model is set and the activity provides none.
        val existingContacts = viewModel!!.existingContacts

        showContactDialog(
            getString(R.string.add_contact_plain),
            getString(R.string.enter_first_name),
            getString(R.string.enter_last_name),
            getString(R.string.enter_mobile),
            "mobile",
            getString(R.string.add),
            getString(R.string.cancel),
            positiveButtonClickListener,
            negativeButtonClickListener,
            contactFirstNameChangeListener,
            contactLastNameChangeListener,
            contactAddMobileChangeListener,
            Color.BLACK,
            cancellable = false,
            existingContacts = existingContacts)
    }

    /**
     * Same flow as the mobile dialog, but the username is an email address and Add is gated on
     * email validity instead of phone validity.
     */
    private fun showEmailDialog() {
        var firstName = ""
        var lastName = ""
        var email = ""
        val positiveButtonClickListener =
            DialogInterface.OnClickListener { dialog, _ ->
                hideKeyBoard(this)
                dialog.dismiss()
                val invitationModel = InvitationModel(username = email, firstname = firstName, lastname = lastName.ifEmpty { null }).also { invitation ->
                    invitation.accessType = "creator"
                }
                val invitationList = arrayListOf<InvitationModel>(invitationModel)
                showLoadingDialog()
                viewModel?.addContacts(invitationList)
            }
        val negativeButtonClickListener =
            DialogInterface.OnClickListener { dialog, _ ->
                layoutBinding?.rvContactsList?.postDelayed(
                    {
                        hideKeyBoard(this)
                    },
                    100
                )
                dialog.dismiss()
            }
        val contactFirstNameChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(editable: String, contactInputDialogBinding: ContactInputDialogBinding) {
                firstName = editable.trim()
                if (firstName.isEmpty() || email.isEmpty() || isValidEmail(email).not()) {
                    contactInputDialogBinding.tvPositiveMd.isEnabled = false
                    contactInputDialogBinding.tvPositiveMd.setTextColor(Color.GRAY)
                } else {
                    contactInputDialogBinding.tvPositiveMd.isEnabled = true
                    contactInputDialogBinding.tvPositiveMd.setTextColor(Color.BLACK)
                }
            }
        }
        val contactLastNameChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(editable: String, contactInputDialogBinding: ContactInputDialogBinding) {
                lastName = editable.trim()
                if (firstName.isEmpty() || email.isEmpty() || isValidEmail(email).not()) {
                    contactInputDialogBinding.tvPositiveMd.isEnabled = false
                    contactInputDialogBinding.tvPositiveMd.setTextColor(Color.GRAY)
                } else {
                    contactInputDialogBinding.tvPositiveMd.isEnabled = true
                    contactInputDialogBinding.tvPositiveMd.setTextColor(Color.BLACK)
                }
            }
        }
        val contactAddressChangeListener = object : ContactTextChangeListener {
            override fun onTextChanged(editable: String, contactInputDialogBinding: ContactInputDialogBinding) {
                email = editable.lowercase()
                if (firstName.isEmpty() || email.isEmpty() || StringUtils.isEmailValid(email).not()) {
                    contactInputDialogBinding.tvPositiveMd.isEnabled = false
                    contactInputDialogBinding.tvPositiveMd.setTextColor(Color.GRAY)
                } else {
                    contactInputDialogBinding.tvPositiveMd.isEnabled = true
                    contactInputDialogBinding.tvPositiveMd.setTextColor(Color.BLACK)
                }
            }
        }

        // Like the mobile dialog, this throws when no view model is available.
        val existingContacts = viewModel!!.existingContacts

        showContactDialog(
            getString(R.string.add_contact_plain),
            getString(R.string.enter_first_name),
            getString(R.string.enter_last_name),
            getString(R.string.enter_email),
            "email",
            getString(R.string.add),
            getString(R.string.cancel),
            positiveButtonClickListener,
            negativeButtonClickListener,
            contactFirstNameChangeListener,
            contactLastNameChangeListener,
            contactAddressChangeListener,
            Color.BLACK,
            false,
            existingContacts = existingContacts)
    }

    private fun pickFromCrmContacts() {
        // CRM contacts are loaded for the "prospect" entity. The results arrive through the
        // sherpaContactListLiveData observer, which opens one pick sheet per contact.
        loadCrmContactDetails("prospect")
    }

    private fun loadCrmContactDetails(intgEntity: String) {
        // The loading dialog stays up until the CRM list or the CRM failure observer hides it.
        showLoadingDialog()
        viewModel?.loadSherpaContacts(intgEntity)
    }

    private fun pickFromContacts() {
        val intent = Intent(
            context,
            SelectMultipleContactActivity::class.java
        )
        // Passes the view model's existing contacts so the picker knows which ones are already
        // added.
        intent.putExtra(
            "INTENT_EXTRA_EXISTING_CONTACT",
            viewModel?.existingContacts
        )
        // 10012 matches the bulk-add branch in onActivityResult.
        startActivityForResult(intent, 10012)
    }

    /**
     * The progress bar and the list are mutually exclusive: showing one always hides the other.
     */
    private fun showLoader(show: Boolean) {
        if (show) {
            layoutBinding?.pbContactsList?.visibility = View.VISIBLE
            layoutBinding?.rvContactsList?.visibility = View.GONE
        } else {
            layoutBinding?.pbContactsList?.visibility = View.GONE
            layoutBinding?.rvContactsList?.visibility = View.VISIBLE
        }
    }

    private fun showContactsFailed() {
        showLoader(false)
        hideLoadingDialog()
        val failedContacts: ArrayList<InvitationModel> = viewModel?.failedContacts ?: arrayListOf()
        // Without failed contacts there is nothing to retry, so only the loaders are hidden.
        if (failedContacts.isEmpty()) return
        var showCTAAlert:AlertDialog? = null
        // The message names the first two failed contacts and summarises the rest. With 2 failures
        // nothing is added, with 3 it adds " + 1 other", and with 5 it adds " + 3 others". A
        // single failure names only that contact.
        val alertMessage = when {
            failedContacts.size > 1 -> {
                getString(R.string.contact_creation_failed).plus("\n\n" + getString(R.string.error_contacts_failed_to_add) + " " + failedContacts[0].name + ", " + failedContacts[1].name).plus(
                    when {
                        failedContacts.size == 2 -> ""
                        failedContacts.size == 3 -> " + 1 other"
                        else -> " + " + "${failedContacts.size - 2} others"
                    }
                )
            }
            else -> {
                getString(R.string.contact_creation_failed).plus("\n\n" + getString(R.string.error_contacts_failed_to_add) + " " + failedContacts[0].name)
            }
        }
        // Only when more than two contacts failed does the text from the first name to the end
        // become clickable, opening the full list of names.
        val clickTextRange: ClickTextRange? = when {
            failedContacts.size > 2 -> {
                ClickTextRange(listOf(IntRange(alertMessage.indexOf(failedContacts[0].name), alertMessage.length)), object : SpannableClickListener {
                    override fun onClick(position: Int, view: View) {
                        context?:return
                        // showCTAAlert is assigned after this listener is created, so the listener
                        // reads it only when a tap happens, by which time it holds the dialog.
                        showCTAAlert?.dismiss()
                        showFailedContactsName(failedContacts)
                    }
                })
            }
            else -> null
        }

        showCTAAlert = showMaterialDialog(alertMessage, getString(R.string.retryNow), getString(R.string.cancel),
            clickTextRange, { dialog, _ ->
                dialog.dismiss()
                showLoadingDialog()
                // Retries with a copy of the list, so changes the view model makes to
                // failedContacts do not affect the list sent here.
                viewModel?.addContacts(ArrayList(failedContacts))
            }, { dialogInterface, _ ->
                dialogInterface.dismiss()
            }, ContextCompat.getColor(requireContext(), R.color.sales_black), false, true)
    }

    /**
     * Joins every failed name after a blank line. For example, [A, B, C] gives "A, B & C", [A, B]
     * gives "A & B", and [A] gives just "A", because the index 0 case is checked before the last
     * index.
     */
    private fun showFailedContactsName(failedContacts: ArrayList<InvitationModel>) {
        var error = getString(R.string.error_contacts_failed_to_add)

        failedContacts.forEachIndexed { index, invitation ->
            error = error.plus(when {
                index == 0 -> "\n\n" + invitation.name
                index == failedContacts.lastIndex -> " & " + invitation.name
                else -> ", " + invitation.name
            })
        }
        showMaterialDialog(error, getString(R.string.retry), getString(R.string.cancel),
            null, { dialog, _ ->
                dialog.dismiss()
                showLoadingDialog()
                viewModel?.addContacts(ArrayList(failedContacts))
            }, { dialogInterface, _ ->
                dialogInterface.dismiss()
            }, ContextCompat.getColor(requireContext(), R.color.sales_black), false, true)
    }

    private fun showContactIsAdmin() {
        val failedList: ArrayList<InvitationModel> = viewModel?.failedContacts ?: arrayListOf()
        // Two or more failures list the first two usernames in quotes on separate lines. With 3
        // failures the text ends in "and other", and with 4 or more it ends in "and others". Zero
        // or one failure shows the singular message without any username.
        val message = when {
            failedList.size > 1 -> {
                getString(R.string.admin_cannot_add_as_contacts)
                    .plus("\n\"${failedList[0].username}\"")
                    .plus("\n\"${failedList[1].username}\"")
                    .plus(
                        when {
                            failedList.size == 2 -> ""
                            failedList.size == 3 -> "\nand other"
                            else -> "\nand others"
                        }
                    )
            }
            else -> {
                getString(R.string.admin_cannot_add_as_contact)
            }
        }
        showMaterialDialog("", message, getString(R.string.alertOk))
    }

    companion object {
        /**
         * The view model is handed over as a plain field, not through fragment arguments. A
         * fragment the system recreates from saved state therefore uses its screen's view model.
         */
        fun newInstance(viewModel: ProspectProfileViewModel): ContactsListFragment {
            val fragment = ContactsListFragment()
            fragment.viewModel = viewModel
            return fragment
        }
    }
}
