package com.allafen.mystory.oneday.controllers.listeners

import com.allafen.mystory.databinding.CustomInputContactDialogBinding

/**
 * Text typed into the contact input dialog; binding gives the dialog's views.
 */
interface CustomContactEmailListener {
    fun onTextChanged(text: String, binding: CustomInputContactDialogBinding)
}
