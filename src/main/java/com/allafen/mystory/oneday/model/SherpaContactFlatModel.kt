package com.allafen.mystory.oneday.model

import java.io.Serializable

/**
 * One row of the flattened Sherpa contact list: a section header for a contact (isSection), or
 * one of its email addresses or cell numbers. groupIndex ties the rows of one contact together.
 */
data class SherpaContactFlatModel(
    var type: String,
    var email: String,
    var phone: String,
    var firstName: String,
    var lastName: String,
    var groupIndex: Int,
    var isSection: Boolean
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore these flags.
     */
    var isSelected: Boolean = false
    var isShared: Boolean = false
    var isAdded: Boolean = false
    var isBlackListed: Boolean = false
    var lastItem: Boolean = false

    /**
     * The email address of the row, or its phone number when it has no email.
     */
    val contact: String
        get() = if (email.isNotEmpty()) email else phone

    val isProspect: Boolean
        get() = type == "prospect"

    val isInfluencer: Boolean
        get() = type == "influencer"

    fun name(): String {
        return "$firstName $lastName"
    }
}
