package com.allafen.mystory.oneday.controllers.videocomposition

/**
 * The resolution a story is composed in. Refer to [CompositionQuality] for the sizes and bit
 * rates: Standard is 1280x720, HD is 1920x1080.
 */
enum class Quality {
    Standard,
    HD
}
