/*
 * Holds the state behind a screen that creates a resident or prospect channel and manages the
 * contacts invited to it, publishing results through LiveData. createNewResident and
 * createNewProspect post the created channel to channelData, then either call loadContacts or turn
 * the given contacts into invites through addContactsToInvite and addContacts. Both paths end in
 * addAllToInviteList, which sorts contactList and calls initViewTypes to post a fresh row layout.
 * contactList, channelData and screenIdentifier are shared by these steps, and several of them
 * read channelData.value, so the channel must be posted before contacts are loaded or invited.
 */
package com.allafen.mystory.oneday.sales.ui.resident

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.createVideoTime
import com.allafen.mystory.oneday.extensions.filterUnsubscribedContacts
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.nonFormattedMobileNo
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.extensions.sortContacts
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.BulkInviteModel
import com.allafen.mystory.oneday.sales.model.BulkInviteResponse
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.ChannelPayload
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.Prospect
import com.allafen.mystory.oneday.sales.model.ProspectContent
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.util.ApiConflictException
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils
import com.allafen.mystory.oneday.util.StringUtils
import kotlinx.coroutines.delay

class CreateResidentViewModel(
    private val userRepository: UserRepository,
    internal val channelRepository: ChannelRepository,
) :
    ViewModel() {
    companion object {
        val TAG = CreateResidentViewModel::class.java.simpleName
    }

    /**
     * Ordered row kinds for the screen, replaced as a whole list on every initViewTypes call.
     */
    val viewTypes: MutableLiveData<ArrayList<CreateResidentViewType>> = MutableLiveData()
    /**
     * Position of the first Contact row, so a row position minus this gives the contactList index;
     * with a channel and the add button the rows before contacts are SectionResident, Resident,
     * SectionContact, ButtonAddContact, giving 4. It is only updated when contactList is
     * non-empty.
     */
    var offsetContacts = 0

    /**
     * Kept so that later rebuilds after contact changes reuse the same layout choice.
     */
    private var screenIdentifier: String? = null

    fun initViewTypes(screenIdentifier: String?) {
        this.screenIdentifier = screenIdentifier
        val mViewType: ArrayList<CreateResidentViewType> = ArrayList()

        mViewType.add(CreateResidentViewType.SectionResident)
        // A channel shows its Resident row; without one the screen offers the add-resident button
        // instead.
        if (channelData.value != null) {
            mViewType.add(CreateResidentViewType.Resident)
        } else mViewType.add(CreateResidentViewType.ButtonAddResident)

        mViewType.add(CreateResidentViewType.SectionContact)
        // A null identifier counts as the normal screen and always gets the add-contact button.
        if (screenIdentifier == null) {
            mViewType.add(CreateResidentViewType.ButtonAddContact)
        } else {
            // the Sherpa selection screens get no add-contact button
            if (screenIdentifier != "SelectSherpaProspect" && screenIdentifier != "SelectSherpaResident") {
                mViewType.add(CreateResidentViewType.ButtonAddContact)
            }
        }

        if (contactList.isNotEmpty()) {

            offsetContacts = mViewType.size
            // One Contact row per entry in contactList's current order, so the list must be sorted
            // before this runs.
            contactList.forEach {
                mViewType.add(CreateResidentViewType.Contact)
            }
        }

        // postValue publishes asynchronously, so observers see the new rows only after the main
        // thread handles the post.
        viewTypes.postValue(mViewType)
    }

    /**
     * doContactsSorting assigns a new list here, so a reference to contactList taken before
     * sorting stops tracking it.
     */
    var contactList: ArrayList<InvitationModel> = ArrayList()
    /**
     * Usernames the server reported as blacklisted for this channel's contacts; cleared on each
     * loadContacts.
     */
    var blacklistedContacts: ArrayList<String> = ArrayList()
    val channelData = MutableLiveData<Channel>()
    val isApiInProgress = MutableLiveData<Boolean>()
    /**
     * Carries error code strings such as FAILED or VALIDATION_ERROR rather than messages.
     */
    val contactFailed = MutableLiveData<String>()
    /**
     * Invites that did not succeed in the latest addContacts response; cleared when that response
     * is handled.
     */
    val failedContacts = arrayListOf<InvitationModel>()
    /**
     * Pairs an error code with the contact whose creation failed, so the screen can offer a retry
     * for that contact.
     */
    val prospectFailed = MutableLiveData<Pair<String, Contact>>()
    val residentFailed = MutableLiveData<Pair<String, Contact>>()
    /**
     * Built anew on each read from invite usernames, with nulls skipped, plus blacklisted
     * usernames; duplicates are kept.
     */
    val existingContacts: ArrayList<String>
    get() {
        return arrayListOf<String>().apply {
            addAll(contactList.mapNotNull { it.username })
            addAll(blacklistedContacts)
        }
    }

    fun isAllDetailsFilled(): Boolean {
        return channelData.value != null && contactList.size > 0
    }

    /**
     * Both lists are cleared before the fetch, so a failed request leaves them empty and posts
     * ERROR_LOAD_CONTACTS; isApiInProgress becomes false on either path.
     */
    fun loadContacts(channel: Channel) {
        Coroutines.main {
            try {
                contactList.clear()
                blacklistedContacts.clear()

                val headers = HeaderUtils.getSalesHeaders()
                val result = userRepository.getContacts(headers, channel.channelUuid)

                //filter blacklisted contacts
                val arrayList = ArrayList(result)
                // The blacklist query needs channelData.value's community, so the channel must
                // already be posted before this runs.
                val blacklisted = getBlacklistedContacts(arrayList)
                arrayList.filterUnsubscribedContacts(blacklisted)

                //save contacts list
                addAllToInviteList(arrayList)

                // Added after the rows are rebuilt, so existingContacts includes blacklisted names
                // only from this point on.
                blacklistedContacts.addAll(blacklisted)
                isApiInProgress.postValue(false)
            } catch (e: Exception) {
                isApiInProgress.postValue(false)
                contactFailed.postValue("ERROR_LOAD_CONTACTS")
            }
        }
    }

    /**
     * An empty contact list skips the request and yields an empty blacklist.
     */
    private suspend fun getBlacklistedContacts(contactsList: ArrayList<InvitationModel>): ArrayList<String> {
        return if (contactsList.isNotEmpty()) {
            userRepository.getBlacklistedContacts(HeaderUtils.getSalesHeaders(), paramsForBlacklisted(contactsList))
        } else {
            ArrayList()
        }
    }

    /**
     * The !! on communityUuid and on each username throw when the channel is not set or a username
     * is null; inside loadContacts that lands in its catch.
     */
    private fun paramsForBlacklisted(contactsList: ArrayList<InvitationModel>): HashMap<String, String> {
        val communityUuid = channelData.value?.communityUuid

        return hashMapOf(
            "communityUuid" to communityUuid!!,
            "contacts" to contactsList.joinToString(", ") {
                it.username!!.let { username ->
                    if (username.isValidEmail()) username
                    else username.nonFormattedMobileNo()
                }
            }
        )
    }

    /**
     * Append, sort, then rebuild rows; the rows follow list order, so sorting has to come before
     * initViewTypes.
     */
    private fun addAllToInviteList(invites: ArrayList<InvitationModel>) {
        contactList.addAll(invites)
        doContactsSorting()
        initViewTypes(screenIdentifier)
    }

    private fun doContactsSorting() {
        contactList =
            contactList.sortContacts(channelData.value?.associatedUsername)
    }

    /**
     * Sends every invite in one bulk request, sorts each invite into succeeded or failed by
     * matching usernames against the response, posts an error code and appends the successes to
     * contactList.
     */
    fun addContacts(inviteList: ArrayList<InvitationModel>, channelUuid: String = "") {
        OneDayLog.d(TAG, "inviteList = $inviteList")
        val inviteSuccessList = ArrayList<InvitationModel>()
        val inviteFailedList = ArrayList<InvitationModel>()
        // Empty first or last names become null before the request is built.
        inviteList.forEach {
            if (it.firstname.isNullOrEmpty()) {
                it.firstname = null
            }
            if (it.lastname.isNullOrEmpty()) {
                it.lastname = null
            }
        }

        // An empty channelUuid falls back to the current channel; if that is also unset, toString
        // yields the text "null".
        val inviteChannelUuid = channelUuid.ifEmpty {
            channelData.value?.channelUuid.toString()
        }

        val invites = BulkInviteModel(inviteChannelUuid, inviteList)

        Coroutines.main {
            val headers = HeaderUtils.getSalesHeaders()
            // Stays null when the request throws; then success and failed remain empty, so no
            // invite is added and only "FAILED" is posted.
            var response: BulkInviteResponse? = null
            try {
                response = userRepository.addNewContacts(headers, invites)
            } catch (e: Exception) {
                // a failed request leaves the response null
                inviteFailedList.addAll(inviteList)
                contactFailed.postValue("FAILED")
            }

            failedContacts.clear()
            OneDayLog.d(TAG, "invite response = $response")
            var success: ArrayList<String>? = ArrayList()
            var failed: ArrayList<String>? = ArrayList()
            var errors: ArrayList<String>? = ArrayList()

            response?.apply {
                success = this.success ?: arrayListOf()
                failed = this.failed ?: arrayListOf()
                // Only the values of the errors map are kept; its keys are dropped.
                errors =
                    ArrayList(this.errors?.values ?: listOf())
                val usernameUuids = this.usernameUuids

                OneDayLog.d(TAG, "success = $success\nfailed = $failed")

                // When anything succeeded, each invite is checked against the success list; emails
                // must match exactly, other usernames are compared after removing dashes, spaces,
                // plus signs and parentheses, so "+1 (555) 123-4567" compares as "15551234567".
                // Unmatched invites count as failed.
                if (!success.isNullOrEmpty()) {
                    inviteList.forEach { invite ->
                        val matchedSuccess = success?.firstOrNull {
                            if (StringUtils.isEmailValid(it)) invite.username == it else invite.username?.replace(
                                "[- +()]".toRegex(),
                                ""
                            ) == it
                        }

                        OneDayLog.d(
                            TAG,
                            "invite isSuccess = $matchedSuccess and inviteFailedList.size = ${inviteFailedList.size}"
                        )
                        // The invite takes its channelUuid from channelData.value, not from the
                        // channelUuid argument.
                        if (matchedSuccess != null) {
                            invite.channelUuid = channelData.value?.channelUuid

                            // The uuid lookup key is the raw email or the nonFormattedMobileNo
                            // form of the number, not the regex-stripped form used for matching.
                            val userUuid = invite.username?.run {
                                if (invite.username!!.isValidEmail()) usernameUuids?.get(invite.username)
                                else {
                                    val removeFormattingNo = invite.username?.nonFormattedMobileNo()
                                    usernameUuids?.get(removeFormattingNo)
                                }
                            }

                            invite.userUuid = userUuid
                            inviteSuccessList.add(invite)
                        } else {
                            inviteFailedList.add(invite)
                        }
                    }
                } else if (!failed.isNullOrEmpty()) {
                    inviteList.forEach { invite ->
                        val matchedFailure = failed?.firstOrNull {
                            if (StringUtils.isEmailValid(it)) invite.username == it else invite.username?.replace("[- +()]".toRegex(), "") == it
                        }

                        OneDayLog.d(
                            TAG,
                            "invite isFailed = $matchedFailure and inviteFailedList.size = ${inviteFailedList.size}"
                        )
                        if (matchedFailure != null) {
                            inviteFailedList.add(invite)
                        }
                    }
                }
            }
            isApiInProgress.postValue(false)
            failedContacts.addAll(inviteFailedList)
            // An error code is posted only when both failed and errors are non-empty;
            // INTERNAL_ERROR wins, then ADMIN_EXISTS_WITH_USERNAME, then VALIDATION_ERROR, so
            // errors holding VALIDATION_ERROR and ADMIN_EXISTS_WITH_USERNAME post
            // ADMIN_EXISTS_WITH_USERNAME.
            if (!failed.isNullOrEmpty() && !errors.isNullOrEmpty()) {
                if (errors!!.contains("INTERNAL_ERROR")) {
                    contactFailed.postValue("FAILED")
                } else if (errors!!.contains("ADMIN_EXISTS_WITH_USERNAME")) {
                    contactFailed.postValue("ADMIN_EXISTS_WITH_USERNAME")
                } else if (errors!!.contains("VALIDATION_ERROR")) {
                    contactFailed.postValue("VALIDATION_ERROR")
                } else {
                    contactFailed.postValue("FAILED")
                }
            }
            // Runs even with no successes, which still re-sorts and re-posts the rows.
            addAllToInviteList(inviteSuccessList)
        }
    }

    /**
     * Builds a Prospect with a story-type payload from the contact, creates it as a resident, then
     * loads or invites contacts; a missing first name stops before any request.
     */
    fun createNewResident(model: Contact, contactList: ArrayList<Contact>) {
        //case when first name validation failed
        if (model.firstName.isNullOrEmpty()) {
            residentFailed.postValue("INTERNAL_ERROR" to model)
            return
        }

        Coroutines.main {
            val headers = HeaderUtils.getSalesHeaders()
            val prospect = Prospect()
            prospect.channelPayload = ChannelPayload().apply {
                // Gives "story"; createNewProspect sets no type at all.
                type = "Story".lowercase()
                moderated = true
                openInvite = false
                content = ProspectContent().apply {
                    firstname = model.firstName

                }
            }
            prospect.prospectFirstname = model.firstName
            if (!model.lastName.isNullOrEmpty()) {
                prospect.channelPayload?.content?.lastname = model.lastName
                prospect.prospectLastname = model.lastName
            }
            // Title is "First" or "First Last" depending on whether a last name is present.
            prospect.channelPayload?.title = if (model.lastName.isNullOrEmpty()) {
                "${model.firstName}"
            } else {
                "${model.firstName} ${model.lastName}"
            }
            if (model.contactAddress.isNotEmpty()) {
                prospect.prospectAddress = model.contactAddress
            }

            // The community comes from the session only when one is selected.
            if (OneDayAccountSessionManager.instance.selectedCommunityUuid.isNotEmpty()) {
                prospect.channelPayload?.communityUuid =
                    OneDayAccountSessionManager.instance.selectedCommunityUuid
            }

            try {
                val result = channelRepository.createResident(headers, prospect)
                OneDayLog.d(TAG, "Channel/Resident = $result")
                // channelData.value is set only once the main thread runs this post, and the 300
                // ms suspend that follows lets that happen before loadContacts or addContacts read
                // it.
                channelData.postValue(result)
                //delay is intentional
                delay(300)
                // Set true here; loadContacts and addContacts set it back to false when they
                // finish.
                isApiInProgress.postValue(true)
                // With zero or one contact the new channel's server-side contacts are loaded; with
                // more, the given contacts are invited to the new channel's uuid.
                if (contactList.size <= 1) {
                    loadContacts(result)
                } else addContactsToInvite(contactList, result.channelUuid)
                PendoManager.sendAnalyticsPendo("Add from contacts", "Add Resident", "Add from devices contacts")
                // Elapsed time since the stored createVideoTime, sent only when that value exists;
                // a stored 1000 and a current 4000 give 3000. The diff uses its own clock read, so
                // it can differ slightly from nowTimeStamp minus the stored value.
                val sharedTimeStamp =
                    OneDayApplication.sharedInstance.preferences.createVideoTime
                val nowTimeStamp = System.currentTimeMillis()
                sharedTimeStamp?.let {
                    val diff = System.currentTimeMillis() - it
                    PendoManager.sendTimeTakenCreateVideoEvent(
                        "Time to create recipient", sharedTimeStamp, nowTimeStamp, diff
                    )
                }

            } catch (e: ApiException) {
                // A conflict whose message names ADMIN_EXISTS_WITH_USERNAME is reported as such;
                // any other conflict means the resident already exists, and other failures ask for
                // a retry.
                residentFailed.postValue("ERROR_RESIDENT_RETRY" to model)
            } catch (e: ApiConflictException) {
                //handle error if any admin exists for this username
                if (e.message?.contains("ADMIN_EXISTS_WITH_USERNAME") == true) {
                    residentFailed.postValue("ADMIN_EXISTS_WITH_USERNAME" to model)
                } else residentFailed.postValue("RESIDENT_ALREADY_EXISTS" to model)

            } catch (e: Exception) {
                residentFailed.postValue("ERROR_RESIDENT_RETRY" to model)
            }
        }
    }

    /**
     * Same flow as createNewResident but calls createProspect, leaves the payload type unset and
     * uses PROSPECT error codes.
     */
    fun createNewProspect(model: Contact, contactList: ArrayList<Contact>) {
        //case when first name validation failed
        if (model.firstName.isNullOrEmpty()) {
            prospectFailed.postValue("INTERNAL_ERROR" to model)
            return
        }

        Coroutines.main {
            val headers = HeaderUtils.getSalesHeaders()
            val prospect = Prospect()
            prospect.channelPayload = ChannelPayload().apply {
                moderated = true
                openInvite = false
                content = ProspectContent().apply {
                    firstname = model.firstName

                }
            }

            prospect.prospectFirstname = model.firstName

            if (!model.lastName.isNullOrEmpty()) {
                prospect.channelPayload?.content?.lastname = model.lastName
                prospect.prospectLastname = model.lastName
            }
            prospect.channelPayload?.title = if (model.lastName.isNullOrEmpty()) {
                "${model.firstName}"
            } else {
                "${model.firstName} ${model.lastName}"
            }
            if (model.contactAddress.isNotEmpty()) {
                prospect.prospectAddress = model.contactAddress
            }

            if (OneDayAccountSessionManager.instance.selectedCommunityUuid.isNotEmpty()) {
                prospect.channelPayload?.communityUuid =
                    OneDayAccountSessionManager.instance.selectedCommunityUuid
            }
            try {
                val result = channelRepository.createProspect(headers, prospect)
                OneDayLog.d(TAG, "Channel/Prospect = $result")
                channelData.postValue(result)
                //delay is intentional
                delay(300)
                isApiInProgress.postValue(true)

                OneDayLog.d(TAG, "result multiple contacts")
                if (contactList.size <= 1) {
                    loadContacts(result)
                } else addContactsToInvite(contactList, result.channelUuid)
                PendoManager.sendAnalyticsPendo("Add from contacts", "Add Prospect", "Add from devices contacts")
                val sharedTimeStamp =
                    OneDayApplication.sharedInstance.preferences.createVideoTime
                val nowTimeStamp = System.currentTimeMillis()
                sharedTimeStamp?.let {
                    val diff = System.currentTimeMillis() - it
                    PendoManager.sendTimeTakenCreateVideoEvent(
                        "Time to create recipient", sharedTimeStamp, nowTimeStamp, diff
                    )
                }

            } catch (e: ApiException) {
                // Error codes mirror createNewResident with PROSPECT in place of RESIDENT.
                prospectFailed.postValue("ERROR_PROSPECT_RETRY" to model)
            } catch (e: ApiConflictException) {
                //handle error if any admin exists for this username
                if (e.message?.contains("ADMIN_EXISTS_WITH_USERNAME") == true) {
                    prospectFailed.postValue("ADMIN_EXISTS_WITH_USERNAME" to model)
                } else prospectFailed.postValue("PROSPECT_ALREADY_EXISTS" to model)

            } catch (e: Exception) {
                prospectFailed.postValue("ERROR_PROSPECT_RETRY" to model)
            }
        }
    }

    /**
     * Maps each contact to a creator invite keyed by its address; names are copied as they are,
     * and addContacts later turns empty names into null.
     */
    fun addContactsToInvite(contacts: ArrayList<Contact>, channelUuid: String = "") {
        val mContacts = ArrayList<InvitationModel>()
        contacts.forEach {
            val inviteModel = InvitationModel()
            inviteModel.username = it.contactAddress
            inviteModel.setContactType(it.type)
            inviteModel.firstname = it.firstName
            inviteModel.lastname = it.lastName
            inviteModel.accessType = "creator"

            // Contacts with a blank or missing address are dropped before the request.
            if (inviteModel.username.isNullOrBlank().not())
                mContacts.add(inviteModel)
        }
        addContacts(mContacts, channelUuid)
    }

    /**
     * Either replaces the invite whose userUuid is oldContactUuid with invitationModel, or removes
     * entries by invitationModel's userUuid, then rebuilds the rows.
     */
    fun updateInvitationList(
        invitationModel: InvitationModel,
        oldContactUuid: String,
        remove: Boolean
    ) {
        if (!remove) {
            val oldInvite: InvitationModel? = contactList.find { it.userUuid == oldContactUuid }

            invitationModel.shouldShowCheckBox = false
            // The replacement keeps the old entry's share selection and hides its checkbox; if no
            // entry matches, it defaults to unselected and nothing is replaced.
            invitationModel.isSelectedToShare = oldInvite?.isSelectedToShare ?: false

            val index: Int = contactList.indexOfFirst { it.userUuid == oldContactUuid }
            if (index != -1) contactList[index] = invitationModel

            doContactsSorting()
        } else {
            // Removal matches on the new model's userUuid; oldContactUuid is not used on this
            // path.
            contactList.removeAll { it.userUuid == invitationModel.userUuid }
        }
        // Rows are rebuilt on both paths, even when nothing changed.
        initViewTypes(screenIdentifier)
    }
}
