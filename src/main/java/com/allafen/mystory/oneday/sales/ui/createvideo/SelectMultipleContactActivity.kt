/*
 * Lets the user pick phone numbers and email addresses from the device contacts and returns them
 * to the caller with RESULT_OK. onCreate reads a selection limit (default 50) and a list of
 * addresses already chosen, then starts the contact load behind a loading dialog. When the helper
 * reports the load finished, the contacts are copied, those whose addresses are all among the
 * existing ones are marked as added, and a MultipleContactsAdapter is installed. Row taps either
 * open a bottom sheet for picking one address or drop the contact's selections. The adapter's
 * selectedContacts list is the shared state from which the toolbar title and the Add button are
 * recomputed after each change.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivitySelectMultipleContactBinding
import com.allafen.mystory.oneday.controllers.listeners.LimitListener
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.BottomSheetOption
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.sales.adapter.MultipleContactsAdapter
import com.allafen.mystory.oneday.sales.adapter.MultipleContactsAdapter.ContactHolder
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.ContactModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.ContactHelper
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.custom_view.CesSearchView
import com.allafen.mystory.oneday.util.custom_view.CesTextView

class SelectMultipleContactActivity : OneDayBaseActivity(), CustomClickListener, LimitListener {

    /**
     * Nullable because it is only assigned in onCreate; every later use goes through a safe call.
     */
    private var binding: ActivitySelectMultipleContactBinding? = null
    private var contactHelper: ContactHelper? = null
    /**
     * Replaced in onCreate from the intent. The value 1 switches on single-selection handling,
     * which calls deselectOldContact before a new address is added.
     */
    private var maxSelectionLimit: Int = 0
    private var toolBar: Toolbar? = null
    /**
     * Copy of ContactHelper.contacts, cleared and refilled on each finished load. Its ContactModel
     * items get isAdded and username set in setupRecyclerView.
     */
    private val contactList = ArrayList<ContactModel>()
    /**
     * Phone numbers or email addresses the caller already holds. They mark contacts as added and
     * grey out matching options in the bottom sheet.
     */
    private var existingContacts: ArrayList<String?> = arrayListOf()

    companion object {
        val TAG: String = SelectMultipleContactActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_multiple_contact)
        binding?.clickListener = this
        // Without the extra the limit falls back to 50.
        maxSelectionLimit = intent.getIntExtra("INTENT_EXTRA_CONTACT_MAX_SELECTION", 50)
        // A missing extra becomes an empty list, so setupNavigationBar treats it as having no
        // existing contacts.
        existingContacts = intent.getStringArrayListExtra("INTENT_EXTRA_EXISTING_CONTACT") ?: arrayListOf()
        contactHelper = ContactHelper(activity = this)
        // Shows the loading dialog before the observer is attached. The observer registered in
        // initObservers hides the dialog once the helper reports contacts as loaded.
        loadContacts()
        setupNavigationBar()
        initObservers()
        setupSearchView()
        // No adapter exists yet at this point, so the safe cast in configureAddButton yields null
        // and the Add button starts grey and disabled.
        configureAddButton()
    }

    /**
     * The title is set here only when there are no existing contacts; setupRecyclerView later
     * replaces it with select_contacts in either case. The right-hand Add button starts disabled
     * and is enabled only by configureAddButton once the adapter reports a selection.
     */
    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.tb_main)
        val hasExistingContacts = existingContacts.isNotEmpty()

        if (!hasExistingContacts) {
            toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.select_contact)
        }

        toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.sales_black
            )
        )

        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.text = getString(R.string.cancel)
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.setOnClickListener {
            hideKeyBoard(it)
            finish()
        }

        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.text = getString(R.string.add)

        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(
            ContextCompat.getColor(
                this, R.color.sales_text_gray
            )
        )
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = false
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE

        // Puts adapter.getContacts() into the result under "intent_extra_contact_multiple". The
        // intent names CreateVideoActivity but is only handed to setResult, not started.
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
            // Hard cast. The button stays disabled until the adapter exists and has selections,
            // because only configureAddButton enables it.
            val adapter =
                findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as MultipleContactsAdapter
            val selectedContacts = adapter.getContacts()
            val returnIntent = Intent(this, CreateVideoActivity::class.java)
            returnIntent.putExtra(
                "intent_extra_contact_multiple",
                selectedContacts
            )
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }

    /**
     * Each emission of true builds a fresh adapter through setupRecyclerView, so selections held
     * by an earlier adapter are not carried over. A false value leaves the list and the loading
     * dialog as they are.
     */
    override fun initObservers() {
        contactHelper?.contactsLoadedLiveData?.observe(this) { isLoaded ->
            if (isLoaded) {
                hideLoadingDialog()
                contactList.clear()
                contactList.addAll(ContactHelper.contacts)
                setupRecyclerView()
            }
        }
    }

    override fun onClick(view: View) {
        // Matches by view identity against the bound search view and expands it on click.
        when (view) {
            findViewById<CesSearchView>(R.id.search_view_contact) -> {
                findViewById<CesSearchView>(R.id.search_view_contact).onActionViewExpanded()
            }
        }
    }

    /**
     * Called by the adapter through LimitListener. The message text is fixed and does not reflect
     * maxSelectionLimit.
     */
    override fun onLimitReached() {
        val title = getString(R.string.limit_reached)
        val desc = getString(R.string.max_50_contacts_allowed)
        val positiveBtnText = getString(R.string.alertOk)
        showMaterialDialog(title, desc, positiveBtnText)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 10011 is handled. Android delivers an empty grantResults when the
        // request is cancelled, and that case is treated like a denial.
        if (requestCode == 10011) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts()
            } else {
                showSettingsAlert()
            }
        }
    }

    /**
     * Both dialog actions close this screen. The right action first opens the system app-details
     * settings page for the fixed package URI, so the user can grant the permission there.
     */
    fun showSettingsAlert() {
        val closeCallback =
            DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss()
                finish()
            }
        val clickCallback =
            DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss()
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:com.allafen.mystory"),
                    )
                )
                finish()
            }
        // Uses the label from the installed application info. The string resource is the fallback
        // when packageManager is null.
        val appName =
            if (packageManager != null) {
                applicationInfo?.loadLabel(packageManager!!)?.toString()
            } else {
                getString(R.string.app_name)
            }
        val title = String.format(getString(R.string.permission_contact), appName)
        val leftAction = getString(R.string.go_back)
        val rightAction = getString(R.string.settings)
        showMaterialDialog(
            title, leftAction, rightAction,
            closeCallback, clickCallback, CompanyAttributes.secondaryColor,
            CompanyAttributes.secondaryColor, false
        )
    }

    /**
     * The dialog shown here is hidden only by the observer in initObservers.
     */
    private fun loadContacts() {
        showLoadingDialog()
        contactHelper?.loadContacts()
    }

    private fun setupSearchView() {
        // Expands the field without taking focus, so the keyboard does not pop up when the screen
        // opens.
        binding?.searchViewContact?.isIconified = false
        binding?.searchViewContact?.clearFocus()
        // Returning true consumes the close event, so the view is not collapsed; only the keyboard
        // is hidden.
        binding?.searchViewContact?.setOnCloseListener {
            binding?.searchViewContact?.let { hideKeyBoard(it) }
            true
        }
        binding?.searchViewContact?.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {

            // Returning true marks submit as handled. Filtering already happens as the text
            // changes.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Safe cast: while contacts are still loading there is no adapter and typing does
                // nothing.
                val adapter =
                    findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as? MultipleContactsAdapter
                adapter?.filter?.filter(newText)
                return true
            }
        })
    }

    private fun setupRecyclerView() {
        // Example: a contact with phone A and email B, and existingContacts [A, B]. After A,
        // matched holds [A] (1 of 2). After B it holds [A, B] (2 of 2), so old becomes B, isAdded
        // is set, and username is B. A contact with no phones and no emails matches on the first
        // existing entry whenever existingContacts is non-empty.
        for (contact in contactList) {
            val contacts = existingContacts
            var old: String? = null
            // Matches collect across all existing entries; the contact counts as added
            // once every one of its phones and emails has been found.
            val matchedContacts = ArrayList<Any?>()
            for (number in contacts) {
                for (phone in contact.phones) {
                    if (phone.contactAddress == (number)) {
                        matchedContacts.add(phone.contactAddress)
                    }
                }
                for (email in contact.emails) {
                    if (email.contactAddress == (number)) {
                        matchedContacts.add(email.contactAddress)
                    }
                }
                if (matchedContacts.size == contact.phones.size + contact.emails.size) {
                    old = number
                    break
                }
            }
            if (old != null) {
                contact.isAdded = true
                contact.username = old
            } else {
                contact.isAdded = false
            }
        }
        // The number of contacts marked as added is passed to the adapter together with
        // maxSelectionLimit.
        val addedList = contactList.filter { it.isAdded }
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text =
            getString(R.string.select_contacts)

        // The trailing lambda runs when the adapter reports a tap on a row, with that row's model
        // and holder.
        findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter =
            MultipleContactsAdapter(
                context = this,
                maxSelectionLimit,
                addedList.size,
                contactList, limitListener = this
            ) { contactModel: ContactModel, contactHolder: ContactHolder ->
                val adapter =
                    findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as MultipleContactsAdapter
                val allSelectedContacts: MutableList<Contact> = adapter.getContacts()
                configureAddButton()
                // The current selections belonging to the tapped contact, matched by contactId
                // against the model id.
                var selectedContacts = allSelectedContacts.filter { it.contactId == contactModel.id }
                // A contact with both phones and emails and nothing selected gets its checkbox
                // reset, and the sheet decides which single address to add.
                if (contactModel.phones.isNotEmpty() && contactModel.emails.isNotEmpty() && selectedContacts.isEmpty()) {
                    contactHolder.listItemMultipleContactsBinding.btnSelect.isChecked = false
                    showSelectContactBottomSheet(contactModel, contactHolder)
                } else if ((contactModel.phones.size > 1 || contactModel.emails.size > 1) && selectedContacts.isEmpty()) {
                    contactHolder.listItemMultipleContactsBinding.btnSelect.isChecked = false
                    showSelectContactBottomSheet(contactModel, contactHolder)
                } else if (contactModel.phones.isNotEmpty() && contactModel.emails.isNotEmpty() && selectedContacts.isNotEmpty()) {
                    for (contact in selectedContacts) {
                        val adapter =
                            findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as MultipleContactsAdapter
                        adapter.selectedContacts.remove(contact)
                    }
                } else if ((contactModel.phones.size > 1 || contactModel.emails.size > 1) && selectedContacts.isNotEmpty()) {
                    for (contact in selectedContacts) {
                        val adapter =
                            findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as MultipleContactsAdapter
                        adapter.selectedContacts.remove(contact)
                    }
                }
                // Example: 1 gives single_contact_selected, 3 gives contacts_selected with 3, and
                // 0 restores select_contacts.
                val selectedContactsCount = allSelectedContacts.size
                if (selectedContactsCount > 0) {
                    if (selectedContactsCount > 1) {
                        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(
                            R.string.contacts_selected,
                            selectedContactsCount
                        )
                    } else {
                        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(
                            R.string.single_contact_selected,
                            selectedContactsCount
                        )
                    }
                } else {
                    toolBar?.findViewById<CesTextView>(R.id.titleView)?.text =
                        getString(R.string.select_contacts)
                }

                // Turns the title red only at exactly 50 selections, independent of
                // maxSelectionLimit.
                if (selectedContactsCount == 50) {
                    toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red
                        )
                    )
                } else {
                    toolBar?.findViewById<CesTextView>(R.id.titleView)?.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.black
                        )
                    )
                }

                configureAddButton()
            }
    }

    /**
     * Reads the selections through a safe cast, so it also works before any adapter exists. An
     * empty or missing list disables the button.
     */
    private fun configureAddButton() {
        val selectedContacts =
            (findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as? MultipleContactsAdapter)?.getContacts()
        if (!selectedContacts.isNullOrEmpty()) {
            toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(
                ContextCompat.getColor(this, R.color.sales_primary)
            )
            toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = true
        } else {
            toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setTextColor(
                ContextCompat.getColor(this, R.color.sales_button_gray)
            )
            toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = false
        }
    }

    /**
     * The first option is a title row with the contact's name. It is followed by one option per
     * phone and then one per email. Options already in existingContacts are grey, disabled and
     * marked isAlreadyAdded.
     */
    private fun showSelectContactBottomSheet(
        contactModel: ContactModel,
        contactHolder: ContactHolder
    ) {
        OneDayLog.d(TAG, "Showing options for Inviting Family & Friends")
        val userAddedContacts = ArrayList<Contact>()
        val bottomSheetOptions = ArrayList<BottomSheetOption>()

        bottomSheetOptions.add(
            BottomSheetOption(
                getString(R.string.has_multiple_contact_select_atleast_one, contactModel.name),
                ContextCompat.getColor(this, R.color.black),
                { }
            ).also {
                it.isTitle = true
            }
        )
        for (contact in contactModel.phones) {
            val option = BottomSheetOption(
                contact.contactAddress,
                ContextCompat.getColor(this, R.color.black),
                {
                    // The lambda gets the option's new checked state as it. Every option's
                    // isChecked becomes true only if its title equals this address and it is true,
                    // which gives radio-button behaviour: at most the tapped address stays
                    // checked.
                    OneDayLog.d(TAG, "option clicked for ${contact.firstName} isChecked = $contact")
                    for (btnOption in bottomSheetOptions) {
                        btnOption.isChecked =
                            contact.contactAddress == btnOption.title && it
                        btnOption.checkColor = (
                            if (btnOption.isChecked) ContextCompat.getColor(
                                this,
                                R.color.colorPrimary
                            )
                            else Color.GRAY
                        )
                    }
                    // Checking an option applies it to the adapter at once through
                    // tappedSubContact. Unchecking it clears all of this contact's addresses.
                    if (it) {
                        tappedSubContact(contact, contactModel, contactHolder)
                    } else {
                        tappedSubContact(null, contactModel, contactHolder)
                    }
                    // Redraws the sheet so the new checked states and colours show.
                    bottomRecyclerView?.adapter?.notifyDataSetChanged()
                })
            if (existingContacts.contains(contact.contactAddress)) {
                option.textColor = Color.GRAY
                option.isAlreadyAdded = true
                option.isEnabled = false
                option.checkColor = (Color.GRAY)
                bottomSheetOptions.add(option)
            } else {
                option.textColor = Color.BLACK
                option.isAlreadyAdded = false
                option.isEnabled = true
                option.checkColor = (
                    ContextCompat.getColor(
                        this,
                        R.color.colorPrimary
                    )
                )
                bottomSheetOptions.add(option)
            }
        }
        for (contact in contactModel.emails) {
            val option = BottomSheetOption(
                contact.contactAddress,
                ContextCompat.getColor(this, R.color.black),
                {
                    // Same radio-style update as for phones, applied to this email address.
                    OneDayLog.d(TAG, "option clicked for ${contact.firstName} isChecked = $contact")
                    for (btnOption in bottomSheetOptions) {
                        btnOption.isChecked =
                            contact.contactAddress == btnOption.title && it
                        btnOption.checkColor = (
                            if (btnOption.isChecked) ContextCompat.getColor(
                                this,
                                R.color.colorPrimary
                            )
                            else Color.GRAY
                        )
                    }
                    if (it) {
                        tappedSubContact(contact, contactModel, contactHolder)
                    } else {
                        tappedSubContact(null, contactModel, contactHolder)
                    }
                    bottomRecyclerView?.adapter?.notifyDataSetChanged()
                })
            if (existingContacts.contains(contact.contactAddress)) {
                option.textColor = Color.GRAY
                option.isAlreadyAdded = true
                option.isEnabled = false
                option.checkColor = (Color.GRAY)
                bottomSheetOptions.add(option)
            } else {
                option.textColor = Color.BLACK
                option.isAlreadyAdded = false
                option.isEnabled = true
                option.checkColor = (
                    ContextCompat.getColor(
                        this,
                        R.color.colorPrimary
                    )
                )
                bottomSheetOptions.add(option)
            }
        }

        // A tap on img_close only logs. A tap on the view with id cancel commits every checked
        // option to the adapter.
        val bottomSheetClickListener = object : CustomClickListener {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.img_close -> OneDayLog.d(TAG, "bottomSheet cancelled")
                    R.id.cancel -> {
                        // In single-selection mode the list is emptied first, so addresses
                        // collected by an earlier click on this same sheet are not committed
                        // again.
                        if (maxSelectionLimit == 1) {
                            userAddedContacts.clear()
                        }
                        OneDayLog.d(TAG, "bottomSheet cancelled")
                        val selectedContacts = userAddedContacts
                        val contacts = contactModel
                        // Each checked option is matched by its title against the contact's phones
                        // and then its emails, and every match is collected.
                        for (option in bottomSheetOptions) {
                            if (option.isChecked) {
                                val phone =
                                    contacts.phones.firstOrNull { it.contactAddress == option.title }
                                val email =
                                    contacts.emails.firstOrNull { it.contactAddress == option.title }
                                if (phone != null) {
                                    selectedContacts.add(phone)
                                }
                                if (email != null) {
                                    selectedContacts.add(email)
                                }
                            }
                        }
                        if (userAddedContacts.isNotEmpty()) {
                            if (maxSelectionLimit == 1) {
                                (findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as MultipleContactsAdapter).deselectOldContact()
                            }
                            val adapter =
                                findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as MultipleContactsAdapter
                            val selectedContacts = adapter.selectedContacts
                            // Addresses already selected when tapped in the sheet are not added again.
                            userAddedContacts.removeAll { it in selectedContacts }
                            // Total cap of 50 addresses. Example: 48 selected plus 2 new gives 50
                            // and they are added; 48 plus 3 gives 51, a dialog is shown and
                            // nothing is added.
                            if (selectedContacts.size + userAddedContacts.size < 51) {
                                for (contact in userAddedContacts) {
                                    val adapter =
                                        findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as MultipleContactsAdapter
                                    adapter.selectedContacts.add(contact)
                                    contactHolder.listItemMultipleContactsBinding.btnSelect.isChecked =
                                        true
                                }
                            } else {
                                val closeCallback = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                                var dialogTitle = getString(R.string.unable_to_add_contacts)
                                var dialogPrimaryAction = resources.getString(R.string.alertOk)
                                showMaterialDialog(dialogTitle, dialogPrimaryAction, closeCallback, CompanyAttributes.secondaryColor)
                            }
                            configureTitleText()
                        }
                    }
                }
            }

        }
        // The sheet can be dismissed without any button. Selections made by tapping options stay
        // in place because they were already applied.
        showBottomSheetFragment(
            bottomSheetOptions,
            bottomSheetClickListener,
            Color.BLACK, isCancelable = true
        )
    }

    /**
     * Removes every phone and email of the contact from the adapter's selections and then adds the
     * given address, if any. This keeps at most one address per contact selected from the sheet,
     * while null deselects the contact entirely.
     */
    fun tappedSubContact(
        contact: Contact?,
        contactModel: ContactModel,
        contactHolder: ContactHolder
    ) {
        for (phone in contactModel.phones) {
            removeCheckedContact(phone, contactHolder)
        }
        for (email in contactModel.emails) {
            removeCheckedContact(email, contactHolder)
        }
        if (contact != null) {
            addCheckedContact(contact, contactHolder)

            val selectedContacts =
                (findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as MultipleContactsAdapter).selectedContacts
            OneDayLog.d(TAG, "selected contacts = $selectedContacts")
        }
    }

    private fun addCheckedContact(
        userAddedContact: Contact,
        contactHolder: ContactHolder
    ) {
        // With a limit of 1, the previously chosen contact is cleared before the new address goes
        // in.
        if (maxSelectionLimit == 1) {
            (findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as MultipleContactsAdapter).deselectOldContact()
        }
        val adapter =
            findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as MultipleContactsAdapter
        adapter.selectedContacts.add(userAddedContact)
        contactHolder.listItemMultipleContactsBinding.btnSelect.isChecked = true
        configureTitleText()
    }

    /**
     * Also unchecks the row and refreshes the title. It is called once per address of the contact,
     * so the title and Add button are recomputed each time.
     */
    private fun removeCheckedContact(
        userAddedContact: Contact,
        contactHolder: ContactHolder
    ) {
        val adapter =
            findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as MultipleContactsAdapter
        adapter.selectedContacts.remove(userAddedContact)
        contactHolder.listItemMultipleContactsBinding.btnSelect.isChecked = false
        configureTitleText()
    }

    /**
     * Same wording rule as the row-tap callback but without changing the title colour. It ends by
     * syncing the Add button, so every add or remove path refreshes both.
     */
    private fun configureTitleText() {
        val adapter =
            findViewById<RecyclerView>(R.id.rv_multiple_contacts).adapter as MultipleContactsAdapter
        val selectedContacts = adapter.getContacts()
        val selectedContactsCount = selectedContacts.size
        if (selectedContactsCount > 0) {
            toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(
                if (selectedContactsCount > 1) R.string.contacts_selected else R.string.single_contact_selected,
                selectedContactsCount
            )
        } else {
            toolBar?.findViewById<CesTextView>(R.id.titleView)?.text =
                getString(R.string.select_contacts)
        }
        configureAddButton()

    }
}
