package com.allafen.mystory.oneday.controllers.listeners

import com.allafen.mystory.databinding.ContactInputDialogBinding

/**
 * Text typed into one field (first name, last name, email or mobile) of the add-contact dialog;
 * binding gives the dialog's views, such as its positive button.
 */
interface ContactTextChangeListener {
    fun onTextChanged(text: String, binding: ContactInputDialogBinding)
}
