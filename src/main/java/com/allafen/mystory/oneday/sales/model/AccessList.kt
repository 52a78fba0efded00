/*
 * Holds one user's access entry; any field may be null, and the four flags start as false.
 */
package com.allafen.mystory.oneday.sales.model

data class AccessList(
    var userUuid: String? = null,
    var accessType: String? = null,
    var canInviteUsers: Boolean? = false,
    var isAccessVerified: Boolean? = false,
    var isUserActive: Boolean? = false,
    var isAccessActive: Boolean? = false
)
