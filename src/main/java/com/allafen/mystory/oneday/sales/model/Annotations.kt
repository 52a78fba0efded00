/*
 * Maps each upload kind to the fixed string tags attached to it. Only memory uploads vary, gaining
 * an extra tag when the uploader is a moderator.
 */
package com.allafen.mystory.oneday.sales.model

object Annotations {
    private const val PROFILE = "profile"
    private const val THUMBNAIL = "thumbnail"
    private const val MEMORY = "memory"
    private const val MODERATED = "moderated"
    private const val MEMOIR = "memoir"

    /**
     * Each call builds a new array, and isModerator matters only for Memory.
     */
    fun getAnnotations(type: UploadType, isModerator: Boolean = false): Array<String> {
        return when (type) {
            UploadType.Profile -> arrayOf(PROFILE)
            UploadType.Thumbnail -> arrayOf(THUMBNAIL)
            UploadType.Memory -> {
                if (isModerator) {
                    // A moderator's memory upload gets two tags, the moderated tag first and then
                    // the memory tag.
                    arrayOf(MODERATED, MEMORY)
                } else {
                    arrayOf(MEMORY)
                }
            }
            UploadType.Memoir -> arrayOf(MEMOIR)
            UploadType.Sales -> arrayOf("sales_video")
        }
    }

    enum class UploadType {
        Profile,
        Thumbnail,
        Memory,
        Memoir,
        Sales
    }

}
