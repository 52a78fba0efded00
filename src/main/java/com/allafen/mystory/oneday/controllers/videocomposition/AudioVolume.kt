/*
 * Holds three fixed audio volume levels, ranging from 0.0 to 0.6.
 */
package com.allafen.mystory.oneday.controllers.videocomposition

object AudioVolume {
    val VOLUME_LOW = 0.0
    val VOLUME_HIGH = 0.6
    /**
     * Medium lies midway between low and high.
     */
    val VOLUME_MEDIUM = 0.3
}
