/*
 * Lets the user edit one sales contact's first name, last name and email-or-phone username, or
 * remove the contact, and hands the outcome back to the launching screen. onCreate reads the
 * original invitation and the other contacts' usernames from the intent, copies the invitation
 * into a working model, and shares that model with the view model and the layout binding. Name
 * edits and the username dialog feed the view model, whose LiveData re-binds the model and
 * switches the Save button on or off. Save and Remove call the view model, and its result
 * observers return the outcome through setResult and finish.
 */
package com.allafen.mystory.oneday.sales.ui.editcontact

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.allafen.mystory.BR
import com.allafen.mystory.R
import com.allafen.mystory.databinding.ActivityEditContactBinding
import com.allafen.mystory.databinding.CustomInputDialogBinding
import com.allafen.mystory.oneday.controllers.listeners.CustomEventListener
import com.allafen.mystory.oneday.controllers.phonenumbevalidator.PhoneNumberFactory
import com.allafen.mystory.oneday.extensions.hideKeyBoard
import com.allafen.mystory.oneday.extensions.isValidPhoneEmail
import com.allafen.mystory.oneday.extensions.setCustomFilters
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.ui.base.OneDayBaseActivity
import com.allafen.mystory.oneday.util.CustomClickListener
import com.allafen.mystory.oneday.util.StringUtils
import com.allafen.mystory.oneday.util.custom_view.CesEditText
import com.allafen.mystory.oneday.util.custom_view.CesTextView
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

class EditContactActivity : OneDayBaseActivity(), CustomClickListener, KodeinAware {

    private var layoutBinding: ActivityEditContactBinding? = null
    /**
     * Working copy that the user edits; it is replaced by whatever object the view model's
     * invitationModel LiveData emits.
     */
    private var newInvitationModel: InvitationModel? = null
    /**
     * The record as received, not edited after onCreate, so updateContact gets both versions and
     * the result can carry its userUuid.
     */
    private var oldInvitationModel: InvitationModel? = null
    private var viewModel: EditContactViewModel? = null
    private var toolBar: Toolbar? = null
    /**
     * Usernames of other contacts, used by showEditDialog to reject a duplicate username.
     */
    private var existingContacts = arrayListOf<String>()

    companion object {
        val TAG = EditContactActivity::class.java.simpleName
    }

