package com.allafen.mystory.oneday.ui.storypicker

/**
 * Told by NewStoryPickerActivity once the resident's recorded stories are known, so the already
 * shared stories can be marked, and when the stories themselves change.
 */
interface SharedListener {
    fun updateShared()
    fun updateStories()
}
