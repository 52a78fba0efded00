/*
 * A mutable user profile whose toSalesDbUser copies part of its fields into a new SalesUser for
 * the sales database. The created fields, the active flag and the deleted flag are not copied.
 */
package com.allafen.mystory.oneday.model

import com.allafen.mystory.oneday.extensions.formattedMobileNo
import com.allafen.mystory.oneday.sales.database.tables.SalesUser

class User {

    var accountCommunityUuids: Any? = null
    var canAddUsers: Boolean = false
    var created: String? = null
    var createdByUser: String? = null
    var createdEp: Long = 0
    var defaultCommunityUuid: String? = null
    var emailAddress: String? = null
    var firstname: String? = null
    var isUserActive: Boolean = false
    var lastname: String? = null
    var logoUrl: String? = null
    var modified: String? = null
    var modifiedByUser: String? = null
    var modifiedEp: Long = 0
    var phoneNumber: String? = null
    var product: String? = null
    var role: String? = null
    var uploadPath:String? =null
    var userUuid: String? = null
    var username: String? = null
    var usernameRegisteredWith: String? = null
    var isDeleted : Boolean? = false

    fun toSalesDbUser():SalesUser{
        val user = SalesUser()
        // Calling toString on a null userUuid gives the text "null" instead of throwing, so the id
        // passed here is never null.
        user.setUserId(userUuid.toString())
        user.setUserName(username)
        user.setUserFirstName(firstname)
        user.setUserLastName(lastname)
        user.setUserEmailAddress(emailAddress)
        // The phone number is reformatted with formattedMobileNo only when it is present. A null
        // number is passed through as null.
        user.setUserPhone(phoneNumber?.formattedMobileNo())
        user.setModifiedEp(modifiedEp)
        user.setUploadPath(uploadPath)
        user.setLogoUrl(logoUrl)
        user.setRole(role)
        return user
    }
}
