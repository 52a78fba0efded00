package com.allafen.mystory.oneday.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.allafen.mystory.R
import com.allafen.mystory.oneday.ui.enquire.EnquireCRMActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareStoryActivity
import com.allafen.mystory.oneday.ui.sherpa.SherpaActivity
import com.allafen.mystory.stubs.server.Http
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.os.Environment
import com.allafen.mystory.oneday.database.dao.DBHelper
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import com.allafen.mystory.oneday.ui.navigation.NavigationOptionsActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * On the share screen of a Sales and Marketing story (Maple Grove is linked to Enquire and
 * Sherpa), the user imports recipients from the CRM: the contacts picked are created as recipients
 * on the server, kept for the story in Room and listed as CRM recipients.
 */
class OneDayCrmTest : OneDayJobTest() {

    /** The rows of [list] once laid out (a tall list shows them all). */
    private fun rows(list: RecyclerView): List<View> {
        idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The row of [list] that shows [text] (waits for it). */
    private fun row(list: RecyclerView, text: String): View {
        var found: View? = null
        waitUntil { found = rows(list).firstOrNull { r -> texts(r).any { text in it } }; found != null }
        return found!!
    }

    private fun share(): ShareStoryActivity {
        val edit = recordStory()
        edit.findViewById<View>(R.id.shareButton).performClick()
        return loaded(start(next(ShareStoryActivity::class.java)))
    }

    private fun done(crm: Activity) {
        crm.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_done, 0)
        waitUntil { crm.isFinishing }
    }

    private fun storedRecipients(share: ShareStoryActivity) = db { it.marketingRecipients!!.getMarketingRecipientList(share.mVideo!!.videoUniqueId) }

