/*
 * Presses Home's FAB and starts the type picker from the resulting intent. It then taps two rows
 * on that same activity in turn. "Prospect" must yield a SelectProspectActivity intent tagged
 * "SelectSalesProspect". "Other" must yield a SelectStoryActivity intent whose ReviewModel carries
 * a "sales" channel matching the server's last channel, and whose video id appears in Room.
 */
package com.allafen.mystory.oneday.sales.ui.selectvideo

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** Home's + opens the type picker; Prospect opens the prospect picker, Other the template picker on the user's own channel. */
class SelectVideoTypeJobTest : SalesJobTest() {

    @Test
    fun typesLeadToTheirPickers() {
        val home = signInAt(MAPLE_GROVE)
        home.findViewById<android.view.View>(R.id.fab_notification).performClick()
        val types = start<Activity>(nextActivity()) as SelectVideoTypeActivity

        click(types.window.decorView, "Prospect")
        val prospects = nextActivity()
        assertEquals(SelectProspectActivity::class.java.name, prospects.component!!.className)
        assertEquals("SelectSalesProspect", prospects.getStringExtra("intent_extra_screen_identifier"))

        // The list is scrolled to position 3 and idled so later rows are bound before the text
        // click searches the window for "Other".
        types.findViewById<RecyclerView>(R.id.rv_select_video).scrollToPosition(3)
        idle()
        click(types.window.decorView, "Other")
        val story = nextActivity()
        assertEquals(SelectStoryActivity::class.java.name, story.component!!.className)
        val review = story.getSerializableExtra("intent_extra_review_model") as ReviewModel
        assertEquals("sales", review.channel?.type)
        assertEquals(server.state.channels.last().get("channelUuid").asString, review.channel?.channelUuid)
        val id = story.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID")!!
        // Room is polled off the main thread until the video row for the intent's id exists, so
        // the test does not rely on it being written before the intent.
        waitFor { background { SalesDatabase.getAppDataBase(app).videoDao.getVideo(id) as Any? } != null }
    }
}
