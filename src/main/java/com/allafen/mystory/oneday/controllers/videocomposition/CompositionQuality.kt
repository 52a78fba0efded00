package com.allafen.mystory.oneday.controllers.videocomposition

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The quality of the composed video.
 * Refer to [Quality] enum.
 *
 * @property quality to be set in the generated video
 * @property height in pixels
 * @property width in pixels
 * @property videoBitrate bit rate, in bits per second, to use in encoding the video. Default is 2500000
 * @property audioBitrate bit rate, in bits per second, to use in encoding the audio. Default is 384000
 */
data class CompositionQuality(
    @SerializedName("Quality")
    var quality: Quality
): Serializable {
    /**
     * These fields are not constructor parameters, so data-class equals, copy and toString see
     * only quality.
     */
    @SerializedName("Width")
    var width = 1280
    @SerializedName("Height")
    var height = 720
    @SerializedName("VideoBitrate")
    var videoBitrate = 2500000
    @SerializedName("AudioBitrate")
    var audioBitrate = 384000

    /**
     * This runs after the property initializers, so HD overwrites the 1280x720 defaults; other
     * qualities keep them.
     */
    init {
        if (quality == Quality.HD)
            initQualityHD()
    }

    /**
     * Initializes with default value for HD quality.
     */
    fun initQualityHD() {
        width = 1920
        height = 1080
        audioBitrate = 250000
        videoBitrate = 8000000
    }
}
