package com.allafen.mystory.oneday.ui.navigation

import android.content.Intent
import android.view.View
import android.widget.Spinner
import com.allafen.mystory.R
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getCommunityName
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSwitchCommunity
import com.allafen.mystory.oneday.ui.JobTestB
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SwitchCommunityJobTest : JobTestB() {

    private fun openSwitch(): NavigationOptionsActivity {
        val next = signIn()
        // the switch list comes with the sign-in's background calls
        assertTrue(waitFor { getSwitchCommunity(getPreferences(app))?.size == 2 })
        val library = start<UserLibraryActivity>(next)
        val row = library.findViewById<View>(R.id.rl_nav_switch_community)
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        return start(nextStarted()!!)
    }

    /** Job 29: the drawer's switch row moves the account to Cedar Court and restarts the library. */
    @Test
    fun switchCommunity() {
        val options = openSwitch()
        options.findViewById<Spinner>(R.id.switchCommunitySpinner).setSelection(1)
        options.findViewById<View>(R.id.switchCommunityUpdateBtn).performClick()
        val next = nextStarted()!!
        assertEquals(UserLibraryActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals(102, OneDayAccountSessionManager.instance.account!!.communityId)
        assertEquals("Cedar Court", getCommunityName(getPreferences(app)!!))
    }

    /** The switch is refused while a story is uploading. */
    @Test
    fun switchBlockedWhileUploading() {
        val options = openSwitch()
        val video = Video().apply { videoUniqueId = "uploading-story"; videoName = "About Me"; communityId = "101"; companyId = "1"; communityAdminId = "1001" }
        onWorker { OneDayDataBase.getAppDataBase(app)!!.videoDao.insertVideo(video) }
        VideoAdapter.progressMap["uploading-story"] = "35"
        try {
            options.findViewById<Spinner>(R.id.switchCommunitySpinner).setSelection(1)
            options.findViewById<View>(R.id.switchCommunityUpdateBtn).performClick()
            assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
            assertEquals(null, nextStarted(2))
            assertEquals(101, OneDayAccountSessionManager.instance.account!!.communityId)
        } finally {
            VideoAdapter.progressMap.remove("uploading-story")
        }
    }
}
