/*
 * Holds editable first and last names and builds counter labels for their length limits.
 */
package com.allafen.mystory.oneday.sales.model

data class UserNameModel(
    var firstName: String = "",
    var lastName: String = ""
) {
    /**
     * An empty name gives "Max 20 characters"; a five-letter name gives "5/20". Lengths over the
     * limit are still shown, for example "25/20".
     */
    fun getFirstNameRemainingText(maxLength: Int): String {
        return if (firstName.isEmpty()) "Max $maxLength characters"
        else "${firstName.length}/$maxLength"
    }

    /**
     * Applies the same rule to lastName.
     */
    fun getLastNameRemainingText(maxLength: Int): String {
        return if (lastName.isEmpty()) "Max $maxLength characters"
        else "${lastName.length}/$maxLength"
    }
}
