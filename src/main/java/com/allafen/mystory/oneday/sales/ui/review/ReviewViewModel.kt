/*
 * Backs the screen where a recorded sales video is reviewed and shared. It holds the editable
 * title, subject and message, the target channel in prospectChannel, and the contact list whose
 * tick state feeds both the screen rows and the outgoing notification. initHeaderView seeds this
 * state from a ReviewModel, and initViewTypes turns it into an ordered list of row kinds posted
 * through viewTypes; contact loading and inviting both end in addAllToInviteList, which re-sorts
 * and rebuilds those rows. configureShareVideo chooses between a full path, which zips local
 * clips, uploads the thumbnail and archive and submits a new compilation model, and a reshare
 * path, which rewrites an existing model JSON. Both paths record a Preview in the
 * preferences-backed local video map, results reach the UI only through the LiveData fields, and
 * job with isCancelJob lets cancelUploading stop an upload without an error being shown.
 */
package com.allafen.mystory.oneday.sales.ui.review

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.api.OfflineException
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.extensions.getCreateVideoTime
import com.allafen.mystory.oneday.extensions.getLocalVideoMap
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.nonFormattedMobileNo
import com.allafen.mystory.oneday.extensions.setLocalVideoMap
import com.allafen.mystory.oneday.extensions.sortContacts
import com.allafen.mystory.oneday.extensions.updateUnsubscribedContacts
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.CompilationRepository
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.BulkInviteModel
import com.allafen.mystory.oneday.sales.model.BulkInviteResponse
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Clip
import com.allafen.mystory.oneday.sales.model.CommunityLogo
import com.allafen.mystory.oneday.sales.model.CompilationJsonModel
import com.allafen.mystory.oneday.sales.model.CompilationJsonModel.ContentType
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.Effect
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.Notification
import com.allafen.mystory.oneday.sales.model.Overlay
import com.allafen.mystory.oneday.sales.model.OverlayType
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.model.SendToCoworkers
import com.allafen.mystory.oneday.sales.model.Story
import com.allafen.mystory.oneday.sales.model.response.Asset
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.camera.PromptRecord
import com.allafen.mystory.oneday.sales.ui.selectvideo.SelectVideoTypeViewModel
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.HeaderUtils
import com.allafen.mystory.oneday.util.PreviewHelper
import com.allafen.mystory.oneday.util.StringUtils
import com.allafen.mystory.oneday.util.VideoHelper
import com.allafen.mystory.oneday.util.ZipUtils
import com.allafen.mystory.oneday.util.network.ProgressRequestBody
import java.io.File
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

/**
 * The four repositories are the only network and database access; channelRepository is internal
 * rather than private, so other code in the module can reach it. Fields are plain vars written
 * from coroutines this class starts. A LiveData value set with postValue becomes visible through
 * .value only after the main thread runs the posted task, so a read right after a post, such as
 * prospectChannel.value, can still see the earlier channel.
 */
