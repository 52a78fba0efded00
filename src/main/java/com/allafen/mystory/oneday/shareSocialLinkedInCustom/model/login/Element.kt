/*
 * Each image entry holds a nullable list of Identifire values, so either level may be null.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.login

import java.io.Serializable

data class Element(
    var identifiers: List<Identifire>?
): Serializable
