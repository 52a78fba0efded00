/*
 * Imports one clip, closes the camera to reach the edit screen, then backs out choosing "Save to
 * My Videos". The test checks that the draft is in the local video map, listed on Home, and
 * reopens on the edit screen. Each screen is started from the intent the previous one issued, so
 * the chain follows the app's own navigation with one videoId throughout. The edit screen is
 * recognised by its template text and the My Videos row by its title.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.getLocalVideoMap
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.ui.notification.HomeActivity
import com.allafen.mystory.oneday.sales.ui.selectmedia.importClip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * A video with one clip, left on the edit screen with "Save to My Videos", is kept on the
 * device as a draft, shows in My Videos on Home, and reopens on the edit screen with its clip.
 */
class SaveDraftJobTest : SalesJobTest() {

    @Test
    fun draftSavedToMyVideosResumesOnTheEditScreen() {
        // importClip returns the camera activity and the id of the video the clip belongs to.
        val (camera, videoId) = importClip()
        val clips = SalesDatabase.getAppDataBase(app).getClipsDao()
        // Waits for both the clip in Room and a visible close button, so the close tap happens
        // with the clip already stored.
        waitFor { background { clips.getClips(videoId) }.isNotEmpty() && camera.findViewById<View>(R.id.videoCloseButton).isShown }
        camera.findViewById<View>(R.id.videoCloseButton).performClick()
        val edit = start<Activity>(nextActivity())
        // Seeing the template's text means the edit screen has loaded the video.
        waitFor { texts(edit.window.decorView).any { "Thank them for visiting" in it } }

        // Back shows a dialog instead of leaving the screen; the dialog's choice decides what
        // happens to the video.
        edit.onBackPressed()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        click(ShadowDialog.getLatestDialog().window!!.decorView, "Save to My Videos")
        val homeIntent = nextActivity()
        assertEquals(HomeActivity::class.java.name, homeIntent.component!!.className)
        // By the time Home is requested, the draft is stored under videoId in the preferences'
        // local video map.
        assertTrue(getLocalVideoMap(getPreferences(app))!!.containsKey(videoId))

        val home = start<Activity>(homeIntent)
        val list = home.findViewById<ViewGroup>(R.id.rv_myvideos_list)
        // The My Videos row is matched on "Thanks for visiting", while the edit screen is matched
        // on "Thank them for visiting".
        waitFor { "Thanks for visiting" in texts(list) }
        // Finds the row by its text, since the draft's position in the list is not asserted.
        val draft = (0 until list.childCount).map { list.getChildAt(it) }.first { "Thanks for visiting" in texts(it) }
        draft.findViewById<View>(R.id.cl_mid).performClick()
        val resumed = nextActivity()
        assertEquals(EditVideoActivity::class.java.name, resumed.component!!.className)
        assertEquals(videoId, resumed.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID"))
        // The boolean extra must be true for the reopen to count as a local draft.
        assertTrue(resumed.getBooleanExtra("intent_is_local_saved", false))
        val reopened = start<Activity>(resumed)
        waitFor { texts(reopened.window.decorView).any { "Thank them for visiting" in it } }
    }
}
