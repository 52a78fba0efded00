/*
 * Wraps SalesApi calls for channels, prospects, residents, CRM contacts, media and invites,
 * running each one through apiRequest with the caller's header map. Channels are cached in the
 * shared, mutable ApiModelStore.channelList. Create calls append to it. Get, update and archive
 * calls replace the entry with the same channelUuid and carry over the cached contactCount. A full
 * fetch swaps in a new list and writes it to preferences. Phone-like associatedUsername values are
 * reformatted before they are cached. Archiving retries on ApiConflictException by reloading the
 * channel and resending with its newest modifiedEp.
 */
package com.allafen.mystory.oneday.repository

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.controllers.api.SafeApiRequest
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.extensions.crmVendor
import com.allafen.mystory.oneday.extensions.setChannelList
import com.allafen.mystory.oneday.extensions.appliesPhoneFormat
import com.allafen.mystory.oneday.extensions.formattedMobileNo
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.model.ArchiveProspectModel
import com.allafen.mystory.oneday.sales.model.AccessList
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.Comment
import com.allafen.mystory.oneday.sales.model.InternalUser
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.MediaActionsItem
import com.allafen.mystory.oneday.sales.model.PostComment
import com.allafen.mystory.oneday.sales.model.Prospect
import com.allafen.mystory.oneday.sales.model.ResendModel
import com.allafen.mystory.oneday.sales.model.SendToCoworkers
import com.allafen.mystory.oneday.sales.model.SherpaContact
import com.allafen.mystory.oneday.sales.model.VideoFeedModel
import com.allafen.mystory.oneday.util.ApiConflictException
import com.allafen.mystory.oneday.util.HeaderUtils
import java.util.Locale
import kotlin.comparisons.compareBy

class ChannelRepository(private val salesApi: SalesApi) : SafeApiRequest() {

    companion object {
        private val TAG = "ChannelRepository"
    }

    /**
     * Fetches one channel and merges it into the cache: contactCount is copied from the cached
     * entry with the same channelUuid, and the cached entry is replaced in place. A channel that
     * is not cached gets contactCount 0 and is not added.
     */
    suspend fun getChannel(headerMap: HashMap<String, String>, channelUuid: String): Channel {
        val tempChannel = apiRequest(headerMap) {
            salesApi.getChannelDetails(headerMap, channelUuid)
        }

        val curChannel = ApiModelStore.channelList.find { it.channelUuid == tempChannel.channelUuid }
        tempChannel.contactCount = curChannel?.contactCount ?: 0

        val index = ApiModelStore.channelList.indexOfFirst { it.channelUuid == tempChannel.channelUuid }
        if (index != -1) {
            ApiModelStore.channelList[index] = tempChannel
        }
        // The whole cached list is written to preferences, even when no entry was replaced.
        OneDayApplication.sharedInstance.preferences.setChannelList(ApiModelStore.channelList)
        return tempChannel
    }

    suspend fun fetchInternalUser(headerMap: HashMap<String, String>): ArrayList<InternalUser> {
        // The community is read from the session at call time, so the result follows whichever
        // community is selected now.
        val communityUuid = OneDayAccountSessionManager.instance.selectedCommunityUuid
        return apiRequest(headerMap) {
            salesApi.getInternalUserList(headerMap, communityUuid)
        }
    }

    /**
     * Cache first: this returns the filtered and sorted local list. Only when that list is empty
     * does it fetch from the server, and then it filters again. If the selected community has no
     * named channels, the result is still empty, and every call repeats the fetch.
     */
    suspend fun getChannelList(headerMap: HashMap<String, String>): ArrayList<Channel> {
        val localChannel = fetchLocalChannel()
        return if (localChannel.isNotEmpty()) {
            localChannel
        } else {
            fetchChannel(headerMap)
            fetchLocalChannel()
        }
    }

    suspend fun getSherpaContactList(headerMap: HashMap<String, String>, communityUuid: String, intgEntity: String): ArrayList<SherpaContact> {
        val response = apiRequest(headerMap) {
            // The CRM vendor comes from preferences on each call. The debug log prints the whole
            // response.
            salesApi.getCrmContacts(headerMap, OneDayApplication.sharedInstance.preferences.crmVendor, communityUuid, intgEntity)
        }
        OneDayLog.d(TAG, "sherpa crm contacts = $response")
        return response
    }

    suspend fun getSherpaContactListChannel(headerMap: HashMap<String, String>, communityUuid: String, intgEntity: String, channelUuid: String): ArrayList<SherpaContact> {
        val response = apiRequest(headerMap) {
            salesApi.getCrmContactChannel(headerMap, OneDayApplication.sharedInstance.preferences.crmVendor, communityUuid, intgEntity, channelUuid)
        }
        OneDayLog.d(TAG, "sherpa crm contacts = $response")
        return response
    }

