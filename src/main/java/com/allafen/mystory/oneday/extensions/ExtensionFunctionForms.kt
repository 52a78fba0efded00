/*
 * Lets callers reach the receiver extensions through plain calls, and from Java through static
 * methods of ExtensionFunctionFormsKt under the @JvmName names, such as isValidEmailText(text).
 * Each wrapper returns the extension's result unchanged. errorMessage is the one function with
 * logic of its own: it returns the throwable's message, or its toString() when the message is
 * null.
 */
package com.allafen.mystory.oneday.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.allafen.mystory.oneday.sales.model.InvitationModel

/*
 * Forms of the extension functions that take the receiver as their first argument, for callers
 * that use them that way: f(receiver, args) runs receiver.f(args).
 */

@JvmName("errorMessageOf")
fun errorMessage(throwable: Throwable): String = throwable.message ?: throwable.toString()

@JvmName("isValidEmailText")
fun isValidEmail(text: String): Boolean = text.isValidEmail()

@JvmName("isValidPhoneEmailText")
fun isValidPhoneEmail(text: String, context: Context): Boolean = text.isValidPhoneEmail(context)

@JvmName("appliesPhoneFormatText")
fun appliesPhoneFormat(text: String): Boolean = text.appliesPhoneFormat()

/**
 * needCountryCode defaults to true, so Kotlin callers that leave it out pass true on to the
 * extension.
 */
@JvmName("nonFormattedMobileNoText")
fun nonFormattedMobileNo(text: String, needCountryCode: Boolean = true): String =
    text.nonFormattedMobileNo(needCountryCode)

@JvmName("md5Text")
fun md5(text: String): String = text.md5()

@JvmName("sortContactsOf")
fun sortContacts(contacts: ArrayList<InvitationModel>, prospectUserName: String?): ArrayList<InvitationModel> =
    contacts.sortContacts(prospectUserName)

@JvmName("updateUnsubscribedContactsOf")
fun updateUnsubscribedContacts(contacts: ArrayList<InvitationModel>, blacklistedContacts: ArrayList<String>) =
    contacts.updateUnsubscribedContacts(blacklistedContacts)

@JvmName("filterUnsubscribedContactsOf")
fun filterUnsubscribedContacts(contacts: ArrayList<InvitationModel>, blacklistedContacts: ArrayList<String>) =
    contacts.filterUnsubscribedContacts(blacklistedContacts)

@JvmName("setEditTextMaxLengthOf")
fun setEditTextMaxLength(editText: EditText, length: Int, restrictEmoji: Boolean) =
    editText.setEditTextMaxLength(length, restrictEmoji)

@JvmName("setRemainingTextOf")
fun setRemainingText(textView: TextView, text: String, maxLength: Int) =
    textView.setRemainingText(text, maxLength)

inline fun <reified T> isServiceRunning(context: Context, service: Class<T>): Boolean =
    context.isServiceRunning(service)

/**
 * All three overloads share the JVM name hideKeyBoardOf; their parameter types View, Activity and
 * Fragment keep the JVM signatures apart.
 */
@JvmName("hideKeyBoardOf")
fun hideKeyBoard(view: View) = view.hideKeyBoard()

@JvmName("hideKeyBoardOf")
fun hideKeyBoard(activity: Activity) = activity.hideKeyBoard()

@JvmName("hideKeyBoardOf")
fun hideKeyBoard(fragment: Fragment) = fragment.hideKeyBoard()
