/*
 * Pairs an image's name with its storage path.
 */
package com.allafen.mystory.oneday.sales.model

data class CommunityLogo(
    val imageName: String,
    val imagePath: String,
)
