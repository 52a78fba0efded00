/*
 * Holds the state of one video preview as a Serializable object: the ordered PreviewVideo clips,
 * audio, title, playback position and prompt settings. The clips in previewList feed both the
 * nameplate check and the local duration sum. remoteUrl decides whether the duration comes from
 * those clips or from totalDuration. getDescription joins the age of createdTime with
 * prospectTitle.
 */
package com.allafen.mystory.oneday.sales.model

import com.allafen.mystory.oneday.sales.ui.camera.PromptRecord
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.FileUtils
import java.io.Serializable

class Preview(val isLocal: Boolean) : Serializable {
    var previewList: List<PreviewVideo> = mutableListOf()
    var thumbnailPath: String? = null
    var previewAudioPath: String? = null
    var totalDuration: Int? = 0
    var fadeRequired: Boolean? = false
    var previewAudioDuration: Double? = 0.0
    var videoUuid: String = ""
    var title: String? = ""
    var videoMessage: String? = ""
    var customTitle: String? = ""
    var contactsList: ArrayList<InvitationModel>? = arrayListOf()
    var createdTime: Long? = null
    var remoteUrl: String? = null
    var channelUuid: String? = null
    var seekTo: Long? = 0
    var currentWindowIndex: Int? = 0
    var showApproveOptions: Boolean? = false
    var prospectTitle: String? = null
    var communityUuid: String? = null
    var authorTimeStamp: String? = ""
    var mediaModel: MediaModel? = null
    var createdBy: String? = null
    var isStory : Boolean? = false
    var isUnfinishedVideo : Boolean? = false
    var isSaveForLater : Boolean? = false

    var promptsBufferList : ArrayList<PromptRecord> = arrayListOf()

    var volumeSliderLevel: Double = 10.0

    var promptTextColor: String = "#333333"

    var doNotSHowPrompts: Boolean? =  false

    /**
     * Reads the flag from the clip at videoIndex, so an index outside previewList throws
     * IndexOutOfBoundsException.
     */
    fun hasNameplate(videoIndex: Int): Boolean {
        return (previewList[videoIndex]).hasNamePlate
    }

    fun getDuration(): String {
        var remote = remoteUrl
        var duration = 0
        // With no remoteUrl, each clip's duration is truncated to Int before summing, so 2.7 and
        // 3.9 give 5. A null duration counts as 0.
        if (remote == null) {
            previewList.forEach {
                duration += (it.duration?.toInt() ?: 0)
            }

        } else {
            // A non-empty remoteUrl uses totalDuration; an empty one leaves the result at 0.
            if (remote.isNotEmpty()) {
                duration = totalDuration ?: 0
            }
        }
        return FileUtils.calculateSecondsToMinutes(duration)
    }

    fun getDescription(): String {
        val timeDiff = DateUtil.getTimePassed(createdTime ?: 0)
        // A null createdTime is passed as 0, and a null or empty result falls back to "Just now".
        val time = if (timeDiff.isNullOrEmpty()) "Just now" else timeDiff
        return "$time \u2022 $prospectTitle"
    }
}
