package com.allafen.mystory.oneday.ui.sharestory

import com.allafen.mystory.oneday.model.RecipientModel

/**
 * The actions of the share list rows (ShareAdapter), carried out by ShareStoryActivity.
 */
interface ShareListInterface {
    fun residentSelected()
    fun recipientSelected(recipient: RecipientModel.Recipient)
    fun createResident()
    fun addRecipient()
    fun customizeMessage()
    fun addEnquireTapped()
    fun addSherpaTapped()
    fun resendTapped()
    fun shareForMarketing()
    fun saveForCamera()
}
