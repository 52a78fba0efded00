/*
 * Pairs a DeviceInfo with an optional removeDeviceToken flag, which stays null unless the caller
 * sets it.
 */
package com.allafen.mystory.oneday.sales.model

data class NotificationParameter(
    val deviceInfo: DeviceInfo,
    val removeDeviceToken: Boolean? = null // Optional parameter
)
