/*
 * Edits one contact field of the signed-in sales user: the mobile number or the email address, as
 * chosen by contactIdentifier. Construction copies the session user's phone and email into the
 * editable fields and into a baseline request. Each text change goes to updateContact, which posts
 * whether saving is allowed against that baseline. updateUserContactInfo sends only the chosen
 * field and posts whether a response came back.
 */
package com.allafen.mystory.oneday.sales.ui.accounts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.isValidPhoneNo
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.UpdateUserRequest
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

class UserContactViewModel(private val userRepository: UserRepository) : ViewModel() {
    /**
     * Baseline of the stored values. It stays null when no user is signed in, so the stored phone
     * then compares as an empty string.
     */
    private var userContactModel: UpdateUserRequest? = null
    var mobileNo = ""
    var emailAddress = ""
    /**
     * Must be "mobile" or "email" before calling updateContact or saving. Any other value keeps
     * saving disabled and sends neither field.
     */
    var contactIdentifier = ""

    val enableSaveLiveData = MutableLiveData<Boolean>()
    val userContactUpdatedLiveData = MutableLiveData<Boolean>()

    init {
        getUserLocalData()
    }

    fun updateContact(text: CharSequence?) {
        when (contactIdentifier) {
            "mobile" -> {
                mobileNo = text?.trim()?.toString() ?: ""
                // Saving is allowed when the number differs from the stored one and is either
                // empty or passes isValidPhoneNo. For example, stored "5551234" and a cleared
                // input give !(false) && ("" != "5551234") = true, so clearing can be saved. With
                // no stored number, an empty input gives "" != "" = false.
                enableSaveLiveData.postValue(!(mobileNo.isNotEmpty() && (mobileNo == userContactModel?.phoneNumber || !mobileNo.isValidPhoneNo(
                        OneDayApplication.getSharedInstance()
                    ))) && (mobileNo != ( userContactModel?.phoneNumber ?: "")))
            }
            "email" -> {
                emailAddress = text?.trim()?.toString() ?: ""
                // Unlike the mobile case, an empty email never enables saving. The address must
                // also be valid and differ from the stored one.
                enableSaveLiveData.postValue(emailAddress.isNotEmpty() && !(emailAddress == userContactModel?.emailAddress || !emailAddress.isValidEmail()))
            }
            else -> {
                enableSaveLiveData.postValue(false)
            }
        }
    }

    fun updateUserContactInfo() {
        Coroutines.main {
            val response = try {
                // If there is no session user, the !! throws here and the catch below handles it,
                // so the update is reported as failed.
                val salesUser = OneDayAccountSessionManager.instance.salesUser!!
                val headers = HeaderUtils.getCommonHeaders(modifiedEp = salesUser.modifiedEp)
                // The request carries only the field named by contactIdentifier; the other field
                // stays null.
                val updateUserRequest = UpdateUserRequest(
                    // An empty number is sent as the literal text "null"
                    phoneNumber = if (contactIdentifier == "mobile") (if (mobileNo.isNotEmpty()) mobileNo else "null") else null,
                    emailAddress = if (contactIdentifier == "email") emailAddress else null
                )
                userRepository.updateUser(headers, salesUser.userId, updateUserRequest)
            } catch (exception: Exception) {
                null
            }

            userContactUpdatedLiveData.postValue(response != null)
        }
    }

    private fun getUserLocalData() {
        val salesUser = OneDayAccountSessionManager.instance.salesUser
        if (salesUser == null) {
            userContactModel = null
        } else {
            mobileNo = salesUser.userPhone ?: ""
            emailAddress = salesUser.userEmailAddress ?: ""
            userContactModel = UpdateUserRequest(
                firstName = salesUser.userFirstName,
                lastName = salesUser.userLastName,
                emailAddress = salesUser.userEmailAddress,
                phoneNumber = salesUser.userPhone
            )
        }
    }
}
