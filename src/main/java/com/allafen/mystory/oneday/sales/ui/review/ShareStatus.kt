/*
 * Lists the five share states used in the review package.
 */
package com.allafen.mystory.oneday.sales.ui.review

enum class ShareStatus {
    NEW,
    SHARE_WITH_OTHER,
    SHARE_AGAIN,
    LOCAL_SAVED,
    ADD_LATER
}
