/*
 * Backs a contact edit screen by holding the edited contact in invitationModel and sending updates
 * or deletions through UserRepository inside Coroutines.main blocks. Outcomes reach observers only
 * as LiveData posts: contactUpdated gets "SUCCESS", "FAILED" or "ADMIN_EXISTS_WITH_USERNAME", and
 * contactRemoved gets true or false. Name edits change the held model in place and flag
 * isContactInfoUpdated.
 */
package com.allafen.mystory.oneday.sales.ui.editcontact

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.UserModel
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

class EditContactViewModel(
    private val userRepository: UserRepository
) : ViewModel() {

    private val TAG = EditContactViewModel::class.java.simpleName
    var contactRemoved: MutableLiveData<Boolean> = MutableLiveData()
    var contactUpdated: MutableLiveData<String> = MutableLiveData()

    var invitationModel: MutableLiveData<InvitationModel> = MutableLiveData()
    var isContactInfoUpdated: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Mutates newInvitationModel before sending, so callers should not reuse it expecting their
     * original values.
     */
    fun updateContact(
        oldInvitationModel: InvitationModel,
        newInvitationModel: InvitationModel
    ) {
        Coroutines.main {
            // An unchanged username is not sent again
            if (oldInvitationModel.username == newInvitationModel.username) {
                newInvitationModel.username = null
            }
            // A blank last name is sent as the literal text "null"
            if (newInvitationModel.lastname.isNullOrBlank()) {
                newInvitationModel.lastname = "null"
            }
            // Stays null when the repository call throws, so the success branch below is skipped
            // after a failure has been posted.
            var response: UserModel? = null
            try {
                val headers = HeaderUtils.getSalesHeaders()
                response = userRepository.updateContact(headers, newInvitationModel)
            } catch (exception: Exception) {
                OneDayLog.d(TAG, "contact update failed")
                // The server error is recognised only by this text appearing in the exception
                // message; any other failure posts "FAILED".
                if (exception.message?.contains("ADMIN_EXISTS_WITH_USERNAME") == true) {
                    contactUpdated.postValue("ADMIN_EXISTS_WITH_USERNAME")
                } else {
                    contactUpdated.postValue("FAILED")
                }
            }
            if (response != null) {
                OneDayLog.d(TAG, "contact updated successfully response = $response")
                // Writes into the held invitationModel, not newInvitationModel; if no value is
                // held, both updates are skipped.
                this.invitationModel.value?.userUuid = response.userUuid
                // Undoes the "null" placeholder locally so the screen shows an empty last name
                // again.
                if (this.invitationModel.value?.lastname == "null") {
                    this.invitationModel.value?.lastname = ""
                }
                contactUpdated.postValue("SUCCESS")
            }


        }
    }

    fun removeContact(invitationModel: InvitationModel) {
        Coroutines.main {
            try {
                val remove = HashMap<String, Any>()
                // Both ids must be set; a null throws here and posts a failed removal.
                remove["channelUuid"] = invitationModel.channelUuid!!
                remove["userUuid"] = invitationModel.userUuid!!

                val headers = HeaderUtils.getSalesHeaders()
                val response = userRepository.deleteContact(headers, remove)
                // A null reply counts as a failed removal, the same as a thrown exception.
                if (response != null) {
                    contactRemoved.postValue(true)
                } else {
                    contactRemoved.postValue(false)
                }
            } catch (e: Exception) {
                contactRemoved.postValue(false)
            }
        }
    }

    fun updateFirstName(text: CharSequence?) {
        invitationModel.value?.firstname = text?.toString()
        // Re-posts the same object so observers run again; with no held value this posts null and
        // still flags a change.
        invitationModel.postValue(invitationModel.value)
        isContactInfoUpdated.postValue(true)
    }

    fun updateLastName(text: CharSequence?) {
        invitationModel.value?.lastname = text?.toString()
        invitationModel.postValue(invitationModel.value)
        isContactInfoUpdated.postValue(true)
    }
}
