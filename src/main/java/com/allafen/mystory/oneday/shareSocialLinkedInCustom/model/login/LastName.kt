/*
 * Has the same shape as FirstName: a Localized value plus a PreferredLocale, both non-null.
 */
package com.allafen.mystory.oneday.shareSocialLinkedInCustom.model.login

import java.io.Serializable

 data class LastName(
    var localized: Localized,
    var preferredLocale: PreferredLocale
): Serializable
