/*
 * Backs the sales home screen. It pages community events backwards in thirty-day windows and
 * groups them into notifications, and it merges events that arrive in real time into the same set.
 * It also loads channel contacts with their unsubscribe state, builds the list of who acted on a
 * media item, resends video invites, downloads a video file, and loads and caches My Videos.
 * fetchedEvents and lastFetchDate carry state from one event fetch to the next. contactList,
 * filled by loadContacts, supplies the names used by getMediaActions. Every result is delivered
 * through LiveData with postValue, so observers receive it on the main thread.
 */
package com.allafen.mystory.oneday.sales.ui.notification

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.updateUnsubscribedContacts
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.extensions.isRefreshMyVideo
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.nonFormattedMobileNo
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.EventRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.MediaActionsItem
import com.allafen.mystory.oneday.sales.model.NotificationModel
import com.allafen.mystory.oneday.sales.model.ResendModel
import com.allafen.mystory.oneday.sales.model.request.EventRequestModel
import com.allafen.mystory.oneday.sales.model.request.MyVideosRequestModel
import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.EventResponseModel
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.FileDownloadUtils
import com.allafen.mystory.oneday.util.HeaderUtils
import java.io.File
import java.util.Date

class HomeViewModel(
    internal val eventRepository: EventRepository,
    internal val userRepository: UserRepository,
    private val channelRepository: ChannelRepository
) : ViewModel() {

    /**
     * False while loadContacts is running and after it fails; set to true only after the contacts
     * and blacklist have both been stored.
     */
    var contactDetailsUpdated: Boolean = false
    var dataUri: Uri? = null
    var file : File?= null

    /**
     * Start of the most recently fetched window, and the anchor for the next page. Until the first
     * fetch finishes it holds the creation time.
     */
    private var lastFetchDate: Date = Date()
    /**
     * Holds every event merged so far from paged fetches and real-time updates; only the public
     * fetchEvents clears it.
     */
    internal val fetchedEvents = EventResponseModel(ArrayList(), ArrayList())
    val notificationsLiveData = MutableLiveData<ArrayList<NotificationModel>>()
    val realTimeNotificationsLiveData = MutableLiveData<ArrayList<NotificationModel>>()
    val initializeCommunityLiveData = MutableLiveData<Boolean>()
    val selectedCommunityModel = MutableLiveData<CommunityResponseModel>()
    val eventApiErrorLiveData = MutableLiveData<String>()
    val dataLoadedFullyLiveData = MutableLiveData<Boolean>()
    /**
     * Replaced only by paged fetches that return events; updateEvents posts its grouping without
     * storing it here.
     */
    var notificationModels: ArrayList<NotificationModel> = ArrayList()
    var myVideosModels = ArrayList<MyVideoResponseModelItem>()
    val myVideosLiveData = MutableLiveData<ArrayList<MyVideoResponseModelItem>?>()
    val videoDataLoadedFullyLiveData = MutableLiveData<Boolean?>()
    val eventVideoLiveData = MutableLiveData<ArrayList<Event>?>()
    /**
     * Only grows; each call to updateEventsInMyVideos appends to it.
     */
    var allEventsList = ArrayList<Event>()

    var isDownloaded = MutableLiveData<Boolean>()

    var contactList = ArrayList<InvitationModel>()

    var blacklistedContacts = ArrayList<String>()

    /**
     * The key is always "LOADER_PROGRESS". This class posts false only when getMediaActions fails.
     */
    val progressLiveData = MutableLiveData<Pair<String,Boolean>>()

     /**
      * Pairs the built viewer list with the uuid of the media's creator.
      */
     val mediaActionsItemList = MutableLiveData<Pair<ArrayList<MediaActionsItem>,String>>()

    val contactDetailLivedata = MutableLiveData<Boolean>()

    val resendInvites = MutableLiveData<Boolean>()
    val resendInvitesFailed = MutableLiveData<Boolean>()

    /**
     * Marks the session as alive when the view model is created; onCleared undoes this by clearing
     * the session's single-instance data.
     */
    init {
        OneDayLog.i("AppStarted","true")
        OneDayAccountSessionManager.instance.setAppAliveAndLoggedIn(true)
    }

    /**
     * Posts true only when a file comes back with a length above zero. A null file, an empty file
     * or any exception posts false. The file field keeps whatever the download returned, even an
     * empty file.
     */
    fun downloadVideoFileCache(tempUrl: String?, context: Context, fileName:String){
        Coroutines.io {
            try {
                file  = FileDownloadUtils.downloadFileFromUrlCache(tempUrl,OneDayAccountSessionManager.instance.getAmplifyIdToken(),context,fileName)

                if(file != null){
                    file?.length()?.let { length ->
                        if(length >0L)
                        isDownloaded.postValue(true)
                        else
                            isDownloaded.postValue(false)
                    }
                }
                else
                {
                    isDownloaded.postValue(false)
                }
            }
            catch (error:Exception){
                isDownloaded.postValue(false)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        OneDayLog.i("AppStarted","false")
        OneDayAccountSessionManager.instance.clearVsSingleInstanceData()
    }

    /**
     * Starts over: drops all accumulated events and fetches the thirty days ending now.
     */
    fun fetchEvents(communityUuid: String) {
        val endDate = Date()
        val beginDate = DateUtil.thirtyDaysAgo(endDate)
        fetchedEvents.events.clear()
        fetchedEvents.read.clear()
        fetchEvents(communityUuid, beginDate, endDate)
    }

    /**
     * Fetches the next older page. That page ends one day before the previous window's start and
     * reaches thirty days back from there. If the computed start is not before the end, an empty
     * error string is posted instead of a request.
     */
    fun fetchPagingEvents(communityUuid: String) {
        val endDate = DateUtil.oneDayBack(lastFetchDate)
        val beginDate = DateUtil.thirtyDaysAgo(endDate)
        if (beginDate < endDate) {
            fetchEvents(communityUuid, beginDate, endDate)
        }else{
            eventApiErrorLiveData.postValue("")
        }
    }

    /**
     * Sends an "update" request for the window. The log prints the end date before the begin date.
     */
    private fun fetchEvents(communityUuid: String, beginDate: Date, endDate: Date) =
        Coroutines.main {
            try {

                val endDateString = DateUtil.formatEventDate(endDate)
                val beginDateString = DateUtil.formatEventDate(beginDate)

                OneDayLog.d(
                    "fetchEvents",
                    "Events for $communityUuid $endDateString - $beginDateString"
                )
                val eventRequestModel = EventRequestModel(
                    communityUuid = communityUuid,
                    action = "update",
                    begin = beginDateString,
                    end = endDateString
                )
                val eventResponseModelResponse =
                    eventRepository.getEventList(HeaderUtils.getSalesHeaders(),eventRequestModel)
                // A reply for a community no longer selected is dropped, so its events are not
                // shown under the new one.
                if (selectedCommunityModel.value?.communityUuid?.equals(communityUuid) == false) return@main

                // Runs before the emptiness check, so an empty window still moves the paging
                // anchor back and can mark the history as fully loaded.
                handleDateFunctions(beginDate)
                if (eventResponseModelResponse.events.isNotEmpty()) {
                    fetchedEvents.addNewEvents(eventResponseModelResponse)
                    // Groups the whole accumulated set, not just this page, so each post replaces
                    // the full notification list.
                    notificationModels = NotificationModel.groupEvents(fetchedEvents)
                    notificationsLiveData.postValue(notificationModels)
                }else{
                    // A window with no events posts an empty list, not the groups built so far.
                    notificationsLiveData.postValue(ArrayList<NotificationModel>())
                }
            } catch (e: Exception) {
                eventApiErrorLiveData.postValue(e.errorMessage())
            }
        }

    /**
     * Merges real-time events. Any incoming event whose eventUuid already exists in fetchedEvents
     * is dropped. For example, with A and B stored and A and C arriving, only C is added. If the
     * input is null or every event is already known, nothing is posted.
     */
    fun updateEvents(listEvent: ArrayList<Event>?) { try {
       val eventResponseModel =  listEvent?.let {
            val newEvents = it.filter { incomingEvent ->
                fetchedEvents.events.none { event -> event.eventUuid == incomingEvent.eventUuid }
            }
            EventResponseModel(ArrayList(newEvents), ArrayList())
        }

        if (eventResponseModel != null && eventResponseModel.events.isNotEmpty()){
            fetchedEvents.addNewEvents(eventResponseModel,true)
            val notificationModel =  NotificationModel.groupEvents(fetchedEvents)
            // Posts a copy, so later changes to the grouping do not change the value observers
            // already hold.
            realTimeNotificationsLiveData.postValue(ArrayList(notificationModel))
        }
    } catch (e: Exception) {
        eventApiErrorLiveData.postValue(e.errorMessage())
    } }

    /**
     * Stores the window start as the next paging anchor. Loading counts as complete once the day
     * before that start is no longer less than a year ago, as judged by DateUtil.
     */
    private fun handleDateFunctions(beginDate: Date) {
        lastFetchDate = beginDate
        val oneDayBackDate = DateUtil.oneDayBack(beginDate)
        val condition = !DateUtil.isLessThanYearAgo(oneDayBackDate)
        dataLoadedFullyLiveData.postValue(condition)
    }

    /**
     * Checks only that a first community exists; it does not select it.
     */
    fun initializeCommunity(){
        val firstCommunity = ApiModelStore.communityList?.firstOrNull()
        if (firstCommunity != null) {
            initializeCommunityLiveData.postValue(true)
        }else{
            eventApiErrorLiveData.postValue("")
        }
    }

    /**
     * Builds the list of users tied to a media item. It takes users from the API and drops the
     * current user, then adds contacts with no actions, fills names from contacts, and puts active
     * users first.
     */
    fun getMediaActions(mediaUuid: String, createdByUser: String?) = Coroutines.main {
        try {
            progressLiveData.postValue(Pair("LOADER_PROGRESS", true))
            val mediaActionsModelHashMap = channelRepository.getMediaActions(HeaderUtils.getSalesHeaders(), mediaUuid)
            val mediaListFromApi: ArrayList<MediaActionsItem> = ArrayList()
            val myUserUuid = getUserUuid(OneDayApplication.sharedInstance.getPreferences())
            for (item in mediaActionsModelHashMap.keys) {
                if(item == myUserUuid) continue
                mediaActionsModelHashMap[item]?.let {
                    // The map is keyed by user uuid, so the key is copied into the item, which the
                    // later matching relies on.
                    it.userUuid = item
                    mediaListFromApi.add(it)
                }
            }

            // contacts other than the user of the last media action
            val updatedMediaListFromContact = mediaListFromApi
                .map { mediaActionsItem ->
                    contactList.filter { contact ->
                        contact.userUuid != mediaActionsItem.userUuid
                    }
                }
                .lastOrNull()

            updatedMediaListFromContact?.let {
                for (item in it) {
                    if (item.userUuid == myUserUuid) continue
                    val newItem = MediaActionsItem(
                        item.firstname, item.lastname, false,
                        isOpened = false, isCommented = false,
                        isPlayed = false, userUuid = item.userUuid
                    )

                    // Duplicates are detected by non-null userUuid only.
                    if (!mediaListFromApi.any { existingItem -> existingItem.userUuid == newItem.userUuid && existingItem.userUuid != null }) {
                        mediaListFromApi.add(newItem)
                    }
                }
            }

            mediaListFromApi.forEach { mediaActionsItem ->
                val foundItem = contactList.firstOrNull { it.userUuid == mediaActionsItem.userUuid }

                if (foundItem != null) {
                    mediaActionsItem.firstName = foundItem.firstname
                    mediaActionsItem.lastName = foundItem.lastname
                }

                // An item is active only if its user is in contactList, so API users who are not
                // contacts stay inactive and keep the API's names.
                mediaActionsItem.isActive = foundItem != null
            }

            if (mediaListFromApi.size > 1) {
                // The sort key is false for active items, so they come first. sortBy is stable, so
                // the order inside each group is kept.
                mediaListFromApi.sortBy { !it.isActive }
            }

            // A null createdByUser throws here. The catch then posts progress false and no list.
            // On success the progress flag is left as it was.
            mediaActionsItemList.postValue(Pair(mediaListFromApi, createdByUser!!))
        } catch (e: Exception) {
            OneDayLog.e("TAG++", "Error message: ${e.errorMessage()}")
            progressLiveData.postValue(Pair("LOADER_PROGRESS", false))
        }
    }

    /**
     * Resends a My Videos video to the chosen contacts. A 401 is reported on resendInvitesFailed,
     * any other failure as false on resendInvites.
     */
    fun resendVideoInvites(resendModel: ResendModel) = Coroutines.io {
        try {
            progressLiveData.postValue(Pair("LOADER_PROGRESS", true))
            channelRepository.resendInvites(HeaderUtils.getSalesHeaders(), resendModel)
            resendInvites.postValue(true)
        } catch (e: ApiException) {
            // A 401 is recognised only by the text "401" appearing in the exception message.
            if (e.message?.contains("401") == true) {
                resendInvitesFailed.postValue(false)
            } else {
                resendInvites.postValue(false)
            }
        } catch (e: Exception) {
            OneDayLog.e("resendVideoInvites", e.errorMessage())
            resendInvites.postValue(false)
        }
    }

    /**
     * A null channelUuid returns before any state changes. Otherwise both lists are cleared first,
     * so observers never get contacts from two channels mixed together. On failure the lists stay
     * empty and contactDetailsUpdated stays false.
     */
    fun loadContacts(channelUuid: String?, communityUuid: String) =
        Coroutines.main {
        try {
            if(channelUuid ==null) return@main
            contactDetailsUpdated = false
            contactList.clear()
            blacklistedContacts.clear()
            val allContacts = userRepository.getContacts(HeaderUtils.getSalesHeaders(),channelUuid)
            val allContactsList = ArrayList<InvitationModel>().apply{addAll(allContacts)}
            val blacklistedContactsList =getBlacklistedContacts(allContactsList, communityUuid = communityUuid)
            // Unsubscribe flags are set from the freshly fetched list here, because the
            // blacklistedContacts field is refilled only after postContactsToSource runs.
            allContactsList.updateUnsubscribedContacts(blacklistedContactsList)
            postContactsToSource(allContactsList)
            blacklistedContacts.addAll(blacklistedContactsList)
            contactDetailsUpdated = true
            contactDetailLivedata.postValue(contactDetailsUpdated)
        }catch (e:Exception) {
            OneDayLog.e("TAG-", "Error message: ${e.errorMessage()}")
            }

    }

    private fun postContactsToSource(contactsList: ArrayList<InvitationModel>) {
        contactsList.updateUnsubscribedContacts(blacklistedContacts)
        contactsList.forEach {
            it.shouldShowCheckBox = true
            // Every contact gets a checkbox and starts selected unless they have unsubscribed.
            it.isSelectedToShare = !it.hasUserUnsubscribed
        }
        contactList.addAll(contactsList)
    }


    private suspend fun getBlacklistedContacts(
        contactsList: ArrayList<InvitationModel>,
        communityUuid: String
    ): ArrayList<String> {
        // An empty contact list skips the network call and yields no blacklisted entries.
        return if (contactsList.isNotEmpty())
            userRepository.getBlacklistedContacts(
                HeaderUtils.getSalesHeaders(),
                paramsForBlacklisted(contactsList, communityUuid)
            )
        else
            ArrayList()
    }

    /**
     * The contacts value joins the usernames with ", ". A username that is a valid email is sent
     * as it is; any other is reduced with nonFormattedMobileNo.
     */
    private fun paramsForBlacklisted(
        contactsList: ArrayList<InvitationModel>,
        communityUuid: String
    ): HashMap<String, String> =
        hashMapOf(
            "communityUuid" to communityUuid,
            "contacts" to contactsList.joinToString(", ") {
                // A null username throws here, and loadContacts catches the error, so its lists
                // stay empty.
                with(it.username!!) {
                    if (isValidEmail()) this else nonFormattedMobileNo()
                }
            }
        )

    /**
     * Loads the user's videos newest first by createdEp. Each row is then inserted into the local
     * database on the IO dispatcher, and the list is posted only after the inserts. Clearing the
     * refresh flag makes later calls to updateMyVideoMedia read from the database. An empty result
     * posts an empty list and leaves the database and the flag untouched.
     */
    fun fetchMyVideos(communityUuid:String,userUuid:String) =
        Coroutines.main {
            try {
                val myVideosRequestModel = MyVideosRequestModel(
                    communityUuid, userUuid
                )


                val myVideos = eventRepository.getMyVideosList(
                    HeaderUtils.getSalesHeaders(),
                    myVideosRequestModel
                )

                if (myVideos.size > 0) {
                    val sortedVideos = myVideos.sortedByDescending { it.createdEp }
                    myVideosModels = ArrayList(sortedVideos)

                    Coroutines.io {
                        sortedVideos.forEach { myVideoData ->
                            val myVideoRow = myVideoData.toMyVideosDbTable()
                            val database =
                                SalesDatabase.getAppDataBase(
                                    OneDayApplication.sharedInstance
                                )
                            database.getMyVideosDao().insertMyVideo(myVideoRow)
                        }
                        myVideosLiveData.postValue(myVideosModels)
                        videoDataLoadedFullyLiveData.postValue(false)
                        OneDayAccountSessionManager.instance.saveIsRefreshMyVideo(false)
                    }
                }else{
                    myVideosLiveData.postValue(ArrayList<MyVideoResponseModelItem>())
                }

            } catch (e: Exception) {
                eventApiErrorLiveData.postValue(e.errorMessage())

            }
        }

    /**
     * Appends without removing duplicates. A null input reposts the current list unchanged.
     */
    fun updateEventsInMyVideos(listEvent: ArrayList<Event>?)  {
        if (listEvent != null) {
            for (item in listEvent) {
                allEventsList.add(item)
            }
        }
        eventVideoLiveData.postValue(allEventsList)

    }

    /**
     * Acts only on videos created by the current sales user. If the refresh flag is set, the
     * in-memory list is updated; otherwise the list is rebuilt from the database rows of the
     * selected community. Both paths remove any entry with the same mediaUuid, fill a missing
     * channelTitle from the cached channel list, and put the video first. For example, list m3,
     * m2, m1 updated with m2 becomes m2, m3, m1.
     */
    fun updateMyVideoMedia(myVideoObject: MyVideoResponseModelItem) { try{
        if(myVideoObject.createdByUser == OneDayAccountSessionManager.instance.getSalesUserUuid()){
            if(OneDayApplication.sharedInstance.getPreferences().isRefreshMyVideo){
                myVideosModels.firstOrNull { it.mediaUuid == myVideoObject.mediaUuid }?.let { myVideosModels.remove(it) }
                if(myVideoObject.channelTitle  == null){
                    var channel = ApiModelStore.channelList?.firstOrNull {
                        it.channelUuid == myVideoObject.channelUuid
                    }

                    myVideoObject.channelTitle = channel?.title
                }
                myVideosModels?.add(0,myVideoObject)
                myVideosLiveData.postValue(myVideosModels)
            }else{
                // This branch posts a new list and leaves myVideosModels unchanged.
                Coroutines.io {
                    var db = SalesDatabase.getAppDataBase(OneDayApplication.sharedInstance)
                    var dbMyVideoModel = db.getMyVideosDao().getAllMyVideos(OneDayAccountSessionManager.instance.getSelectedCommunityUuid())
                    var list = ArrayList<MyVideoResponseModelItem>()
                    for (item in dbMyVideoModel){
                        list.add(item.toMyVideosModel())
                    }
                    list.firstOrNull { it.mediaUuid == myVideoObject.mediaUuid }?.let { list.remove(it) }
                    if(myVideoObject.channelTitle  == null){
                        var channel = ApiModelStore.channelList?.firstOrNull {
                            it.channelUuid == myVideoObject.channelUuid
                        }

                        myVideoObject.channelTitle = channel?.title
                    }
                    list?.add(0,myVideoObject)

                    myVideosLiveData.postValue(list)
                }

            }

        }
    }catch (e:Exception){
        eventApiErrorLiveData.postValue(e.errorMessage())
    } }

}
