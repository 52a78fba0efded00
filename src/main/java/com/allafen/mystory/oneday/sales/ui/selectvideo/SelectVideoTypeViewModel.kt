/*
 * Holds the state the select-video-type screen observes: the list of tile types, the first channel
 * found for the session's sales user, and an in-progress flag. initViewTypes posts a fixed
 * four-entry list, and getChannelDetailsBySearch fetches channels through UserRepository with
 * sales headers. Every value is delivered with postValue, so observers receive it asynchronously.
 */
package com.allafen.mystory.oneday.sales.ui.selectvideo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.errorMessage
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

class SelectVideoTypeViewModel(private val userRepository: UserRepository) : ViewModel() {
    val viewTypes = MutableLiveData<ArrayList<SelectVideoViewType>>()
    val privateChannel = MutableLiveData<Channel>()
    val isApiInProgress = MutableLiveData<Boolean>()
    companion object{
        internal val TAG = SelectVideoTypeViewModel::class.java.simpleName
    }

    fun initViewTypes(isConveyLogin: Boolean = false) {
        // The order here is the on-screen tile order, and each entry maps to one adapter type
        // code.
        var viewTypesArray = arrayListOf<SelectVideoViewType>()
        viewTypesArray.add(SelectVideoViewType.StoryVideoView)
        viewTypesArray.add(SelectVideoViewType.SalesVideoView)
        viewTypesArray.add(SelectVideoViewType.internalVideoView)
        viewTypesArray.add(SelectVideoViewType.CustomVideoView)
        viewTypes.postValue(viewTypesArray)
    }

    /**
     * Reads the user id from the session. If it is missing or blank, this clears isApiInProgress
     * and returns without posting a channel. Otherwise a failed request is logged and null is
     * posted, as it is for an empty result; only the first channel of a non-empty list is kept.
     */
    fun getChannelDetailsBySearch(isInternalVideo: Boolean = false) {
        Coroutines.main {
            val userId: String? = OneDayAccountSessionManager.getInstance().salesUser?.userId
            if (userId.isNullOrBlank()) {
                isApiInProgress.postValue(false)
                return@main
            }
            var channels: List<Channel>? = null
            try {
                val headers = HeaderUtils.getSalesHeaders()
                channels = userRepository.getUserChannelDetailsForCustomVideo(headers, userId,isInternalVideo)
            } catch (e: Exception) {
                OneDayLog.e(TAG, "Error message: " + e.errorMessage())
            }
            privateChannel.postValue(channels?.getOrNull(0))
        }
    }
}
