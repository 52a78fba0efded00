/*
 * Collects a recipient's first name, last name and email or phone from the screen, builds a
 * `Prospect` request from them and sends it through `ChannelRepository` as either a prospect or a
 * resident. `createProspect` and `createResident` raise `showLoading`, then launch a coroutine
 * through `Coroutines.main`. The coroutine reads the current LiveData values and the `isResident`
 * flag, fills the request and calls the repository. A successful call stores the returned
 * `Channel` and sends analytics and timing events, while failures go to `showError` or
 * `showConflict` for the screen to observe.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.extensions.getCreateVideoTime
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.sales.model.ChannelPayload
import com.allafen.mystory.oneday.sales.model.Prospect
import com.allafen.mystory.oneday.sales.model.ProspectContent
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.util.ApiConflictException
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.Coroutines
import com.allafen.mystory.oneday.util.HeaderUtils

class AddProspectViewModel(private val channelRepository: ChannelRepository) : ViewModel() {
    private val TAG = AddProspectViewModel::class.java.simpleName
    /**
     * Replaced by the `Channel` each successful create returns, and can also be set directly
     * through `setChannel`.
     */
    internal var channel: Channel? = null
    /**
     * Read by both request builders, so it must be set before `createProspect` or `createResident`
     * runs.
     */
    private var isResident: Boolean = false
    var firstName: MutableLiveData<String> = MutableLiveData()
    var lastName: MutableLiveData<String> = MutableLiveData()
    var emailPhoneStr: MutableLiveData<String> = MutableLiveData()
    var openUserInput: MutableLiveData<Boolean> = MutableLiveData()
    var showLoading: MutableLiveData<Boolean> = MutableLiveData()
    var showError: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Carries a conflict code rather than a flag: `ADMIN_EXISTS_WITH_USERNAME`,
     * `PROSPECT_ALREADY_EXISTS` or `RESIDENT_ALREADY_EXISTS`.
     */
    var showConflict: MutableLiveData<String> = MutableLiveData()

    /**
     * Uses `postValue`, so it can be called from any thread. For example, "  Ann " is stored as
     * "Ann".
     */
    fun setFirstName(name: CharSequence) {
        // Remove leading and trailing white space
        firstName.postValue(name.trim().toString())
    }

    /**
     * Trims the same way as the first name, so the title built later has no stray spaces.
     */
    fun setLastName(name: CharSequence) {
        lastName.postValue(name.trim().toString())
    }

    fun getChannel(): Channel? {
        return channel
    }

    fun setChannel(channel: Channel?) {
        this.channel = channel
    }

    fun isResident(): Boolean {
        return isResident
    }

    fun setResident(resident: Boolean) {
        this.isResident = resident
    }

    /**
     * Raises the loading flag before the coroutine starts, so the screen can show progress while
     * the request is sent.
     */
    fun createProspect() {
        showLoading.postValue(true)
        createNewProspect()
    }

    fun createResident() {
        showLoading.postValue(true)
        createNewResident()
    }

    /**
     * The payload is filled in only when `firstName` is non-empty. Otherwise the default
     * `Prospect()` is sent without a `channelPayload` set here.
     */
    private fun createNewProspect() {
        Coroutines.main {
            val headers: HashMap<String, String> = HeaderUtils.getSalesHeaders()
            val prospect = Prospect()
            if (!firstName.value.isNullOrEmpty()) {
                prospect.channelPayload = ChannelPayload()
                // Every payload built here is moderated and is not an open invite.
                prospect.channelPayload!!.moderated = true
                prospect.channelPayload!!.openInvite = false
                if (isResident()) {
                    // The type is set to "story" only for residents. For other recipients the type
                    // keeps its default value.
                    prospect.channelPayload!!.type = "Story".lowercase()
                }
                prospect.channelPayload!!.content = ProspectContent()
                prospect.channelPayload!!.content!!.firstname = firstName.value
                if (!lastName.value.isNullOrEmpty()) {
                    prospect.channelPayload!!.content!!.lastname = lastName.value
                    prospect.prospectLastname = lastName.value
                }

                prospect.prospectFirstname = firstName.value


                // For example, first name "Ann" and last name "Lee" give the title "Ann Lee". With
                // no last name, the title is just "Ann".
                prospect.channelPayload!!.title =
                    if (!lastName.value.isNullOrEmpty()) {
                        "${firstName.value} ${lastName.value}"
                    } else {
                        "${firstName.value}"
                    }

                // The contact string is copied only when it is non-empty, so a blank field is
                // never sent.
                if (!emailPhoneStr.value.isNullOrEmpty()) {
                    prospect.prospectAddress = emailPhoneStr.value

                }

                // The community selected in the session is attached only when it is non-empty.
                if (OneDayAccountSessionManager.instance.selectedCommunityUuid.isNotEmpty()) {
                    prospect.channelPayload!!.communityUuid = OneDayAccountSessionManager.instance.selectedCommunityUuid
                }
            }
            try {

                // Suspends inside the coroutine. If it throws, `channel` keeps its old value and
                // the analytics and timing steps are skipped.
                channel = channelRepository.createProspect(headers, prospect)
                OneDayLog.d(TAG, "Channel/Prospect = $channel")

                PendoManager.sendAnalyticsPendo("Create new prospect", "Add Prospect",
                    "New prospect added on Create Prospect page")

                //Time Taken to Create a Video Event
                val createVideoStartTime = getCreateVideoTime(getPreferences(OneDayApplication.sharedInstance))
                // The start time comes from preferences, and no timing event is sent when it is
                // null. The elapsed time calls `currentTimeMillis` a second time, so it can be a
                // few milliseconds larger than end minus start. For example, a start of 1000 and
                // an end of 4500 give about 3500.
                val createVideoEndTime = System.currentTimeMillis()

                if (createVideoStartTime != null) {
                    val timeTaken = System.currentTimeMillis() - createVideoStartTime
                    PendoManager.sendTimeTakenCreateVideoEvent("Time to create recipient", createVideoStartTime, createVideoEndTime, timeTaken
                    )
                }

                showLoading.postValue(false)

            } catch (e: ApiException) {
                showError.postValue(false)
            } catch (ex: ApiConflictException) {
                // A null message, or any message without the admin marker, falls through to the
                // generic duplicate code.
                if (ex.message?.contains("ADMIN_EXISTS_WITH_USERNAME") == true) {
                    showConflict.postValue("ADMIN_EXISTS_WITH_USERNAME")
                } else {
                    showConflict.postValue("PROSPECT_ALREADY_EXISTS")
                }
            } catch (e: Exception) {
                // Catches any other failure, including errors thrown while the request is being
                // built.
                showError.postValue(false)
            }
        }

    }

    /**
     * Mirrors `createNewProspect`, with four differences: it sets `intgEntity`, calls
     * `createResident`, sends different analytics text, and posts a resident-specific conflict
     * code.
     */
    private fun createNewResident() {
        Coroutines.main {
            val headers: HashMap<String, String> = HeaderUtils.getSalesHeaders()
            val prospect = Prospect()
            if (!firstName.value.isNullOrEmpty()) {
                prospect.channelPayload = ChannelPayload()
                prospect.channelPayload!!.moderated = true
                prospect.channelPayload!!.openInvite = false
                if (isResident()) {
                    prospect.channelPayload!!.type = "Story".lowercase()
                    // Like the type, `intgEntity` is set only when the resident flag is true, even
                    // on this resident path.
                    prospect.intgEntity = "resident"

                }
                prospect.channelPayload!!.content = ProspectContent()
                prospect.channelPayload!!.content!!.firstname = firstName.value
                if (!lastName.value.isNullOrEmpty()) {
                    prospect.channelPayload!!.content!!.lastname = lastName.value
                    prospect.prospectLastname = lastName.value
                }
                prospect.prospectFirstname = firstName.value

                prospect.channelPayload!!.title =
                    if (!lastName.value.isNullOrEmpty()) {
                        "${firstName.value} ${lastName.value}"
                    } else {
                        "${firstName.value}"
                    }

                if (!emailPhoneStr.value.isNullOrEmpty()) {
                    prospect.prospectAddress = emailPhoneStr.value

                }
                if (OneDayAccountSessionManager.instance.selectedCommunityUuid.isNotEmpty()) {
                    prospect.channelPayload!!.communityUuid = OneDayAccountSessionManager.instance.selectedCommunityUuid
                }
            }
            try {

                // Calls the repository's resident endpoint with the same headers and request shape
                // as the prospect path.
                channel = channelRepository.createResident(headers, prospect)
                OneDayLog.d(TAG, "Channel/Resident = $channel")

                PendoManager.sendAnalyticsPendo("New resident created", "Add Resident", "New resident selected")

                //Time Taken to Create a Video Event
                val createVideoStartTime = getCreateVideoTime(getPreferences(OneDayApplication.sharedInstance))
                val createVideoEndTime = System.currentTimeMillis()

                if (createVideoStartTime != null) {
                    val timeTaken = System.currentTimeMillis() - createVideoStartTime
                    PendoManager.sendTimeTakenCreateVideoEvent(
                        "Time to create recipient",
                        createVideoStartTime,
                        createVideoEndTime,
                        timeTaken
                    )
                }

                showLoading.postValue(false)

            } catch (e: ApiException) {
                showError.postValue(false)
            } catch (ex: ApiConflictException) {
                if (ex.message?.contains("ADMIN_EXISTS_WITH_USERNAME") == true) {
                    showConflict.postValue("ADMIN_EXISTS_WITH_USERNAME")
                } else {
                    // Posted for any conflict whose message does not contain the admin marker.
                    showConflict.postValue("RESIDENT_ALREADY_EXISTS")
                }

            } catch (e: Exception) {
                showError.postValue(false)
            }
        }

    }

    /**
     * Shares its name with the `openUserInput` property. Kotlin allows this because one is a
     * function and the other a property. It only posts true for the screen to act on.
     */
    fun openUserInput() {
        openUserInput.postValue(true)
    }
}
