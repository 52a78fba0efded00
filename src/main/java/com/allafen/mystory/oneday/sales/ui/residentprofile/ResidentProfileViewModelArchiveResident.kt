/*
 * Sends an archive request for a resident's channel and reflects the outcome in the view model's
 * live data. On success, the returned fields are written onto the channel held in channelLiveData,
 * that value is reposted, and residentArchived becomes true about 100 ms later. On failure,
 * channelLiveData is left as it is and residentArchived receives null.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import android.os.Handler

import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.ArchiveProspectModel
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.util.HeaderUtils

suspend fun ResidentProfileViewModel.archiveResident(channel: Channel?, archiveProspectModel : ArchiveProspectModel){
    val headers = HeaderUtils.getSalesHeaders(channel?.modifiedEp)
    // A null channel makes channel!! throw inside the try, so that case also ends on the failure
    // path.
    val result = try {
        channelRepository.archiveProspect(
            headerMap = headers,
            channel = channel!!,
            body = archiveProspectModel
        )
    } catch (e: Exception) {
        e.printStackTrace()
        residentArchived.postValue(null)
        null
    }

    result?.let {
        OneDayLog.d(ResidentProfileViewModel.TAG, "resident updated successfully response = $it")
        val value = channelLiveData.value
        value?.let { channel ->
            channel.associatedEntityUuid = it.associatedEntityUuid
            channel.associatedUsername = it.associatedUsername
            channel.title = it.title
            channel.content?.firstName = it.content?.firstName
            channel.content?.lastName = it.content?.lastName
            channel.modifiedEp = it.modifiedEp
            channel.status = it.status
        }
        channelLiveData.postValue(value)
        // The no-argument Handler() uses the calling thread's Looper, so this function must run on
        // a thread that has one, such as the main thread.
        val handler = Handler()
        handler.postDelayed(Runnable {
            residentArchived.postValue(true)
        }, 100)
    } ?: run {
        OneDayLog.d(ResidentProfileViewModel.TAG, "resident update failed")
        residentArchived.postValue(null)
    }
}
