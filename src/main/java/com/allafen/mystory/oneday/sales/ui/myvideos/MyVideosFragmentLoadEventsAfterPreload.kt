/*
 * Sets the application's vsAppDataInitialized flag to true, then hands the event list to
 * loadEventsInUi; the flag is set before the UI load.
 */
package com.allafen.mystory.oneday.sales.ui.myvideos

import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.sales.model.response.MyVideoResponseModelItem

import java.util.ArrayList

internal fun MyVideosFragment.loadEventsAfterPreload(eventList: ArrayList<MyVideoResponseModelItem>) {
    OneDayApplication.sharedInstance.applicationModel.vsAppDataInitialized = true
    loadEventsInUi(eventList)
}
