/*
 * Turns an event request into a query map that always holds communityUuid and adds begin and end
 * only when they are non-null and not blank.
 */
package com.allafen.mystory.oneday.sales.model.request

data class EventRequestModel(
    var communityUuid: String,
    var action: String,
    var begin: String?,
    var end: String?
) {
    fun getQueryMap(): java.util.HashMap<String, Any> {
        val query = HashMap<String, Any>()
        query["communityUuid"] = communityUuid
        if (begin.isNullOrBlank().not()) {
            query["begin"] = begin!!
        }
        if (end.isNullOrBlank().not()) {
            query["end"] = end!!
        }

        return query
    }
}
