/*
 * Loads the device's contacts into a process-wide cache, asking for the read-contacts permission
 * when it is missing. The helper is built from an application, activity or fragment, and the first
 * of these that is present becomes its context. loadContacts returns at once if the shared list
 * already holds entries; otherwise it shows a consent dialog, or the host's settings alert when a
 * rationale is due, or reads the contacts at once. After the permission prompt the host has to
 * call loadContacts again. Two LiveData flags report when a permission request is pending and
 * whether loading is done.
 */
package com.allafen.mystory.oneday.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.provider.ContactsContract
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.formattedMobileNo
import com.allafen.mystory.oneday.extensions.isValidPhoneNo
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.ContactModel
import com.allafen.mystory.oneday.sales.model.ContactType
import com.allafen.mystory.oneday.sales.ui.createvideo.SelectMultipleContactActivity
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale

class ContactHelper(application: Application? = null,
                    private val activity: Activity? = null,
                    private val fragment: Fragment? = null) {

    /**
     * The context is the first non-null of application, activity and fragment.context, so a helper
     * built with an application never takes the permission branch in loadContacts because an
     * Application is not an Activity.
     */
    private val context: Context = application ?: activity ?: fragment?.context
?: throw NullPointerException("null cannot be cast to non-null type android.content.Context")
    val contactsAskingPermissionLiveData = MutableLiveData<Boolean>()
    val contactsLoadedLiveData = MutableLiveData<Boolean>()

    companion object {
        // This list lives in the companion, so every ContactHelper instance shares it, and any
        // non-empty content makes loadContacts skip the query.
        val contacts = ArrayList<ContactModel>()
    }

    fun loadContacts() {
        // postValue hands values to the main thread, so a false followed quickly by true may reach
        // observers as true alone.
        contactsLoadedLiveData.postValue(false)

        if(contacts.isNotEmpty()) {
            contactsLoadedLiveData.postValue(true)
            return
        }
        if (!isContactPermissionGiven(context)) {
            if (context is Activity) {
                // The rationale check and the settings alert both need the context to be a
                // SelectMultipleContactActivity, or the cast throws.
                if (ActivityCompat.shouldShowRequestPermissionRationale(context as SelectMultipleContactActivity, Manifest.permission.READ_CONTACTS)) {
                    (context as SelectMultipleContactActivity).showSettingsAlert()
                } else {
                    showConsentAlert()
                }
            }
        } else {
            // The query runs on the calling thread, and the cache is replaced only after the whole
            // read succeeds.
            val list = ArrayList(fetchContactList(context))
            contacts.clear()
            contacts.addAll(list)
            contactsLoadedLiveData.postValue(true)
            return
        }
    }
    private fun showConsentAlert() {
        val positiveClick = DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
            dialog?.dismiss()
            requestContactPermission()
        }

        val negativeClick = DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
            dialog?.dismiss()
            // Declining closes the screen, but only when the helper was built with an activity.
            activity?.finish()
        }

        // The app label from the activity is used when a package manager exists, and the app_name
        // string is used otherwise.
        var appName = if(activity?.packageManager == null) {
            context.getString(R.string.app_name)
        }
        else {
            activity?.applicationInfo?.loadLabel(activity?.packageManager!!)?.toString()
        }

        val title = String.format(context.getString(R.string.contact_title), appName)
        val msg = String.format(context.getString(R.string.contact_msg), appName)
        val host = activity ?: fragment?.activity
        // The dialog cannot be cancelled, so the user must pick either the agree button or the
        // decline button.
        if(host != null) {
            (host as SelectMultipleContactActivity).showMaterialDialog(title = title,
                msg = msg,
                positiveButton = context.getString(R.string.agree),
                negativeButton = context.getString(R.string.donot_allow),
                positiveClick = positiveClick,
                negativeClick = negativeClick,
                positiveTextColor = CompanyAttributes.secondaryColor,
                negativeTextColor = CompanyAttributes.secondaryColor,
                cancelable = false)
        }
    }

    private fun isContactPermissionGiven(context: Context): Boolean {
        // Below API 23, permissions are granted at install time, so no runtime check is needed.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else {
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun requestContactPermission() {
        if (activity != null) {
            // The flag is posted before the request so observers know the system prompt is
            // showing, and the result arrives in the activity's or fragment's permission callback
            // with request code 10011.
            contactsAskingPermissionLiveData.postValue(true)
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CONTACTS), 10011)
        } else if (fragment != null) {
            contactsAskingPermissionLiveData.postValue(true)
            fragment.requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 10011)
        }
    }

    @SuppressLint("SuspiciousIndentation")
    private fun fetchContactList(context: Context): List<ContactModel> {
        val start = System.currentTimeMillis()
        // Data rows hold one item each, so a contact with two phones and one email gives three
        // rows that share a CONTACT_ID.
        val projection = arrayOf<String>(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.Data.DATA1
        )
        val selection = ContactsContract.Data.MIMETYPE + " in (?, ?)"
        val selectionArgs = arrayOf(
            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)

        val cursor = context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null)
        // A null cursor throws IllegalStateException("Cursor null") instead of returning an empty
        // list.
        checkNotNull(cursor) { "Cursor null" }


        // LinkedHashMap keeps the order in which contacts are first seen, and the stable sort at
        // the end preserves that order among equal first names.
        val contactsById: MutableMap<String, ContactModel> = LinkedHashMap()
        val mimetypeCol = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE)
        val contactIdCol = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID)
        val displayNameCol = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME)
        val data1Col = cursor.getColumnIndex(ContactsContract.Data.DATA1)

        try {
        while (cursor.moveToNext()) {
            // Retrieve contact detail like firstName, lastName, email, mobile and more
            val mimetype = cursor.getString(mimetypeCol)
            val contactId = cursor.getString(contactIdCol)
            var contact = contactsById[contactId]
            if (contact == null) {
                // A missing display name becomes an empty first name and an empty last name.
                val displayName = cursor.getString(displayNameCol) ?: ""
                // First word is the first name, everything after the first space the last name
                val displayNames = displayName.split(" ".toRegex(), 2)
                val firstName = if (displayNames.size > 0) displayNames[0] else ""
                val lastName = if (displayNames.size > 1) displayNames[1] else ""
                // The new model is stored only once one of its emails or phones is accepted, so
                // contacts with no valid entry never appear in the result.
                contact = ContactModel(contactId, firstName ?: "", lastName ?: "", emptyList(), emptyList())
            }
            // A row with a null value is skipped before any type check.
            val data1 = cursor.getString(data1Col) ?: continue
            if (mimetype == ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE) {
                // The duplicate check covers every contact gathered so far, so an address already
                // kept under one contact is dropped for any later contact.
                if(StringUtils.isEmailValid(data1) && !isDuplicate(contactsById, data1)) {
                    contact = contact.copy(emails = contact.emails +
                    Contact(ContactType.EMAIL, data1, contactId, contact.firstName ?: "", contact.lastName ?: ""))
                    contactsById[contactId] = contact
                }
            }
            else if (mimetype == ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE) {
                // Duplicates are compared on the formatted number, so two spellings that format
                // alike keep only the first.
                if(data1.isValidPhoneNo(context) && !isDuplicate(contactsById, data1.formattedMobileNo())) {
                    contact = contact.copy(phones = contact.phones +
                            Contact(ContactType.PHONE, data1.formattedMobileNo(), contactId, contact.firstName ?: "", contact.lastName ?: ""))
                    contactsById[contactId] = contact
                }
            }
        }
        } finally {
            cursor.close()
        }
        val end = System.currentTimeMillis()
        // The elapsed time is logged in seconds, so 1500 ms is logged as 1.5.
        OneDayLog.d("ContactHelper", "End of method, diff = " + (end - start) / 1000.0f)
        // Names are sorted by their upper-cased first name in the default locale, so "ann" and
        // "Ann" tie.
        return contactsById.values.toList().sortedWith(compareBy(
             { it.firstName.uppercase(Locale.getDefault()) }))
    }

    private fun isValidPhoneNo(phoneNo: String): Boolean {
        var phoneNo = phoneNo
        var countryCode = ""
        //Only allow digits in the phone number. Remove all other characters
        //like whitespace, dashes, parentheses
        phoneNo = phoneNo.replace("[^\\d]".toRegex(), "")
        //Validate phone numbers of format "2987654321"
        if (phoneNo.length > 10) {
            countryCode = phoneNo.substring(0, phoneNo.length - 10)
            phoneNo = phoneNo.substring(phoneNo.length - 10)
        }
        return (isValidCountryCode(countryCode)
                && phoneNo.length == 10)
    }

    private fun isValidCountryCode(countryCode: String): Boolean {
        // Only an empty country code or "1" is accepted, so a prefix of "44" is rejected.
        return countryCode.isEmpty() || countryCode == "1"
    }

    /**
     * This is a linear scan over every stored email and phone of every contact, so each check
     * costs time in proportion to the addresses collected so far.
     */
    private fun isDuplicate(contactsById: Map<String, ContactModel>, emailOrPhoneNo: String): Boolean {
        for (contactId in contactsById.keys) {
            val contact = contactsById[contactId]
            if (contact != null) {
                if(contact.emails.any { it.contactAddress == emailOrPhoneNo }) {
                    return true
                }
                if(contact.phones.any { it.contactAddress == emailOrPhoneNo }) {
                    return true
                }
            }
        }
        return false
    }
}
