package com.allafen.mystory.oneday.ui.camera

/**
 * Implemented by the camera fragments; their activity forwards the volume and headset media
 * buttons here, so a button press works like a tap on the capture button.
 */
interface MediaButtonListener {
    fun onMediaButtonClick()
}
