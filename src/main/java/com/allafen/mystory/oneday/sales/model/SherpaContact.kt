/*
 * Holds a contact record mapped from JSON by Gson through its SerializedName keys, with phone
 * numbers, e-mail addresses and an optional list of influencers that are themselves contacts.
 * Derived properties build display text from the name fields and pick a primary contact.
 * getAddressesList flattens phones and e-mails into SherpaContactAddress rows and keeps them in
 * addressList after the first call. influencerCount relies on getContactMethodCount to count the
 * reachable people among this contact and its influencers.
 */
package com.allafen.mystory.oneday.sales.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SherpaContact(
    @SerializedName("type") var type: String,

    @SerializedName("sherpaCompanyId") var sherpaCompanyId: String,

    @SerializedName("sherpaCommunityId") var sherpaCommunityId: String,

    @SerializedName("sherpaProspectId") var sherpaProspectId: String,

    @SerializedName("doNotContact") var doNotContact: Boolean,

    @SerializedName("emailAddresses") var emailAddresses: List<EmailAddress>,

    @SerializedName("phoneNumbers") var phoneNumbers: List<PhoneNumber>,

    @SerializedName("firstName") var firstName: String?,

    @SerializedName("lastName") var lastName: String? = null,

    @SerializedName("salutation") var salutation: String? = null,

    @SerializedName("status") var status: String? = null,

    @SerializedName("intgUuid") var intgUuid: String,
    @SerializedName("intgEntityId") var intgEntityId: String,
    @SerializedName("intgEntity") var intgEntity: String,

    @SerializedName("influencers") var influencers: List<SherpaContact>? = null,

    @SerializedName("sherpaInfluencerId") var sherpaInfluencerId: String? = null,

    @SerializedName("relationshipToProspect") var relationshipToProspect: String? = null,

    @SerializedName("channelUuid") var channelUuid: String? = null
) : Serializable {

    /**
     * Only a non-null, non-empty channelUuid makes the contact active.
     */
    fun isActive(): Boolean = !channelUuid.isNullOrEmpty()

    var preferredContact: String? = null

    /**
     * Takes the upper-cased first non-space character of each non-blank name part, so " ann" and
     * "lee" give "AL", and a contact with neither name gives an empty string.
     */
    fun getInitials(): String {
        var returnString = ""
        if (firstName.isNullOrBlank().not()) {
            returnString = Character.toUpperCase(firstName?.trim().toString().first()).toString()
        }
        if (lastName.isNullOrBlank().not()) {
            returnString += Character.toUpperCase(lastName?.trim().toString().first())
        }
        return returnString
    }

    /**
     * Checks for emptiness rather than blankness, so a whitespace-only first name is kept; with
     * only lastName "Lee" the result is " Lee" with a leading space.
     */
    val name: String get() {
        var returnString = ""
        if (firstName.isNullOrEmpty().not()) {
            returnString = firstName.toString()
        }
        if (lastName.isNullOrEmpty().not()) {
            returnString += " $lastName"
        }

        return returnString
    }

    /**
     * The first phone number wins over the first e-mail address, and the result is an empty string
     * when the contact has neither.
     */
    val primaryContact: String get() {
        return when {
            phoneNumbers.isNotEmpty() -> phoneNumbers[0].phoneNumber
            emailAddresses.isNotEmpty() -> emailAddresses[0].emailAddress
            else -> ""
        }
    }
    var addressList: ArrayList<SherpaContactAddress>? = null

    // Built lazily from the phone numbers first, then the e-mail addresses.
    fun getAddressesList(): ArrayList<SherpaContactAddress> {
        // The list is built only once, so phones or e-mails added after the first call do not
        // appear unless addressList is set back to null.
        if (addressList == null) {
            addressList = arrayListOf()
            for (phoneNumber in phoneNumbers) {
                addressList?.add(
                    SherpaContactAddress(type = type, intgUuid = intgUuid, name = name, address = phoneNumber.phoneNumber, viewType = ViewType.Address)
                )
            }
            for (emailAddress in emailAddresses) {
                addressList?.add(
                    SherpaContactAddress(type = type, intgUuid = intgUuid, name = name, address = emailAddress.emailAddress, viewType = ViewType.Address)
                )
            }
        }

        return addressList ?: arrayListOf()!!
    }

    // Counts this contact and each influencer that may be contacted and has at least one contact method.
    val influencerCount: Int get() {
        var count = 0
        // For example, a reachable contact with one phone, plus one influencer marked doNotContact
        // and one with an e-mail, gives 2.
        if (!doNotContact && getContactMethodCount() > 0) count++
        if (influencers != null) {
            for (influencer in influencers!!) {
                if (!influencer.doNotContact && influencer.getContactMethodCount() > 0) count++
            }
        }
        return count
    }

    fun getContactMethodCount(): Int {
        return phoneNumbers.size + emailAddresses.size
    }
}
