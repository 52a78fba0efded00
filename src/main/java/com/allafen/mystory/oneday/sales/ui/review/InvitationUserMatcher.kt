/*
 * Predicate that matches any invitation with the same userUuid as the given one; under Kotlin
 * equality, two null userUuids also match.
 */
package com.allafen.mystory.oneday.sales.ui.review

import com.allafen.mystory.oneday.sales.model.InvitationModel

internal class InvitationUserMatcher(private val invitationModel: InvitationModel) :
    (InvitationModel) -> Boolean {
    override fun invoke(it: InvitationModel): Boolean {
        return it.userUuid == invitationModel.userUuid
    }
}
