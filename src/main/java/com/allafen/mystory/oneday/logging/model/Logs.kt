/*
 * Describes one log record as eight required strings plus nine nullable context fields, such as
 * story, theme, audio and file details, with nested constants giving the values for level and
 * event.
 */
package com.allafen.mystory.oneday.logging.model

data class Logs(val level: String,
                val appVersion: String,
                val event: String,
                val date: String,
                val user: String,
                val device: String,
                val error: String,
                val stack: String,
                val story: String?,
                val themeId: Int?,
                val community: String?,
                val internetSource: String?,
                val audioPath: String?,
                val hasNameplate: String?,
                val clipDurations: String?,
                val androidVersion: String?,
                val allFilesPresent: String?) {

    /**
     * Gives the string for the level field; error is the only level defined here.
     */
    object Level {
        const val error = "error"
    }

    object Event {
        const val compilationFailure = "Compilation failure"
        const val shareFailure = "Share failure"
    }
}
