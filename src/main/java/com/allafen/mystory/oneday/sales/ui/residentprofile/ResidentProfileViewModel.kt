/*
 * Backs a resident profile screen: it loads a community's activity events in date windows and
 * merges real-time events for the current channel, and it manages the channel's contact list
 * through loading, bulk invites, blacklist marking and sorting. It also loads the resident's
 * videos, video feed, per-user media actions and comments, and it resends invites and archives the
 * resident. Each result goes out through a MutableLiveData via postValue, and most failures are
 * either logged or posted as a message. Shared state ties the methods together: channel and
 * channelUuid must be set before the contact and feed calls, contactList is read and rewritten by
 * several methods, and fetchedEvents together with lastFetchDate carry event paging across calls.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.updateUnsubscribedContacts
import com.allafen.mystory.oneday.extensions.sortContacts
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.nonFormattedMobileNo
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.ArchiveProspectModel
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.EventRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.BulkInviteModel
import com.allafen.mystory.oneday.sales.model.BulkInviteResponse
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Comment
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.MediaActionsItem
import com.allafen.mystory.oneday.sales.model.NotificationModel
import com.allafen.mystory.oneday.sales.model.PostComment
import com.allafen.mystory.oneday.sales.model.ResendModel
import com.allafen.mystory.oneday.sales.model.VideoFeedModel
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.EventResponseModel
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.HeaderUtils.getSalesHeaders
import com.allafen.mystory.oneday.util.StringUtils

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * Event and video lists come from eventRepository; archiving, media actions, feed, comments and
 * resends go through channelRepository; contacts, invites and blacklist lookups go through
 * userRepository.
 */
