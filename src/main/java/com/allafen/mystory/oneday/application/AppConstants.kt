package com.allafen.mystory.oneday.application

import android.Manifest
import com.allafen.mystory.oneday.util.FileUtils
import java.io.File

/**
 * Values shared across the OneDay screens for the story being shared.
 */
object AppConstants {

    /**
     * Custom invitation message and subject typed in CustomMessageActivity, copied into the video
     * when it is shared and reset to "" afterwards.
     */
    var customMessage: String = ""
    var customSubject: String = ""

    /**
     * The contact-information end card that ImageHelper renders.
     */
    val CONTACT_INFO_IMAGE_PATH: String
        get() = FileUtils.getContactInfoPath() + File.separator + "contactInfo" + ".jpg"

    /**
     * Permissions needed to record a story clip.
     */
    val VIDEO_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
}
