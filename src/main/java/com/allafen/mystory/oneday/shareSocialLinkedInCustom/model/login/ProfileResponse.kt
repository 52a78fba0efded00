/*
 * Forms the root of the login profile model: id and both names are non-null, while profilePicture
 * may be absent. Reaching a picture identifier walks profilePicture, displayImage, elements and
 * identifiers, each of them nullable.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.login

import java.io.Serializable

 data class ProfileResponse(
    var id: String,
    var firstName: FirstName,
    var lastName: LastName,
    var profilePicture: ProfilePicture?
):Serializable
