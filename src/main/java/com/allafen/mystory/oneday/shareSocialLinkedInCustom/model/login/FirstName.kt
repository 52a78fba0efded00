/*
 * Pairs a Localized name with its PreferredLocale, and both are declared as non-null types.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.login

import java.io.Serializable

 data class FirstName(
    var localized: Localized,
    var preferredLocale: PreferredLocale
): Serializable
