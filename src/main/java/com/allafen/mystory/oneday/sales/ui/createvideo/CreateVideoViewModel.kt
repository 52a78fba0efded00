/*
 * Backs the create-video screen: it holds the video title, the prospect channel and the list of
 * contacts to invite, and publishes them through LiveData. createNewProspect creates a prospect
 * channel, posts it, then calls loadContacts, which fetches the channel's contacts and blacklist
 * and appends the contacts through addAllToInviteList. addContacts sends a bulk invite, matches
 * the server's success and failure lists back to the invites, and appends the successes the same
 * way. Each append re-sorts contactList and rebuilds viewTypes. prospectChannel must hold a
 * channel before addContacts or the blacklist lookup run, because both dereference it with !!.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.filterUnsubscribedContacts
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.nonFormattedMobileNo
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
import com.allafen.mystory.oneday.util.ApiConflictException
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils
import com.allafen.mystory.oneday.util.StringUtils
import kotlinx.coroutines.delay

/**
 * Takes the user and channel repositories. Every result reaches the screen through the LiveData
 * fields below, set with postValue from coroutines.
 */
class CreateVideoViewModel(
    private val userRepository: UserRepository,
    private val channelRepository: ChannelRepository
) : ViewModel() {

    companion object {
        private val TAG = CreateVideoViewModel::class.java.simpleName
    }

    /**
     * Index in viewTypes of the first Contact row, set by initViewTypes. With a non-Sherpa
     * prospect the rows before it are TitleView, SectionProspect, Prospect, SectionContact and
     * ButtonAddContact, so it becomes 5; for a Sherpa prospect it becomes 4.
     */
    var offsetContacts = 0
    val title = MutableLiveData<String>()
    /**
     * doContactsSorting replaces this reference with a new list, so a reference held from before a
     * sort no longer tracks later changes.
     */
    var contactList = ArrayList<InvitationModel>()
    /**
     * Usernames returned by the blacklist request in loadContacts; cleared at the start of each
     * load.
     */
    var blacklistedContacts = ArrayList<String>()
    val viewTypes = MutableLiveData<ArrayList<CreateVideoViewType>>()
    val privateChannel = MutableLiveData<Channel>()
    val prospectChannel = MutableLiveData<Channel>()
    val isApiInProgress = MutableLiveData<Boolean>()

    /**
     * Pairs an error code with the contact that was submitted, so the screen can tell which
     * contact failed and why.
     */
    val prospectFailed = MutableLiveData<Pair<String, Contact>>()
    val contactFailed = MutableLiveData<String>()

    /**
     * Cleared on every addContacts response and refilled with the invites that were not accepted.
     */
    val failedContacts = ArrayList<InvitationModel>()

    // region util
    val existingContacts: ArrayList<String> get() {
        // Built fresh on every read: the usernames in contactList, skipping null ones, followed by
        // every blacklisted entry. Duplicates are kept.
        return ArrayList<String>().apply {
            // for showing blacklisted
            val existingContactsWithModel = arrayListOf<String>()
            val list = arrayListOf<String>().apply {
                contactList.forEach { contact ->
                    contact.username?.let { username ->
                        existingContactsWithModel.add(username)
                    }
                }
                addAll(existingContactsWithModel)
                // end collecting existing contacts
                addAll(blacklistedContacts)
            }
            addAll(list)
        }
    }

    fun initViewTypes() {
        // Row order is fixed: title, prospect section, either the prospect or an add-prospect
        // button, contact section, an optional add-contact button, one Contact row per contact,
        // and the send-to-yourself row last.
        val list = arrayListOf<CreateVideoViewType>().apply {

//          Header title and caption view
            add(CreateVideoViewType.TitleView)
//          Header prospect and its section
            add(CreateVideoViewType.SectionProspect)
            if (prospectChannel.value != null) {
                add(CreateVideoViewType.Prospect)
            } else {
                add(CreateVideoViewType.ButtonAddProspect)
            }
//          Contacts and its section
            add(CreateVideoViewType.SectionContact)
            // The add-contact button is hidden only when isSherpaProspect is exactly true; when
            // there is no prospect or the flag is null, the button is shown.
            if (prospectChannel.value?.isSherpaProspect != true) {
                add(CreateVideoViewType.ButtonAddContact)
            }
            if (prospectChannel.value != null) {
                // Contact rows are added only once a prospect exists, so without one the contacts
                // are not listed.
                offsetContacts = size
                contactList.forEach {
                    add(CreateVideoViewType.Contact)
                }
            }
//          Should be at the last
            add(CreateVideoViewType.SendVideoToYourself)
        }
        // postValue can be called from any thread, and observers receive the list later on the
        // main thread.
        viewTypes.postValue(list)
    }
    // endregion util

    // region setups
    fun setVideoTitle(text: CharSequence) {
        // Whitespace at either end is trimmed, so a title of only spaces is stored as empty and
        // fails isAllDetailsFilled.
        title.postValue(text.trim().toString())
        // postValue is asynchronous, so this read can still log the previous title.
        OneDayLog.d(TAG, "title = ${title.value}")
    }

    /**
     * Counts the raw, untrimmed text and never truncates it; "hello" gives "5/140 characters".
     */
    fun getRemainingText(text: String): String {
        return if (text.isEmpty()) {
            "Max 140 characters"
        } else {
            "${text.length}/140 characters"
        }
    }

    fun isAllDetailsFilled(): Boolean {
        // Returns false when the title is null or empty, when no prospect channel is set, or when
        // contactList is empty; otherwise returns true.
        title.value?.let { name ->
            if (name.isEmpty()) {
                return false
            }
        } ?: return false

        prospectChannel.value?.let {
        } ?: return false

        contactList.let {
            if (it.isEmpty()) {
                return false
            }
        }
        return true
    }

    fun addContactsToInvite(contacts: ArrayList<Contact>) {
        val list = arrayListOf<InvitationModel>().apply {
            contacts.forEach {
                // Copies the address, type and names of each picked contact into an invitation
                // with "creator" access.
                val invitationModel = InvitationModel().apply {
                    username = it.contactAddress
                    setContactType(it.type)
                    firstname = it.firstName
                    lastname = it.lastName
                    accessType = "creator"
                }
                // Contacts with a null or blank address are dropped. If all are dropped,
                // addContacts still receives the empty list.
                invitationModel.username?.let {
                    if (it.isNotBlank()) {
                        add(invitationModel)
                    }
                }
            }
        }
        addContacts(list)
    }
    // endregion setups

    fun getChannelDetailsBySearch() {
        // Posts the first channel returned for the signed-in sales user, or null when the list is
        // empty or the request throws. isApiInProgress is cleared only on the missing-user path.
        Coroutines.main {
            val userId =
                OneDayAccountSessionManager.instance.getSalesUser()?.userId
            if (userId.isNullOrBlank()) {
                isApiInProgress.postValue(false)
                return@main
            }
            val response: List<Channel>? = try {
                userRepository.getUserChannelDetails(HeaderUtils.getSalesHeaders(), userId)
            } catch (e: Exception) {
                OneDayLog.e(TAG, e.errorMessage())
                null
            }
            if (response.isNullOrEmpty()) {
                privateChannel.postValue(null)
            } else {
                privateChannel.postValue(response.first())
            }
        }
    }

    /*For adding a prospect*/
    fun createNewProspect(model: Contact) {
        // A null or empty first name posts INTERNAL_ERROR right away and makes no request.
        model.firstName?.let { firstName ->
            if (firstName.isEmpty()) {
                prospectFailed.postValue("INTERNAL_ERROR" to model)
                return
            }
        } ?: run {
            prospectFailed.postValue("INTERNAL_ERROR" to model)
            return
        }
        Coroutines.main {
            val header = HeaderUtils.getSalesHeaders()
            val prospect = Prospect().apply {
                channelPayload = ChannelPayload().apply {
                    moderated = true
                    openInvite = false
                    content = ProspectContent().apply {
                        firstname = model.firstName
                    }
                }
                prospectFirstname = model.firstName
            }

            // The last name is sent only when it is non-empty; null and "" are both left out.
            model.lastName?.let { lName ->
                if (lName.isNotEmpty()) {
                    prospect.channelPayload?.content?.lastname = model.lastName
                    prospect.prospectLastname = model.lastName
                }
            }

            // "Ann" and "Lee" give the title "Ann Lee", and "Ann" with no last name gives "Ann".
            // firstName was checked non-null above.
            prospect.channelPayload?.title =
                if (!model.lastName.isNullOrEmpty()) {
                    model.firstName + " " + model.lastName
                } else {
                    model.firstName.toString()
                }

            // The address and community uuid are each set only when non-empty.
            if (model.contactAddress.isNotEmpty()) {
                prospect.prospectAddress = model.contactAddress
            }

            if (OneDayAccountSessionManager.instance.getSelectedCommunityUuid()
                    .isNotEmpty()
            ) {
                prospect.channelPayload?.communityUuid =
                    OneDayAccountSessionManager.instance.getSelectedCommunityUuid()
            }
            try {
                val prospectChannel =
                    channelRepository.createProspect(header, prospect)
                OneDayLog.d(TAG, "Channel/Prospect = $prospectChannel")
                // The helpers that loadContacts reaches, such as sorting and the blacklist
                // parameters, read prospectChannel.value. That value is set only once the main
                // thread handles this post.
                this@CreateVideoViewModel.prospectChannel.postValue(prospectChannel)
                // short pause before loading the new prospect's contacts
                delay(300)
                isApiInProgress.postValue(true)
                loadContacts(prospectChannel)
            } catch (e: ApiException) {
                prospectFailed.postValue("ERROR_PROSPECT_RETRY" to model)
            } catch (e: ApiConflictException) {
                if (e.message?.contains("ADMIN_EXISTS_WITH_USERNAME") == true) {
                    prospectFailed.postValue("ADMIN_EXISTS_WITH_USERNAME" to model)
                } else {
                    prospectFailed.postValue("PROSPECT_ALREADY_EXISTS" to model)
                }
            } catch (e: Exception) {
                prospectFailed.postValue("ERROR_PROSPECT_RETRY" to model)
            }
        }
    }

    fun addContacts(inviteList: ArrayList<InvitationModel>) {
        OneDayLog.d(TAG, "inviteList = $inviteList")
        val inviteSuccessList = arrayListOf<InvitationModel>()
        val inviteFailedList = ArrayList<InvitationModel>()
        // Empty names become null, and this changes the caller's invitation objects in place
        // before they are sent.
        inviteList.forEach {
            it.firstname?.let { name ->
                if (name.isEmpty()) {
                    it.firstname = null
                }
            }
            it.lastname?.let { name ->
                if (name.isEmpty()) {
                    it.lastname = null
                }
            }
        }

        // The !! throws if no prospect channel is set when this runs.
        val bulkInviteModel = BulkInviteModel(
            prospectChannel.value!!.channelUuid,
            inviteList
        )
        Coroutines.main {
            // On an exception every invite is counted as failed and FAILED is posted; response is
            // then null, so the matching below is skipped.
            val response: BulkInviteResponse? = try {
                userRepository.addNewContacts(HeaderUtils.getSalesHeaders(), bulkInviteModel)
            } catch (e: Exception) {
                OneDayLog.e(TAG, e.errorMessage())
                inviteFailedList.addAll(inviteList)
                contactFailed.postValue("FAILED")
                null
            }
            failedContacts.clear()
            OneDayLog.d(TAG, "invite response = $response")
            var successList = arrayListOf<String>()
            var faliedList = arrayListOf<String>()
            var errorlist = arrayListOf<String>()
            response?.let {
                successList = it.success ?: ArrayList()
                faliedList = it.failed ?: ArrayList()
                errorlist = ArrayList(it.errors?.values?.toList() ?: emptyList())
                val usernameUuidMap = it.usernameUuids
                OneDayLog.d(
                    TAG,
                    "success = $successList\n" +
                            "failed = $faliedList"
                )
                // The success list takes priority. When it is non-empty, each invite ends up
                // either succeeded or failed. Only when it is empty is the failed list checked,
                // and then only matched invites are marked failed; the rest land in neither list.
                if (successList.isNotEmpty()) {
                    inviteList.forEach { contact ->
                        val matchedSuccess =
                            successList.firstOrNull { success ->
                                if (StringUtils.isEmailValid(success))
                                    success == contact.username
                                else
                                    // phone numbers are compared with the separator characters removed
                                    success == contact.username?.replace("[- +()]".toRegex(), "")
                            }
                        OneDayLog.d(
                            TAG,
                            "invite isSuccess = $matchedSuccess and " +
                                    "inviteFailedList.size = ${inviteFailedList.size}"
                        )
                        matchedSuccess?.let {
                            contact.channelUuid = prospectChannel.value?.channelUuid
                            // The server's username-to-uuid map is keyed by the raw email, or by
                            // the nonFormattedMobileNo form for phone numbers. A null username
                            // gives a null userUuid.
                            contact.userUuid = when {
                                contact.username?.let { username -> isValidEmail(username) } == true -> {
                                    usernameUuidMap?.get(contact.username)
                                }
                                contact.username == null -> {
                                    null
                                }
                                else -> {
                                    // phone numbers are looked up in their non-formatted form
                                    usernameUuidMap?.get(contact.username?.let { username -> nonFormattedMobileNo(username) })
                                }
                            }
                            inviteSuccessList.add(contact)
                        } ?: run {
                            inviteFailedList.add(contact)
                        }
                    }
                } else if (faliedList.isNotEmpty()) {
                    inviteList.forEach { contact ->
                        val matchedFailure =
                            faliedList.firstOrNull { failed ->
                                if (StringUtils.isEmailValid(failed))
                                    failed == contact.username
                                else {
                                    // phone numbers are compared with the separator characters removed
                                    failed == contact.username?.replace("[- +()]".toRegex(), "")
                                }
                            }
                        OneDayLog.d(
                            TAG,
                            "invite isFailed = $matchedFailure and " +
                                    "inviteFailedList.size = ${inviteFailedList.size}"
                        )
                        matchedFailure?.let {
                            inviteFailedList.add(contact)
                        }
                    }
                }
            }
            // Progress is cleared on every path, including after a failed request.
            isApiInProgress.postValue(false)
            failedContacts.addAll(inviteFailedList)

            // A code is posted only when both the failed list and the error list are non-empty.
            // INTERNAL_ERROR is checked first; only ADMIN_EXISTS_WITH_USERNAME gets its own code,
            // and everything else posts FAILED.
            if (faliedList.isNotEmpty() && errorlist.isNotEmpty()) {
                if (errorlist.contains("INTERNAL_ERROR")) {
                    contactFailed.postValue("FAILED")
                } else if (errorlist.contains("ADMIN_EXISTS_WITH_USERNAME")) {
                    contactFailed.postValue("ADMIN_EXISTS_WITH_USERNAME")
                } else {
                    contactFailed.postValue("FAILED")
                }
            }
            // Runs even when nothing succeeded, so the view types are rebuilt after every
            // response.
            addAllToInviteList(inviteSuccessList)
        }
    }

    // region Load  Contacts from Server
    fun loadContacts(channel: Channel) {
        Coroutines.main {
            try {
                // Both lists are cleared before the request, so if it fails they stay empty and
                // ERROR_LOAD_CONTACTS is posted.
                contactList.clear()
                blacklistedContacts.clear()
                val contactsList = userRepository.getContacts(
                    HeaderUtils.getSalesHeaders(), channel.channelUuid
                )
                val contactsListNew = ArrayList(contactsList)
                // The blacklist is requested for the fetched contacts, then the copied list and
                // that blacklist both go through filterUnsubscribedContacts before the contacts
                // are appended.
                val blacklisted = getBlacklistedContacts(contactsListNew)
                filterUnsubscribedContacts(contactsListNew, blacklisted)
                addAllToInviteList(contactsListNew)
                blacklistedContacts.addAll(blacklisted)
                isApiInProgress.postValue(false)
            } catch (e: Exception) {
                isApiInProgress.postValue(false)
                contactFailed.postValue("ERROR_LOAD_CONTACTS")
            }
        }
    }
    // endregion Load  Contacts from Server

    // region contacts
    fun updateInvitationList(
        invitationModel: InvitationModel,
        oldContactUuid: String,
        remove: Boolean
    ) {
        // When not removing, the contact whose userUuid equals oldContactUuid is replaced; if none
        // matches, nothing is replaced but the list is still re-sorted. Removal matches the new
        // model's userUuid instead, and a null userUuid removes every contact whose userUuid is
        // null.
        if (!remove) {
            val index = contactList.indexOfFirst { it.userUuid == oldContactUuid }
            if (index != -1) {
                contactList[index] = invitationModel
            }
            doContactsSorting()
        } else {
            contactList.removeAll { it.userUuid == invitationModel.userUuid }
        }
        initViewTypes()
    }

    private fun addAllToInviteList(invites: ArrayList<InvitationModel>) {
        // Appends without checking for duplicates, then sorts and rebuilds the rows, so viewTypes
        // always follows contactList.
        contactList.addAll(invites)
        doContactsSorting()
        initViewTypes()
    }

    private fun doContactsSorting() {
        // The prospect's associatedUsername is passed along, and may be null when no prospect is
        // set.
        contactList =
            sortContacts(contactList, prospectChannel.value?.associatedUsername)
    }

    private suspend fun getBlacklistedContacts(contactsList: ArrayList<InvitationModel>): ArrayList<String> {
        // An empty contact list returns an empty blacklist without making a request.
        return if (contactsList.isNotEmpty()) {
            userRepository.getBlacklistedContacts(
                HeaderUtils.getSalesHeaders(),
                paramsForBlacklisted(contactsList)
            )
        } else {
            ArrayList()
        }
    }

    private fun paramsForBlacklisted(contactsList: ArrayList<InvitationModel>): HashMap<String, String> {
        // Requires a prospect with a community uuid and a non-null username for every contact,
        // because of the !! operators. Emails are sent as they are and phones in
        // nonFormattedMobileNo form, joined with ", ", so two contacts give "first, second".
        return hashMapOf(
            "communityUuid" to prospectChannel.value?.communityUuid!!,
            "contacts" to contactsList.map { contact ->
                contact.username!!.let {
                    if (isValidEmail(it)) {
                        it
                    } else {
                        nonFormattedMobileNo(it)
                    }
                }
            }.joinToString(", ")
        )
    }
    // endregion contacts
}
