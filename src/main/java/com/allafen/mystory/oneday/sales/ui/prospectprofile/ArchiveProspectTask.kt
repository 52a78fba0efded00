/*
 * Archives one prospect channel through the view model's channel repository and reports the
 * outcome through the view model's live data. On a non-null response, the returned fields are
 * copied into the channel held in channelLiveData, which is then reposted, and true follows on
 * prospectArchived 100 ms later. An ApiException or a null response posts null to prospectArchived
 * instead.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import android.os.Handler
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ArchiveProspectModel
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.HeaderUtils

internal class ArchiveProspectTask(
    private val channel: Channel?,
    private val viewModel: ProspectProfileViewModel,
    private val archiveProspectModel: ArchiveProspectModel
) {
    suspend fun run() {
        val headers = HeaderUtils.getSalesHeaders()
        // The channel's modified time is sent as If-Match, which makes the archive request
        // conditional on that version of the channel.
        headers["If-Match"] = channel?.modifiedEp.toString()
        var response: Channel? = null
        try {
            response = viewModel.channelRepository.archiveProspect(headers, channel!!, archiveProspectModel)
        } catch (e: ApiException) {
            // A failed request is reported below as a failed update
        }
        if (response != null) {
            OneDayLog.d(
                ProspectProfileViewModel.TAG,
                "prospect updated successfully response = $response"
            )
            // The held channel is changed in place and reposted; if channelLiveData is empty, null
            // is posted back.
            val model = viewModel.channelLiveData.value
            model?.associatedEntityUuid = response.associatedEntityUuid
            model?.associatedUsername = response.associatedUsername
            model?.title = response.title
            model?.content?.firstName = response.content?.firstName
            model?.content?.lastName = response.content?.lastName
            model?.modifiedEp = response.modifiedEp
            model?.status = response.status
            viewModel.channelLiveData.postValue(model)
            Handler().postDelayed({ viewModel.prospectArchived.postValue(true) }, 100)
        } else {
            OneDayLog.d(ProspectProfileViewModel.TAG, "prospect update failed")
            viewModel.prospectArchived.postValue(null)
        }
    }
}
