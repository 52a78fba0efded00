/*
 * Two contact kinds, EMAIL and PHONE, as enum constants.
 */
package com.allafen.mystory.oneday.sales.model

enum class ContactType {
    EMAIL, PHONE
}
