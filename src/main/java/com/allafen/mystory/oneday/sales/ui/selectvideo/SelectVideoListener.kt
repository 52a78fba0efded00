/*
 * Callbacks for the two taps that a video-type list can report.
 */
package com.allafen.mystory.oneday.sales.ui.selectvideo

interface SelectVideoListener {
    fun tappedSendVideoToYourself()
    fun tappedEmployee()
}
