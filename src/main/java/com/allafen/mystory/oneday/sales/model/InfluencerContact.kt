/*
 * Serializable holder for a contact address and its intgUuid, both nullable.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

class InfluencerContact : Serializable {
    var address: String? = null
    var intgUuid: String? = null
}