    /**
     * The new channel is appended with whatever contactCount the server returned. Unlike
     * createResident and createProspect, this method never sets contactCount to 1.
     */
    suspend fun createCrmProspect(headerMap: HashMap<String, String>, body: Prospect): Channel {
        val response = apiRequest(headerMap) {
            salesApi.createCrmProspect(headerMap, body)
        }
        response.associatedUsername?.let { associatedUsername ->
            if (associatedUsername.appliesPhoneFormat()) {
                response.associatedUsername = associatedUsername.formattedMobileNo()
            }
        }
        ApiModelStore.channelList.add(response)
        return response
    }

    suspend fun createResident(headerMap: HashMap<String, String>, body: Prospect): Channel {
        val response = apiRequest(headerMap) {
            salesApi.createResident(headerMap, body)
        }
        response.associatedUsername?.let { associatedUsername ->
            if (associatedUsername.appliesPhoneFormat()) {
                response.associatedUsername = associatedUsername.formattedMobileNo()
            }
        }
        // A non-empty associated username counts as one contact. A null or empty username leaves
        // the returned count unchanged.
        if (response.associatedUsername?.isNotEmpty() == true) {
            response.contactCount = 1
        }
        ApiModelStore.channelList.add(response)
        return response
    }

    suspend fun createProspect(headerMap: HashMap<String, String>, body: Prospect): Channel {
        val response = apiRequest(headerMap) {
            salesApi.createProspect(headerMap, body)
        }
        response.associatedUsername?.let { associatedUsername ->
            if (associatedUsername.appliesPhoneFormat()) {
                response.associatedUsername = associatedUsername.formattedMobileNo()
            }
        }

        if (response.associatedUsername?.isNotEmpty() == true) {
            response.contactCount = 1
        }
        ApiModelStore.channelList.add(response)
        return response
    }

    /**
     * Same merge as getChannel: the cached contactCount is kept (0 if the channel is uncached),
     * and the entry is replaced only if it exists. The list is not written to preferences here.
     */
    suspend fun updateProspect(headerMap: HashMap<String, String>, body: InvitationModel): Channel {
        val response = apiRequest(headerMap) {
            salesApi.updateProspect(headerMap, body)
        }
        val curChannel = ApiModelStore.channelList.find { it.channelUuid == response.channelUuid }
        response.contactCount = curChannel?.contactCount ?: 0
        response.associatedUsername?.let { associatedUsername ->
            if (associatedUsername.appliesPhoneFormat()) {
                response.associatedUsername = associatedUsername.formattedMobileNo()
            }
        }

        val index = ApiModelStore.channelList.indexOfFirst { it.channelUuid == response.channelUuid }
        if (index != -1) {
            ApiModelStore.channelList[index] = response
        }
        return response
    }

    /**
     * retryLeft is the total number of attempts. With 3, a first conflict leaves 2, so the channel
     * is reloaded and the request resent. A second conflict leaves 1 and triggers another resend.
     * A third conflict leaves 0 and rethrows. That makes at most three requests. Exceptions other
     * than ApiConflictException propagate on the first attempt.
     */
    private suspend fun archiveProspectWithRetry(headerMap: HashMap<String, String>, channel: Channel, body: ArchiveProspectModel, retryLeft: Int): Channel {
        try {
            return apiRequest(headerMap) {
                salesApi.archiveProspect(headerMap, channel.channelUuid, body)
            }
        } catch (apiConflictException: ApiConflictException) {
            // On a conflict, reload the channel and retry with its latest modification stamp
            val retriesLeft = retryLeft - 1
            OneDayLog.e(TAG, "#channel update :: $retriesLeft :: ${channel.modifiedEp}")
            if (retriesLeft > 0) {
                // The header map must hold a "Token" string, or the cast throws before any retry.
                // The reload goes through getChannel, so it also refreshes the cache and
                // preferences.
                val token = headerMap["Token"] as String
                val updatedChannel = getChannel(HeaderUtils.getCommonHeaders(token, null), channel.channelUuid)
                // The retry headers carry updatedChannel.modifiedEp, so each resend uses the
                // version the server has just reported.
                return archiveProspectWithRetry(HeaderUtils.getCommonHeaders(token, updatedChannel.modifiedEp), updatedChannel, body, retriesLeft)
            } else {
                throw apiConflictException
            }
        }
    }

    suspend fun archiveProspect(headerMap: HashMap<String, String>, channel: Channel, body: ArchiveProspectModel): Channel {
        // Conflicts are retried up to three attempts in total before the exception reaches the
        // caller.
        val response = archiveProspectWithRetry(headerMap, channel, body, 3)
        // The index and the cached entry are looked up before the replacement, so the count copied
        // is the one cached before this call.
        val index = ApiModelStore.channelList.indexOfFirst { it.channelUuid == response.channelUuid }
        val curChannel = ApiModelStore.channelList.find { it.channelUuid == response.channelUuid }
        response.contactCount = curChannel?.contactCount ?: 0
        if (index != -1) {
            ApiModelStore.channelList[index] = response
        }
        return response
    }

