/*
 * Switches the signed-in account between the two communities offered in the drawer. openSwitch
 * waits until sign-in has stored both communities in preferences, then opens the switch screen
 * from the library's drawer row. One test picks the second entry and expects the library to
 * restart as a new task under community 102. The other first inserts a story marked as uploading
 * and expects a refusal, with the account left on community 101.
 */
package com.allafen.mystory.oneday.ui.navigation

import android.content.Intent
import android.view.View
import android.widget.Spinner
import com.allafen.mystory.JobTest
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getCommunityName
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSwitchCommunity
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SwitchCommunityJobTest : JobTest() {

    /**
     * The caller must still be signed out, because this signs in again and expects the switch list
     * to arrive with that sign-in.
     */
    private fun openSwitch(): NavigationOptionsActivity {
        val next = signInOneDay()
        // the switch list comes with the sign-in's background calls
        waitUntil { getSwitchCommunity(getPreferences(app))?.size == 2 }
        // The intent that signInOneDay returned is used to start the library.
        val library = launch(UserLibraryActivity::class.java, next)
        val row = library.findViewById<View>(R.id.rl_nav_switch_community)
        // The row is expected to be visible once two communities are stored; the test fails here
        // otherwise.
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        return launch(NavigationOptionsActivity::class.java, waitForStart(NavigationOptionsActivity::class.java))
    }

    /** The drawer's switch row moves the account to Cedar Court and restarts the library. */
    @Test
    fun switchCommunity() {
        val options = openSwitch()
        // Index 1 picks the second community in the spinner, the one the assertions below expect
        // as id 102.
        options.findViewById<Spinner>(R.id.switchCommunitySpinner).setSelection(1)
        options.findViewById<View>(R.id.switchCommunityUpdateBtn).performClick()
        val next = waitForStart(UserLibraryActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TASK set means the library replaces the whole back stack rather than
        // stacking on the old one.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals(102, OneDayAccountSessionManager.instance.account!!.communityId)
        assertEquals("Cedar Court", getCommunityName(getPreferences(app)!!))
    }

    /** The switch is refused while a story is uploading. */
    @Test
    fun switchBlockedWhileUploading() {
        val options = openSwitch()
        // The video's unique id matches the progressMap key below, and it carries the current
        // community 101, so the app sees an upload in progress for this community.
        val video = Video().apply { videoUniqueId = "uploading-story"; videoName = "About Me"; communityId = "101"; companyId = "1"; communityAdminId = "1001" }
        // The insert runs off the main thread, and join() makes sure the row exists before the
        // switch is tried.
        Thread { OneDayDataBase.getAppDataBase(app)!!.videoDao.insertVideo(video) }.apply { start(); join() }
        // progressMap is static and outlives the test, so the entry is removed in finally.
        VideoAdapter.progressMap["uploading-story"] = "35"
        try {
            options.findViewById<Spinner>(R.id.switchCommunitySpinner).setSelection(1)
            options.findViewById<View>(R.id.switchCommunityUpdateBtn).performClick()
            waitUntil { dialogShows(options.getString(R.string.story_sharing_alert)) }
            // No started activity and an unchanged community id show the switch was refused, not
            // merely delayed.
            assertEquals(null, shadowOf(app).nextStartedActivity)
            assertEquals(101, OneDayAccountSessionManager.instance.account!!.communityId)
        } finally {
            VideoAdapter.progressMap.remove("uploading-story")
        }
    }
}
