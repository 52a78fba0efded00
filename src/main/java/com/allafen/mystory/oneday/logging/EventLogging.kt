/*
 * Sends usage and failure events to Firebase Analytics, with one public method for each kind of
 * event. Each method gets the FirebaseAnalytics instance through the application object and builds
 * a new Bundle. It fills the bundle with the session account's user id, and usually its community
 * id, plus fields from the Video or argument passed in, then logs it under a fixed event name.
 * Nothing is stored between calls. The account is read when the event is logged, so when the
 * session has no account the user id is null.
 */
package com.allafen.mystory.oneday.logging

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.allafen.mystory.oneday.application.OneDayApplication
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getCommunityName
import com.allafen.mystory.oneday.extensions.getPreferences

/**
 * Stateless holder for the event methods. Callers need no setup beyond the application's shared
 * instance being available.
 */
object EventLogging {

    /**
     * Logs "Video_Uploaded_Success". ResidentId comes from the video's own userId, while UserId is
     * the signed-in account's, so the two can differ.
     */
    fun uploadVideoSuccess(video: Video) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.getSharedInstance())
        val bundle = Bundle()
        // Bundle.putString accepts null, so a missing account stores a null UserId instead of
        // failing.
        bundle.putString("UserId", OneDayAccountSessionManager.getInstance().account?.userId)
        bundle.putString("Video_Title", video.videoName)
        bundle.putInt("ThemeId", video.videoThemeId)
        bundle.putString("ResidentId", video.userId)
        mFirebaseAnalytics.logEvent("Video_Uploaded_Success", bundle)
    }

    /**
     * Logs "Video_Upload_Failed" with the same identity fields as the success event, plus an error
     * description and the upload start and fail times.
     */
    fun uploadVideoFailed(video: Video, error: Error) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.getSharedInstance())
        val bundle = Bundle()
        bundle.putString("UserId", OneDayAccountSessionManager.getInstance().account?.userId)
        bundle.putString("Video_Title", video.videoName)
        bundle.putInt("ThemeId", video.videoThemeId)
        bundle.putString("ResidentId", video.userId)
        // Fallback text, kept only if reading the error's messages throws.
        var awsError = "awsErrorException"
        try {
            // Picks the first non-empty description in this order: message, then localizedMessage,
            // then the error's toString(). For example, a null message and a localizedMessage of
            // "timeout" gives "timeout". If both are empty, the result is toString(), which starts
            // with the class name.
            awsError = if (!error.message.isNullOrEmpty()) error.message.toString()
            else if (!error.localizedMessage.isNullOrEmpty()) error.localizedMessage.toString()
            else error.toString()
        } catch (e: Exception) {
        }
        bundle.putString("Video_Upload_Error", awsError)
        // Safe calls turn a missing time into a null parameter rather than the text "null".
        bundle.putString("Video_Upload_Start_Time", video.videoUploadStartTime?.toString())
        bundle.putString("Video_Upload_Fail_Time", video.videoUploadFailedTime?.toString())
        // Version and build are fixed literals, not read from the package, so they change only
        // when this code is edited.
        bundle.putString("App_version", "4.2.4")
        bundle.putString("App_Build", "155")
        mFirebaseAnalytics.logEvent("Video_Upload_Failed", bundle)
    }

    /**
     * Logs "Video_Watched_Locally" with the video's share status, story type and unique id.
     */
    fun videoWatchedLocally(video: Video) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.getSharedInstance())
        val bundle = Bundle()
        bundle.putString("UserId", OneDayAccountSessionManager.getInstance().account?.userId)
        bundle.putString("Video_Title", video.videoName)
        // Because toString() follows account?.communityId, a missing account or community id is
        // stored as the four-letter text "null", not as a null value.
        bundle.putString(
            "CommunityId",
            OneDayAccountSessionManager.getInstance().account?.communityId.toString()
        )
        bundle.putString("Is_Shared", video.videoShareStatus)
        bundle.putString("Is_User_Story", video.storyType)
        bundle.putString("VideoId", video.videoUniqueId)
        bundle.putString("App_version", "4.2.4")
        mFirebaseAnalytics.logEvent("Video_Watched_Locally", bundle)
    }

    /**
     * Logs "Signed_In". It adds the community name read from the app's preferences, so it reflects
     * whatever name was saved there when the call is made.
     */
    fun signedIn() {
        val oneDayApplication = OneDayApplication.getSharedInstance()
        val firebaseAnalytics = FirebaseAnalytics.getInstance(oneDayApplication)
        val bundle = Bundle()
        bundle.putString("UserId", OneDayAccountSessionManager.getInstance().account?.userId)
        bundle.putString(
            "CommunityId",
            OneDayAccountSessionManager.getInstance().account?.communityId.toString()
        )
        bundle.putString("CommunityName", getPreferences(oneDayApplication).getCommunityName())
        bundle.putString("App_version", "4.2.4")
        firebaseAnalytics.logEvent("Signed_In", bundle)
    }

    /**
     * Logs "Video_Shared". The video's storyType is sent under the key Share_Type.
     */
    fun videoShare(video: Video) {
        // Passes the application context, whereas the other methods pass the application object
        // itself.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.getSharedInstance().applicationContext)
        val bundle = Bundle()
        bundle.putString("UserId", OneDayAccountSessionManager.getInstance().account?.userId)
        bundle.putString(
            "CommunityId",
            OneDayAccountSessionManager.getInstance().account?.communityId.toString()
        )
        bundle.putString("VideoId", video.videoUniqueId)
        bundle.putString("Share_Type", video.storyType)
        bundle.putString("App_version", "4.2.4")
        mFirebaseAnalytics.logEvent("Video_Shared", bundle)
    }

    /**
     * Logs "Video_Composition_Failed". The error text is passed through unchanged.
     */
    fun videoCompositionFailed(video: Video, error: String) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.getSharedInstance())
        val bundle = Bundle()
        bundle.putString("UserId", OneDayAccountSessionManager.getInstance().account?.userId)
        bundle.putString(
            "CommunityId",
            OneDayAccountSessionManager.getInstance().account?.communityId.toString()
        )
        bundle.putString("VideoId", video.videoUniqueId)
        bundle.putString("App_version", "4.2.4")
        bundle.putString("Composition_Failure_Error", error)
        mFirebaseAnalytics.logEvent("Video_Composition_Failed", bundle)
    }

    /**
     * Logs "Video_Restored" with the community name from preferences, like signedIn.
     */
    fun videoRestore(video: Video) {
        val oneDayApplication = OneDayApplication.getSharedInstance()
        val firebaseAnalytics = FirebaseAnalytics.getInstance(oneDayApplication)
        val bundle = Bundle()
        bundle.putString("UserId", OneDayAccountSessionManager.getInstance().account?.userId)
        bundle.putString(
            "CommunityId",
            OneDayAccountSessionManager.getInstance().account?.communityId.toString()
        )
        bundle.putString("CommunityName", getPreferences(oneDayApplication).getCommunityName())
        bundle.putString("VideoId", video.videoUniqueId)
        bundle.putString("App_version", "4.2.4")
        firebaseAnalytics.logEvent("Video_Restored", bundle)
    }

    /**
     * Logs "Saved_To_Camera" with the video title and story type.
     */
    fun saveToCameraRoll(video: Video) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.getSharedInstance())
        val bundle = Bundle()
        bundle.putString("UserId", OneDayAccountSessionManager.getInstance().account?.userId)
        bundle.putString(
            "CommunityId",
            OneDayAccountSessionManager.getInstance().account?.communityId.toString()
        )
        bundle.putString("Video_Title", video.videoName)
        bundle.putString("Is_User_Story", video.storyType)
        bundle.putString("App_version", "4.2.4")
        mFirebaseAnalytics.logEvent("Saved_To_Camera", bundle)
    }

    /**
     * Logs "Settings_Opened" with only the account ids and version.
     */
    fun settingOpened() {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.getSharedInstance())
        val bundle = Bundle()
        bundle.putString("UserId", OneDayAccountSessionManager.getInstance().account?.userId)
        bundle.putString(
            "CommunityId",
            OneDayAccountSessionManager.getInstance().account?.communityId.toString()
        )
        bundle.putString("App_version", "4.2.4")
        mFirebaseAnalytics.logEvent("Settings_Opened", bundle)
    }

    /**
     * Logs "Video_Recorded_And_Created" with title, story type, share status and unique id, the
     * widest set of video fields among these methods.
     */
    fun videoRecordedAndCreated(video: Video) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.getSharedInstance())
        val bundle = Bundle()
        bundle.putString("UserId", OneDayAccountSessionManager.getInstance().account?.userId)
        bundle.putString(
            "CommunityId",
            OneDayAccountSessionManager.getInstance().account?.communityId.toString()
        )
        bundle.putString("Video_Title", video.videoName)
        bundle.putString("Is_User_Story", video.storyType)
        bundle.putString("Is_Shared", video.videoShareStatus)
        bundle.putString("VideoId", video.videoUniqueId)
        bundle.putString("App_version", "4.2.4")
        mFirebaseAnalytics.logEvent("Video_Recorded_And_Created", bundle)
    }

    /**
     * Logs "Resident_Created" for the given resident id.
     */
    fun residentCreated(residentId: String) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.getSharedInstance())
        val bundle = Bundle()
        bundle.putString("UserId", OneDayAccountSessionManager.getInstance().account?.userId)
        bundle.putString(
            "CommunityId",
            OneDayAccountSessionManager.getInstance().account?.communityId.toString()
        )
        bundle.putString("ResidentId", residentId)
        bundle.putString("App_version", "4.2.4")
        mFirebaseAnalytics.logEvent("Resident_Created", bundle)
    }

    fun mainMenuOpened() {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.getSharedInstance())
        val bundle = Bundle()
        bundle.putString("UserId", OneDayAccountSessionManager.getInstance().account?.userId)
        bundle.putString(
            "CommunityId",
            OneDayAccountSessionManager.getInstance().account?.communityId.toString()
        )
        bundle.putString("App_version", "4.2.4")
        mFirebaseAnalytics.logEvent("Main_Menu_Opened", bundle)
    }

    /**
     * Logs "Resident_Modified". Unlike residentCreated, it sends no CommunityId.
     */
    fun residentModified(residentId: String) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.getSharedInstance())
        val bundle = Bundle()
        bundle.putString("UserId", OneDayAccountSessionManager.getInstance().account?.userId)
        bundle.putString("ResidentId", residentId)
        bundle.putString("App_version", "4.2.4")
        mFirebaseAnalytics.logEvent("Resident_Modified", bundle)
    }

    /**
     * Logs "Edit_Resident_Opened" with the same fields as residentModified.
     */
    fun editResidentOpened(residentId: String) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.getSharedInstance())
        val bundle = Bundle()
        bundle.putString("UserId", OneDayAccountSessionManager.getInstance().account?.userId)
        bundle.putString("ResidentId", residentId)
        bundle.putString("App_version", "4.2.4")
        mFirebaseAnalytics.logEvent("Edit_Resident_Opened", bundle)
    }

    /**
     * Logs "No_Clips_In_Story_Edit". The clip count is sent as text, so a count of 0 is stored as
     * "0".
     */
    fun noClipsInStoryEdit(clipSize: Int) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(OneDayApplication.getSharedInstance())
        val bundle = Bundle()
        bundle.putString("UserId", OneDayAccountSessionManager.getInstance().account?.userId)
        // Here the safe call covers toString() too, so a missing community id is stored as null,
        // not as the text "null" used by the other methods.
        bundle.putString(
            "CommunityId",
            OneDayAccountSessionManager.getInstance().account?.communityId?.toString()
        )
        bundle.putString("ClipSize", clipSize.toString())
        bundle.putString("App_version", "4.2.4")
        mFirebaseAnalytics.logEvent("No_Clips_In_Story_Edit", bundle)
    }
}
