package com.allafen.mystory.oneday.ui.storypicker

/**
 * Told by NewStoryPickerActivity when the search text changes or is submitted.
 */
interface SearchListener {
    fun searchQuery(query: String)
}