    /**
     * A Sales and Marketing story restored from the cloud (the server's story is the marketing
     * member's here) is a CRM member's story too: its share screen offers the CRM import.
     */
    @Test
    fun restoredMarketingStoryOffersTheCrm() {
        server.state.odVideos.single().apply {
            addProperty("ResidentId", "2090")
            add("ResidentIds", com.google.gson.JsonArray().apply { add("2090") })
        }
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000)
        val signedIn = signInOneDay()
        val library = launch(UserLibraryActivity::class.java, signedIn)
        library.findViewById<View>(R.id.rl_nav_restore).performClick()
        val options = launch(NavigationOptionsActivity::class.java, waitForStart(NavigationOptionsActivity::class.java))
        val restoreList = options.findViewById<RecyclerView>(R.id.restoreRecyclerView)
        waitUntil { restoreList.adapter!!.itemCount == 1 }
        rows(restoreList).first().findViewById<View>(R.id.restoreStoryButton).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.option1Button).performClick()
        waitUntil(30) { db { DBHelper.getVideoList(app).firstOrNull()?.video?.videoShareStatus } == "Restored" && VideoAdapter.restoreProgressMap.isEmpty() }
        val back = launch(UserLibraryActivity::class.java, signedIn)
        val stories = back.findViewById<RecyclerView>(R.id.storyRecyclerView)
        waitUntil { stories.adapter?.itemCount == 1 }
        rows(stories).first().findViewById<View>(R.id.cardButton).performClick()
        val share = loaded(start(next(ShareStoryActivity::class.java)))
        val list = share.findViewById<RecyclerView>(R.id.shareRecyclerView)
        try {
            row(list, share.getString(R.string.add_enquire))
        } catch (e: AssertionError) {
            throw AssertionError("no CRM row; the share list shows ${rows(list).flatMap { texts(it) }}, member ${share.mVideo?.member}, marketing ${share.mVideo?.member?.isMarketing}")
        }
    }

    @Test
    fun importRecipientsFromEnquire() {
        val share = share()
        val list = share.findViewById<RecyclerView>(R.id.shareRecyclerView)
        row(list, share.getString(R.string.add_enquire)).findViewById<View>(R.id.enquireCL).performClick()
        val request = shadowOf(share).nextStartedActivityForResult
        val crm: EnquireCRMActivity = start(request.intent)

        row(crm.findViewById(R.id.enquireRecyclerView), "George Park").performClick()
        done(crm)
        assertTrue(server.state.odRecipients.any { Http.str(it, "Email") == "george.park@prospect.example" })
        shadowOf(share).receiveResult(request.intent, shadowOf(crm).resultCode, shadowOf(crm).resultIntent)

        row(list, "George Park").findViewById<View>(R.id.enquireRecipientCL)
        waitUntil { storedRecipients(share).any { it.email == "george.park@prospect.example" } }

        // the story's share screen again: its stored recipient is known as George from the CRM
        val again = loaded(start(share.intent))
        assertTrue(row(again.findViewById(R.id.shareRecyclerView), "George Park").findViewById<View>(R.id.enquireRecipientCL) != null)
    }

    /** Pulled down once the CRM has no contacts left, the Enquire list empties and says so. */
    @Test
    fun refreshedEnquireListWithNoContactsLeftShowsItEmpty() {
        val share = share()
        row(share.findViewById(R.id.shareRecyclerView), share.getString(R.string.add_enquire)).findViewById<View>(R.id.enquireCL).performClick()
        val crm: EnquireCRMActivity = start(shadowOf(share).nextStartedActivityForResult.intent)
        val list = crm.findViewById<RecyclerView>(R.id.enquireRecyclerView)
        row(list, "George Park")
        val contacts = server.state.enquireContacts.toList()
        server.state.enquireContacts.clear()
        try {
            val refresh = crm.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
            // The pull's listener, as SwipeRefreshLayout calls it when the user lets go
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            waitUntil { list.adapter!!.itemCount == 0 && crm.findViewById<View>(R.id.emptyTextView).visibility == View.VISIBLE }
        } finally {
            server.state.enquireContacts.addAll(contacts)
        }
    }

    @Test
    fun importRecipientsFromSherpa() {
        val share = share()
        val list = share.findViewById<RecyclerView>(R.id.shareRecyclerView)
        row(list, share.getString(R.string.add_sherpa)).findViewById<View>(R.id.enquireCL).performClick()
        val request = shadowOf(share).nextStartedActivityForResult
        val crm: SherpaActivity = start(request.intent)

        row(crm.findViewById(R.id.sherpaRecyclerView), "Helen Rivera").findViewById<View>(R.id.itemButton).performClick()
        done(crm)
        assertTrue(server.state.odRecipients.any { Http.str(it, "Email") == "helen.rivera@prospect.example" })
        // every recipient imported has an email or a phone (a contact's header row has neither)
        assertTrue(server.state.odRecipients.all { Http.str(it, "Email") != null || Http.str(it, "PhoneNumber") != null })
        shadowOf(share).receiveResult(request.intent, shadowOf(crm).resultCode, shadowOf(crm).resultIntent)

        row(list, "Helen").findViewById<View>(R.id.sherpaRecipientCL)
        waitUntil { storedRecipients(share).any { it.email == "helen.rivera@prospect.example" } }
    }

    /**
     * Helen has several emails, so her row opens a sheet of them under a title. Scrolling the sheet
     * hands the title's recycled row to an email, which must show its checkbox again.
     */
    @Test
    fun scrolledSherpaSheetKeepsEachContactsCheckbox() {
        val helen = server.state.sherpaContacts.first { Http.str(it, "firstName") == "Helen" }
        val emails = helen.getAsJsonArray("emailAddresses")
        val given = emails.deepCopy()
        (1..6).forEach { i -> emails.add(com.google.gson.JsonObject().apply { addProperty("emailAddress", "helen$i@prospect.example"); addProperty("id", "e-h$i") }) }
        try {
            val share = share()
            row(share.findViewById(R.id.shareRecyclerView), share.getString(R.string.add_sherpa)).findViewById<View>(R.id.enquireCL).performClick()
            val crm: SherpaActivity = start(shadowOf(share).nextStartedActivityForResult.intent)
            row(crm.findViewById(R.id.sherpaRecyclerView), "Helen Rivera").findViewById<View>(R.id.itemButton).performClick()
            val sheet = crm.bottomRecyclerView!!
            sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY))
            sheet.layout(0, 0, 1080, 150)
            repeat(30) {
                sheet.scrollBy(0, 30)
                (0 until sheet.childCount).map { sheet.getChildAt(it) }.filter { sheet.getChildAdapterPosition(it) > 0 }.forEach {
                    assertEquals(View.VISIBLE, it.findViewById<View>(R.id.bottom_sheet_contact_checkbox).visibility)
                }
            }
        } finally {
            helen.add("emailAddresses", given)
        }
    }
}
