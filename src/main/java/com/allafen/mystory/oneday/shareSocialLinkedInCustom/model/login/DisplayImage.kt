/*
 * Wraps the nullable list of Element entries that a profile picture's image carries.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.login

import java.io.Serializable

 data class DisplayImage(
    var elements: List<Element>?
): Serializable
