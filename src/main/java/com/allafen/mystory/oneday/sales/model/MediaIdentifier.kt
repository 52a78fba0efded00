/*
 * Mutable string constants that name media events (delivery, open, comment, play) and a "none"
 * value.
 */
package com.allafen.mystory.oneday.sales.model

object MediaIdentifier {
    var textDeliver = "media-delivered-text"
    var textopened = "media-open-text"
    var comment = "comment-create-media"
    var emailDeliver = "media-delivered-email"
    var emailOpen = "media-open-email"
    var videoPlayed = "media-play"
    var none = "none"
}
