/*
 * Holds the state of a prospect-editing screen and reports results through LiveData fields that
 * the screen observes. updateProspect and archiveProspect run inside Coroutines.main and send a
 * change through ChannelRepository. They copy chosen fields of the returned Channel onto the
 * object already held in channel, repost it, and signal the outcome 100 ms later. The name setters
 * edit invitationModel in place and raise isProspectInfoUpdated. channel and invitationModel need
 * a value before these methods run, or the field copies are skipped.
 */
package com.allafen.mystory.oneday.sales.ui.editprospect

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ArchiveProspectModel
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.UserModel
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

class EditProspectViewModel(
    val channelRepository: ChannelRepository
) : ViewModel() {
    val TAG = EditProspectViewModel::class.java.simpleName
    /**
     * Carries a status string: "SUCCESS", "FAILED", or one of two server error markers taken from
     * the exception message.
     */
    var prospectUpdated = MutableLiveData<String>()
    /**
     * True on success; on failure null is posted, not false.
     */
    var prospectArchived = MutableLiveData<Boolean>()
    var prospectRemoved = MutableLiveData<Boolean>()
    var isProspectInfoUpdated = MutableLiveData<Boolean>()
    var channel: MutableLiveData<Channel> = MutableLiveData()
    var invitationModel: MutableLiveData<InvitationModel> = MutableLiveData()


    fun updateProspect(
        oldInvitationModel: InvitationModel,
        newInvitationModel: InvitationModel,
    ) {
        Coroutines.main {
            // An unchanged username is sent as null, and a username changed to empty is sent as
            // the text "null". For example, old "amy" and new "amy" gives null, while old "amy"
            // and new "" gives "null".
            if (oldInvitationModel.username.equals(newInvitationModel.username)) {
                newInvitationModel.username = null
            } else {
                if (newInvitationModel.username.isNullOrEmpty()) {
                    newInvitationModel.username = "null"
                }
            }
            // A blank last name such as "  " is sent as "null".
            if (newInvitationModel.lastname?.trim().isNullOrEmpty()) {
                newInvitationModel.lastname = "null"
            }
            // Any exception is logged, mapped to a status and turned into null, so the success
            // branch below is skipped.
            val updateChannel: Channel? = try {
                channelRepository.updateProspect(
                    HeaderUtils.getSalesHeaders(), newInvitationModel
                )
            } catch (e: Exception) {
                OneDayLog.d(TAG, "prospect update failed")
                // The checks run in order, so a message with both markers reports
                // ADMIN_EXISTS_WITH_USERNAME.
                if (e.message?.contains("ADMIN_EXISTS_WITH_USERNAME") == true) {
                    prospectUpdated.postValue("ADMIN_EXISTS_WITH_USERNAME")
                } else if (e.message?.contains("User is already associated") == true) {
                    prospectUpdated.postValue("User is already associated")
                } else {
                    prospectUpdated.postValue("FAILED")
                }
                null
            }
            if (updateChannel != null) {
                OneDayLog.d(TAG, "prospect updated successfully response = $updateChannel")
                // Fields are copied onto the Channel the screen already holds, so its other fields
                // stay. If channel has no value, every copy is skipped and null is reposted.
                channel.value?.associatedEntityUuid = updateChannel.associatedEntityUuid
                channel.value?.associatedUsername = updateChannel.associatedUsername
                channel.value?.title = updateChannel.title
                channel.value?.content?.firstName = updateChannel.content?.firstName
                channel.value?.content?.lastName = updateChannel.content?.lastName
                channel.postValue(channel.value)
                // The success status is queued 100 ms after the channel repost.
                Handler().postDelayed({ prospectUpdated.postValue("SUCCESS") }, 100)
            }
        }
    }

    fun archiveProspect(
        channel: Channel?,
        archiveProspectModel: ArchiveProspectModel,
    ) {
        Coroutines.main {
            val hashMap = HeaderUtils.getSalesHeaders()
            // If-Match carries the channel's modifiedEp as text, for the server to compare with
            // its current version.
            hashMap["If-Match"] = channel?.modifiedEp.toString()
            // Only ApiException is caught here; any other exception leaves the coroutine.
            val updateChannel: Channel? = try {
                channelRepository.archiveProspect(
                    hashMap, channel!!, archiveProspectModel
                )
            } catch (e: ApiException) {
                null
            }
            if (updateChannel != null) {
                OneDayLog.d(TAG, "prospect updated successfully response = $updateChannel")
                // The this@ qualifier is needed because the parameter named channel hides the
                // field.
                this@EditProspectViewModel.channel.value?.associatedEntityUuid =
                    updateChannel.associatedEntityUuid
                this@EditProspectViewModel.channel.value?.associatedUsername =
                    updateChannel.associatedUsername
                this@EditProspectViewModel.channel.value?.title = updateChannel.title
                this@EditProspectViewModel.channel.value?.content?.firstName =
                    updateChannel.content?.firstName
                this@EditProspectViewModel.channel.value?.content?.lastName =
                    updateChannel.content?.lastName
                // Unlike updateProspect, modifiedEp and status are also copied, so a later
                // If-Match sends the new value.
                this@EditProspectViewModel.channel.value?.modifiedEp =
                    updateChannel.modifiedEp
                this@EditProspectViewModel.channel.value?.status =
                    updateChannel.status
                this@EditProspectViewModel.channel.postValue(this@EditProspectViewModel.channel.value)
                Handler().postDelayed({ prospectArchived.postValue(true) }, 100)
            } else {
                OneDayLog.d(TAG, "prospect update failed")
                prospectArchived.postValue(null)
            }
        }
    }

    fun removeProspect(
        invitationModel: InvitationModel
    ) {
        Coroutines.main {
            val hashMap = HashMap<String, String>()
            // Both uuids are required; a null channelUuid or userUuid throws before anything is
            // posted.
            hashMap["channelUuid"] = invitationModel.channelUuid!!
            hashMap["userUuid"] = invitationModel.userUuid!!
            // No server call is made; an empty UserModel always counts as removed.
            val isRemoved: UserModel? = try {
                UserModel()
            } catch (e: ApiException) {
                null
            }
            if (isRemoved != null) {
                prospectRemoved.postValue(true)
            } else {
                prospectRemoved.postValue(false)
            }
        }
    }

    /**
     * Reposts the same edited object, and isProspectInfoUpdated is set true even when
     * invitationModel has no value to edit.
     */
    fun updateFirstName(text: CharSequence?) {
        invitationModel.value?.firstname = text?.toString()
        invitationModel.postValue(invitationModel.value)
        isProspectInfoUpdated.postValue(true)
    }

    /**
     * Same steps as updateFirstName, applied to the last name.
     */
    fun updateLastName(text: CharSequence?) {
        invitationModel.value?.lastname = text?.toString()
        invitationModel.postValue(invitationModel.value)
        isProspectInfoUpdated.postValue(true)
    }

}
