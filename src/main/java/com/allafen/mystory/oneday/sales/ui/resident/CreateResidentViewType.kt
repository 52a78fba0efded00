/*
 * Six row kinds: a resident section and a contact section, each with a header, an add button and
 * items.
 */
package com.allafen.mystory.oneday.sales.ui.resident

enum class CreateResidentViewType {
    SectionResident, Resident, ButtonAddResident, SectionContact, ButtonAddContact, Contact
}
