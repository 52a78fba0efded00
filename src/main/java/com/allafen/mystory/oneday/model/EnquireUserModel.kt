/*
 * Holds one user record that Gson fills from JSON keys named in SerializedName, with linked
 * prospect, contact and resident lists. Selection and sharing flags sit beside the mapped fields,
 * and getters derive the user's role and a "Contact of" line from type and the linked lists.
 */
package com.allafen.mystory.oneday.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EnquireUserModel(
    @SerializedName(
        "individualID"
    )
    var individualId: Int,
    @SerializedName(
        "UserId"
    )
    var userId: Int,
    @SerializedName("FirstName")
    var firstName: String,
    @SerializedName("LastName")
    var lastName: String,
    @SerializedName("Email")
    var email: String,
    @SerializedName("Mobile")
    var phoneNumber:String,

    @SerializedName("Type")
    var type:String,
    @SerializedName("IsPrimary")
    var isPrimary:Boolean,
    @SerializedName("Prospects")
    var prospects:List<CrmUserModel>,
    @SerializedName("Contacts")
    var contacts:List<CrmUserModel>,
    @SerializedName("Residents")
    var residents:List<CrmUserModel>,

    @SerializedName("CommunityId")
    var communityId:Int,
    @SerializedName("PhoneNumber")
    var phone:String,
): Serializable {
    /**
     * These flags are declared in the class body, so data-class equals, hashCode, toString and
     * copy ignore them, and each starts false.
     */
    var isSelected:Boolean =false
    var isShared:Boolean=false
    var isAdded:Boolean=false
    var isBlackListed:Boolean=false
    fun name():String{
        return "$firstName $lastName"
    }
    val isResident:Boolean get() {
        // A Contact counts as a resident only when at least one resident is linked; the type match
        // is exact and case-sensitive.
        return type== RESIDENT || (type== CONTACT && residents.isNotEmpty())
    }
    val isProspect:Boolean get() {
        return type== PROSPECT || (type== CONTACT && prospects.isNotEmpty())
    }
    // Named apart from the contacts property, whose getter is getContacts
    val contacts_2:String get() {
        val prosNames=prospects.map { it.name }
        val resNames=residents.map { it.name }
        // With prospects Ann and Bo and no residents this gives "Contact of Ann, Bo"; with both
        // lists empty it gives just "Contact of".
        return "Contact of${if (prosNames.isNotEmpty())" ${prosNames.joinToString(", ")}" else ""}${if(resNames.isNotEmpty()) " ${resNames.joinToString(", ")}" else ""}"
    }
    companion object{
        /**
         * These are the type values that isResident and isProspect compare against.
         */
        const val RESIDENT="Resident"
        const val CONTACT="Contact"
        const val PROSPECT="Prospect"
    }
}
