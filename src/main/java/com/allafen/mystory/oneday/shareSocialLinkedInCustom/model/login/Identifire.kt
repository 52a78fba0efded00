/*
 * Carries one nullable identifier string, the innermost value in the picture nesting.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.login

import java.io.Serializable

data class Identifire(
    var identifier: String?
): Serializable
