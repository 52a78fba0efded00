/*
 * Loads internal users, channels and CRM contacts for the sales user, filters or sorts them, and
 * posts each result or error message to a matching MutableLiveData that the screen observes. Each
 * loader runs inside Coroutines.main and catches its own exceptions, so failures reach observers
 * as posted values rather than as thrown errors. createNewProspect turns a SherpaContact into a
 * Prospect request and posts either the created Channel to prospectChannel or a failure code
 * paired with the contact to prospectFailed. loadContacts fills contactList and
 * blacklistedContacts, and its sort order depends on the channel last set on prospectChannel, so
 * getChannel or createNewProspect affects it.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.crmVendor
import com.allafen.mystory.oneday.extensions.isValidEmail
import com.allafen.mystory.oneday.extensions.nonFormattedMobileNo
import com.allafen.mystory.oneday.extensions.preferences
import com.allafen.mystory.oneday.extensions.sortContacts
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.ChannelPayload
import com.allafen.mystory.oneday.sales.model.InfluencerContact
import com.allafen.mystory.oneday.sales.model.InternalUser
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.Prospect
import com.allafen.mystory.oneday.sales.model.ProspectContent
import com.allafen.mystory.oneday.sales.model.SherpaContact
import com.allafen.mystory.oneday.util.ApiConflictException
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

import java.util.Locale

class SelectProspectViewModel (
    val channelRepository: ChannelRepository,
    val userRepository: UserRepository
) : ViewModel() {

    private val TAG = SelectProspectViewModel::class.java.simpleName
    /**
     * Read by loadChannel only when the filter runs, so set it before calling loadChannel.
     */
    var showArchivedProspectOnly = false
    var internalUserLiveData : MutableLiveData<ArrayList<InternalUser>> = MutableLiveData()
    var channelLiveData : MutableLiveData<ArrayList<Channel>> = MutableLiveData()
    var sherpaContactListLiveData : MutableLiveData<ArrayList<SherpaContact>> = MutableLiveData()

    var sherpaContactFailure: MutableLiveData<String> = MutableLiveData()
    var internalUserFailure: MutableLiveData<String> = MutableLiveData()
    var channelFailure: MutableLiveData<String> = MutableLiveData()

    val prospectFailed: MutableLiveData<Pair<String, SherpaContact?>> = MutableLiveData()
    val prospectChannel: MutableLiveData<Channel> = MutableLiveData()
    /**
     * This field is replaced by the result of sortContacts on each load, so read it again after
     * contactFetched fires rather than keeping an old reference.
     */
    var contactList = ArrayList<InvitationModel>()
    var blacklistedContacts = ArrayList<String>()

    val isApiInProgress: MutableLiveData<Boolean> = MutableLiveData()
    val contactFailed: MutableLiveData<String> = MutableLiveData()
    val contactFetched: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * To load internal users other than the logged-in sales user
     */
    fun loadInternalUser() {
        Coroutines.main {
            try {
                val internalUserList = channelRepository.fetchInternalUser(
                    HeaderUtils.getSalesHeaders())
                val salesUser = OneDayAccountSessionManager.instance.salesUser
                val salesUserName = salesUser?.userName.orEmpty()
                // Matches on exact username; with no sales user the name is empty, so only users
                // whose username is an empty string are removed.
                val filteredList = ArrayList(internalUserList.filter { it.username != salesUserName })
                internalUserLiveData.postValue(filteredList)
            } catch (e: Exception) {
                internalUserFailure.postValue(e.message)
            }
        }
    }

    /**
     * To load channels, either only archived ones or only non-archived ones
     */
    fun loadChannel(){
        Coroutines.main {
            try{
                val channelList = ArrayList(channelRepository.getChannelList(
                    HeaderUtils.getSalesHeaders()).filter {
                    // Only a status of exactly "archived" counts as archived; any other value, in
                    // any case, is treated as non-archived.
                    if(showArchivedProspectOnly) it.status == "archived" else it.status != "archived"
                })
                channelLiveData.postValue(channelList)
            } catch (e: Exception) {
                channelFailure.postValue(e.message)
            }
        }
    }

    /**
     * To load sherpa contacts
     */
    fun loadSherpaContacts(intgEntity: String) {
        Coroutines.main {
            try {
                // Sorted by last name (falling back to first name), then by last name
                val sherpaContactList = ArrayList(channelRepository.getSherpaContactList(
                    HeaderUtils.getSalesHeaders(),
                    OneDayAccountSessionManager.instance.selectedCommunityUuid,
                    intgEntity)
                    .sortedWith(compareBy({if(!it.lastName.isNullOrEmpty()) it.lastName?.lowercase(Locale.getDefault()) else it.firstName?.lowercase(Locale.getDefault()) },
                        {if(!it.lastName.isNullOrEmpty()) it.lastName?.lowercase(Locale.getDefault()) else null })))
                // The primary key is the lowercased last name, or the first name when the last
                // name is null or empty; for "Ann" with no last name and "Bob Adams" the keys are
                // "ann" and "adams", so Bob Adams comes first. On a tie, such as first name
                // "Smith" with no last name against last name "smith", the second key is null
                // against "smith" and compareBy puts the null one first.
                sherpaContactListLiveData.postValue(sherpaContactList)
            } catch (e: Exception) {
                sherpaContactFailure.postValue(e.message)
                OneDayLog.e(TAG, "exception in loading sherpa contacts = ${e.message}")
            }
        }
    }

    /**
     * Builds a moderated, non-open-invite channel request from the contact and posts the created
     * channel or a failure code; a contact with no first name posts INTERNAL_ERROR at once without
     * any network call.
     */
    fun createNewProspect(sherpaContact: SherpaContact, screenIdentifier: String) {
        if (sherpaContact.firstName.isNullOrEmpty()) {
            prospectFailed.postValue(Pair("INTERNAL_ERROR", sherpaContact))
        } else {
            Coroutines.main {
                val headers = HeaderUtils.getSalesHeaders()
                val prospect = Prospect()
                prospect.channelPayload = ChannelPayload()
                prospect.channelPayload?.moderated = true
                prospect.channelPayload?.openInvite = false
                // Only the exact identifier "SelectSherpaResident" yields a "story" channel; every
                // other screen creates a "sales" channel.
                prospect.channelPayload?.type = if(screenIdentifier == "SelectSherpaResident") {
                    "story"
                } else {
                    "sales"
                }
                prospect.channelPayload?.content = ProspectContent()
                prospect.channelPayload?.content?.firstname = sherpaContact.firstName
                prospect.prospectFirstname = sherpaContact.firstName
                if (!sherpaContact.lastName.isNullOrEmpty()) {
                    prospect.channelPayload?.content?.lastname = sherpaContact.lastName
                    prospect.prospectLastname = sherpaContact.lastName
                }
                // With first name "Jane" and last name "Doe" the title is "Jane Doe"; with a null
                // or empty last name it is just "Jane".
                if (!sherpaContact.lastName.isNullOrEmpty()) {
                    prospect.channelPayload?.title =
                        sherpaContact.firstName + " " + sherpaContact.lastName
                } else {
                    prospect.channelPayload?.title = sherpaContact.firstName
                }
                // The first phone number wins over any email; with neither list filled,
                // prospectAddress is left unset.
                if(!sherpaContact.phoneNumbers.isNullOrEmpty()) {
                    prospect.prospectAddress = sherpaContact.phoneNumbers!![0].phoneNumber
                } else if (!sherpaContact.emailAddresses.isNullOrEmpty()) {
                    prospect.prospectAddress = sherpaContact.emailAddresses!![0].emailAddress
                }
                // An empty selected community leaves communityUuid unset instead of sending an
                // empty value.
                if (OneDayAccountSessionManager.instance.selectedCommunityUuid.isNotEmpty()) {
                    prospect.channelPayload?.communityUuid = OneDayAccountSessionManager.instance.selectedCommunityUuid
                }
                prospect.intgUuid = sherpaContact.intgUuid
                // Only a stored vendor equal to exactly "enquire" gives "enquire"; any other value
                // gives "sherpa".
                prospect.intgVendor = if (OneDayApplication.sharedInstance.preferences
                        .crmVendor == "enquire"
                ) {
                    "enquire"
                } else {
                    "sherpa"
                }
                prospect.intgEntity = sherpaContact.intgEntity
                val influencers = ArrayList<InfluencerContact>()
                var influencer = InfluencerContact()
                // preferredContact is taken whenever it is non-null, even if empty, in which case
                // the check below drops this entry instead of falling back to primaryContact.
                influencer.address =
                    if (sherpaContact.preferredContact != null) sherpaContact.preferredContact else sherpaContact.primaryContact
                influencer.intgUuid = sherpaContact.intgUuid
                if (!influencer.address.isNullOrEmpty()) {
                    influencers.add(influencer)
                }
                // Each influencer is mapped the same way as the contact itself, and any without a
                // usable address is skipped, so contactMap may be empty.
                if (!sherpaContact.influencers.isNullOrEmpty()) {
                    sherpaContact.influencers?.let { influencerList ->
                        for (con in influencerList) {
                            influencer = InfluencerContact()
                            influencer.address =
                                if (con.preferredContact != null) con.preferredContact else con.primaryContact
                            influencer.intgUuid = con.intgUuid
                            if (!influencer.address.isNullOrEmpty()) {
                                influencers.add(influencer)
                            }
                        }
                    }
                }
                prospect.contactMap = influencers
                try {
                    val channel = channelRepository.createCrmProspect(headers, prospect)
                    OneDayLog.d(TAG, "Channel/Prospect = $channel")
                    prospectChannel.postValue(channel)
                } catch (e: ApiException) {
                    OneDayLog.d(TAG, "exception in adding crm prospect = ${e.message}")
                    prospectFailed.postValue(
                        Pair(
                            "ERROR_PROSPECT_RETRY",
                            sherpaContact
                        )
                    )
                } catch (e: ApiConflictException) {
                    OneDayLog.d(TAG, "exception in adding crm prospect = ${e.message}")
                    // A conflict whose message mentions an existing admin username gets its own
                    // code; every other conflict is reported as an existing prospect.
                    if (e.message?.contains("ADMIN_EXISTS_WITH_USERNAME") == true) {
                        prospectFailed.postValue(Pair("ADMIN_EXISTS_WITH_USERNAME", sherpaContact))
                    } else {
                        prospectFailed.postValue(Pair("PROSPECT_ALREADY_EXISTS", sherpaContact))
                    }
                } catch (e: Exception) {
                    OneDayLog.d(TAG, "exception in adding crm prospect = ${e.message}")
                    prospectFailed.postValue(Pair("ERROR_PROSPECT_RETRY", sherpaContact))
                }
            }
        }
    }

    /**
     * Failures are only logged; no LiveData is posted, so observers get nothing when the fetch
     * fails.
     */
    fun getChannel(channelUuid: String) {
        Coroutines.main {
            try {
                val channel = channelRepository.getChannel(HeaderUtils.getSalesHeaders(), channelUuid)
                OneDayLog.d(TAG, "Channel/Prospect = $channel")
                prospectChannel.postValue(channel)
            } catch (e: Exception) {
                OneDayLog.d(TAG, "exception in getting channel = ${e.message}")
            }
        }
    }

    /**
     * Both lists are cleared before the request, so they stay empty while it runs and after any
     * failure. This method only ever posts false to isApiInProgress.
     */
    fun loadContacts(channel: Channel) {
        Coroutines.main {
            try {
                contactList.clear()
                blacklistedContacts.clear()
                val contactsList = ArrayList(userRepository.getContacts(HeaderUtils.getSalesHeaders(),
                    channel.channelUuid))
                // The blacklist is fetched before contacts are added, so if that call throws,
                // contactList stays empty and contactFetched posts false.
                val blackList = getBlacklistedContacts(contactsList, channel)
                addAllToInviteList(contactsList)
                blacklistedContacts.addAll(blackList)
                isApiInProgress.postValue(false)
                contactFetched.postValue(true)
            } catch (e: Exception) {
                isApiInProgress.postValue(false)
                contactFetched.postValue(false)
            }
        }
    }

    private fun addAllToInviteList(list: ArrayList<InvitationModel>) {
        contactList.addAll(list)
        doContactsSorting()
    }

    private fun doContactsSorting() {
        // Passes the associated username of the channel currently held by prospectChannel, or null
        // when none has been set yet.
        contactList = sortContacts(contactList, prospectChannel.value?.associatedUsername)
    }

    private suspend fun getBlacklistedContacts(
        contactsList: ArrayList<InvitationModel>,
        channel: Channel
    ): ArrayList<String> {
        // An empty contact list skips the network call and yields an empty blacklist.
        return if (contactsList.isNotEmpty()) {
            userRepository.getBlacklistedContacts(
                HeaderUtils.getSalesHeaders(),
                paramsForBlacklisted(contactsList, channel)
            )
        } else {
            ArrayList()
        }
    }

    private fun paramsForBlacklisted(
        contactsList: ArrayList<InvitationModel>,
        channel: Channel
    ): HashMap<String, String> {
        return hashMapOf(
            Pair("communityUuid", channel.communityUuid!!),
            Pair("contacts", contactsList.joinToString {
                    val username = it.username!!
                    if(username.isValidEmail()) username else
                        username.nonFormattedMobileNo()
                })
        )
    }
}
