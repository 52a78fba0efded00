/*
 * Serializable phone record whose extension may hold a value of any type.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

data class PhoneNumber(
    val extension: Any? = null,
    val id: Long,
    val phoneNumber: String,
    val type: String
) : Serializable
