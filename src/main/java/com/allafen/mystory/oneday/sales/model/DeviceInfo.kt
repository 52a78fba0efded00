/*
 * Pairs a device platform name with its Firebase token.
 */
package com.allafen.mystory.oneday.sales.model

data class DeviceInfo(val devicePlatform: String, val firebaseToken: String)
