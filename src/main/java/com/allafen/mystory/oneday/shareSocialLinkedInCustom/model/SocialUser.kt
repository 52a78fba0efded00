package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model

import java.io.Serializable

/**
 * A LinkedIn member signed in to the app: the member id and the token to post with. Passed
 * between screens as the Intent extra "socialUser".
 */
data class SocialUser(
    var socialId: String? = null,
    var linkedinToken: LinkedinToken? = null
) : Serializable
