/*
 * Two view kinds, Name and Address, as enum constants.
 */
package com.allafen.mystory.oneday.sales.model

enum class ViewType {
    Name, Address
}
