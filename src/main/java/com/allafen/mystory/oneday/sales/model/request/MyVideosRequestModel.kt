/*
 * Builds the query map for one user's videos in a community, sending userUuid as createdByUser and
 * always setting includeEvents to true.
 */
package com.allafen.mystory.oneday.sales.model.request

data class MyVideosRequestModel(var communityUuid: String, var userUuid: String) {
    fun getQueryMap(): HashMap<String, Any> {
        var query = HashMap<String, Any>()
        query["createdByUser"] = userUuid
        query["communityUuid"] = communityUuid
        query["includeEvents"] = true

        return query
    }
}