    /**
     * Archives the resident channel with this uuid as archiveProspect does, taking the cached
     * channel or, when it is not cached, the server's.
     */
    suspend fun archiveResident(headerMap: HashMap<String, String>, channelUuid: String, body: ArchiveProspectModel): Channel {
        // The cached channel is used as it is, even if its modifiedEp is stale. A conflict is then
        // handled by the retry path in archiveProspectWithRetry.
        val channel = ApiModelStore.channelList.find { it.channelUuid == channelUuid } ?: getChannel(headerMap, channelUuid)
        return archiveProspect(headerMap, channel, body)
    }

    /**
     * The media and comment calls pass straight through apiRequest and touch no cache.
     */
    suspend fun getMediaByChannel(headerMap: HashMap<String, String>, paramsMap: HashMap<String, Any>): ArrayList<VideoFeedModel> {
        return apiRequest(headerMap) {
            salesApi.getMediaByChannel(headerMap, paramsMap)
        }
    }

    suspend fun getMediaActions(headerMap: HashMap<String, String>, mediaUuid: String): Map<String, MediaActionsItem> {
        return apiRequest(headerMap) {
            salesApi.getMediaActions(headerMap, mediaUuid)
        }
    }

    suspend fun getMediaActionsByChannel(headerMap: HashMap<String, String>, channelUuid: String): Map<String, Map<String, MediaActionsItem>> {
        return apiRequest(headerMap) {
            salesApi.getMediaActionsByChannel(headerMap, channelUuid)
        }
    }

    suspend fun postCommentsOnMedia(headerMap: HashMap<String, String>, body: PostComment): Comment {
        return apiRequest(headerMap) {
            salesApi.postCommentOnMedia(headerMap, body)
        }
    }

    /**
     * Filters the cache to channels with a non-empty first name. When no community is selected (an
     * empty uuid), every community is included. Otherwise only channels of the selected community
     * are kept. The sort key is the lowercased last name, or the first name when the last name is
     * empty. The tie-break is the first name, or null when there is no last name, and compareBy
     * puts nulls first. For "Ann" with no last name and "Bob Adams", the keys are "ann" and
     * "adams", so Bob Adams comes first.
     */
    private fun fetchLocalChannel(): ArrayList<Channel> {
        val communityId = OneDayAccountSessionManager.instance.selectedCommunityUuid

        val allChannels =
                ArrayList(ApiModelStore.channelList.filter { channel ->
                    if (communityId.isEmpty()) {
                        // Channels whose content is null are excluded, because a null first name
                        // counts as empty.
                        !channel.content?.firstName.isNullOrEmpty()
                    } else {
                        channel.communityUuid == OneDayAccountSessionManager.instance.selectedCommunityUuid && !channel.content?.firstName.isNullOrEmpty()
                    }
                })

        // Sort by last name (falling back to first name), then by first name
        val sortedList = allChannels.sortedWith(compareBy<Channel>({ it.content.let { content -> if (!content?.lastName.isNullOrEmpty()) content?.lastName?.lowercase(Locale.getDefault()) else content?.firstName?.lowercase(Locale.getDefault()) } }, { it.content.let { content -> if (!content?.lastName.isNullOrEmpty()) content?.firstName?.lowercase(Locale.getDefault()) else null } }))

        // A new ArrayList is returned, so callers never receive ApiModelStore.channelList itself.
        return ArrayList(sortedList)
    }

    /**
     * Replaces the cached list wholesale with the server's list, after reformatting phone-like
     * usernames, and persists it. Counts previously held in the cache are not carried over.
     */
    private suspend fun fetchChannel(headerMap: HashMap<String, String>): ArrayList<Channel> {
        val channelList = apiRequest(headerMap) {
            salesApi.getChannelList(headerMap)
        }

        for (channel in channelList) {
            channel.associatedUsername?.let { associatedUsername ->
                if (associatedUsername.appliesPhoneFormat()) {
                    channel.associatedUsername = associatedUsername.formattedMobileNo()
                }
            }
        }

        // This assigns a new list object. Code still holding the old list reference will not see
        // the new contents.
        ApiModelStore.channelList = channelList
        OneDayApplication.sharedInstance.preferences.setChannelList(channelList)
        return ApiModelStore.channelList
    }

    /**
     * Returns the community's access lists grouped under string keys, exactly as the API returns
     * them.
     */
    private suspend fun fetchMetaInfoOfChannel(headerMap: HashMap<String, String>, communityUuid: String): Map<String, List<AccessList>> {
        return apiRequest(headerMap) {
            salesApi.getAccessList(headerMap, communityUuid)
        }
    }

    suspend fun resendInvites(headerMap: HashMap<String, String>, resendModel: ResendModel): Any {
        // Both resendInvites overloads post to resendMediaInvites and differ only in the body
        // type. Both pass checkConflict = false to apiRequest.
        return apiRequest(headerMap, checkConflict = false) {
            salesApi.resendMediaInvites(headerMap, resendModel)
        }
    }

    suspend fun resendInvites(headerMap: HashMap<String, String>, resendModel: SendToCoworkers): Any {
        return apiRequest(headerMap, checkConflict = false) {
            salesApi.resendMediaInvites(headerMap, resendModel)
        }
    }

}
