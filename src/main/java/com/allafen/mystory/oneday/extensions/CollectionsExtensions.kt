/*
 * List helpers that replace an item or move it to the front by predicate, sort contacts by name
 * with a prospect pinned first, and flag or remove models whose username is in a blacklist; every
 * helper except sortContacts changes the receiver.
 */
package com.allafen.mystory.oneday.extensions

import com.allafen.mystory.oneday.sales.model.InvitationModel
import java.util.Locale

inline fun <T> ArrayList<T>.replaceItem(itemToReplace: T, predicate: (T) -> Boolean): Boolean {

    var replaceIndex = this.indexOfFirst(predicate)

    // Only the first match is replaced; with no match the list stays unchanged and false is
    // returned.
    if(replaceIndex != -1){
        this.set(replaceIndex, itemToReplace)
        return true
    }
    return false
}

inline fun <T> ArrayList<T>.pushToTop(predicate: (T) -> Boolean): ArrayList<T> {
    val userIndex = this.indexOfFirst(predicate)
    return if (userIndex != -1) {
        // Inserting at 0 shifts the match to userIndex + 1, so that slot is removed: [a, b, c]
        // with c matching becomes [c, a, b, c], then [c, a, b].
        this.add(0, this[userIndex])
        this.removeAt(userIndex + 1)
        this
    } else {
        this
    }
}

fun ArrayList<InvitationModel>.sortContacts(prospectUserName: String?): ArrayList<InvitationModel> {
    // Sorts a copy by lowercased first name, then by last name; a null name compares lowest and so
    // comes first.
    val sortedContacts = ArrayList(this.sortedWith(compareBy({ it.firstname?.lowercase(Locale.getDefault()) }, { it.lastname?.lowercase(Locale.getDefault()) })))
    val prospectIndex = sortedContacts.indexOfFirst { it.username == prospectUserName }
    if (prospectIndex != -1) {
        sortedContacts.add(0, sortedContacts[prospectIndex])
        sortedContacts.removeAt(prospectIndex + 1)
    }
    return sortedContacts
}

fun ArrayList<InvitationModel>.updateUnsubscribedContacts(blacklistedContacts: ArrayList<String>) {
    blacklistedContacts.forEach { blackList ->
        for (model in this) {
            if (model.username == blackList) {
                model.hasUserUnsubscribed = true
                // The break flags only the first model with that username, while
                // filterUnsubscribedContacts removes every match.
                break
            }
        }
    }
}

fun ArrayList<InvitationModel>.filterUnsubscribedContacts(blacklistedContacts: ArrayList<String>) {
    blacklistedContacts.forEach { blackList ->
        val iterator = iterator()
        while (iterator.hasNext()) {
            val model = iterator.next()
            if (model.username == blackList) {
                iterator.remove()
            }
        }
    }
}