    override val kodein by kodein()
    private val factory: EditContactViewModelFactory by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_edit_contact)
        // The launching intent must carry both extras, because the non-null casts here and below
        // throw if either one is absent.
        oldInvitationModel = intent.getSerializableExtra("INTENT_EXTRA_INVITATION") as InvitationModel
        existingContacts =
            intent.getStringArrayListExtra("INTENT_EXTRA_EXISTING_CONTACT") as ArrayList<String>
        // The unsubscribed flag comes from its own extra, defaulting to false, and overwrites any
        // value held by the serialized model.
        oldInvitationModel?.hasUserUnsubscribed =
            intent.getBooleanExtra("INTENT_EXTRA_UNSUBSCRIBED_CONTACT", false)

        newInvitationModel = oldInvitationModel!!.copy()
        // Sets the flag on the copy explicitly, so the working model matches the original whatever
        // copy() carries over.
        newInvitationModel?.hasUserUnsubscribed = oldInvitationModel!!.hasUserUnsubscribed

        viewModel = ViewModelProvider(this, factory).get(EditContactViewModel::class.java)
        // postValue delivers later on the main thread, so the binding is also given the model
        // directly below, letting the layout fill in before the observer fires.
        viewModel?.invitationModel?.postValue(newInvitationModel)
        layoutBinding?.setVariable(BR.clickListener, this)
        layoutBinding?.setVariable(BR.invitationModel, newInvitationModel)
        layoutBinding?.setVariable(BR.editContactViewModel, viewModel)
        layoutBinding?.executePendingBindings()
        OneDayLog.d(TAG, "invitationModel = $oldInvitationModel")

        layoutBinding?.etFirstNameEditContact?.setCustomFilters()
        layoutBinding?.etLastNameEditContact?.setCustomFilters()
        // Order matters: the observers call enableSave and disableSave, which look up views
        // through toolBar, so the toolbar must be set up first.
        setupNavigationBar()
        initObservers()
        attachTextListeners()
    }

    override fun setupNavigationBar() {
        toolBar = findViewById(R.id.sales_nav_toolbar)
        toolBar?.findViewById<CesTextView>(R.id.titleView)
            ?.setTextColor(ContextCompat.getColor(this, R.color.sales_text_gray))
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.text = getString(R.string.edit_contact)
        toolBar?.findViewById<CesTextView>(R.id.titleView)?.isAllCaps = false
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.visibility = View.VISIBLE
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.text = getString(R.string.cancel)
        toolBar?.findViewById<CesTextView>(R.id.left_tv)?.setOnClickListener {
            hideKeyBoard()
            finish()
        }
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.text = getString(R.string.save_button)
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.visibility = View.VISIBLE
        // Save starts disabled and only becomes enabled when isContactInfoUpdated emits while the
        // first name is not blank.
        disableSave()

        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.setOnClickListener {
            hideKeyBoard()
            showLoadingDialog(false)
            // The loading dialog shown here is dismissed by the contactUpdated observer; both
            // models are non-null once onCreate has run.
            viewModel?.updateContact(oldInvitationModel!!, newInvitationModel!!)
        }
    }

    /**
     * Function attach live data observers
     */
    override fun initObservers() {
        // The status string has three cases: "SUCCESS" returns the result with remove set to
        // false, "ADMIN_EXISTS_WITH_USERNAME" shows its own message, and any other value shows the
        // generic failure.
        viewModel?.contactUpdated?.observe(this, Observer {
            hideLoadingDialog()
            if (it == "SUCCESS") {
                sendActivityResult(false)
            } else if (it == "ADMIN_EXISTS_WITH_USERNAME") {
                showMaterialDialog("", getString(R.string.admin_cannot_add_as_contact), getString(R.string.alertOk))
            } else {
                showMaterialDialog("", getString(R.string.contact_update_failed), getString(R.string.alertOk))
            }
        })
        viewModel?.contactRemoved?.observe(this, Observer {
            hideLoadingDialog()
            if (it) {
                OneDayLog.d(TAG, "contact removed")
                sendActivityResult(true)
            } else {
                OneDayLog.d(TAG, "contact removal failed")
                showMaterialDialog("", getString(R.string.contact_delete_failed), getString(R.string.alertOk))
            }
        })
        // The emitted value is ignored; Save depends only on whether the current working model's
        // firstname is null or blank, so clearing the first name disables it again.
        viewModel?.isContactInfoUpdated?.observe(this, Observer {
            if (newInvitationModel?.firstname.isNullOrBlank()) {
                disableSave()
            } else {
                enableSave()
            }
        })
        // Keeps the activity's reference pointing at the view model's latest object, so Save,
        // Remove and the returned result all use it.
        viewModel?.invitationModel?.observe(this, Observer { invitationModel ->
            newInvitationModel = invitationModel
            layoutBinding?.setInvitationModel(invitationModel)
            layoutBinding?.executePendingBindings()
        })
    }

    override fun onClick(view: View) {
        // Matches the clicked view against the two known ids; clicks from any other view do
        // nothing.
        if (view == findViewById<View>(R.id.cl_address_edit_contact)) {
            OneDayLog.d(TAG, "clicked edit contact")
            showEditDialog()
        } else if (view == findViewById<View>(R.id.tvRemoveContact)) {
            OneDayLog.d(TAG, "clicked remove contact")
            showConfirmationDialog()
        }
    }

    /**
     * Function displays delete confirmation dialog alert
     */
    private fun showConfirmationDialog() {
        val OKListener =
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                showLoadingDialog(false)
                // The working model is what gets removed; the outcome arrives through the
                // contactRemoved observer.
                newInvitationModel?.let { viewModel?.removeContact(it) }
            }

        val cancel =
            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }
        showMaterialDialog(
            getString(R.string.remove_contact_confirmation),
            getString(R.string.alertRemove),
            getString(R.string.alertCancel),
            OKListener,
            cancel,
            ContextCompat.getColor(this, R.color.sales_red),
            ContextCompat.getColor(this, R.color.sales_black),
        )
    }

    /**
     * Method gives activity result in the calling activity as an intent holding the information
     * on updated invitation or removed invitation with its invitation id.
     */
    private fun sendActivityResult(remove: Boolean) {
        // Falls back to the original username when the working model's username is null.
        newInvitationModel?.username = newInvitationModel?.username ?: oldInvitationModel?.username
        val intent = Intent()
        intent.putExtra("INTENT_EXTRA_INVITATION", newInvitationModel)
        // The original userUuid identifies the entry as it was before editing, both for a
        // replacement and for a removal.
        intent.putExtra("INTENT_EXTRA_REPLACE_INVITATION", oldInvitationModel?.userUuid)
        intent.putExtra("INTENT_EXTRA_REMOVE_INVITATION", remove)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Function displays edit contact dialog
     */
    private fun showEditDialog() {
        // Shared by the listeners below: the text listener writes every change here and the
        // positive listener reads it when the user confirms.
        var updatedText = ""
        val positiveListener =
            DialogInterface.OnClickListener { dialog, which ->
                if(oldInvitationModel?.username != updatedText && existingContacts.contains(updatedText)) {
                    showToast(R.string.contact_already_exists)
                } else {
                    dialog.dismiss()
                    OneDayLog.d(TAG, "Add clicked")
                    newInvitationModel?.username = updatedText
                    viewModel?.invitationModel?.postValue(newInvitationModel)
                    // Flagging the update makes the isContactInfoUpdated observer re-check whether
                    // Save may be enabled.
                    viewModel?.isContactInfoUpdated?.postValue(true)
                }
            }
        val negativeListener =
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                OneDayLog.d(TAG, "Cancel clicked")
            }
        val onTextChangedListener = object : CustomEventListener {
            override fun onTextChanged(text: String, binding: CustomInputDialogBinding) {
                OneDayLog.d(TAG, "text changed to $text")
                updatedText = text
                // The dialog's Save button is enabled only while the String extension
                // isValidPhoneEmail accepts the text.
                if (text.isValidPhoneEmail(this@EditContactActivity)) {
                    binding.tvPositiveMd.setTextColor(Color.BLACK)
                    binding.tvPositiveMd.isEnabled = true
                } else {
                    binding.tvPositiveMd.setTextColor(Color.GRAY)
                    binding.tvPositiveMd.isEnabled = false
                }
            }
        }
        showInputDialog(
            getString(R.string.edit_email_or_mobile),
            getString(R.string.hint_edit_email_or_mobile),
            newInvitationModel?.username?: "",
            getString(R.string.save_button),
            getString(R.string.cancel),
            positiveListener,
            negativeListener,
            onTextChangedListener,
            Color.BLACK,
            false,
            InputType.TYPE_CLASS_TEXT
        )
    }

    /**
     * Checks whether the text is a valid email address or phone number
     */
    fun isValidPhoneEmail(text: String): Boolean {
        // Any text that passes StringUtils.isEmailValid is accepted at once; only text that fails
        // it goes through the phone checks below.
        var isValid = true
        if (!StringUtils.isEmailValid(text)) {
            // trim removes '+' only at the ends, so a leading "+1" loses its '+' here. For
            // example, "+15551234567" becomes "15551234567", and the replace then leaves it
            // unchanged.
            val phoneText = text.trim('+')
                .replace("+1", "")
            var num = phoneText
            // An 11-character result loses its first character, for example "15551234567" becomes
            // "5551234567". This check runs before special characters are stripped, so formatted
            // input such as "1 (555) 123-4567" skips it.
            if (num.length == 11) {
                num = phoneText.substring(1)
            }
            val cleanPhone = PhoneNumberFactory.removeSpecialChars(num)
            // Text left empty after cleaning is rejected without calling the sales validator.
            if (cleanPhone.isEmpty() || !PhoneNumberFactory.getSalesValidator(this).isValidPhone(cleanPhone)) {
                isValid = false
            }
        }
        return isValid
    }

    /**
     * Attach text listeners to the name edit text views so that they receive characters as the user types
     */
    private fun attachTextListeners() {
        // Each keystroke passes the field's full current text to the view model; only
        // onTextChanged does anything, and the other two callbacks are left empty.
        findViewById<CesEditText>(R.id.etFirstNameEditContact).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel?.updateFirstName(s)
            }
        })

        // Same wiring as the first-name field, sending the last name to updateLastName.
        findViewById<CesEditText>(R.id.etLastNameEditContact).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel?.updateLastName(s)
            }
        })
    }

    /**
     *  enables save button in navigation bar
     */
    private fun enableSave() {
        // Enabling sets both the clickable state and the primary colour, so the look always
        // matches whether the button works.
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = true
        toolBar?.findViewById<CesTextView>(R.id.right_tv)
            ?.setTextColor(ContextCompat.getColor(this, R.color.sales_primary))
    }

    /**
     *  disables save button in navigation bar
     */
    private fun disableSave() {
        // Mirrors enableSave and uses the gray colour, which marks the button as not clickable.
        toolBar?.findViewById<CesTextView>(R.id.right_tv)?.isEnabled = false
        toolBar?.findViewById<CesTextView>(R.id.right_tv)
            ?.setTextColor(ContextCompat.getColor(this, R.color.sales_button_gray))
    }
}
