/*
 * Loads a community's events between two dates and turns those on this resident's channel into
 * grouped notifications. After the repository call, handleDateFunctions runs with beginDate before
 * the response is examined. Matching events go to fetchedEvents.addNewEvents, then all of
 * fetchedEvents is regrouped into notificationModels and posted to notificationsLiveData. An empty
 * response posts an empty list instead. Any exception, whether from formatting, the request or the
 * processing, posts errorMessage(e) to eventApiErrorLiveData.
 */
package com.allafen.mystory.oneday.sales.ui.residentprofile

import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.NotificationModel
import com.allafen.mystory.oneday.sales.model.request.EventRequestModel
import com.allafen.mystory.oneday.sales.model.response.EventResponseModel
import com.allafen.mystory.oneday.util.DateUtil
import com.allafen.mystory.oneday.util.HeaderUtils

import java.util.ArrayList
import java.util.Date

suspend fun ResidentProfileViewModel.fetchEvents(endDate : Date, beginDate : Date, communityUuid: String ){
    try {
        val eventEndDate = DateUtil.formatEventDate(endDate)
        val eventStartDate = DateUtil.formatEventDate(beginDate)
        val typeOfRequest = "update"
        OneDayLog.d("fetchEvents", "Events for $communityUuid $eventEndDate - $eventStartDate")

        // EventRequestModel takes the start date before the end date.
        val response = eventRepository.getEventList(
            HeaderUtils.getSalesHeaders(),
            EventRequestModel(
                communityUuid,
                typeOfRequest,
                eventStartDate,
                eventEndDate
            )
        )
        handleDateFunctions(beginDate)
        // A non-empty response with no events on channelUuid still regroups and reposts whatever
        // fetchedEvents already holds.
        if(response.events.isNotEmpty()){
            // Keep only the events that belong to this resident's channel
            val filteredResHolder = EventResponseModel(arrayListOf(), arrayListOf())
            response.events.forEach {
                if(it.channelUuid == channelUuid){
                    filteredResHolder.events.add(it)
                }
            }
            fetchedEvents.addNewEvents(filteredResHolder)
            notificationModels = NotificationModel.groupEvents(fetchedEvents)
            notificationsLiveData.postValue(notificationModels)
        }else{
            notificationsLiveData.postValue(ArrayList())
        }
    }catch (e: Exception) {
        eventApiErrorLiveData.postValue(errorMessage(e))
    }
}
