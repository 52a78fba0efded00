package com.allafen.mystory.oneday.controllers.listeners

import com.allafen.mystory.databinding.CustomInputDialogBinding

/**
 * Text typed into the single-field input dialog: onTextChanged on each change, with the dialog's
 * views, and afterTextChangedCb with the text once it has changed. Implementers override the one
 * they need.
 */
interface CustomEventListener {
    fun onTextChanged(text: String, binding: CustomInputDialogBinding) {}

    fun afterTextChangedCb(text: String) {}
}