class ReviewViewModel(private val mediaRepository: MediaRepository,
                      private val compilationRepository: CompilationRepository,
                      private val userRepository: UserRepository,
                      internal val channelRepository: ChannelRepository) : ViewModel() {

    /**
     * The UPDATE_* strings are the tags sent through updateUiLiveData to tell the screen which
     * part to refresh: text counters, contact rows or the publish state.
     */
    companion object {
        internal val TAG: String = ReviewViewModel::class.java.simpleName
        const val UPDATE_TEXT_COUNT = "UpdateTextCount"
        const val UPDATE_CONTACT = "UpdateContact"
        const val  UPDATE_PUBLISH = "UpdatePublish"
    }

    /**
     * Null until initHeaderView runs, and every ?. use before that does nothing. The text setters
     * and the contact methods write back into it, so it stays in step with the fields here.
     */
    var reviewModel: ReviewModel? = null
    /**
     * Reset to 0 at the start of shareVideo and then set from the total reported by the upload
     * progress callback. shareVideo compares it with the remote file size before it submits the
     * compilation.
     */
    internal var localZipFileSize: Long = 0
    /**
     * Set by cancelUploading before it cancels the job. The first catch that sees it, in
     * uploadThumbnail, shareVideo or saveToMyVideo, clears it and skips the error it would
     * otherwise post, so one cancel hides one error.
     */
    private var isCancelJob: Boolean = false
    /**
     * The channel being shared into. Its title ("Self-shared", "Custom-videos"), isSherpaProspect,
     * type, channelUuid, uploadPath and communityUuid steer the row layout, the upload paths and
     * the compilation target.
     */
    var prospectChannel = MutableLiveData<Channel>()
    var privateChannel = MutableLiveData<Channel>()
    /**
     * Posted only by the private channel lookup that cancelUploading runs, while privateChannel is
     * posted by the public lookup.
     */
    var updatePrivateChannel = MutableLiveData<Channel>()
    /**
     * Contact rows in viewTypes map one to one, in order, onto this list starting at
     * offsetContacts. doContactsSorting reassigns it to whatever sortContacts returns, so do not
     * keep an outside reference to it across a sort.
     */
    var contactList: ArrayList<InvitationModel> = arrayListOf()
    var customContactList = MutableLiveData<ArrayList<InvitationModel>>()
    /**
     * Contacts the user unticked. initViewTypes matches them against contactList by userUuid to
     * keep them unticked after a rebuild.
     */
    var deSelectedContactList: ArrayList<InvitationModel> = arrayListOf()
    /**
     * Filled by getClipList from the database and read by shareVideo and saveToMyVideo; it stays
     * empty until that load has finished.
     */
    private val clipList = arrayListOf<SalesClips>()
    /**
     * Rebuilt from clipList just before saveVideoPreview, which passes it to
     * PreviewHelper.getPreviewClipPair.
     */
    private val previewclips = arrayListOf<Clip>()
    val viewTypes = MutableLiveData<ArrayList<ReviewViewType>>()
    val salesVideo = MutableLiveData<SalesVideo>()
    val updateUiLiveData = MutableLiveData<String>()
    val showLoading = MutableLiveData<Boolean>()
    val showError = MutableLiveData<Boolean>()
    val showUploadError = MutableLiveData<Boolean>()
    val showSuccess = MutableLiveData<Boolean>()
    val showSaveToast = MutableLiveData<Boolean>()
    private var job: Job? = null
    /**
     * Set by getVideo: true when the stored video has no thumbnail path or the file at that path
     * is missing.
     */
    private var isClipThumbnailNeeded = false
    var videoThumbnailSec: Long = 0
    var isFromResident = false
    var isShareToCoworker = false
    var showProgressPercentage = MutableLiveData<Int>()
    /**
     * When true, shareVideo adds no text prompt cards, and the flag is also passed to the preview
     * builder and stored on the saved Preview.
     */
    var mDoNotShowPrompts = false

    /**
     * Holds the invites that failed in the latest addContacts call. It is cleared and refilled
     * once per response.
     */
    val failedContacts = arrayListOf<InvitationModel>()
    val contactFailed = MutableLiveData<String>()
    val isApiInProgress = MutableLiveData<Boolean>()
    var blacklistedContacts: ArrayList<String> = arrayListOf()
    /**
     * Index of the first Contact row in the posted view types, so an adapter position minus this
     * offset gives the index into contactList. For example, with five rows before the contacts,
     * position 7 is contactList[2].
     */
    var offsetContacts = 0
    /**
     * Each post pairs an error code with the Contact it concerns, so the screen can show the error
     * against that entry.
     */
    val prospectFailed = MutableLiveData<Pair<String, Contact>>()
    val residentFailed = MutableLiveData<Pair<String, Contact>>()

    /**
     * showDuration is for display. finalDuration is later parsed by shareWithOthers into the
     * compilation's totalDuration.
     */
    var showDuration = ""
    var finalDuration = ""
    var videoUUID: String = ""
    var videoTitle: String = ""
    var customTitle: String = ""
    var defaultTitle: String = ""
    var videoThumbnailPath: String = ""
    var videoMessage: String = ""
    var isCommentsEnabled: Boolean = true
    /**
     * Sent as the value of the "videoEffortHhMm:" annotation when the prospect channel has
     * isSherpaProspect set.
     */
    var sherpaTsz: String = ""
    /**
     * Each flag lets its setter send its analytics event once. initHeaderView sets them around its
     * own setter calls so that seeding the fields sends none.
     */
    private var isTitleEdited: Boolean = false
    private var isSubjectEdited: Boolean = false
    private var isVideoMessageEdited: Boolean = false
    /**
     * Captured from the channel at setup. cancelUploading uses it to choose which channel lookup
     * to run after a self-shared upload is cancelled.
     */
    var previousChannelTitle: String = ""

    /**
     * Builds the rows in a fixed order: title, optional prospect section, add-prospect button or
     * prospect row, contact section, optional add-contact button, then one Contact row per
     * contact. For example, with a non-custom video, no coworker share, a non-sherpa channel
     * "Acme" and three contacts, it gives TitleView, SectionProspect, Prospect, SectionContact,
     * ButtonAddContact and three Contact rows, with offsetContacts = 5. With doNotUpdate set, the
     * list is returned without being posted.
     */
    fun initViewTypes(doNotUpdate: Boolean = false): java.util.ArrayList<ReviewViewType> {

        val viewTypesList = arrayListOf<ReviewViewType>()

        viewTypesList.add(ReviewViewType.TitleView)

        // A null channel title is also not "Self-shared", so the prospect section shows when no
        // channel is set yet, provided the video is not custom.
        if (reviewModel?.isCustomVideo == false && !isShareToCoworker && prospectChannel.value?.title != "Self-shared" ) {
            viewTypesList.add(ReviewViewType.SectionProspect)
        }

        // With no channel or a self-shared one, the add-prospect button appears only for
        // SHARE_WITH_OTHER or ADD_LATER; NEW, LOCAL_SAVED and SHARE_AGAIN get neither the button
        // nor a prospect row.
        if (prospectChannel.value == null || prospectChannel.value!!.title == "Self-shared") {
            if ((reviewModel?.shareStatus == ShareStatus.SHARE_WITH_OTHER || reviewModel?.shareStatus == ShareStatus.ADD_LATER) && reviewModel?.isCustomVideo == false && !isShareToCoworker) {
                viewTypesList.add(ReviewViewType.ButtonAddProspect)
            }
        } else {
            if (reviewModel?.isCustomVideo == false && !isShareToCoworker) {
                viewTypesList.add(ReviewViewType.Prospect)
            }
        }

        viewTypesList.add(ReviewViewType.SectionContact)
        // The add-contact button shows unless the channel is a sherpa prospect or the share goes
        // to coworkers.
        if ((prospectChannel.value == null || prospectChannel.value?.isSherpaProspect == false) && !isShareToCoworker) {
            viewTypesList.add(ReviewViewType.ButtonAddContact)
        }

        // offsetContacts is set here even when contactList is empty, so it always points just past
        // the fixed rows.
        if (prospectChannel.value != null && !isShareToCoworker) {
            offsetContacts = viewTypesList.size

            if (contactList.size > 0) {

                // Sorting first makes the tick loop and the Contact rows below follow the same
                // sorted order as contactList.
                doContactsSorting()

                //add all contacts to uncheck if part of deselect contact list
                contactList.forEach { contact ->
                    val sameContact = deSelectedContactList.find { deselect ->
                        deselect.userUuid == contact.userUuid
                    }
                    // An unsubscribed contact is always unticked, whatever the deselect list
                    // holds. Any other contact is ticked unless a deselected entry has the same
                    // userUuid; a null userUuid matches a deselected entry whose userUuid is also
                    // null.
                    if (contact.hasUserUnsubscribed) {
                        contact.isSelectedToShare = false
                    } else {
                        contact.isSelectedToShare = sameContact == null
                    }
                }

                // map is used only for its side effect here; the list it returns is discarded.
                contactList.map {
                    it.shouldShowCheckBox = true
                }
                contactList.forEach {
                    viewTypesList.add(ReviewViewType.Contact)
                }
            }
        }

        // The coworker branch ignores hasUserUnsubscribed and ticks every contact that is not in
        // the deselect list.
        if (isShareToCoworker) {
            offsetContacts = viewTypesList.size

            if (contactList.size > 0) {
                doContactsSorting()
                //add all contacts to uncheck if part of deselect contact list
                contactList.forEach { contact ->
                    val sameContact = deSelectedContactList.find { deselect ->
                        deselect.userUuid == contact.userUuid
                    }
                    contact.isSelectedToShare = sameContact == null
                    contact.shouldShowCheckBox = true
                }

                contactList.forEach {
                    viewTypesList.add(ReviewViewType.Contact)
                }
            }
        }

        if (!doNotUpdate) {
            // postValue makes the new rows reach observers on the main thread later, not during
            // this call.
            viewTypes.postValue(viewTypesList)
        }
        return viewTypesList
    }

    /**
     * Replaces clipList only when the database returns a list; a null result leaves the earlier
     * clips in place.
     */
    fun getClipList(videoUniqueId: String) {
        Coroutines.io {
            mediaRepository.getClipsFromDB(videoUniqueId)?.let { clips ->
                clipList.clear()
                clipList.addAll(clips)
            }
        }
    }

    /**
     * Posts the stored video once it is loaded. Later, shareVideo reads salesVideo.value for the
     * background volume and thumbnail time, so the value must have been delivered before a share
     * starts.
     */
    fun getVideo(videoUniqueId: String) {
        Coroutines.io {
            mediaRepository.getVideoFromDB(videoUniqueId)?.let { video ->
                isClipThumbnailNeeded = video.videoThumbnailPath?.let { !FileUtils.doesFileExist(it) } ?: true
                salesVideo.postValue(video)
            }
        }
    }

    /**
     * Seeds every field from the given model and posts the channel. The context argument is not
     * read.
     */
    fun initHeaderView(context: Context, reviewModel: ReviewModel) {
        this.reviewModel = reviewModel
        videoTitle = reviewModel.videoTitle
        customTitle = reviewModel.customTitle ?: ""
        previousChannelTitle = reviewModel.channel?.title ?: ""
        // For NEW or LOCAL_SAVED videos the local duration is formatted through
        // FileUtils.calculateSecondsToMinutes; otherwise the server model's originalDuration is
        // turned into text, which in Kotlin is the text "null" when the model or value is missing.
        finalDuration =
            if (reviewModel.shareStatus == ShareStatus.NEW || reviewModel.shareStatus == ShareStatus.LOCAL_SAVED)
                FileUtils.calculateSecondsToMinutes(reviewModel.videoDuration) else reviewModel.model?.originalDuration.toString()
        // Unlike finalDuration, ADD_LATER also uses the local duration here.
        showDuration =
            if (reviewModel.shareStatus == ShareStatus.NEW || reviewModel.shareStatus == ShareStatus.LOCAL_SAVED || reviewModel.shareStatus == ShareStatus.ADD_LATER)
                FileUtils.calculateSecondsToMinutes(reviewModel.videoDuration) else reviewModel.model?.duration.toString()
        prospectChannel.postValue(reviewModel.channel)
        // contactList and reviewModel.contactsList now share the same list object, so later
        // in-place edits show in both until a sort reassigns contactList. Every contact starts
        // ticked with a checkbox.
        contactList = reviewModel.contactsList ?: arrayListOf()
        contactList.forEach {
            it.isSelectedToShare = true
            it.shouldShowCheckBox = true
        }
        videoThumbnailPath = reviewModel.videoThumbnailPath
        videoMessage = reviewModel.videoMessage
        isCommentsEnabled = reviewModel.isCommentsEnabled
        sherpaTsz = reviewModel.sherpaTsz
        // The edited flags are held set while these setters run during setup and cleared
        // afterwards, so the once-only analytics events fire on the user's first later edit.
        isVideoMessageEdited = true
        isSubjectEdited = true
        isTitleEdited = true
        setVideoMessage(videoMessage)
        setCustomTitleMessage(customTitle)
        setStoryTitle(videoTitle)
        isVideoMessageEdited = false
        isSubjectEdited = false
        isTitleEdited = false
    }

    /**
     * Updates the field and the model together, then posts UPDATE_TEXT_COUNT so the character
     * counters refresh.
     */
    fun setStoryTitle(text: CharSequence) {
        if (!isTitleEdited) {
            isTitleEdited = true
            PendoManager.sendAnalyticsPendo("Title changed", "Share Video",  "Default title changed")
        }
        videoTitle = text.toString()
        reviewModel?.videoTitle = text.toString()
        updateUiLiveData.postValue(UPDATE_TEXT_COUNT)
    }

    /**
     * Same pattern as setStoryTitle, for the custom subject line and its own analytics event.
     */
    fun setCustomTitleMessage(text: CharSequence) {
        if (!isSubjectEdited) {
            isSubjectEdited = true
            PendoManager.sendAnalyticsPendo("Custom subject entered", "Share Video",  "Custom subject entered")
        }
        customTitle = text.toString()
        reviewModel?.customTitle = text.toString()
        updateUiLiveData.postValue(UPDATE_TEXT_COUNT)
    }

    /**
     * Same pattern for the video message; the model receives the already converted string.
     */
    fun setVideoMessage(text: CharSequence) {
        if (!isVideoMessageEdited) {
            isVideoMessageEdited = true
            PendoManager.sendAnalyticsPendo("Custom message entered", "Share Video",  "Custom message added")
        }
        videoMessage = text.toString()
        reviewModel?.videoMessage = videoMessage
        updateUiLiveData.postValue(UPDATE_TEXT_COUNT)
    }

    /**
     * Sends no analytics event and posts UPDATE_PUBLISH instead of the counter tag, so the screen
     * can re-check whether publishing is allowed.
     */
    fun setSherpaTsz(text: CharSequence) {
        sherpaTsz = text.toString()
        reviewModel?.sherpaTsz = sherpaTsz
        updateUiLiveData.postValue(UPDATE_PUBLISH)
    }

    /**
     * The message count is not clamped, so a 260-character message reads "260/250". The title
     * getters below clamp: a 170-character subject reads "150/150".
     */
    val remainingTextMessage: String get() {
        return if (videoMessage.isEmpty()) {
            "0/250"
        } else {
            "${videoMessage.length}/250"
        }
    }

    val remainingTitleMessage: String get() {
        return if (customTitle.isEmpty()) {
            "0/150"
        } else {
            "${customTitle.length.coerceAtMost(150)}/150"
        }
    }

    val remainingVideoTitleMessage: String get() {
        return if (videoTitle.isEmpty()) {
            "0/60"
        } else {
            "${videoTitle.length.coerceAtMost(60)}/60"
        }
    }

    /**
     * When replacing, the new model keeps the tick state of the entry that has oldContactUuid, or
     * starts unticked if there is none, and it replaces that entry only if it is found; an
     * unmatched replacement is dropped. Removal drops every entry whose userUuid equals the given
     * model's and does not re-sort. Both cases post UPDATE_CONTACT.
     */
    fun updateInvitationList(invitationModel: InvitationModel, oldContactUuid: String, remove: Boolean) {
        if (!remove) {
            val oldContact = contactList.find { it.userUuid == oldContactUuid }
            invitationModel.shouldShowCheckBox = true
            invitationModel.isSelectedToShare = oldContact?.isSelectedToShare ?: false

            val index = contactList.indexOfFirst { it.userUuid == oldContactUuid }
            if (index != -1) {
                contactList[index] = invitationModel
            }
            reviewModel?.contactsList = contactList
            doContactsSorting()
        } else {
            contactList.removeAll { it.userUuid == invitationModel.userUuid }
        }
        updateUiLiveData.postValue(UPDATE_CONTACT)
    }

    /**
     * Builds a summary line from first names. For example, ["Ann", "Bo"] gives "Ann and Bo", four
     * names give "Ann, Bo and 2 others", and three give "Ann, Bo and 1 other". A null first name
     * appears as "null" through the string template.
     */
    fun getSelectedContactsName(contactList: List<InvitationModel>): String {

        val contactNameList = contactList.map { it.firstname }
        return when {
            contactNameList.size == 0 -> {
                "no contacts"
            }
            contactNameList.size == 1 -> {
                val contactFirstName = contactNameList[0]
                contactFirstName.toString()
            }
            contactNameList.size == 2 -> {
                val contactFirstName = contactNameList[0]
                val contactSecondName = contactNameList[1]
                "$contactFirstName and $contactSecondName"
            }
            else -> {
                val contactFirstName = contactNameList[0]
                val contactSecondName = contactNameList[1]
                val otherNamesCount = contactNameList.size - 2
                val plurals = if (otherNamesCount == 1) "other" else "others"
                "$contactFirstName, $contactSecondName and $otherNamesCount $plurals"
            }
         }
    }

    /**
     * New, locally saved and add-later videos go through the full zip-and-upload path.
     * SHARE_WITH_OTHER and SHARE_AGAIN reshare the existing server model. A null or any other
     * status does nothing and posts nothing.
     */
    fun configureShareVideo(context: Context, selectedContacts: ArrayList<InvitationModel>) {
        when (reviewModel?.shareStatus) {
            ShareStatus.NEW, ShareStatus.LOCAL_SAVED, ShareStatus.ADD_LATER -> shareVideo(context,
                selectedContacts)
            ShareStatus.SHARE_WITH_OTHER, ShareStatus.SHARE_AGAIN -> shareWithOthers(context,
                selectedContacts)
            else -> {}
        }
    }

    /**
     * Resends invites for an existing media item, sending usernames only; contacts without a
     * username are dropped. Success posts loading false and then success, and a failure posts
     * showError.
     */
    fun resendVideo(selectedContacts: ArrayList<InvitationModel>)
    {
        Coroutines.io {
            try {
                showLoading.postValue(true)
                val mediaUuid = reviewModel?.model?.mediaUuid
                val usernames = selectedContacts.mapNotNull {
                    it.username
                }
                val sendToCoworkers = SendToCoworkers(mediaUuid, usernames)
                channelRepository.resendInvites(HeaderUtils.getSalesHeaders(),sendToCoworkers)
                showLoading.postValue(false)
                showSuccess.postValue(true)
            } catch (e: Exception) {
                showError.postValue(true)
            }
        }
    }

    /**
     * Without a user id it only clears isApiInProgress. A failed request is swallowed, and null is
     * then posted to both channels; otherwise the first channel in the response goes to both
     * privateChannel and prospectChannel.
     */
    fun getChannelDetailsBySearch() {
        Coroutines.main {

            var response: List<Channel>? = null
            val salesUser = OneDayAccountSessionManager.getInstance().salesUser
            val userId = salesUser?.userId
            if (userId.isNullOrBlank()) {
                isApiInProgress.postValue(false)
                return@main
            }

            try {
                response = userRepository.getUserChannelDetails(
                    HeaderUtils.getSalesHeaders(),
                    userId
                )
            } catch (e: Exception) {
            }
            privateChannel.postValue(response?.firstOrNull())
            prospectChannel.postValue(response?.firstOrNull())
        }
    }

    /**
     * Reshare path: it fetches the existing model JSON from modelUrl, rebuilds a compilation for
     * the current channel and notification, submits it and stores a reshare preview. Any exception
     * inside posts showError and the failure event.
     */
    private fun shareWithOthers(context: Context, selectedInvitationList: ArrayList<InvitationModel>) {
        Coroutines.io {
            try {
                isApiInProgress.postValue(true)
                if (reviewModel?.model?.modelUrl == null) {
                    showError.postValue(true)
                    shareFailPendoEvent()
                    return@io
                }

                //Getting Existing Model
                val modelJson = compilationRepository.getModelJson(
                    HeaderUtils.getSalesHeaders(),
                    reviewModel!!.model?.modelUrl!!
                )
                // The comments setting chosen on this screen replaces the one stored in the
                // fetched model.
                modelJson.isCommentsEnabled = reviewModel?.isCommentsEnabled?: false

                //Creating Clip List
                val clipList = arrayListOf<Clip>()
                // Zipped clips are pointed back at their uploaded file: originalPath becomes the
                // first userContentUrls entry that contains zippedFileName. first throws when no
                // entry matches, which ends in the catch below, and a null zippedFileName matches
                // the first URL because every string contains "".
                modelJson.story?.clips?.forEach {
                    if (it.isZipped == true) {
                        val path = (reviewModel?.model?.userContentUrls?.first { url ->
                            url.contains(it.zippedFileName ?: "")
                        } ?: null)
                        it.originalPath = path
                        it.isZipped = false
                        it.zippedFileName = null
                    }
                    clipList.add(it)
                }

                //Creating Logo
                var communityLogo: CommunityLogo? = null
                // The community logo is attached on reshare only when the model is editable;
                // shareVideo attaches it whenever a logo URL exists.
                if (reviewModel?.isEditable == true) {
                    val logoUrl =
                        OneDayAccountSessionManager.getInstance().selectedCommunity?.logoWatermarkUrl
                    if (logoUrl != null) {
                        val fileName = FileUtils.getFileNameFromUrl(logoUrl)
                        communityLogo = CommunityLogo(imageName = fileName, imagePath = logoUrl)
                    }
                }

                //Creating story object with the values
                val story = Story(clips = clipList,
                    communityLogo = communityLogo,
                    thumbnailKey = modelJson.story.thumbnailKey,
                    thumbnailSec = modelJson.story.thumbnailSec)

                //Creating smil object with the values
                val compilationModel = CompilationJsonModel.initCompilationModel(prospectChannel.value?.channelUuid)
                compilationModel.title = videoTitle
                // finalDuration is turned into a number by swapping ":" for ".", so "1:30" becomes
                // 1.3. A text that does not parse throws and ends in the catch.
                compilationModel.totalDuration = finalDuration.replace(":", ".").toDouble()
                compilationModel.story = story
                compilationModel.isZipped = false
                compilationModel.zippedFilePath = null
                compilationModel.primaryFontPath = null
                compilationModel.secondaryFontPath = null
                compilationModel.isCommentsEnabled = reviewModel?.isCommentsEnabled?:false
                val message = if (videoMessage.isNotBlank()) videoMessage else null
                val customTitle = if (customTitle.isNotBlank()) customTitle.trim() else null
                // Only contacts with a userUuid are notified; the rest are left out of the
                // notification silently.
                val userUuids = selectedInvitationList.mapNotNull { contact ->
                    contact.userUuid
                }
                compilationModel.notification =
                    Notification(message, "media-create-with-message-consumer", customTitle, ArrayList(userUuids))

                reviewModel?.isEditable?.let { isEditable ->
                    compilationModel.isEditable = isEditable
                }
                val sherpaProspect = prospectChannel.value != null && prospectChannel.value!!.isSherpaProspect
                val mediaUuid = reviewModel?.model?.mediaUuid

                // Keeps the first annotation produced by initCompilationModel and replaces the
                // rest. A sherpa prospect gets the effort time and then the original media uuid;
                // other channels get only the original media uuid.
                if (sherpaProspect)
                    compilationModel.annotations = arrayOf(compilationModel.annotations.get(0), "videoEffortHhMm:" + reviewModel?.sherpaTsz,
                        "originalMediaUuid:" + mediaUuid)
                else
                    compilationModel.annotations = arrayOf(compilationModel.annotations.get(0), "originalMediaUuid:" + mediaUuid)

                compilationModel.backgroundAudioPath = modelJson.backgroundAudioPath

                val mediaModel = compilationRepository.uploadCompilation(
                    HeaderUtils.getSalesHeaders(),
                    compilationModel)

                OneDayLog.d(TAG, "mediaUuid = ${mediaModel.mediaUuid}")
                // Stored as a story when the channel type is "story" or the share started from a
                // resident flow.
                val isStory =
                    prospectChannel.value?.type == "Story".toLowerCase() || isFromResident
                // The reshare preview is keyed by the new media uuid returned from the upload, not
                // by videoUUID.
                reviewModel?.model?.let { saveVideoPreviewForReshare(context, mediaModel.mediaUuid, it, isStory) }

                isApiInProgress.postValue(false)
                showSuccess.postValue(true)
                shareSuccessPendoEvent()
            }
            catch (e: Exception) {
                e.printStackTrace()
                showError.postValue(true)
                shareFailPendoEvent()
            }
        }
    }

    /**
     * Sends the publish event and, when a create-video start time is stored in preferences, a
     * duration event running from that time to now. stopTime and totalDuration each read the clock
     * separately.
     */
    private fun shareSuccessPendoEvent() {

        PendoManager.sendAnalyticsPendo("Publish & Share", "Share Video", "Publish & share selected")
        val startTime = OneDayApplication.getSharedInstance()?.let {
            getCreateVideoTime(getPreferences(it))
        }
        val stopTime = System.currentTimeMillis()

        startTime?.let {
            val totalDuration = (System.currentTimeMillis() - it)
            PendoManager.sendTimeTakenCreateVideoEvent("Time to create video",
                it,stopTime,totalDuration)
        }
    }

    private fun shareFailPendoEvent() {
        PendoManager.sendAnalyticsPendo("Error on publish", "Share Video", "Error when publishing video")
    }

    private fun convertIntoDecimal(thumbnailSec: Long?): Double
    {
        val seconds = thumbnailSec?.toDouble()?.let{it/1000}
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        val thumb= df.format(seconds).toDouble()
        Log.e("DOUBLE",thumb.toString())
        return thumb
    }

    /**
     * Full share path: copy the clips into a per-video folder, zip it, upload the thumbnail and
     * then the archive, build the clip sequence with theme intro, prompt cards and outro, check
     * the uploaded size, submit, store the preview and delete the zip. The Job is kept so
     * cancelUploading can stop it.
     */
    private fun shareVideo(context: Context, selectedInvitationList: ArrayList<InvitationModel>) {

        job = Coroutines.io {
            try {
                showLoading.postValue(true)
                localZipFileSize = 0

                //Zipping the video clips
                val filesList = arrayListOf<File>()
                val videoDirectory =
                    File(FileUtils.getSalesCompilationVideoPath(context, videoUUID))
                // Clears the folder from any earlier attempt so only this run's clips go into the
                // archive.
                FileUtils.deleteRecursive(videoDirectory)
                // Each clip is copied as "<clipUniqueId>.<extension>". The zippedFileName built
                // for the same clip further down uses this exact name, which is how the server
                // entry is tied to its file in the archive.
                clipList.forEach { clip ->
                    val extension = FileUtils.getFileExtension(clip.path!!)
                    val file =
                        File(FileUtils.getSalesCompilationVideoPath(context, videoUUID) + File.separator + "${clip.clipUniqueId}" + "." + extension)
                    FileUtils.copyFile(clip.path!!, file.absolutePath)
                    val outFile =
                        File(FileUtils.getSalesCompilationVideoPath(context, videoUUID) + File.separator + "/video.mp4")
                    OneDayLog.d(TAG, file.absolutePath)
                    outFile.renameTo(file)
                }

                filesList.add(videoDirectory)

                // The archive sits beside the folder, at the folder path plus ".zip", and any
                // earlier archive there is deleted first.
                val zipFilePath = "${FileUtils.getSalesCompilationVideoPath(context, videoUUID)}.zip"
                FileUtils.deleteRecursive(File(zipFilePath))
                ZipUtils.zip(filesList, zipFilePath)

            // Progress goes to 10 after zipping and 30 after the thumbnail; the video upload
            // reports nothing through this LiveData.
            showProgressPercentage.postValue(10)

                //Uploading Thumbnail
                val thumbFile = File(videoThumbnailPath)
                // A random UUID gives each share's thumbnail its own remote name. remoteImagePath
                // is also used as the thumbnail of every clip and of the story.
                val imageName = "image_${UUID.randomUUID()}.${thumbFile.extension}"
                val remoteImagePath = prospectChannel.value?.uploadPath + imageName

                // Throws OfflineException on failure unless a cancel is pending, which aborts the
                // share before the video upload starts.
                uploadThumbnail(remoteImagePath, thumbFile)
                showProgressPercentage.postValue(30)

                //Uploading Media
                val fileName = "$videoUUID.zip"
                val remotePath = prospectChannel.value?.uploadPath + fileName

                val zipFile = File(zipFilePath)
                // Failures inside this upload are only logged, so the remote size check before
                // submission is what stops a share whose upload did not complete.
                uploadWithVideoProgress(context, remotePath, zipFile)

                //Creating clip list for smil
                val compilationClips = arrayListOf<Clip>()

                // A single 1-based counter numbers every entry in order. For example, intro, two
                // clips with prompts and outro get intro 1, prompt 2, clip 3, prompt 4, clip 5,
                // outro 6.
                var global = 1
                // Uses the community's selected theme, falling back to its default theme; both are
                // null when no community is selected.
                val theme = let { _ ->
                    val community = OneDayAccountSessionManager.getInstance().selectedCommunity
                    community?.selectedTheme ?: OneDayAccountSessionManager.getInstance().selectedCommunity?.defaultTheme
                }
                theme?.let {
                    // The intro is added only when the theme has an intro URL and isAvailable is
                    // true. Its clip is silent when no local copy exists to check for an audio
                    // track.
                    if (it.intro?.url != null) {
                        if (it.isAvailable()) {
                            //Intro Clip
                            val duration = it.getDuration(context, Asset.INTRO)
                            val type = it.getType(Asset.INTRO) ?: ContentType.VIDEO
                            val path = it.getLocalPath(context, Asset.INTRO)
                            val videoClip = Clip(originalPath = it.intro?.url!!,
                                type = type,
                                duration = duration,
                                effects = listOf(Effect.getFadeOutEffect(duration)),
                                thumbnail = remoteImagePath,
                                sequenceNumber = global++,
                                isSilent = path?.let { isSilentVideo(type, path) } ?: true,
                                isOriginal = true,
                                clipUniqueId = "${it.themeUuid}_intro",
                                isZipped = false)
                            compilationClips.add(videoClip)
                            OneDayLog.d("VideoCompilation", "IntroAdded")
                        }
                    }
                }

                //Adding Preview Clips
                previewclips.clear()
                previewclips.addAll(
                    PreviewHelper.getClips(
                        context,
                        clipList,
                    )
                )

                clipList.forEach {

                    val duration = it.getDuration()
                    var effectList : List<Effect>? = null

                    // With an available theme, every clip gets both fades, since the intro and
                    // outro now sit at the ends of the sequence.
                    if (theme != null && theme.isAvailable()) {
                        effectList = listOf(Effect.fadeInEffect, Effect.getFadeOutEffect(duration))

                    } else {
                        if (clipList.size == 1) {
                            effectList = null // null on single = no start/end effect
                        } else {
                            // The clip's 1-based position in clipList decides the fades, so
                            // prompt cards do not shift it. With two clips, the first
                            // (position 1) only fades out and the second (position 2, equal to
                            // the size) only fades in.
                            effectList = when (clipList.indexOf(it) + 1) {
                                1 -> listOf(Effect.getFadeOutEffect(duration))
                                clipList.size -> listOf(Effect.fadeInEffect)
                                else -> listOf(Effect.fadeInEffect,
                                    Effect.getFadeOutEffect(duration))
                            }
                        }
                    }
                    // A 4-second white text card carrying the clip name goes before each clip that
                    // is not isMomentLess. Inside this branch isMomentLess is false, so isOriginal
                    // is false on every card.
                    if (!mDoNotShowPrompts) {
                        if (!it.isMomentLess) {
                            compilationClips.add(
                                Clip(
                                    backgroundColor = "#ffffff",
                                    type = "text",
                                    sequenceNumber = global++,
                                    duration = 4.0,
                                    effects = effectList,
                                    isOriginal = it.isMomentLess,
                                    thumbnail = null
                                    , prompt = it.name,
                                    isSilent = isSilentVideo(ContentType.VIDEO, it.path),
                                    textColor = theme?.textColor ?: "#333333",
                                    name = it.name,
                                    clipUniqueId = UUID.randomUUID().toString(),
                                    isZipped = false
                                ))
                        }
                    }

                    // A nameplate overlay is added only for clips that have one; the others get
                    // null overlays.
                    val overlays = if (it.hasNamePlate()) {
                        listOf(
                            Overlay(
                                type = OverlayType.nameplate,
                                isOriginal = false,
                                primaryText = it.namePlatePrimaryText,
                                secondaryText = it.namePlateSecondaryText
                            )
                        )
                    } else null
                    // The recorded clip itself has no originalPath. The server finds it in the
                    // uploaded archive through isZipped and zippedFileName.
                    compilationClips.add(
                        Clip( type = ContentType.VIDEO,
                            sequenceNumber = global++,
                            duration = duration,
                            effects = effectList, isOriginal = true, overlays = overlays,
                            isSilent = isSilentVideo(ContentType.VIDEO, it.path),
                            thumbnail = remoteImagePath,
                            originalPath = null,
                            name = it.name,
                            clipUniqueId = it.clipUniqueId,
                            isZipped = true,
                            zippedFileName = "${it.clipUniqueId}.${FileUtils.getFileExtension(it.path)}"))
                }

                //Adding Outro Clip
                theme?.let {
                    if (it.outro?.url != null) {
                        if (it.isAvailable()) {
                            //Outro Clip
                            val type = it.getType(Asset.OUTRO) ?: ContentType.VIDEO
                            val path = it.getLocalPath(context, Asset.OUTRO)
                            val videoClip = Clip(sequenceNumber = global++,
                                type = type,
                                duration = it.getDuration(context, Asset.OUTRO),
                                effects = listOf( Effect.fadeInEffect ),
                                isOriginal = true,
                                originalPath = it.outro?.url!!,
                                thumbnail = remoteImagePath,
                                isSilent = path?.let { isSilentVideo(type, path) } ?: true,
                                clipUniqueId = "${it.themeUuid}_outro",
                                isZipped = false)
                            compilationClips.add(videoClip)
                            OneDayLog.d("VideoCompilation", "OutroAdded")
                        }
                    }
                }

                //Creating Logo
                var communityLogo: CommunityLogo? = null
                val logoUrl =
                    OneDayAccountSessionManager.getInstance().selectedCommunity?.logoWatermarkUrl
                if (logoUrl != null) {
                    val fileName = FileUtils.getFileNameFromUrl(logoUrl)
                    communityLogo = CommunityLogo(imageName = fileName, imagePath = logoUrl)
                }

                //Creating Smil Model

                val thumbnailSec : Double = convertIntoDecimal(salesVideo.value?.thumbnailSec)

                val story = Story(clips = compilationClips, communityLogo = communityLogo, thumbnailKey = remoteImagePath, thumbnailSec = thumbnailSec)
                val compilationModel = CompilationJsonModel.initCompilationModel(prospectChannel.value?.channelUuid)
                compilationModel.title = videoTitle
                compilationModel.isCommentsEnabled = reviewModel?.isCommentsEnabled?: false
                // Unlike the reshare path, totalDuration here is the local videoDuration as a
                // number, or 0.0 when there is no model.
                compilationModel.totalDuration = reviewModel?.videoDuration?.toDouble() ?: 0.0
                compilationModel.story = story
                val message = if (videoMessage.isNotBlank()) videoMessage else null
                val customTitle = if (customTitle.isNotBlank()) customTitle.trim() else null
                val userUuids = selectedInvitationList.mapNotNull { contact ->
                    contact.userUuid
                }
                compilationModel.notification =
                    Notification(message, "media-create-with-message-consumer", customTitle, ArrayList(userUuids))
                // Marks the compilation as coming from the uploaded archive at remotePath, the
                // same path the video was sent to.
                compilationModel.isZipped = true
                compilationModel.zippedFilePath = remotePath
                compilationModel.primaryFontPath = null
                compilationModel.secondaryFontPath = null
                // Needs salesVideo to hold a value already (see getVideo); otherwise !! throws and
                // the catch posts the error.
                compilationModel.backgroundVolumeLevel = salesVideo.value!!.backgroundVolume

                if (prospectChannel.value != null && prospectChannel.value!!.isSherpaProspect)
                {
                    // The effort annotation is added only for sherpa prospects, and this path adds
                    // no originalMediaUuid annotation.
                    compilationModel.annotations = arrayOf(compilationModel.annotations.get(0), "videoEffortHhMm:" + reviewModel?.sherpaTsz)
                }

                //Adding background audio file if added
                OneDayAccountSessionManager.getInstance().selectedCommunity?.selectedMusic?.musicUrl?.let {
                    compilationModel.backgroundAudioPath = it
                }

                // A cancelled job returns here before the size check and the submission, so
                // nothing is published after a cancel that happened during the uploads.
                if (job?.isActive != true){
                    return@io
                }
                // The remote archive size must equal the total reported by the upload callback. If
                // no progress was ever reported, localZipFileSize is still 0 and the check
                // compares against that.
                var remoteFileSize = mediaRepository.getRemoteFileSize(remotePath,  OneDayAccountSessionManager.getInstance().amplifyIdToken)
                if (remoteFileSize != localZipFileSize){
                    showLoading.postValue(false)
                    showUploadError.postValue(true)
                    shareFailPendoEvent()
                    return@io
                }

                OneDayLog.i(TAG, "Sent for composition = $compilationModel")

                val media = compilationRepository.uploadCompilation(
                    HeaderUtils.getSalesHeaders(),
                    compilationModel)

                OneDayLog.d(TAG, "mediaUuid = ${media.mediaUuid}")
                val isStory =
                    prospectChannel.value?.type == "Story".toLowerCase()
                var promptsBufferList : ArrayList<PromptRecord> = arrayListOf()
                // Passes an empty prompts buffer, and isSaveForLater is false, so saveVideoPreview
                // stores the entry under the new media uuid and removes the draft entry keyed by
                // videoUUID.
                saveVideoPreview(context, media.mediaUuid, isStory, false, promptsBufferList, salesVideo.value!!.backgroundVolume)
                FileUtils.deleteFileIfExist(zipFilePath)
                FileUtils.deleteFileIfExist(zipFile.absolutePath)
                showLoading.postValue(false)
                showSuccess.postValue(true)
                shareSuccessPendoEvent()
            } catch (e: Exception) {
                e.localizedMessage?.let { OneDayLog.e("shareVideo", e.localizedMessage!!) }
                showLoading.postValue(false)
                // A cancel hides the error dialog, but the failure analytics event is still sent.
                if (isCancelJob) {
                    isCancelJob = false
                } else {
                    showError.postValue(true)
                }
                shareFailPendoEvent()
            }
        }
    }

    /**
     * Saves the current edit as a local draft keyed by videoUUID, with isSaveForLater set. Nothing
     * is uploaded; the save toast and the timing events follow the same pattern as a successful
     * share.
     */
    fun saveToMyVideo(context: Context, promptsBufferList: ArrayList<PromptRecord>, backgroundVolumeLevel: Double) {
        job = Coroutines.io {
            try {
                previewclips.clear()
                previewclips.addAll(
                    PreviewHelper.getClips(context, clipList)
                )
                val isStory = prospectChannel.value?.type == "Story".toLowerCase() || isFromResident

                saveVideoPreview(context, videoUUID, isStory, true, promptsBufferList, backgroundVolumeLevel)
                showSaveToast.postValue(true)
                PendoManager.sendAnalyticsPendo("Saved to My Videos", "Share Video", "Video saved to My Videos")
                val startTime = OneDayApplication.getSharedInstance()?.let {
                    getCreateVideoTime(getPreferences(it))
                }
                val stopTime = System.currentTimeMillis()

                if (startTime != null) {
                    val totalDuration = (System.currentTimeMillis() - startTime)
                    PendoManager.sendTimeTakenCreateVideoEvent("Time to create video",
                        startTime,stopTime,totalDuration)
                }

            } catch (e: Exception) {
                OneDayLog.e("saveVideo", e.errorMessage())
                if (isCancelJob) {
                    isCancelJob = false
                } else {
                    showError.postValue(true)
                }
            }
        }
    }

    /**
     * Builds the Preview from the first element of the pair returned by
     * PreviewHelper.getPreviewClipPair; when that is null, nothing is stored. The entry is merged
     * into the preferences map under mediaUuid, so other saved videos are kept.
     */
    private fun saveVideoPreview(context: Context, mediaUuid: String, isStory: Boolean = false, isSaveForLater: Boolean = false,  promptsBufferList: ArrayList<PromptRecord>?, backgroundVolumeLevel: Double) {
        val theme = let { _ ->
            val community = OneDayAccountSessionManager.getInstance().selectedCommunity
            community?.selectedTheme ?: OneDayAccountSessionManager.getInstance().selectedCommunity?.defaultTheme
        }

        val bgMusic = let { _ ->
            OneDayAccountSessionManager.getInstance().selectedCommunity?.selectedMusic
        }
        val preview = PreviewHelper.getPreviewClipPair(
            context,
            videoUUID,
            theme, previewclips, true, mDoNotShowPrompts, true, bgMusic).first
        preview?.let {
            it.title = videoTitle
            it.videoMessage = videoMessage
            it.customTitle = customTitle
            // Contacts are stored except for the "Custom-videos" channel.
            // updateUnsubscribedContacts runs on contactList itself, so the unsubscribe flags are
            // refreshed in place before the list is stored.
            it.contactsList = if (prospectChannel.value?.title != "Custom-videos") contactList.also { updateUnsubscribedContacts(it, blacklistedContacts) } else arrayListOf()
            it.prospectTitle = prospectChannel.value?.title ?: ""
            it.createdBy = OneDayAccountSessionManager.getInstance().salesUserUuid
            it.communityUuid = OneDayAccountSessionManager.getInstance().selectedCommunityUuid
            it.isStory = isStory
            it.channelUuid = prospectChannel.value?.channelUuid
            it.volumeSliderLevel = backgroundVolumeLevel
            it.createdTime = Date().time
            it.thumbnailPath = videoThumbnailPath
            it.isSaveForLater = isSaveForLater
            // The stored prompts buffer is replaced only by a non-empty one; a null or empty
            // buffer leaves whatever the Preview already held.
            if (promptsBufferList != null) {
                if (!promptsBufferList.isEmpty()) {
                    it.promptsBufferList = promptsBufferList
                }
            }
            it.doNotSHowPrompts = mDoNotShowPrompts
            val savedPreviews = getLocalVideoMap(getPreferences(context)) ?: HashMap()
            savedPreviews[mediaUuid] = it
            // When publishing, the draft entry keyed by videoUUID is dropped, so the map holds the
            // published media entry instead. For example, with videoUUID "a" and mediaUuid "m",
            // afterwards the map has "m" and no "a". A save for later keeps both.
            if (!isSaveForLater && videoUUID.isNotEmpty() && savedPreviews.containsKey(
                    videoUUID
                )
            ) {
                savedPreviews.remove(videoUUID)
            }
            setLocalVideoMap(getPreferences(context), savedPreviews)
        }
        OneDayLog.d(TAG, "localVideoMap = ${getLocalVideoMap(getPreferences(context))}")
    }

    /**
     * Builds a reshare preview from the server item: remote URL, length and thumbnail URL come
     * from it, and no contacts or clips are stored.
     */
    private fun saveVideoPreviewForReshare(context: Context, mediaUuid: String, myVideoResponseModel: MyVideoResponseModelItem, isStory: Boolean = false) {
        Preview(true).let {
            it.remoteUrl = myVideoResponseModel.masterUrl
            it.title = videoTitle
            it.totalDuration = myVideoResponseModel.lengthSec?.toInt()
            it.prospectTitle = prospectChannel.value?.title ?: ""
            it.createdBy = OneDayAccountSessionManager.getInstance().salesUserUuid
            it.communityUuid = OneDayAccountSessionManager.getInstance().selectedCommunityUuid
            it.isStory = isStory
            it.createdTime = Date().time
            it.thumbnailPath = myVideoResponseModel.thumbnailUrl
            val savedPreviews = getLocalVideoMap(getPreferences(context)) ?: HashMap()
            savedPreviews[mediaUuid] = it
            setLocalVideoMap(getPreferences(context), savedPreviews)
        }
        OneDayLog.d(TAG, "localVideoMap = ${getLocalVideoMap(getPreferences(context))}")
    }

    /**
     * Writes the current contactList into the saved entry for this id, creating an empty
     * Preview(true) when none exists, and leaves every other field of an existing entry untouched.
     */
    fun updateLocalMap(context: Context, mVideoUniqueId: String) {
        val savedPreviews = getLocalVideoMap(getPreferences(context)) ?: HashMap()
        val preview = savedPreviews[mVideoUniqueId] ?: Preview(true)
        preview.contactsList = contactList
        savedPreviews[mVideoUniqueId] = preview
        setLocalVideoMap(getPreferences(context), savedPreviews)
    }

    /**
     * A false response and any exception both end as OfflineException. When a cancel is pending,
     * the flag is cleared instead and the method returns normally.
     */
    private suspend fun uploadThumbnail(remoteUrl: String, file: File) {
        try {
            val response = compilationRepository.uploadImage(HeaderUtils.getSalesHeaders(),
                file,
                remoteUrl
            )
            if (!response ) {
                throw OfflineException("No Internet Connection")
            }
        } catch (e: Exception) {
            showLoading.postValue(false)
            if (!isCancelJob) {
                throw OfflineException("No Internet Connection")
            }
            isCancelJob = false
        }

    }

    /**
     * The callback records the reported total in localZipFileSize, which shareVideo later compares
     * with the remote file size.
     */
    private suspend fun uploadWithVideoProgress(context: Context, remoteUrl: String, file: File) {
            val info = ProgressRequestBody.UploadInfo()
            info.contentUri = Uri.fromFile(file)
            info.contentLength = file.length()
            var lastFileSize = 0L
            // Tracks the uploaded size so it can be checked against the remote file later
            val requestFile: ProgressRequestBody = ProgressRequestBody(
                WeakReference(context),
                info, object : ProgressRequestBody.ProgressCallback {
                    override fun onProgress(progress: Long, total: Long) {
                        lastFileSize = progress
                        localZipFileSize = total
                    }
                }
            )

        // Errors, including a false response, are logged here and not rethrown, so the caller goes
        // on to build the compilation.
        try {
            val response = compilationRepository.uploadVideo(HeaderUtils.getSalesHeaders(),
                requestFile,
                remoteUrl
            )
            if (!response) {
                throw OfflineException("No Internet Connection")
            }
        } catch (e: Exception) {
            OneDayLog.e(TAG, e.message ?: "Upload cancel failure")
        }
    }

    /**
     * Images always count as silent; a video counts as silent when VideoHelper finds no audio
     * track at the path.
     */
    private fun isSilentVideo(type: String, path: String): Boolean {
        return if (type == ContentType.IMAGE) true else !VideoHelper.doesVideoHaveAudioTrack(path)
    }

    /**
     * The flag is set before cancelling so the catch blocks see it. For a self-shared channel, the
     * channel is fetched again according to the title it had before, internal or custom, and any
     * other earlier title fetches nothing; for other channels only the loading indicator is
     * cleared.
     */
    fun cancelUploading() {
        try {
            isCancelJob = true
            job?.cancel()
            if (reviewModel?.channel?.title ==  "Self-shared") {
                when (previousChannelTitle) {
                    "Internal-videos" -> {
                        getChannelDetailsBySearch(true)
                    }
                    "Custom-videos" -> {
                        getChannelDetailsBySearch(false)
                    }
                }
            } else {
                showLoading.postValue(false)
            }
        } catch (e: CancellationException) {
            OneDayLog.e(TAG, e.message ?: "Upload cancel failure")
        }
    }

    /**
     * Loads the custom-video channel (internal when isInternalVideo is true) and posts its first
     * entry to updatePrivateChannel and prospectChannel. Errors are logged under
     * SelectVideoTypeViewModel's tag and lead to null being posted.
     */
    private fun getChannelDetailsBySearch(isInternalVideo : Boolean = false) {
        Coroutines.main {
            showLoading.postValue(true)
            var response: List<Channel>? = null
            val salesUser = OneDayAccountSessionManager.getInstance().salesUser
            val userId = salesUser?.userId
            if (userId.isNullOrBlank()) {
                showLoading.postValue(false)
                return@main
            }

            try {
                response = userRepository.getUserChannelDetailsForCustomVideo(
                    HeaderUtils.getSalesHeaders(),
                    userId, isInternalVideo
                )
            } catch (e: Exception) {
                OneDayLog.e(SelectVideoTypeViewModel.TAG, "Error message: ${e.errorMessage()}")
            }
            updatePrivateChannel.postValue(response?.firstOrNull())
            prospectChannel.postValue(response?.firstOrNull())

            showLoading.postValue(false)
        }
    }

    /**
     * Returns the usernames already invited plus every blacklisted entry, so a picker can exclude
     * both; duplicates are kept.
     */
    fun getExistingContacts(): ArrayList<String> {
        val existingContacts = arrayListOf<String>()
        val invitedContacts =
            contactList.map { it.username }.filter { it != null }.mapNotNull { it }

        existingContacts.addAll(invitedContacts)
        existingContacts.addAll(blacklistedContacts)
        return existingContacts
    }

    /**
     * Needs a first name, or the error is posted at once. The new contact is added to the caller's
     * list, and then the whole list is sent to addContactsToInvite, so earlier entries in that
     * list are sent again.
     */
    fun createNewResident(model: Contact, context: Context, contactList : ArrayList<Contact>) {
        if (model.firstName.isNullOrEmpty()) {
            residentFailed.postValue("INTERNAL_ERROR" to model)
        } else {
            Coroutines.main {
                try {
                    contactList.add(model)
                    addContactsToInvite(contactList)
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.errorMessage())
                    residentFailed.postValue("INTERNAL_ERROR" to model)
                }
            }
        }
    }

    /**
     * Same flow as createNewResident, reporting through prospectFailed.
     */
    fun createNewProspect(model: Contact, context: Context, contactList : ArrayList<Contact>) {
        if (model.firstName.isNullOrEmpty()) {
            prospectFailed.postValue("INTERNAL_ERROR" to model)
        } else {
            Coroutines.main {
                try {
                    contactList.add(model)
                    addContactsToInvite(contactList)
                } catch (e: Exception) {
                    OneDayLog.e(TAG, e.errorMessage())
                    prospectFailed.postValue("INTERNAL_ERROR" to model)
                }
            }
        }

    }

    /**
     * Both lists are cleared before the fetch, so a failed request leaves them empty and posts
     * ERROR_LOAD_CONTACTS. The local contactList and blacklistedContacts shadow the fields until
     * they are handed to addAllToInviteList and addAll.
     */
    fun loadContacts(channel: Channel) {
        Coroutines.main {
            try {
                    contactList.clear()
                    blacklistedContacts.clear()
                    val contactList = ArrayList(userRepository.getContacts(HeaderUtils.getSalesHeaders(),
                        channel.channelUuid))
                    val blacklistedContacts = getBlacklistedContacts(contactList)
                    updateUnsubscribedContacts(contactList, blacklistedContacts)
                    addAllToInviteList(contactList)
                    this.blacklistedContacts.addAll(blacklistedContacts)


            } catch (e: Exception) {
                isApiInProgress.postValue(false)
                contactFailed.postValue("ERROR_LOAD_CONTACTS")
            }
        }
    }

    /**
     * Fetches a channel's contacts with their unsubscribe flags and posts them to
     * customContactList without touching contactList or the rows. Failures are only logged.
     */
    fun getCustomContacts(channel: Channel) {
        Coroutines.main {
            try {
                val contactList = ArrayList(userRepository.getContacts(HeaderUtils.getSalesHeaders(),
                    channel.channelUuid))
                val blacklistedContacts = getBlacklistedContacts(contactList)
                updateUnsubscribedContacts(contactList, blacklistedContacts)
                customContactList.postValue(contactList)
            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: ${e.errorMessage()}")
            }
        }

    }

    /**
     * An empty list skips the network call and returns an empty blacklist.
     */
    private suspend fun getBlacklistedContacts(contactsList: ArrayList<InvitationModel>):
            ArrayList<String> {
        return if (contactsList.isEmpty()) arrayListOf() else {
            userRepository.getBlacklistedContacts(HeaderUtils.getSalesHeaders(), paramsForBlacklisted(contactsList))
        }
    }

    private fun paramsForBlacklisted(contactsList: ArrayList<InvitationModel>): HashMap<String, String> {
        val communityUuid = prospectChannel.value?.communityUuid!!

        val contactsForParam =
            contactsList.joinToString(", ") { it.username ?: "" }

        return hashMapOf(
            "communityUuid" to communityUuid,
            "contacts" to contactsForParam
        )
    }

    /**
     * Turns each Contact into a creator invite; a blank contact address drops the contact before
     * the request.
     */
    fun addContactsToInvite(contacts: ArrayList<Contact>, channelUuid: String = "") {
        val inviteList = arrayListOf<InvitationModel>()
        contacts.forEach {
            val invitation = InvitationModel()
            invitation.username = it.contactAddress
            invitation.setContactType(it.type)
            invitation.firstname = it.firstName
            invitation.lastname = it.lastName
            invitation.accessType = "creator"

            if (!invitation.username.isNullOrBlank()) {
                inviteList.add(invitation)
            }
        }

        addContacts(inviteList, channelUuid)
    }

    /**
     * Sends one bulk invite and reconciles the response. Empty first or last names are sent as
     * null, and an empty channelUuid falls back to the prospect channel, whose uuid becomes the
     * text "null" when there is no channel.
     */
    fun addContacts(inviteList: ArrayList<InvitationModel>, channelUuid: String = "") {
        OneDayLog.d(TAG, "inviteList = $inviteList")
        val inviteSuccessList = arrayListOf<InvitationModel>()
        val inviteFailedList = arrayListOf<InvitationModel>()

        inviteList.forEach {
            if (it.firstname.isNullOrEmpty()) {
                it.firstname = null
            }

            if (it.lastname.isNullOrEmpty()) {
                it.lastname = null
            }
        }
        val channelUUid = if (channelUuid.isEmpty()) prospectChannel.value?.channelUuid.toString() else channelUuid
        val contacts = BulkInviteModel(channelUUid, inviteList)

        Coroutines.main {

            var response: BulkInviteResponse?

            try {
                response = userRepository.addNewContacts(HeaderUtils.getSalesHeaders(), contacts)
            } catch (e: Exception) {
                // A thrown request is treated like an empty response, every invite is marked
                // failed and a contact error is posted. The progress flag is still cleared.
                response = null
                inviteFailedList.addAll(inviteList)
                contactFailed.postValue("FAILED")
            }

            // Cleared only after the request returns, so failedContacts still holds the previous
            // call's failures while this one is running.
            failedContacts.clear()

            OneDayLog.d(TAG, "invite response = $response")
            val success = response?.success ?: arrayListOf()
            val failed = response?.failed ?: arrayListOf()
            val errors = response?.errors?.values?.toCollection(ArrayList()) ?: arrayListOf()
            val usernameUuids = response?.usernameUuids

            if (response != null) {
                OneDayLog.d(TAG, "success = $success\nfailed = $failed")
            }

            // With no successes, each invite is matched against the failed list: email addresses
            // exactly, other usernames after stripping "-", spaces, "+" and parentheses. For
            // example, "+1 (555) 123-4567" matches "15551234567".
            if (success.isEmpty()) {
                if (failed.isNotEmpty()) {
                    inviteList.forEach { invitationModel ->
                        val matchedFailure = failed.find {
                            if (StringUtils.isEmailValid(it)) {
                                it == invitationModel.username
                            } else {
                                it == invitationModel.username?.replace("[- +()]".toRegex(), "")
                            }
                        }
                        OneDayLog.d(TAG, "invite isFailed = $matchedFailure and inviteFailedList.size = ${inviteFailedList.size}")
                        matchedFailure?.let {
                            inviteFailedList.add(invitationModel)
                        }
                    }
                }
            } else {
                // With any success, the channel's full contact list is fetched again and matched
                // against the success list. Unmatched server contacts, including ones invited
                // earlier, are also put in inviteFailedList, so failedContacts can hold more than
                // this call's invites.
                val contactList =
                    userRepository.getContacts(HeaderUtils.getSalesHeaders(), channelUUid)
                contactList.forEach { invitationModel ->
                    val matchedSuccess = success.find {
                        if (StringUtils.isEmailValid(it)) {
                            it == invitationModel.username
                        } else {
                            it == invitationModel.username?.replace("[- +()]".toRegex(), "")
                        }
                    }
                    OneDayLog.d(TAG, "invite isSuccess = $matchedSuccess and inviteFailedList.size = ${inviteFailedList.size}")
                    matchedSuccess?.let {
                        invitationModel.channelUuid = prospectChannel.value?.channelUuid
                        // The new userUuid is looked up with the email as it is or the unformatted
                        // mobile number, the same key form the success list uses.
                        val usernameKey = invitationModel.username?.let {
                            if (isValidEmail(it)) it else nonFormattedMobileNo(it)
                        }
                        val userId = usernameUuids?.get(usernameKey)
                        invitationModel.userUuid = userId
                        inviteSuccessList.add(invitationModel)
                    } ?: run { inviteFailedList.add(invitationModel)}
                }

            }
            isApiInProgress.postValue(false)
            failedContacts.addAll(inviteFailedList)
            // An error code is posted only when the response lists both failures and errors, with
            // this priority: INTERNAL_ERROR (as FAILED), then ADMIN_EXISTS_WITH_USERNAME, then
            // VALIDATION_ERROR, and FAILED otherwise.
            if (failed.isNotEmpty() && errors.isNotEmpty()) {
                if (errors.contains("INTERNAL_ERROR")) {
                    contactFailed.postValue("FAILED")
                } else if (errors.contains("ADMIN_EXISTS_WITH_USERNAME")) {
                    contactFailed.postValue("ADMIN_EXISTS_WITH_USERNAME")
                } else if (errors.contains("VALIDATION_ERROR")) {
                    contactFailed.postValue("VALIDATION_ERROR")
                } else {
                    contactFailed.postValue("FAILED")
                }
            }
            // The successful invites go through the blacklist check and are then appended to the
            // rows; an empty success list still rebuilds the rows.
            getUnsubscribedContactsList(inviteSuccessList)
        }
    }


    /**
     * Appends without removing duplicates, so the same contact added twice gives two rows. An
     * unsubscribed contact starts unticked. After sorting, the list is synced to reviewModel and
     * the rows are rebuilt and posted.
     */
    private fun addAllToInviteList(invites: ArrayList<InvitationModel>) {
        updateUnsubscribedContacts(invites, blacklistedContacts)
        invites.forEach {
            it.shouldShowCheckBox = true
            it.isSelectedToShare = !it.hasUserUnsubscribed
        }

        contactList.addAll(invites)

        doContactsSorting()

        reviewModel?.contactsList = contactList
        initViewTypes()

    }

    /**
     * Replaces the whole blacklist with the result for these contacts only, so earlier blacklisted
     * entries are dropped from blacklistedContacts.
     */
    private fun getUnsubscribedContactsList(contactsList: ArrayList<InvitationModel>) {
        Coroutines.main {
            val blacklistedContacts = getBlacklistedContacts(contactsList)
            this.blacklistedContacts = blacklistedContacts

            addAllToInviteList(contactsList)
        }
    }

    /**
     * Replaces the contacts with the coworker list. Coworker mode turns on unless the video is
     * internal, which changes the rows initViewTypes builds.
     */
    fun addAllCoworkerInvitesList(inviteList: ArrayList<InvitationModel>) {
        contactList.clear()
        contactList.addAll(inviteList)
        doContactsSorting()
        reviewModel?.contactsList = contactList
        isShareToCoworker = reviewModel?.isInternalVideo != true
        initViewTypes()
    }

    /**
     * The order comes from sortContacts, which is given the channel's associatedUsername, so the
     * order can change when the channel changes.
     */
    private fun doContactsSorting() {
        contactList = sortContacts(contactList, prospectChannel.value?.associatedUsername)
    }
}
