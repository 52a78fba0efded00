/*
 * Registers the community's UUID with SocketMessageHelper; requireContext throws
 * IllegalStateException when the fragment has no context.
 */
package com.allafen.mystory.oneday.sales.ui.myvideos

import com.allafen.mystory.oneday.sales.model.response.CommunityResponseModel
import com.allafen.mystory.oneday.sockets.SocketMessageHelper

internal fun MyVideosFragment.registerCommunityInSocket(model: CommunityResponseModel) {
    SocketMessageHelper.registerCommunity(requireContext(), model.communityUuid)
}
