/*
 * Callback for resending one invite, with an enable flag, or resending a list.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import com.allafen.mystory.oneday.sales.model.MediaActionsItem

interface ResendListener {
    fun resendInvite(mediaActionsItem: MediaActionsItem, enableResend: Boolean)
    fun resendAll(mediaActionsItems: List<MediaActionsItem>)
}
