/*
 * Groups a prospect's name and address with integration identifiers, linked contacts and a channel
 * payload. intgEntity defaults to "prospect".
 */
package com.allafen.mystory.oneday.sales.model

class Prospect {
    var prospectFirstname: String? = null
    var prospectLastname: String? = null
    var prospectAddress: String? = null
    var intgVendor: String? = null
    var intgUuid: String? = null
    var intgEntity: String = "prospect"
    var contactMap: List<InfluencerContact>? = null
    var channelPayload: ChannelPayload? = null
}
