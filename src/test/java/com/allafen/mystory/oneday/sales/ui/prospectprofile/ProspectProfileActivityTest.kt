/*
 * Walks one prospect through rename, archive, unarchive and starting a video, checking each change
 * in the server state. The edit helper opens the edit screen from the profile's right button, runs
 * the given change there, waits until the screen finishes and hands its result back with
 * RESULT_OK, whatever code the screen set. The last step polls the local database until the new
 * video's record names the prospect's channel.
 */
package com.allafen.mystory.oneday.sales.ui.prospectprofile

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.tapExactly
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.openProspect
import com.allafen.mystory.oneday.sales.shownTexts
import com.allafen.mystory.oneday.sales.tapTo
import com.allafen.mystory.oneday.sales.waitToShow
import com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectActivity
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectActivity
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryActivity
import com.allafen.mystory.oneday.util.custom_view.CesEditText
import com.allafen.mystory.stubs.server.Http
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The sales user opens a prospect's profile, renames and archives it, unarchives it and starts a new video for it. */
class ProspectProfileActivityTest : SalesJobTest() {

    /**
     * Channel uuid of the prospect opened by name, used to read its channel from the server state.
     */
    private val peter = "5b0e9c1e-1111-4a7b-9d1e-000000000101"

    /** Edit on the profile, [change] on the edit screen, then the result handed back to the profile. */
    private fun ProspectProfileActivity.edit(change: (EditProspectActivity) -> Unit) {
        findViewById<View>(R.id.right_tv).performClick()
        val request = shadowOf(this).nextStartedActivityForResult
        val edit = launch(EditProspectActivity::class.java, request.intent)
        change(edit)
        waitUntil { edit.isFinishing }
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).resultIntent)
    }

    @Test
    fun salesUserManagesAProspect() {
        val profile = openProspect("Peter Parsons")
        waitToShow(profile, "Peter Parsons")

        profile.edit { edit ->
            assertTrue(shownTexts(edit).none { "%1\$" in it })
            edit.findViewById<CesEditText>(R.id.etFirstNameEditProspect).setText("Pete")
            edit.findViewById<View>(R.id.right_tv).performClick()
        }
        assertEquals("Pete", Http.str(server.state.channel(peter)!!.getAsJsonObject("content"), "firstname"))

        profile.edit { edit ->
            edit.findViewById<View>(R.id.tvArchiveProspect).performClick()
            // Archiving asks for a reason, so one is tapped before the archive confirmation.
            tapExactly(edit.getString(R.string.resident_moved_in))
            tapExactly(edit.getString(R.string.archive))
        }
        assertEquals("archived", Http.str(server.state.channel(peter), "status"))
        waitUntil(5) { profile.findViewById<View>(R.id.tv_archived).visibility == View.VISIBLE }

        // The archived label opens the unarchive action, which puts the channel back to published.
        profile.findViewById<View>(R.id.tv_archived).performClick()
        tapExactly(profile.getString(R.string.unarchive))
        waitUntil { Http.str(server.state.channel(peter), "status") == "published" }

        profile.findViewById<View>(R.id.btn_create_video).performClick()
        val story = waitForStart(SelectStoryActivity::class.java)
        val videoId = story.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID")!!
        var channelOfVideo: String? = null
        waitUntil {
            // Each poll runs the lookup on a new thread and joins it; runCatching turns a missing
            // row or a failure into null, so polling goes on.
            Thread { channelOfVideo = runCatching { SalesDatabase.getAppDataBase(app).videoDao.getVideo(videoId).channelId }.getOrNull() }.apply { start(); join() }
            channelOfVideo == peter
        }
    }
}
