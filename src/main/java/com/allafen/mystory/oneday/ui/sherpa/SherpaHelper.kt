/*
 * Holds process-wide Sherpa selection state and turns contacts into flat list rows. Each reachable
 * contact gives a header row with blank email and phone, then one row per email address and per
 * cell number. All of these rows share the contact's index. After each contact, the most recently
 * added row has lastItem set to true.
 */
package com.allafen.mystory.oneday.ui.sherpa

import com.allafen.mystory.oneday.model.RecipientModel
import com.allafen.mystory.oneday.model.SherpaContactFlatModel
import com.allafen.mystory.oneday.model.SherpaContactModel

object SherpaHelper {

    var selectedUsers = arrayListOf<SherpaContactFlatModel>()
    var selectedRecipients = arrayListOf<RecipientModel.Recipient>()
    /**
     * Both selection lists live on the singleton until this is called, so they carry over between
     * screens.
     */
    fun clearAll() {
        selectedUsers.clear()
        selectedRecipients.clear()
    }

    fun flattenSherpaModel(sherpaContactModels: List<SherpaContactModel>): ArrayList<SherpaContactFlatModel> {
        val flatEnquireUsers = arrayListOf<SherpaContactFlatModel>()
        // Contacts marked doNotContact are dropped before indexing, so the index counts only the
        // kept contacts. For example, for input [A(doNotContact), B], B gets index 0.
        sherpaContactModels.filter { !it.doNotContact }.forEachIndexed { index, user ->
            val emailAddresses = user.emailAddresses
            // Only numbers of type "cell" become rows; other phone types are ignored.
            val phoneNumbers = user.phoneNumbers.filter {
                it.type == "cell"
            }
            // A contact with no emails and no cell numbers adds no rows at all.
            if (emailAddresses.isNotEmpty() || phoneNumbers.isNotEmpty()) {
                flatEnquireUsers.add(
                    SherpaContactFlatModel(
                        user.type,
                        "",
                        "",
                        user.firstName,
                        user.lastName,
                        index,
                        true
                    )
                )
            }

            emailAddresses.forEach { email ->
                flatEnquireUsers.add(
                    SherpaContactFlatModel(
                        user.type,
                        email.emailAddress,
                        "",
                        user.firstName,
                        user.lastName,
                        index,
                        false
                    )
                )
            }

            phoneNumbers.forEach { phone ->
                flatEnquireUsers.add(
                    SherpaContactFlatModel(
                        user.type,
                        "",
                        phone.phoneNumber ?: "",
                        user.firstName,
                        user.lastName,
                        index,
                        false
                    )
                )
            }

            // If this contact added nothing, this touches the previous contact's final row
            // instead, or nothing when the list is still empty.
            flatEnquireUsers.lastOrNull()?.lastItem = true
        }
        return flatEnquireUsers
    }
}
