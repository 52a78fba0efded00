package com.allafen.mystory.oneday.ui.camera

/**
 * How the camera records a story: one clip per moment prompt, or free clips without prompts.
 */
enum class RecordState {
    MOMENT,
    MOMENT_LESS
}
