/*
 * Holds a contact address with its type, an optional id and optional first and last names that
 * build a display name.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

data class Contact(
    var type: ContactType,
    var contactAddress: String,
    var contactId: String = "",
    var firstName: String? = null,
    var lastName: String? = null
) : Serializable{
    val name: String?
        get() {
            // Both names are optional, so "Ann" with no last name gives "Ann " with a trailing
            // space, and two empty names give "" rather than null.
            var name = if(firstName.isNullOrEmpty()) "" else "$firstName "
            name += if(lastName.isNullOrEmpty()) "" else lastName
            return name
        }
}
