/*
 * Gives a contact's sort key as its lowercased last name, falling back to the lowercased first
 * name when the last name is null or empty; both use the default locale.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import com.allafen.mystory.oneday.sales.model.SherpaContact

import java.util.Locale

/**
 * Object : [SherpaContactNameSortKey]
 */
object SherpaContactNameSortKey : (SherpaContact) -> Comparable<*>? {
    override operator fun invoke(source: SherpaContact): Comparable<*>? {
        return with(source) {
            if (!lastName.isNullOrEmpty()) {
                lastName?.toLowerCase(Locale.getDefault())
            } else {
                firstName?.toLowerCase(Locale.getDefault())
            }
        }
    }
}