class ResidentProfileViewModel(internal val eventRepository: EventRepository,
                               internal val channelRepository: ChannelRepository,
                               private val userRepository: UserRepository) :
    ViewModel() {

    /**
     * paramsForBlacklisted dereferences this and its communityUuid with !!, so a contact load with
     * a non-empty list throws without it. getVideoFeedList also uses its channelUuid as the key
     * for media actions.
     */
    var channel: Channel? = null

    /**
     * Real-time events are kept only when their channelUuid matches this value. loadContacts
     * returns quietly while it is null, but addContacts and getVideoFeedList read it with !!.
     */
    var channelUuid: String? = null

    var channelLiveData: MutableLiveData<Channel> = MutableLiveData<Channel>()

    /**
     * Passed to sortContacts every time contactList is re-sorted.
     */
    var residentUserName: String? = null

    /**
     * Start of the most recent successfully fetched event window; fetchPagingEvents steps back
     * from it. It starts as the construction time.
     */
    private var lastFetchDate = Date()
    /**
     * Accumulates events and read entries across every window and real-time push; only the public
     * fetchEvents clears it.
     */
    internal val fetchedEvents = EventResponseModel(ArrayList(), ArrayList())

    /**
     * Receives the full regrouped list after each API fetch; realTimeNotificationsLiveData below
     * receives a fresh ArrayList copy after each real-time push.
     */
    val notificationsLiveData = MutableLiveData<ArrayList<NotificationModel>>()
    val realTimeNotificationsLiveData = MutableLiveData<ArrayList<NotificationModel>>()

    internal var notificationModels = ArrayList<NotificationModel>()

    /**
     * Carries error messages, and also an empty string when fetchPagingEvents has no window left
     * to request.
     */
    val eventApiErrorLiveData = MutableLiveData<String>()

    /**
     * Holds the value computed by handleDateFunctions after each successful event window.
     */
    val dataLoadedFullyLiveData = MutableLiveData<Boolean>()

    /**
     * The result goes to residentArchived as true or false. A null channel sends an empty channel
     * uuid instead of skipping the call.
     */
    fun archiveResident(channel: Channel?, archiveResidentModel: ArchiveProspectModel) {
        Coroutines.main {
            try {
                channelRepository.archiveResident(getSalesHeaders(), channel?.channelUuid ?: "", archiveResidentModel)
                residentArchived.postValue(true)
            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${errorMessage(e)}")
                residentArchived.postValue(false)
            }
        }
    }

    /**
     * The list shown on screen. doContactsSorting replaces this reference with whatever
     * sortContacts returns, so a reference held elsewhere may go stale after a sort.
     */
    var contactList = ArrayList<InvitationModel>()
    var contactListLiveData: MutableLiveData<ArrayList<InvitationModel>> =
        MutableLiveData<ArrayList<InvitationModel>>()

    /**
     * Posted values used here are "FAILED", "ADMIN_EXISTS_WITH_USERNAME" and "VALIDATION_ERROR".
     */
    var contactFailed = MutableLiveData<String>()
    /**
     * loadContacts sets this false before fetching and true only after the contacts have been
     * posted.
     */
    var contactDetailsUpdated = false

    var hasNavigatedToNextScreen = false

    /**
     * addContacts clears and refills this after each response, so it reflects only the most recent
     * invite call.
     */
    var failedContacts = ArrayList<InvitationModel>()

    var myVideosModels = ArrayList<MyVideoResponseModelItem>()
    val myVideosLiveData = MutableLiveData<ArrayList<MyVideoResponseModelItem>>()
    val videoDataLoadedFullyLiveData = MutableLiveData<Boolean>()

    /**
     * Pairs the built action items with the creator uuid passed to getMediaActions.
     */
    val mediaActionsItemList = MutableLiveData<Pair<ArrayList<MediaActionsItem>, String>>()
    /**
     * The key is "LOADER_PROGRESS" or "LOADER_CONTENT", and the Boolean is the loader state.
     */
    val progressLiveData = MutableLiveData<Pair<String, Boolean>>()
    /**
     * resendInvites gets true on success and false on most failures; resendInvitesFailed gets
     * false only when an ApiException message contains "401".
     */
    var resendInvites = MutableLiveData<Boolean>()
    var resendInvitesFailed = MutableLiveData<Boolean>()

    /**
     * Usernames returned by the blacklist lookup. loadContacts refills it in place, while
     * getUnsubscribedContactsList replaces it with a new list.
     */
    var blacklistedContacts: ArrayList<String> = ArrayList()
    /**
     * Recomputed on each read from the non-null usernames in contactList, in list order, and
     * returned as a new ArrayList that is detached from contactList.
     */
    val existingContacts: ArrayList<String> get() {
        var existingList = ArrayList<String>()
        contactList.mapNotNull {
            it.username?.let {
                existingList.add(it)
            }
        }
        return ArrayList(existingList)
    }

    /**
     * Full refresh: it drops all accumulated events, reloads contacts, and requests the window
     * from DateUtil.thirtyDaysAgo(now) up to now.
     */
    fun fetchEvents(communityUuid: String) {
        val currentDate = Date()
        val thirtyDaysAgoDate = DateUtil.thirtyDaysAgo(currentDate)

        // Without this, fetchedEvents would keep events from earlier windows and real-time pushes,
        // and they would show up again in the regrouped notifications.
        fetchedEvents.events.clear()
        fetchedEvents.read.clear()

        loadContacts()
        fetchEvents(communityUuid, thirtyDaysAgoDate, currentDate)
    }

    /**
     * The next older page ends one day before lastFetchDate and starts thirtyDaysAgo of that end.
     * If the start is not before the end, it posts an empty string instead of requesting.
     * lastFetchDate moves only after a page succeeds, so a second call before then requests the
     * same window.
     */
    fun fetchPagingEvents(communityUuid: String) {
        val onDayBackDate = DateUtil.oneDayBack(lastFetchDate)
        val thirtyDaysAgoDate = DateUtil.thirtyDaysAgo(onDayBackDate)
        if (thirtyDaysAgoDate < onDayBackDate) {
            fetchEvents(communityUuid, thirtyDaysAgoDate, onDayBackDate)
        } else {
            eventApiErrorLiveData.postValue("")
        }
    }

    /**
     * Each success regroups everything in fetchedEvents, not just the new page, and posts the
     * whole list. On failure, lastFetchDate stays unchanged, so the next paging call retries the
     * same window.
     */
    private fun fetchEvents(communityUuid: String, beginDate: Date, endDate: Date) {
        Coroutines.main {
            try {
                val response = eventRepository.getEvents(getSalesHeaders(), communityUuid, beginDate, endDate)
                fetchedEvents.addNewEvents(response, false)
                notificationModels = NotificationModel.groupEvents(fetchedEvents)
                notificationsLiveData.postValue(notificationModels)
                handleDateFunctions(beginDate)
            } catch (e: Exception) {
                eventApiErrorLiveData.postValue(errorMessage(e))
            }
        }
    }

    /**
     * Merges pushed events. It drops any event whose eventUuid is already in fetchedEvents and any
     * event for another channel (an exact, case-sensitive match). For example, incoming [A already
     * held, B on another channel, C on this channel] adds only C. A null list, or nothing left
     * after filtering, posts nothing.
     */
    fun updateEvents(listEvent: ArrayList<Event>?) {
        try {
            var eventResponseModel: EventResponseModel? = null
            listEvent?.let {
                val filteredList = listEvent.filter { event -> !fetchedEvents.events.any { it.eventUuid == event.eventUuid } }.toList()
                val list = ArrayList<Event>()
                for (event in filteredList) {
                    if (event.channelUuid.equals(channelUuid, false)) {
                        list.add(event)
                    }
                }
                eventResponseModel = EventResponseModel(list, ArrayList())
            }

            var isNewEventAdded = eventResponseModel?.events?.isNotEmpty() == true
            if (isNewEventAdded) {
                fetchedEvents.addNewEvents(eventResponseModel!!, true)
                realTimeNotificationsLiveData.postValue(
                    ArrayList(
                        NotificationModel.groupEvents(
                            fetchedEvents
                        )
                    )
                )
            }
        } catch (e: Exception) {
            eventApiErrorLiveData.postValue(errorMessage(e))
        }
    }

    /**
     * Makes beginDate the paging anchor and posts the negation of isLessThanYearAgo applied to the
     * day before it; observers read this as no more pages to load.
     */
    internal fun handleDateFunctions(beginDate: Date) {
        lastFetchDate = beginDate
        dataLoadedFullyLiveData.postValue(!DateUtil.isLessThanYearAgo(DateUtil.oneDayBack(beginDate)))
    }

    /**
     * Converts picked contacts into invitations with accessType "creator". An empty last name
     * becomes null, and entries whose contactAddress is null or empty are dropped before
     * addContacts is called.
     */
    fun addBulkContacts(contacts: ArrayList<Contact>) {
        val finalContacts = ArrayList<InvitationModel>()
        for (item in contacts) {
            var invitation = InvitationModel(
                username = item.contactAddress,
                firstname = item.firstName,
                lastname = if (item.lastName.isNullOrEmpty()) null else item.lastName
            )
            invitation.setContactType(item.type)
            invitation.accessType = "creator"
            val _username = invitation.username

            if (!_username.isNullOrEmpty()) {
                finalContacts.add(invitation)
            }
        }

        addContacts(finalContacts)
    }


    /**
     * Sends one bulk invite and sorts each invite into succeeded or failed. Empty first and last
     * names on the caller's own items are set to null in place. Succeeded invites get channelUuid
     * and userUuid, then go through the blacklist check and are appended to contactList.
     */
    fun addContacts(inviteList: ArrayList<InvitationModel>) {
        OneDayLog.d(TAG, "inviteList = $inviteList")
        val inviteSuccessList = ArrayList<InvitationModel>()
        val inviteFailedList = ArrayList<InvitationModel>()

        for (item in inviteList) {
            if (item.firstname.isNullOrEmpty()) {
                item.firstname = null
            }
            if (item.lastname.isNullOrEmpty()) {
                item.lastname = null
            }
        }
        // Evaluated before the coroutine starts, so a null channelUuid throws in the caller rather
        // than inside the request.
        val bulkInviteModel = BulkInviteModel(channelUuid!!, inviteList)

        Coroutines.main {
            // A thrown request gives a null response. Then every invite is marked failed, FAILED
            // is posted, and an empty success list is still passed on.
            val response: BulkInviteResponse? = try {
                userRepository.addNewContacts(getSalesHeaders(), bulkInviteModel)
            } catch (exception: Exception) {
                OneDayLog.e(TAG, "Error message: ${errorMessage(exception)}")
                inviteFailedList.addAll(inviteList)
                contactFailed.postValue("FAILED")
                null
            }
            failedContacts.clear()

            OneDayLog.d(TAG, "invite response = $response")
            var failedList = ArrayList<String>()
            var errorsList = ArrayList<String>()
            response?.let {
                val successList = response.success ?: ArrayList()
                failedList = response.failed ?: ArrayList()
                errorsList = ArrayList(response.errors?.values ?: emptySet())
                val usernameUuid = response.usernameUuids

                OneDayLog.d(TAG, "success = $successList\nfailed = $failedList")

                // The server's success list takes priority. When it is non-empty, every invite it
                // does not match counts as failed. Only when it is empty are the invites that
                // match the failed list marked failed. When both lists are empty, no invite is
                // classified.
                if (successList.isNotEmpty()) {
                    for (item in inviteList) {
                        // Phone numbers come back without formatting characters
                        val matchedSuccess = successList.firstOrNull {
                            // Emails are compared exactly; other entries are compared after
                            // dashes, spaces, plus signs and parentheses are stripped from the
                            // username, so "+1 (555) 123-4567" becomes "15551234567".
                            if (StringUtils.isEmailValid(it)) {
                                it == item.username
                            } else {
                                it == item.username?.replace("[- +()]".toRegex(), "")
                            }
                        }

                        OneDayLog.d(TAG, "invite isSuccess = $matchedSuccess and inviteFailedList.size = ${inviteFailedList.size}")

                        if (matchedSuccess != null) {
                            item.channelUuid = channelUuid
                            // The uuid map is keyed by the raw email or by nonFormattedMobileNo of
                            // a phone number. A missing key leaves userUuid null.
                            val itemUserId = item.username?.let {
                                if (it.isValidEmail()) {
                                    usernameUuid?.get(it)
                                } else {
                                    usernameUuid?.get(it.nonFormattedMobileNo())
                                }
                            }
                            item.userUuid = itemUserId
                            inviteSuccessList.add(item)
                        } else {
                            inviteFailedList.add(item)
                        }
                    }
                } else if (failedList.isNotEmpty()) {
                    for (item in inviteList) {
                        val matchedFailure = failedList.firstOrNull {
                            if (StringUtils.isEmailValid(it)) {
                                it == item.username
                            } else {
                                it == item.username?.replace("[- +()]".toRegex(), "")
                            }
                        }

                        OneDayLog.d(TAG, "invite isFailed = $matchedFailure and inviteFailedList.size = ${inviteFailedList.size}")

                        if (matchedFailure != null) {
                            inviteFailedList.add(item)
                        }
                    }
                }
            }

            failedContacts.addAll(inviteFailedList)

            // A specific code is posted only when both the failed and error lists are non-empty,
            // with precedence INTERNAL_ERROR, then ADMIN_EXISTS_WITH_USERNAME, then
            // VALIDATION_ERROR, and otherwise FAILED. After a thrown request both lists are empty,
            // so only the earlier FAILED is posted.
            if (!failedList.isNullOrEmpty() && !errorsList.isNullOrEmpty()) {
                if (errorsList.contains("INTERNAL_ERROR")) {
                    contactFailed.postValue("FAILED")
                } else if (errorsList.contains("ADMIN_EXISTS_WITH_USERNAME")) {
                    contactFailed.postValue("ADMIN_EXISTS_WITH_USERNAME")

                } else if (errorsList.contains("VALIDATION_ERROR")) {
                    contactFailed.postValue("VALIDATION_ERROR")
                } else {
                    contactFailed.postValue("FAILED")
                }
            }

            // Runs even with no successes; an empty list still re-sorts and reposts contactList.
            getUnsubscribedContactsList(inviteSuccessList)
        }
    }

    /**
     * When remove is false, it replaces the contact whose userUuid equals oldContactUuid and
     * carries over that contact's selection and unsubscribed flags. If no contact matches, the
     * flags default to false and the list keeps its entries, but it is still re-sorted and
     * reposted. When remove is true, it deletes by the new model's userUuid and ignores
     * oldContactUuid.
     */
    fun updateInvitationList(invitationModel: InvitationModel, oldContactUuid: String, remove: Boolean) {
        if (!remove) {
            val finalItem =
                contactList.firstOrNull { it.userUuid == oldContactUuid }
            invitationModel.shouldShowCheckBox = true
            invitationModel.isSelectedToShare = finalItem?.isSelectedToShare ?: false
            invitationModel.hasUserUnsubscribed = finalItem?.hasUserUnsubscribed ?: false

            val index = contactList.indexOfFirst { it.userUuid == oldContactUuid }
            if (index != -1) {
                contactList[index] = invitationModel
            }
            doContactsSorting()
        } else {
            contactList.removeAll { it.userUuid == invitationModel.userUuid }
        }
        contactListLiveData.postValue(contactList)
    }

    /**
     * Videos are ordered newest first by createdEp. An empty result posts a new empty list but
     * leaves myVideosModels as it was, and only a non-empty result posts false to
     * videoDataLoadedFullyLiveData.
     */
    fun fetchMyVideos(channelUUID: String) {
        Coroutines.main {
            try {
                val result = eventRepository.getResidentVideosList(getSalesHeaders(), channelUUID)
                if (result.size > 0) {
                    myVideosModels = ArrayList(result.sortedByDescending { it.createdEp })
                    myVideosLiveData.postValue(myVideosModels)
                    videoDataLoadedFullyLiveData.postValue(false)
                } else {
                    myVideosLiveData.postValue(arrayListOf())
                }
            } catch (e: Exception) {
                eventApiErrorLiveData.postValue(errorMessage(e))
            }
        }
    }

    val eventVideoLiveData = MutableLiveData<ArrayList<Event>>()
    var allEventsList = ArrayList<Event>()

    /**
     * Appends every event without deduplication and posts the same list instance each time; a null
     * list reposts it unchanged.
     */
    fun updateEventsInMyVideos(listEvent: ArrayList<Event>?) {
        listEvent?.let {
            for (event in it) {
                allEventsList.add(event)
            }
        }
        eventVideoLiveData.postValue(allEventsList)
    }

    /**
     * Only videos created by the logged-in sales user are applied. An existing entry with the same
     * mediaUuid is removed, and the video is inserted at the front, so an update moves it to the
     * top. A missing channelTitle is filled from the cached channel with the same channelUuid, and
     * stays null if none is cached.
     */
    fun updateMyVideoMedia(myVideoObject: MyVideoResponseModelItem) {
        try {
            val loggedInUserUuid = OneDayAccountSessionManager.getInstance().salesUserUuid
            if (myVideoObject.createdByUser == loggedInUserUuid) {
                val toBeRemovedItem = myVideosModels.firstOrNull { it.mediaUuid == myVideoObject.mediaUuid }
                if (toBeRemovedItem != null) {
                    myVideosModels.remove(toBeRemovedItem)
                }
                if (myVideoObject.channelTitle == null) {
                    val cachedChannel = ApiModelStore.getChannelList().firstOrNull {
                        it.channelUuid == myVideoObject.channelUuid
                    }
                    myVideoObject.channelTitle = cachedChannel?.title
                }
                myVideosModels.add(0, myVideoObject)
                myVideosLiveData.postValue(myVideosModels)
            }
        } catch (e: Exception) {
            eventApiErrorLiveData.postValue(errorMessage(e))
        }
    }

    /**
     * Clears contacts and the blacklist before fetching, so a failed fetch leaves the list empty
     * and contactDetailsUpdated false.
     */
    fun loadContacts() {
        Coroutines.main {
            try {
                val channelUuid = channelUuid ?: return@main
                contactDetailsUpdated = false
                contactList.clear()
                blacklistedContacts.clear()
                val contacts = userRepository.getContacts(getSalesHeaders(), channelUuid)
                val finalContactList = ArrayList(contacts)
                val blackListedContactsList = getBlacklistedContacts(finalContactList)
                // The fresh blacklist is applied here directly because the blacklistedContacts
                // field was cleared above and is refilled only after posting.
                finalContactList.updateUnsubscribedContacts(blackListedContactsList)
                postContactsToSource(finalContactList)
                blacklistedContacts.addAll(blackListedContactsList)
                contactDetailsUpdated = true

            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${errorMessage(e)}")
            }
        }
    }

    /**
     * An empty contact list returns an empty result without calling the repository.
     */
    private suspend fun getBlacklistedContacts(contactsList: ArrayList<InvitationModel>): ArrayList<String> {
        return if (contactsList.isNotEmpty()) {
            val params = paramsForBlacklisted(contactsList)
            userRepository.getBlacklistedContacts(getSalesHeaders(), params)
        } else {
            ArrayList()
        }
    }

    private fun paramsForBlacklisted(contactsList: ArrayList<InvitationModel>): HashMap<String, String> {
        return hashMapOf(
            "communityUuid" to channel!!.communityUuid!!,
            "contacts" to contactsList.joinToString(", ", transform = { it -> it.username ?: "" })
        )
    }

    /**
     * Marks unsubscribed users from blacklistedContacts and pre-selects every contact that has not
     * unsubscribed. It then appends the contacts to contactList without checking for duplicates,
     * re-sorts, and posts.
     */
    private fun postContactsToSource(contactsList: ArrayList<InvitationModel>) {
        contactsList.updateUnsubscribedContacts(blacklistedContacts)
        for (item in contactsList) {
            item.shouldShowCheckBox = true
            item.isSelectedToShare =
                !item.hasUserUnsubscribed
        }
        contactList.addAll(contactsList)
        doContactsSorting()
        contactListLiveData.postValue(contactList)
    }

    /**
     * If the blacklist lookup fails, the contacts are still posted, marked against whatever
     * blacklistedContacts held before.
     */
    private fun getUnsubscribedContactsList(contactsList: ArrayList<InvitationModel>) {
        Coroutines.main {
            try {
                blacklistedContacts = getBlacklistedContacts(contactsList)
            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${errorMessage(e)}")
            }
            postContactsToSource(contactsList)
        }
    }

    private fun doContactsSorting() {
        contactList = contactList.sortContacts(residentUserName)
    }

    /**
     * Builds one item per user for a media item. The logged-in user's server entry is dropped, and
     * every other contact without a server entry gets an all-false item. Names are then refreshed
     * from contactList, and isActive marks users still in it. For example, server entries {me, u1}
     * with contacts [u1, u2] give items u1 from the server and u2 as a blank item.
     */
    fun getMediaActions(mediaUuid: String, createdByUser: String?) {
        Coroutines.main {
            try {
                progressLiveData.postValue(Pair("LOADER_PROGRESS", true))
                val mediaActionsMap = channelRepository.getMediaActions(getSalesHeaders(), mediaUuid)

                val mediaActionsModelArray = arrayListOf<MediaActionsItem>()

                var filteredContacts: List<InvitationModel>? = contactList

                val loggedInId = getUserUuid(OneDayApplication.getSharedInstance().getPreferences())

                for (userId in mediaActionsMap.keys) {
                    if (userId != loggedInId) {
                        val mediaActionItem = mediaActionsMap[userId] ?: continue
                        mediaActionItem.userUuid = userId
                        mediaActionsModelArray.add(mediaActionItem)
                    }
                }

                // Removes from the candidates every contact whose userUuid already has a server
                // entry.
                for (mediaActionItem in mediaActionsModelArray) {
                    filteredContacts = filteredContacts?.filter {
                        it.userUuid != mediaActionItem.userUuid
                    }
                }

                if (filteredContacts != null) {
                    for (i in filteredContacts.indices) {
                        val filteredContact = filteredContacts[i]
                        if (filteredContact.userUuid != loggedInId) {
                            val firstName = filteredContact.firstname
                            val lastName = filteredContact.lastname
                            val mediaActionItem = MediaActionsItem(
                                firstName,
                                lastName,
                                false,
                                false,
                                false,
                                false,
                                filteredContact.userUuid)
                            // Guards against duplicate uuids among contacts. Null uuids never
                            // count as present, so each contact without a uuid gets its own item.
                            val isPresent = mediaActionsModelArray.any {
                                it.userUuid == mediaActionItem.userUuid && it.userUuid != null
                            }
                            if (!isPresent) {
                                mediaActionsModelArray.add(mediaActionItem)
                            }
                        }
                    }
                }
                for (item in mediaActionsModelArray) {
                    val matchedContact = contactList.firstOrNull { it.userUuid == item.userUuid }
                    if (matchedContact != null) {
                        item.firstName = matchedContact.firstname
                        item.lastName = matchedContact.lastname
                    }
                    // Users with a server entry who are no longer contacts keep their server names
                    // and are marked inactive.
                    item.isActive = matchedContact != null
                }

                if (mediaActionsModelArray.size > 1) {
                    // sortBy places items with a null firstName before all named ones.
                    mediaActionsModelArray.sortBy { it.firstName }
                }

                // A null createdByUser throws here, and the catch then turns the loader off.
                mediaActionsItemList.postValue(Pair(mediaActionsModelArray, createdByUser!!))
            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${errorMessage(e)}")
                progressLiveData.postValue(Pair("LOADER_PROGRESS", false))
            }
        }
    }

    /**
     * Runs on Coroutines.io. A 401 is recognized only by the text of the exception message.
     */
    fun resendVideoInvites(resendModel: ResendModel) {
        Coroutines.io {
            try {
                progressLiveData.postValue(Pair("LOADER_PROGRESS", true))
                channelRepository.resendInvites(getSalesHeaders(), resendModel)
                resendInvites.postValue(true)
            } catch (e: ApiException) {
                e.printStackTrace()
                if (e.message?.contains("401") == true) {
                    resendInvitesFailed.postValue(false)
                } else {
                    resendInvites.postValue(false)
                }
            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${errorMessage(e)}")
                resendInvites.postValue(false)
            }
        }
    }

    var residentArchived = MutableLiveData<Boolean>()

    val videosFeedModelList = MutableLiveData<ArrayList<VideoFeedModel>>()

    /**
     * Starts loadContacts without waiting for it. It then fetches the channel's media with
     * comments and the per-media actions, sorts videos newest first and comments oldest first, and
     * derives four status flags for each video. channelUuid is read with !! outside the try.
     */
    fun getVideoFeedList() {
        Coroutines.main {
            progressLiveData.postValue(Pair("LOADER_CONTENT", true))

            val params = HashMap<String, Any>()
            params["channelUuid"] = channelUuid!!
            params["includeComments"] = true

            try {
                loadContacts()
                val response = channelRepository.getMediaByChannel(getSalesHeaders(), params)
                // Actions are requested by channel's own uuid, falling back to an empty string,
                // rather than by the channelUuid field used for the media request.
                val actionsChannelUuid = channel?.channelUuid ?: ""
                val mediaActionsResponse = channelRepository.getMediaActionsByChannel(getSalesHeaders(), actionsChannelUuid)

                val videosModelList: ArrayList<VideoFeedModel> = ArrayList(response.sortedByDescending { it.createdEp })

                for (feedModel in videosModelList) {
                    val comments = feedModel.comments
                    if (comments != null && comments.isNotEmpty()) {
                        val commentsList = ArrayList(comments.sortedBy { it.createdEp })
                        feedModel.comments = commentsList
                    }

                    // Each flag is true when any user other than the logged-in one has that
                    // action; for example, {me: delivered, u1: opened} gives isDelivered false and
                    // isOpened true.
                    val mediaActionForMediaUuid = mediaActionsResponse[feedModel.mediaUuid]
                    val loggedInId = getUserUuid(OneDayApplication.getSharedInstance().getPreferences())
                    val deliveredList = mediaActionForMediaUuid?.filter { it.key != loggedInId && it.value.isDelivered == true }
                    val openedList = mediaActionForMediaUuid?.filter { it.key != loggedInId && it.value.isOpened == true }
                    val commentedList = mediaActionForMediaUuid?.filter { it.key != loggedInId && it.value.isCommented == true }
                    val playedList = mediaActionForMediaUuid?.filter { it.key != loggedInId && it.value.isPlayed == true }

                    feedModel.isDelivered = deliveredList?.isNotEmpty() == true
                    feedModel.isOpened = openedList?.isNotEmpty() == true
                    feedModel.isCommented = commentedList?.isNotEmpty() == true
                    feedModel.isPlayed = playedList?.isNotEmpty() == true
                }
                videosFeedModelList.postValue(videosModelList)

            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${errorMessage(e)}")
                progressLiveData.postValue(Pair("LOADER_CONTENT", false))
            }
        }
    }

    val newCommentAdded = MutableLiveData<Pair<Int, Comment>>()

    /**
     * Pairs the caller's list position with the Comment returned by the server.
     */
    fun postCommentsOnMedia(position: Int, comment: PostComment) {
        Coroutines.main {
            try {
                progressLiveData.postValue(Pair("LOADER_PROGRESS", true))

                val response = channelRepository.postCommentsOnMedia(getSalesHeaders(), comment)
                newCommentAdded.postValue(Pair(position, response))

            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${errorMessage(e)}")
                progressLiveData.postValue(Pair("LOADER_PROGRESS", false))
            }
        }
    }

    /**
     * TAG is the log tag used by every OneDayLog call in this class.
     */
    companion object {
        internal val TAG = ResidentProfileViewModel::class.java.simpleName
    }
}
