/*
 * Holds one invitation and, when invoked, tells whether another invitation has the same userUuid,
 * compared by value with ==.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import com.allafen.mystory.oneday.sales.model.InvitationModel

/**
 * Class : [SameUserUuidPredicate]
 *
 * @constructor Creates [SameUserUuidPredicate] instance
 */
class SameUserUuidPredicate(private val invitationModel: InvitationModel) : (InvitationModel) -> Boolean {
    override operator fun invoke(source: InvitationModel): Boolean {
        return source.userUuid == invitationModel.userUuid
    }
}
