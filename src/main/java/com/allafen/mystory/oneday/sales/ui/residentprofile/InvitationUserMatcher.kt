/*
 * Builds a predicate that matches invitations whose userUuid equals the given invitation's.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import com.allafen.mystory.oneday.sales.model.InvitationModel

fun sameUserAs(user: InvitationModel) =
    fun(x: InvitationModel): Boolean {
        return x.userUuid == user.userUuid
    }
