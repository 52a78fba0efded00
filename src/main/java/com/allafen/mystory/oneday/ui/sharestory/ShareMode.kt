package com.allafen.mystory.oneday.ui.sharestory

/**
 * Who a story is shared for: a resident, or the community's sales and marketing team. The name is
 * stored in Video.storyType.
 */
enum class ShareMode {
    Resident,
    Marketing
}
