/*
 * Sorts play items into four nullable arrays: published, unpublished, archived and deleted.
 * Equality and hashing compare the contents of those arrays rather than their references.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

data class PlayList(
    var published: Array<PlayItem>? = null,
    var unPublished: Array<PlayItem>? = null,
    var archived: Array<PlayItem>? = null,
    var deleted: Array<PlayItem>? = null
) : Serializable {
    /**
     * Generated equals and hashCode use only these five constructor fields; the transient body
     * properties below are ignored.
     */
    data class PlayItem(
        val uuid: String,
        var order: Int,
        var type: String?,
        val mediaType: String?,
        var isCompiled: Boolean,
    ) : Serializable {

        /**
         * Java serialization skips transient fields and does not run these initializers, so a
         * deserialized item holds JVM defaults (null, false, 0).
         */
        @Transient
        var videoName: String? = null

        @Transient
        var author: String? = null

        @Transient
        var createdEp: Long? = null

        @Transient
        var lengthSec: Double? = null

        @Transient
        var isAvailableLocal: Boolean = false

        @Transient
        var pausedTime = 0L

        @Transient
        var isPausedByUser: Boolean = false

        @Transient
        var isPausedByScroll: Boolean = false
    }


    /**
     * Arrays compare by reference by default, so each pair is checked element by element; two
     * nulls match, but null versus an empty array does not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PlayList

        if (!published.contentEquals(other.published)) return false
        if (!unPublished.contentEquals(other.unPublished)) return false
        if (!archived.contentEquals(other.archived)) return false
        if (!deleted.contentEquals(other.deleted)) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds with multiplier 31; a null array contributes 0, which stays consistent with
        // equals.
        var result = published?.contentHashCode() ?: 0
        result = 31 * result + (unPublished?.contentHashCode() ?: 0)
        result = 31 * result + (archived?.contentHashCode() ?: 0)
        result = 31 * result + (deleted?.contentHashCode() ?: 0)
        return result
    }

}
