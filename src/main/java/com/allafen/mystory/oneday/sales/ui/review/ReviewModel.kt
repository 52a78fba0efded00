/*
 * Serializable, mutable holder for a video share under review: video data, channel, chosen and
 * blacklisted contacts and option flags, from which existingContacts builds one combined username
 * list on each read.
 */
package com.allafen.mystory.oneday.sales.ui.review

import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.InvitationModel
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem
import java.io.Serializable

data class ReviewModel(
    var videoTitle: String = "",
    var videoThumbnailPath: String = "",
    var videoMessage: String = "",
    var videoDuration: Int = 0,
    var sherpaTsz: String = "",
    var channel: Channel? = null,
    var customTitle: String? = null,
    var contactsList: ArrayList<InvitationModel>? = arrayListOf(),
    var blacklistedContacts: ArrayList<String> = arrayListOf(),
    var isSendToYourself: Boolean = false,
    var isCustomVideo: Boolean = false,
    var isInternalVideo: Boolean = false,
    var model: MyVideoResponseModelItem? = null,
    var isCommentsEnabled: Boolean = true
) : Serializable {
    var deselectedContacts: List<String>? = null
    var isCreateNewProspect: Boolean = false
    var isEditable: Boolean? = true
    /**
     * Every new instance starts at NEW.
     */
    var shareStatus: ShareStatus = ShareStatus.NEW

    // Usernames of the selected contacts followed by the blacklisted ones
    val existingContacts: ArrayList<String> get() {
        // Built fresh on every get, so adding to the returned list never changes contactsList or
        // blacklistedContacts.
        val blacklist = arrayListOf<String>()
        this.contactsList?.let {
            // A null contactsList adds nothing, and contacts whose username is null are dropped.
            blacklist.addAll(it.filter { it.username != null }.map { it.username } as ArrayList<String>)
        }
        // Duplicates are kept, so a username both selected and blacklisted appears twice.
        blacklist.addAll(blacklistedContacts)
        return blacklist
    }
}
