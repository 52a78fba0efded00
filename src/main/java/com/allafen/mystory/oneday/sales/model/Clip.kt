/*
 * Describes one clip through a primary constructor of serialized fields plus two secondary
 * constructors that map other callers' parameter names onto it. The @Transient properties make
 * transient JVM fields, which Gson skips by default. Since no primary parameter exists for them,
 * each secondary constructor delegates first and then assigns them.
 */
package com.allafen.mystory.oneday.sales.model

/**
 * As a data class, equals, hashCode and copy use only these primary properties, so two clips that
 * differ only in a body property such as isSelected or path compare equal, and copy resets those
 * to their defaults.
 */
data class Clip(
    val backgroundColor: String?,
    val backgroundVolumeHigh: Boolean,
    var clipOrder: Int,
    val contentType: String,
    val duration: Double,
    var effects: List<Effect>?,
    val isMomentLess: Boolean,
    val momentText: String?,
    var originalPath: String?,
    val overlay: List<Overlay>?,
    val silentAudio: Boolean,
    val textColor: String?,
    val thumbnailKey: String?,
    val title: String?,
    val clipUuid: String?,
    var isZipped: Boolean?,
    var zippedFileName: String?
) {
    // Kept on the device only; the compilation JSON has no field for them.
    @Transient var isOriginal: Boolean = false
    @Transient var localOnly: Boolean = false
    @Transient var path: String? = null
    @Transient var isRemote: Boolean = false
    @Transient var bucketKey: String? = null
    @Transient var isSelected: Boolean = false
    @Transient var audioId: String? = null

    /** The compilation clip, as the review screen names its fields. */
    constructor(
        originalPath: String? = null, type: String, duration: Double, effects: List<Effect>? = null,
        thumbnail: String? = null, sequenceNumber: Int, isSilent: Boolean, isOriginal: Boolean,
        clipUniqueId: String? = null, isZipped: Boolean? = null, backgroundColor: String? = null,
        prompt: String? = null, textColor: String? = null, name: String? = null,
        overlays: List<Overlay>? = null, zippedFileName: String? = null
    ) : this(backgroundColor, false, sequenceNumber, type, duration, effects, false, prompt,
        originalPath, overlays, isSilent, textColor, thumbnail, name, clipUniqueId, isZipped,
        zippedFileName) {
        // On this path backgroundVolumeHigh and isMomentLess are always false; for example,
        // sequenceNumber becomes clipOrder, prompt becomes momentText and thumbnail becomes
        // thumbnailKey.
        this.isOriginal = isOriginal
    }

    /** The preview clip, as the preview helper names its fields. */
    constructor(
        name: String?, localOnly: Boolean, clipOrder: Int, type: String, duration: Double,
        effects: List<Effect>?, isMomentLess: Boolean, path: String?, originalPath: String?,
        overlays: List<Overlay>?, isRemote: Boolean, momentText: String?, thumbnailPath: String?,
        clipUniqueId: String?, bucketKey: String?, isSelected: Boolean, audioId: String?
    ) : this(null, false, clipOrder, type, duration, effects, isMomentLess, momentText,
        originalPath, overlays, false, null, thumbnailPath, name, clipUniqueId, null, null) {
        // This path passes null for backgroundColor, textColor, isZipped and zippedFileName and
        // false for silentAudio and backgroundVolumeHigh. thumbnailPath becomes thumbnailKey and
        // name becomes title before the preview-only state is copied in.
        this.localOnly = localOnly
        this.path = path
        this.isRemote = isRemote
        this.bucketKey = bucketKey
        this.isSelected = isSelected
        this.audioId = audioId
    }
}
