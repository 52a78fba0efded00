/*
 * Plain data holder for an address whose six fields are all non-null Strings.
 */
package com.allafen.mystory.oneday.sales.model.response

data class Address(
    var line2: String,
    var line1: String,
    var postalCode: String,
    var country: String,
    var city: String,
    var state: String
)
