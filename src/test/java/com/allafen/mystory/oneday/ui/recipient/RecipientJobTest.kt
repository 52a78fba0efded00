package com.allafen.mystory.oneday.ui.recipient

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.ui.OneDayJobTest
import com.allafen.mystory.oneday.ui.sharestory.ShareStoryActivity
import com.allafen.mystory.stubs.server.Http
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecipientJobTest : OneDayJobTest() {

    /** Job 20: on the share screen of Harold's story, "add recipient" refuses a bad phone number, then adds one on the server. */
    @Test
    fun addARecipientByPhone() {
        val edit = recordStory(resident = "harold")
        edit.findViewById<View>(R.id.shareButton).performClick()
        val share: ShareStoryActivity = start(next(ShareStoryActivity::class.java))
        val list = share.findViewById<RecyclerView>(R.id.shareRecyclerView)
        // The "add recipient" row
        var add: View? = null
        waitUntil {
            add = (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull {
                list.scrollToPosition(it)
                idle()
                list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<View>(R.id.inviteCL)
            }
            add != null
        }
        add!!.performClick()
        val create: CreateRecipientActivity = start(next(CreateRecipientActivity::class.java))

        create.findViewById<EditText>(R.id.createRecipientNameEditText).setText("12345")
        create.findViewById<View>(R.id.createRecipientButton).performClick()
        assertEquals(View.VISIBLE, create.findViewById<TextView>(R.id.validEmailPhoneErrorTV).visibility)

        create.findViewById<EditText>(R.id.createRecipientNameEditText).setText("2175550123")
        create.findViewById<View>(R.id.createRecipientButton).performClick()
        waitUntil { create.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)
        assertTrue(server.state.odRecipients.any { Http.str(it, "_memberId") == "2002" && Http.str(it, "PhoneNumber")?.filter { c -> c.isDigit() }?.endsWith("2175550123") == true })
    }
}
