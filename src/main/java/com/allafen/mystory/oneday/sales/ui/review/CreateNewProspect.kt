/*
 * Builds a prospect from one contact, creates it through the view model's channel repository, and
 * then drives the review screen from the returned channel. The view model is shared state: its
 * review model gets a subject and the channel, its live data receive the channel and the busy
 * flag, and then either the whole selection is invited or the channel's contacts are loaded. Any
 * failure is posted to prospectFailed instead, as an error key paired with the contact.
 */
package com.allafen.mystory.oneday.sales.ui.review

import android.content.Context

import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.ChannelPayload
import com.allafen.mystory.oneday.sales.model.Contact
import com.allafen.mystory.oneday.sales.model.Prospect
import com.allafen.mystory.oneday.sales.model.ProspectContent
import com.allafen.mystory.oneday.util.ApiConflictException
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.HeaderUtils

import kotlinx.coroutines.delay

internal class CreateNewProspect(
    private val contact: Contact,
    private val viewModel: ReviewViewModel,
    private val context: Context,
    private val contactList: ArrayList<Contact>
) {
    /**
     * Execute the logic for saving a prospect.
     */
    suspend fun execute() {
        val headers = HeaderUtils.getSalesHeaders()
        val prospect = Prospect()
        prospect.channelPayload = ChannelPayload()
        prospect.channelPayload?.moderated = true
        prospect.channelPayload?.openInvite = false
        prospect.channelPayload?.content = ProspectContent()
        prospect.channelPayload?.content?.firstname = contact.firstName
        prospect.prospectFirstname = contact.firstName
        if (!contact.lastName.isNullOrEmpty()) {
            prospect.channelPayload?.content?.lastname = contact.lastName
            prospect.prospectLastname = contact.lastName
        }
        // Example: first name "Ana" and last name "Ruiz" give the title "Ana Ruiz"; with a null or
        // empty last name the title is the first name alone.
        prospect.channelPayload?.title =
            if (!contact.lastName.isNullOrEmpty()) contact.firstName + " " + contact.lastName else contact.firstName.toString()
        if (!contact.contactAddress.isNullOrEmpty()) {
            prospect.prospectAddress = contact.contactAddress
        }

        // The community is attached only when the session has one selected; otherwise the payload
        // leaves it unset.
        if(!OneDayAccountSessionManager.instance.selectedCommunityUuid.isNullOrEmpty())
            prospect.channelPayload?.communityUuid = OneDayAccountSessionManager.instance.selectedCommunityUuid

        try {
            val channel =
                viewModel.channelRepository.createProspect(headers, prospect)

            OneDayLog.d(ReviewViewModel.TAG, "Channel/Prospect = $channel")
            // The subject is filled from the channel title only when the custom title is blank
            // after trimming, as with "  ". A null title or null review model makes the comparison
            // false, so the title is left as it is.
            if (viewModel.reviewModel?.customTitle?.trim()?.isEmpty() == true) {
                viewModel.reviewModel?.customTitle = OneDayApplication.sharedInstance.getString(
                    R.string.custom_email_subject,
                    channel.title
                )
            }
            // A null review model makes this throw, and the final catch reports that as a retry
            // error.
            viewModel.initHeaderView(context, viewModel.reviewModel!!)
            viewModel.initViewTypes()
            viewModel.reviewModel?.channel = channel
            viewModel.prospectChannel.postValue(channel)

            // Short pause before inviting contacts.
            delay(300)

            // Keep the review page blocked.
            viewModel.isApiInProgress.postValue(true)

            // Example: three selected contacts are all invited to the new channel by its UUID,
            // while a single contact leads to loading the channel's contacts instead.
            if (contactList.size > 1) {
                viewModel.addContactsToInvite(contactList, channel.channelUuid)
            } else {
                viewModel.loadContacts(channel)
            }
        } catch (exception: ApiException) {
            viewModel.prospectFailed.postValue(
                "ERROR_PROSPECT_RETRY" to contact
            )
        } catch (exception: ApiConflictException) {
            // Only a conflict whose message contains the admin username key is reported under that
            // key; any other conflict, including one with a null message, means the prospect
            // already exists.
            if (exception.message?.contains("ADMIN_EXISTS_WITH_USERNAME") == true) {
                viewModel.prospectFailed.postValue("ADMIN_EXISTS_WITH_USERNAME" to contact)
            } else {
                viewModel.prospectFailed.postValue("PROSPECT_ALREADY_EXISTS" to contact)
            }
        } catch (exception: Exception) {
            // Any other exception, including one from the steps after creation, reports the same
            // retry key as an API error.
            viewModel.prospectFailed.postValue(
                "ERROR_PROSPECT_RETRY" to contact
            )
        }
    }
}
