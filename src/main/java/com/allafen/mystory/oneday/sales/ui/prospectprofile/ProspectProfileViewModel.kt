/*
 * Backs a prospect profile screen: it loads the prospect's contacts and video feed, builds
 * per-video viewer lists, posts comments, resends invites, archives the prospect and adds new
 * contacts. The network work runs inside the project's main or io coroutine helpers, calls
 * ChannelRepository or UserRepository with sales headers, and reports results by posting to
 * LiveData fields the screen observes. Failures are logged and mostly surface as false values or
 * as a loader-off pair on progressLiveData. channelUuid and communityUuid must be set before most
 * calls, since several of them force-unwrap these fields. contactList is the shared state:
 * loadContacts rebuilds it, addContacts appends confirmed invites through
 * getUnsubscribedContactsList and postContactsToSource, and updateInvitationList edits it in
 * place, each then re-sorting and republishing it.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.nonFormattedMobileNo
import com.allafen.mystory.oneday.extensions.sortContacts
import com.allafen.mystory.oneday.extensions.updateUnsubscribedContacts
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ArchiveProspectModel
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.BulkInviteModel
import com.allafen.mystory.oneday.sales.model.BulkInviteResponse
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Comment
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.MediaActionsItem
import com.allafen.mystory.oneday.sales.model.PostComment
import com.allafen.mystory.oneday.sales.model.ResendModel
import com.allafen.mystory.oneday.sales.model.SherpaContact
import com.allafen.mystory.oneday.sales.model.VideoFeedModel
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines.io
import com.allafen.mystory.oneday.util.Coroutines.main
import com.allafen.mystory.oneday.util.HeaderUtils.getSalesHeaders
import com.allafen.mystory.oneday.util.StringUtils

class ProspectProfileViewModel(
    internal val channelRepository: ChannelRepository, private val userRepository: UserRepository
) : ViewModel() {
    /**
     * Read by getVideoFeedList for the media-actions request; when null an empty uuid string is
     * sent.
     */
    var channel: Channel? = null
    var channelLiveData: MutableLiveData<Channel> = MutableLiveData()
    var communityUuid: String? = null
    var channelUuid: String? = null
    /**
     * The prospect's current contacts, cleared and refilled by loadContacts and appended to by
     * postContactsToSource. doContactsSorting reassigns it to the result of sortContacts, so
     * contactListLiveData gets whatever list is current at the moment it is posted.
     */
    var contactList: ArrayList<InvitationModel> = ArrayList()
    var resendInvites: MutableLiveData<Boolean> = MutableLiveData()
    var resendInvitesFailed: MutableLiveData<Boolean> = MutableLiveData()
    var prospectArchived: MutableLiveData<Boolean> = MutableLiveData()
    val videosFeedModelList = MutableLiveData<ArrayList<VideoFeedModel>>()
    /**
     * Pairs the built action list with the createdByUser value passed to getMediaActions.
     */
    val mediaActionsItemList = MutableLiveData<Pair<ArrayList<MediaActionsItem>, String>>()
    /**
     * Pairs the feed position passed to postCommentsOnMedia with the comment the server returned.
     */
    val newCommentAdded = MutableLiveData<Pair<Int, Comment>>()
    /**
     * The first value is the loader key, "LOADER_CONTENT" for the feed and "LOADER_PROGRESS" for
     * single actions. The second value says whether that loader shows; this class posts false only
     * on failure paths.
     */
    val progressLiveData = MutableLiveData<Pair<String, Boolean>>()

    // Share
    var contactListLiveData: MutableLiveData<ArrayList<InvitationModel>> = MutableLiveData()
    /**
     * Receives "FAILED" or one of the server error codes mapped in addContacts.
     */
    var contactFailed: MutableLiveData<String> = MutableLiveData()
    /**
     * Holds the invites from the latest addContacts call that were not confirmed; it is cleared
     * each time a response is handled.
     */
    var failedContacts: ArrayList<InvitationModel> = ArrayList()
    /**
     * Usernames reported as unsubscribed; postContactsToSource uses them to flag contacts.
     */
    var blacklistedContacts: ArrayList<String> = ArrayList()
    /**
     * Set to false when loadContacts starts fetching and to true only after it finishes without an
     * exception.
     */
    var contactDetailsUpdated: Boolean = false
    var prospectUserName: String? = null

    var sherpaContactListLiveData: MutableLiveData<ArrayList<SherpaContact>> = MutableLiveData()
    var sherpaContactFailure: MutableLiveData<String> = MutableLiveData()

    var hasNavigatedToNextScreen: Boolean = false

    /**
     * Returns a new list built on each access from the non-null usernames in contactList, so
     * callers can change it without touching contactList.
     */
    val existingContacts: ArrayList<String> get() {
        return ArrayList(contactList.mapNotNull { it.username })
    }

    /**
     * Contacts are sorted by type first and, within the same type, by first name. The result is
     * posted to sherpaContactListLiveData; the message of any exception goes to
     * sherpaContactFailure instead.
     */
    fun loadSherpaContacts(intgEntity: String) {
        main {
            try {
                val sherpaContactList =
                    ArrayList(channelUuid?.let {
                        channelRepository.getSherpaContactListChannel(getSalesHeaders(),
                            OneDayAccountSessionManager.getInstance().selectedCommunityUuid,
                            intgEntity,
                            it)
                    }?.sortedWith(
                        compareBy({ it.type },
                            { it.firstName }) //sort by entry type first and then by first name
                    ))

                sherpaContactListLiveData.postValue(sherpaContactList)

            } catch (e: Exception) {
                sherpaContactFailure.postValue(e.message)
                OneDayLog.e(TAG, "exception in loading sherpa contacts = " + e.message)
            }
        }
    }

    fun archiveProspect(
        channel: Channel?, archiveProspectModel: ArchiveProspectModel
    ) {
        main {
            try {
                // A null channel throws here and is reported as false; the outcome is reported as
                // true or false on prospectArchived.
                channelRepository.archiveProspect(getSalesHeaders(), channel!!, archiveProspectModel)
                prospectArchived.postValue(true)
            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${e.errorMessage()}")
                prospectArchived.postValue(false)
            }
        }
    }

    /**
     * Shows the content loader, refreshes contacts, then fetches the channel's media and the media
     * actions, which are keyed by media uuid and then by user uuid.
     */
    fun getVideoFeedList() {
        main {
            progressLiveData.postValue("LOADER_CONTENT" to true)
            val mutableMap = hashMapOf<String, Any>().apply {
                // channelUuid must already be set; includeComments asks getMediaByChannel to
                // return each video's comments.
                put("channelUuid", channelUuid!!)
                put("includeComments", true)
            }
            try {
                loadContacts()

                val videoListModel = channelRepository.getMediaByChannel(getSalesHeaders(), mutableMap)
                val mediaActionsByMedia = channelRepository.getMediaActionsByChannel(getSalesHeaders(), channel?.channelUuid.orEmpty())
                // Videos are ordered newest first by createdEp.
                val list = ArrayList(videoListModel.sortedByDescending { it.createdEp })

                list.forEach { videoFeedModel ->
                    if (!videoFeedModel.comments.isNullOrEmpty()) {
                        // Comments under each video are ordered oldest first.
                        videoFeedModel.comments = ArrayList(videoFeedModel.comments!!.sortedBy { it.createdEp })
                    }

                    val mediaActions = mediaActionsByMedia[videoFeedModel.mediaUuid]
                    val loggedUserUuid = OneDayApplication.sharedInstance.getPreferences().getUserUuid()
                    // Each flag ignores the logged-in user's own actions. For example, if only the
                    // logged-in user played a video, played is empty and isPlayed becomes false.
                    val delivered = mediaActions?.filter {
                        it.key != loggedUserUuid && it.value.isDelivered == true
                    }
                    val opened = mediaActions?.filter {
                        it.key != loggedUserUuid && it.value.isOpened == true
                    }
                    val commented = mediaActions?.filter {
                        it.key != loggedUserUuid && it.value.isCommented == true
                    }
                    val played = mediaActions?.filter {
                        it.key != loggedUserUuid && it.value.isPlayed == true
                    }
                    videoFeedModel.apply {
                        // A flag is true when at least one other user has that action. A video
                        // with no entry in mediaActionsByMedia leaves every filter null, so all
                        // four flags are false.
                        this.isDelivered = !delivered.isNullOrEmpty()
                        this.isOpened = !opened.isNullOrEmpty()
                        this.isCommented = !commented.isNullOrEmpty()
                        this.isPlayed = !played.isNullOrEmpty()
                    }
                }
                // The success path posts only the list and does not post a false loader value.
                videosFeedModelList.postValue(list)
            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${e.errorMessage()}")
                progressLiveData.postValue("LOADER_CONTENT" to false)
            }
        }
    }

    /**
     * Posting a new comment for a specific video
     * */
    fun postCommentsOnMedia(position: Int, comment: PostComment) {
        // position is not used in the request; it is only handed back with the new comment so the
        // screen can tell which item it belongs to.
        main {
            try {
                progressLiveData.postValue("LOADER_PROGRESS" to true)
                val data = channelRepository.postCommentsOnMedia(getSalesHeaders(), comment)
                newCommentAdded.postValue(position to data)
            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${e.errorMessage()}")
                progressLiveData.postValue("LOADER_PROGRESS" to false)
            }
        }
    }

    /**
     * Builds the list of people shown for one video: users who have actions on it, plus contacts
     * with no actions yet.
     */
    fun getMediaActions(mediaUuid: String, createdByUser: String?) {
        main {
            try {
                progressLiveData.postValue("LOADER_PROGRESS" to true)
                val map = channelRepository.getMediaActions(getSalesHeaders(), mediaUuid)
                val mediaActionList = ArrayList<MediaActionsItem>()
                val loggedUserUuid = OneDayApplication.sharedInstance.getPreferences().getUserUuid()
                map.forEach {
                    // Entries for the logged-in user and entries with null values are skipped.
                    // userUuid is copied from the map key onto each item.
                    if (it.key != loggedUserUuid) {
                        it.value?.run {
                            this.userUuid = it.key
                            mediaActionList.add(this)
                        }
                    }
                }

                //Adding the contactsList that have not interacted till now.
                var nonInteractedContacts: List<InvitationModel>? = contactList
                // Each pass removes the contacts matching one action item; when no actions come
                // back every contact is kept.
                mediaActionList.forEach { mediaItem ->
                    nonInteractedContacts = nonInteractedContacts?.filter { it.userUuid != mediaItem.userUuid }
                }
                // Each remaining contact other than the logged-in user gets a placeholder with all
                // flags false; takeIf skips any userUuid already in the list. For example,
                // contacts A, B, C with actions from A and D give the list A, D, B, C.
                nonInteractedContacts?.forEach {
                    if (it.userUuid != loggedUserUuid) {
                        MediaActionsItem(
                            it.firstname, it.lastname, isDelivered = false, isOpened = false, isCommented = false, isPlayed = false, userUuid = it.userUuid
                        ).takeIf {
                            mediaActionList.none { mediaItem -> mediaItem.userUuid == it.userUuid && mediaItem.userUuid != null }
                        }?.let { mediaActionList.add(it) }
                    }
                }

                //Mark active / inactive for all items in the list
                mediaActionList.forEach { mediaItem ->
                    contactList.find { it.userUuid == mediaItem.userUuid }?.run {
                        // Names are taken from contactList over the server's values. isActive is
                        // true only for users still in contactList, so D in the example is
                        // inactive.
                        mediaItem.firstName = firstname
                        mediaItem.lastName = lastname
                    }
                    mediaItem.isActive = contactList.any { it.userUuid == mediaItem.userUuid }
                }

                // compareBy treats a null firstName as smaller, so such items sort first.
                if (mediaActionList.size > 1) mediaActionList.sortWith(compareBy { it.firstName })
                // A null createdByUser throws here and ends in the catch, which turns the progress
                // loader off.
                mediaActionsItemList.postValue(mediaActionList to createdByUser!!)
            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${e.errorMessage()}")
                progressLiveData.postValue("LOADER_PROGRESS" to false)
            }
        }
    }

    /**
     * Runs on the io helper. The loader is turned on here, but none of the paths below turn it
     * off.
     */
    fun resendVideoInvites(resendModel: ResendModel) {
        io {
            try {
                progressLiveData.postValue("LOADER_PROGRESS" to true)
                channelRepository.resendInvites(getSalesHeaders(), resendModel)
                resendInvites.postValue(true)
            } catch (e: ApiException) {
                e.printStackTrace()
                // An ApiException whose message contains "401" posts false to resendInvitesFailed.
                // Any other failure posts false to resendInvites.
                if (e.message?.contains("401") == true) resendInvitesFailed.postValue(false) else resendInvites.postValue(
                    false
                )
            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${e.errorMessage()}")
                resendInvites.postValue(false)
            }
        }
    }

    fun loadContacts() {
        main {
            try {
                // Without a channelUuid the method returns quietly and changes no state.
                val currentChannelUuid = channelUuid ?: return@main

                contactDetailsUpdated = false
                // Both lists are emptied before the fetch, so contactList stays empty until the
                // response arrives or if the request fails.
                contactList.clear()
                blacklistedContacts.clear()

                val contactDetailList = ArrayList(
                    userRepository.getContacts(
                        getSalesHeaders(), currentChannelUuid
                    )
                )
                // The fresh blacklist is applied here directly, because blacklistedContacts was
                // just cleared and is refilled only after postContactsToSource has run.
                val blackList = getBlacklistedContacts(contactDetailList)
                //set hasUserUnsubscribed to true for blacklisted contact
                contactDetailList.updateUnsubscribedContacts(blackList)

                postContactsToSource(contactDetailList)

                blacklistedContacts.addAll(blackList)
                contactDetailsUpdated = true

            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${e.errorMessage()}")
            }
        }
    }

    /**
     * Builds invitations from the given contacts and adds them to the prospect.
     */
    fun addBulkContacts(contacts: ArrayList<Contact>) {
        // A blank lastName becomes null, and every invitation gets the "creator" access type.
        val inviteist = ArrayList<InvitationModel>()
        contacts.forEach { contact ->
            val firstName = contact.firstName
            val lastname = when {
                !contact.lastName.isNullOrEmpty() -> contact.lastName
                else -> null
            }
            InvitationModel(
                username = contact.contactAddress, firstname = firstName, lastname = lastname
            ).apply {
                this.setContactType(contact.type)
                this.accessType = "creator"
            }.takeIf { it.username?.isNullOrEmpty() == false }?.let { inviteist.add(it) }
        }
        addContacts(inviteist)
    }

    /**
     * Add Contacts to a particular prospect.
     * @param inviteList List of Models
     */
    fun addContacts(inviteList: ArrayList<InvitationModel>) {
        OneDayLog.d(TAG, "inviteList = $inviteList")
        val inviteSuccessList: ArrayList<InvitationModel> = ArrayList()
        val inviteFailedList: ArrayList<InvitationModel> = ArrayList()
        inviteList.forEach { inviteModel ->
            inviteModel.apply {
                // Blank names are turned into null on the caller's own models before they are
                // sent.
                if (this.firstname.isNullOrEmpty()) this.firstname = null
                if (this.lastname.isNullOrEmpty()) this.lastname = null
            }
        }
        // channelUuid is unwrapped before the coroutine starts, so it must be set when this method
        // is called.
        val bulkInviteModel = BulkInviteModel(
            channelUuid = channelUuid!!, invites = inviteList
        )

        main {
            val response: BulkInviteResponse? = try {
                userRepository.addNewContacts(getSalesHeaders(), bulkInviteModel)
            } catch (e: Exception) {
                // A failed request is treated as having no response: it is logged and reported,
                // every invite is marked failed, and the success list handed on below is empty.
                OneDayLog.e(TAG, "Error message: ${e.errorMessage()}")
                inviteFailedList.addAll(inviteList)
                contactFailed.postValue("FAILED")
                null
            }
            failedContacts.clear()
            OneDayLog.d(TAG, "invite response = $response")

            var success: ArrayList<String> = ArrayList()
            var failed = ArrayList<String>()
            var errorCodeList = ArrayList<String>()

            // A non-empty success list decides the outcome: every invite that is not matched in it
            // is marked failed. Only when success is empty are the invites matched in failed
            // marked failed; invites in neither list are not recorded.
            response?.let { response ->
                success = response.success ?: arrayListOf()
                failed = response.failed ?: arrayListOf()
                errorCodeList = ArrayList(response.errors?.values ?: arrayListOf())
                val usernameUuids = response.usernameUuids
                OneDayLog.d(TAG, "success = $success\nfailed = $failed")

                if (success.isNotEmpty()) {
                    // Email entries are compared as they are. Other entries are compared with the
                    // username after dashes, spaces, plus signs and parentheses are stripped, so
                    // "+1 (555) 010-2000" matches "15550102000".
                    inviteList.forEach { invitation ->
                        val matchedSuccess = success.find { item ->
                            if (StringUtils.isEmailValid(item)) item == invitation.username else item == invitation.username?.replace(Regex("[- +()]"), "")
                        }
                        OneDayLog.d(
                            TAG,
                            "invite isSuccess = $matchedSuccess and inviteFailedList.size = ${inviteFailedList.size}"
                        )
                        matchedSuccess?.let {
                            invitation.apply {
                                channelUuid = this@ProspectProfileViewModel.channelUuid
                                // userUuid is looked up in usernameUuids by the email, or by
                                // nonFormattedMobileNo for numbers; it stays null when no map was
                                // returned.
                                userUuid =
                                    usernameUuids?.let {
                                        if (this.username?.isValidEmail() == true) it[this.username!!] // email
                                        else it[this.username?.nonFormattedMobileNo()] // number
                                    }
                            }.also { addInvite ->
                                inviteSuccessList.add(addInvite)
                            }
                        } ?: run { inviteFailedList.add(invitation) }
                    }
                } else if (failed.isNotEmpty()) {
                    inviteList.forEach { invitation ->
                        val matchedFailure = failed.find { item ->
                            if (StringUtils.isEmailValid(item)) item == invitation.username else item == invitation.username?.replace(Regex("[- +()]"), "")
                        }
                        OneDayLog.d(
                            TAG,
                            "invite isFailed = $matchedFailure and inviteFailedList.size = ${inviteFailedList.size}"
                        )
                        matchedFailure?.apply { inviteFailedList.add(invitation) }
                    }
                }
            }
            failedContacts.addAll(inviteFailedList)

            // Error codes are checked in order, so INTERNAL_ERROR wins over the others. If the
            // request threw, failed is empty and no second post happens.
            if (failed.isNotEmpty() && errorCodeList.isNotEmpty()) {
                when {
                    errorCodeList.contains("INTERNAL_ERROR") -> contactFailed.postValue("FAILED")
                    errorCodeList.contains("ADMIN_EXISTS_WITH_USERNAME") -> contactFailed.postValue("ADMIN_EXISTS_WITH_USERNAME")
                    errorCodeList.contains("VALIDATION_ERROR") -> contactFailed.postValue("VALIDATION_ERROR")
                    else -> contactFailed.postValue("FAILED")
                }

            }
            // Confirmed invites are checked against the blacklist and appended to contactList;
            // this still runs when the list is empty, which re-sorts and reposts the contacts.
            getUnsubscribedContactsList(inviteSuccessList)
        }
    }

    /**
     * On adding or removing contact from the common contact list
     * @param invitationModel as selected of unselected contact
     * @param oldContactUuid to find the contact that gets replaced
     * @param remove true if the contact was removed from common list
     */
    fun updateInvitationList(invitationModel: InvitationModel, oldContactUuid: String, remove: Boolean) {
        // The replacement keeps the old contact's selection and unsubscribed state and always
        // shows a checkbox. If oldContactUuid is not in contactList, nothing is replaced, but the
        // list is still sorted and posted.
        if (!remove) {
            val oldContactInvitationModel = contactList.find { it.userUuid == oldContactUuid }

            // set properties same as of old contact and if hasUserUnsubscribed is true it remains true
            invitationModel.apply {
                shouldShowCheckBox = true
                isSelectedToShare = oldContactInvitationModel?.isSelectedToShare ?: false
                hasUserUnsubscribed = oldContactInvitationModel?.hasUserUnsubscribed ?: false
            }
            val index = contactList.indexOfFirst { it.userUuid == oldContactUuid }
            if (index != -1) {
                contactList[index] = invitationModel
            }
            doContactsSorting()
        } else {
            // remove invitation model from the contact list
            contactList.removeAll { it.userUuid == invitationModel.userUuid }
        }
        contactListLiveData.postValue(contactList)
    }

    /**
     * Update the list of ContactList with result of blacklisted and other contacts
     * @param contactsList as the list of updated contact
     */
    private fun postContactsToSource(contactsList: ArrayList<InvitationModel>) {
        // Flags contacts found in blacklistedContacts. Each contact then gets a checkbox and is
        // selected to share unless it has unsubscribed.
        contactsList.updateUnsubscribedContacts(blacklistedContacts)

        contactsList.forEach { it.shouldShowCheckBox = true; it.isSelectedToShare = !it.hasUserUnsubscribed }

        // The new contacts are appended without checking for ones already in contactList.
        contactList.addAll(contactsList)
        doContactsSorting()
        contactListLiveData.postValue(contactList)
    }

    /**
     * Get the blacklisted results and update the UI items
     * @param contactsList as the list of result
     */
    private fun getUnsubscribedContactsList(contactsList: ArrayList<InvitationModel>) {
        main {
            try {
                // The assignment replaces blacklistedContacts with results for these contacts
                // only. If the request fails, the previous list is kept and the contacts are still
                // posted.
                blacklistedContacts = getBlacklistedContacts(contactsList)
            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${e.errorMessage()}")
            }
            postContactsToSource(contactsList)
        }
    }

    /**
     * Do sorting on the contact list
     * */
    private fun doContactsSorting() {
        // prospectUserName is passed to sortContacts, and its result replaces contactList.
        contactList = contactList.sortContacts(prospectUserName)
    }

    /**
     * Check if any of the contact has unsubscribed to get list of updated blacklisted contacts
     * @param contactsList as the list of contact used to create params
     * @return list of blacklisted contact
     */
    private suspend fun getBlacklistedContacts(contactsList: ArrayList<InvitationModel>): ArrayList<String> {
        // An empty list makes no request and returns an empty result.
        return if (contactsList.isNotEmpty()) userRepository.getBlacklistedContacts(
            headers = getSalesHeaders(), params = paramsForBlacklisted(contactsList)
        ) else arrayListOf()
    }

    /**
     * Create params for  getBlacklistedContacts
     * @return Params as a map
     */
    private fun paramsForBlacklisted(contactsList: ArrayList<InvitationModel>): HashMap<String, String> {
        return hashMapOf(
            "communityUuid" to communityUuid!!,
            "contacts" to contactsList.joinToString(transform = { "${it.username}" }, separator = ", ")
        )
    }

    companion object {
        internal val TAG: String = ProspectProfileViewModel::class.java.simpleName
    }
}
