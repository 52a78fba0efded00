/*
 * Gives the sort key for a contact: its last name lowercased with the default locale, or null when
 * the last name is null or empty; for example, "ABC" gives "abc".
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import com.allafen.mystory.oneday.sales.model.SherpaContact

import java.util.Locale

/**
 * Object : [SherpaContactLastNameSortKey]
 */
object SherpaContactLastNameSortKey : (SherpaContact) -> Comparable<*>? {
    override operator fun invoke(source: SherpaContact): Comparable<*>? {
        return with(source) {
            if (!lastName.isNullOrEmpty()) {
                lastName?.toLowerCase(Locale.getDefault())
            } else {
                null
            }
        }
    }
}
