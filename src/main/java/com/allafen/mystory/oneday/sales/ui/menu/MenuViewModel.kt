/*
 * Holds what a menu screen shows for the signed-in sales user: name, initials, community and
 * account names from OneDayAccountSessionManager, plus labels counting published channels.
 * loadChannel fetches channels with sales headers, builds the two count labels and posts the sales
 * channels to channelLiveData. getUserLocalData refreshes the user fields from the session, and
 * getInitials reads whichever user is current, so calling getUserLocalData first keeps the
 * initials in step with the session.
 */
package com.allafen.mystory.oneday.sales.ui.menu

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.database.tables.SalesUser
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

class MenuViewModel(
    var userRepository: UserRepository,
    var channelRepository: ChannelRepository,
    var mediaRepository: MediaRepository
) : ViewModel() {

    var name: String? = null
    var userName: String? = null
    var version: String? = null

    val channelLiveData = MutableLiveData<List<Channel>>()


    var channelListCount = "Prospects"
    var residentsListCount = "Residents"
    var myCompanyCount = "My Team"
    /**
     * Read once when the view model is built, so a later community change in the session is not
     * reflected here.
     */
    var communityName: String =
        OneDayAccountSessionManager.getInstance().selectedCommunity?.communityName ?: ""
    var accountName: String =
        OneDayAccountSessionManager.getInstance().selectedCommunity?.accountName ?: ""
    var user: SalesUser? = OneDayAccountSessionManager.getInstance().salesUser ?: SalesUser()

    fun loadChannel() {
        Coroutines.main {
            try {
                val headers = HeaderUtils.getSalesHeaders()
                val channels = channelRepository.getChannelList(headers)
                // Only exact lowercase matches count, since "Sales".lowercase() is "sales"; a
                // channel typed "Sales" or in draft status is left out.
                val filterChannels =
                    channels.filter { (it.status == "published") && it.type == "Sales".lowercase() }
                val filteredStoryChannels =
                    channels.filter { (it.status == "published") && it.type == "Story".lowercase() }
                // With three matching channels this becomes "Prospects   (3)", with three spaces
                // before the bracket.
                channelListCount = "Prospects" + "   " + "(" + filterChannels.size + ")"
                residentsListCount = "Residents" + "   " + "(" + filteredStoryChannels.size + ")"

                channelLiveData.postValue(filterChannels)
            } catch (e: Exception) {
                // On failure the counts and the channel list keep their previous values
            }
        }
    }

    fun getInitials(): String {
        var initials = ""

        // The blank check guarantees trim() leaves at least one character, so [0] cannot fail;
        // first name " ann " and last name "lee" give "AL", and a blank first name gives just "L".
        user?.userFirstName?.let {
            if (!it.isNullOrBlank()) {
                initials += it.trim()[0].uppercaseChar()
            }
        }

        user?.userLastName?.let {
            if (!it.isNullOrBlank()) {
                initials += it.trim()[0].uppercaseChar()
            }
        }

        return initials
    }

    fun getUserLocalData() {
        val user = OneDayAccountSessionManager.getInstance().salesUser
        // With no session user, user, userName and name keep their previous values.
        if (user != null) {
            this.user = user
            userName = user.userName
            // A missing part becomes an empty string, so a null first name and last name "Lee"
            // give " Lee", with a leading space.
            name = (user.userFirstName ?: "") + " " + (user.userLastName ?: "")
        }

    }

    fun setupVersionCode() {
        version = "v4.2.4"
    }
}
