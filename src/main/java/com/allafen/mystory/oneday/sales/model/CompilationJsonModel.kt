/*
 * Describes one compilation: its story, notification, audio and font paths, tags, theme, title,
 * duration and comment settings, and it can be passed around as a Serializable. The companion's
 * factory builds a new model for a channel with Sales annotations and the default story. equals
 * and hashCode are written by hand so that the arrays compare by content. They also use only a
 * subset of fields: notification, comment, isZipped, isEditable, zippedFilePath and
 * isCommentsEnabled are ignored, so two models that differ only in those count as equal.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

data class CompilationJsonModel(
    var annotations: Array<String>,
    var backgroundAudioPath: String?,
    var backgroundVolumeLevel: Double,
    val channelUuid: String?,
    var primaryFontPath: String?,
    var secondaryFontPath: String?,
    var story: Story,
    var notification: Notification,
    val tags: Array<String>?,
    val themeColor: String?,
    var title: String,
    var totalDuration: Double,
    var comment: String?,
    var isZipped: Boolean?,
    var isEditable: Boolean?,
    var zippedFilePath: String?,
    var isCommentsEnabled: Boolean
) : Serializable {

    companion object {
        /**
         * Default background volume, 10.0, that initCompilationModel sets.
         */
        private const val defaultBgAudioLevel = 10.0

        const val MEMORY_BACKGROUND_AUDIO = "https://assets.example/themes/fh-creator-default-1/soft_inspiring_ambient.mp3"

        /**
         * Leaves backgroundAudioPath null rather than using MEMORY_BACKGROUND_AUDIO. It sets tags
         * to an empty array rather than null, a difference that equals treats as unequal. It sets
         * isZipped to true with an empty zippedFilePath.
         */
        fun initCompilationModel(channelUuid: String?) = CompilationJsonModel(
            annotations = Annotations.getAnnotations(Annotations.UploadType.Sales),
            backgroundAudioPath = null,
            backgroundVolumeLevel = defaultBgAudioLevel,
            channelUuid = channelUuid,
            primaryFontPath = null,
            secondaryFontPath = null,
            story = Story.getDefaultStory(),
            notification = Notification(),
            title = "",
            totalDuration = 0.0,
            tags = emptyArray(),
            themeColor = null,
            isEditable = null,
            comment = null,
            isZipped = true,
            zippedFilePath = "",
            isCommentsEnabled = true
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CompilationJsonModel

        // Arrays use contentEquals because array == compares identity, so two separately built but
        // identical annotation arrays would otherwise differ.
        if (!annotations.contentEquals(other.annotations)) return false
        if (backgroundAudioPath != other.backgroundAudioPath) return false
        if (backgroundVolumeLevel != other.backgroundVolumeLevel) return false
        if (channelUuid != other.channelUuid) return false
        if (primaryFontPath != other.primaryFontPath) return false
        if (secondaryFontPath != other.secondaryFontPath) return false
        if (story != other.story) return false
        // A null tags array and an empty one are not equal, so a model from initCompilationModel
        // never equals one whose tags are null.
        if (tags != null) {
            if (other.tags == null) return false
            if (!tags.contentEquals(other.tags)) return false
        } else if (other.tags != null) return false
        if (themeColor != other.themeColor) return false
        if (title != other.title) return false
        if (totalDuration != other.totalDuration) return false

        return true
    }

    /**
     * Hashes exactly the fields that equals compares, using content hashes for arrays and 0 for
     * nulls, so equal models always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = annotations.contentHashCode()
        result = 31 * result + (backgroundAudioPath?.hashCode() ?: 0)
        result = 31 * result + backgroundVolumeLevel.hashCode()
        result = 31 * result + (channelUuid?.hashCode() ?: 0)
        result = 31 * result + (primaryFontPath?.hashCode() ?: 0)
        result = 31 * result + (secondaryFontPath?.hashCode() ?: 0)
        result = 31 * result + story.hashCode()
        result = 31 * result + (tags?.contentHashCode() ?: 0)
        result = 31 * result + (themeColor?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + totalDuration.hashCode()
        return result
    }

    /**
     * Only TEXT is a compile-time constant, while IMAGE and VIDEO are ordinary companion
     * properties read at runtime.
     */
    class ContentType {
        companion object {
            const val TEXT = "text"
            val IMAGE = "image"
            val VIDEO = "video"
        }
    }
}
