/*
 * Fetches event and video lists from SalesApi, wrapping each call in the inherited apiRequest
 * helper, which gets the same header map that is sent with the request. getEvents builds an
 * "update" EventRequestModel from a community and a formatted date range and hands it to
 * getEventList, which filters the events before returning them. The two video methods return their
 * responses unchanged.
 */
package com.allafen.mystory.oneday.repository

import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.controllers.api.SafeApiRequest
import com.allafen.mystory.oneday.sales.model.request.EventRequestModel
import com.allafen.mystory.oneday.sales.model.request.MyVideosRequestModel
import com.allafen.mystory.oneday.sales.model.response.EventResponseModel
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModel
import com.allafen.mystory.oneday.util.DateUtil

import java.util.Date
import java.util.HashMap

class EventRepository(
    private val salesApi: SalesApi
) : SafeApiRequest() {

    /**
     * An event is kept only when isMediaCreatedByUser is exactly true, so both false and null drop
     * it. The read value is copied from the response into the new model, and an empty list after
     * filtering is returned as is.
     */
    suspend fun getEventList(headerMap: HashMap<String, String>, eventRequestModel: EventRequestModel): EventResponseModel {
        val eventResponseModel = apiRequest(headerMap) {
            salesApi.getEvents(headerMap, eventRequestModel.getQueryMap())
        }
        // Keep only the events whose media was created by the user
        return EventResponseModel(ArrayList(eventResponseModel.events.filter { it.isMediaCreatedByUser == true }), eventResponseModel.read)
    }

    /**
     * The "update" events of the community between beginDate and endDate, filtered as in
     * getEventList.
     */
    suspend fun getEvents(headerMap: HashMap<String, String>, communityUuid: String, beginDate: Date, endDate: Date): EventResponseModel {
        return getEventList(headerMap, EventRequestModel(communityUuid, "update", DateUtil.formatEventDate(beginDate), DateUtil.formatEventDate(endDate)))
    }

    suspend fun getMyVideosList(headerMap: HashMap<String, String>, myVideosRequestModel: MyVideosRequestModel): MyVideoResponseModel {
        return apiRequest(headerMap) {
            salesApi.getMedia(headerMap, myVideosRequestModel.getQueryMap())
        }
    }

    suspend fun getResidentVideosList(headerMap: HashMap<String, String>, channelId: String): MyVideoResponseModel {
        return apiRequest(headerMap) {
            salesApi.getResidentMedia(headerMap, channelId)
        }
    }
}
