package com.allafen.mystory.oneday.sales.model

class ChannelPayload {
    var title: String? = ""

    var content: ProspectContent? = null

    /**
     * Every new payload starts as type "sales"; any other type must be set explicitly.
     */
    var type: String = "sales"

    var isOpenInvite: Boolean = false

    var isModerated: Boolean = false

    var displayImage: String? = null

    var communityUuid: String? = null
}
