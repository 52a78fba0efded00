/*
 * Groups one person's phone and email contacts under an id and a name, along with flags set after
 * construction.
 */
package com.allafen.mystory.oneday.sales.model

import java.io.Serializable

data class ContactModel(
    var id: String,
    var firstName: String,
    var lastName: String,
    var phones: List<Contact>,
    var emails: List<Contact>) : Serializable {


    val name: String
        get() {
            var name: String = if(firstName.length > 0) firstName else ""

            // With first name "Ann" and last name "Lee" this gives "Ann Lee", while an empty first
            // name gives " Lee" with a leading space.
            name = if(lastName.length > 0) "$name $lastName" else name

            return name
        }

    /**
     * These body properties are outside the constructor, so data-class equals, copy and toString
     * ignore them.
     */
    var isAdded: Boolean = false
    var isInvited: Boolean = false
    var username: String = ""

}
