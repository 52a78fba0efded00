/*
 * Adds, edits and deletes a resident's recipients from the share screen of a freshly recorded
 * story. The add row and recipient rows are found by scrolling each adapter position and idling
 * until the holder binds. An invalid number shows an inline error. A valid one closes the create
 * screen with RESULT_OK and adds a server record for member 2002. That result is fed back to the
 * share screen by hand. Editing one recipient's email and deleting the new phone recipient must
 * leave a single non-archived recipient with the new email.
 */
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RecipientJobTest : OneDayJobTest() {

    /** On the share screen of Harold's story, "add recipient" refuses a bad phone number, then adds one on the server. */
    @Test
    fun addARecipientByPhone() {
        // The story is recorded for a resident whose share list already holds one email recipient,
        // the one edited below.
        val edit = recordStory(resident = "harold")
        edit.findViewById<View>(R.id.shareButton).performClick()
        val share = loaded(start(next(ShareStoryActivity::class.java)))
        val list = share.findViewById<RecyclerView>(R.id.shareRecyclerView)
        // The "add recipient" row
        var add: View? = null
        // The list loads asynchronously. Each pass scrolls to every position, lets the main looper
        // run so the holder binds, and takes the first row that contains the invite view.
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

        // Five digits are neither a valid email nor a valid phone number. The error view becomes
        // visible at once, with no wait.
        create.findViewById<EditText>(R.id.createRecipientNameEditText).setText("12345")
        create.findViewById<View>(R.id.createRecipientButton).performClick()
        assertEquals(View.VISIBLE, create.findViewById<TextView>(R.id.validEmailPhoneErrorTV).visibility)

        create.findViewById<EditText>(R.id.createRecipientNameEditText).setText("2175550123")
        create.findViewById<View>(R.id.createRecipientButton).performClick()
        waitUntil { create.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)
        // Only the digits are compared, and only as a suffix, so formatting or a country prefix in
        // the stored number still matches.
        assertTrue(server.state.odRecipients.any { Http.str(it, "_memberId") == "2002" && Http.str(it, "PhoneNumber")?.filter { c -> c.isDigit() }?.endsWith("2175550123") == true })
        // The result of the create screen is delivered to the share screen by hand, which then
        // reloads its list with the new recipient.
        shadowOf(share).receiveResult(shadowOf(share).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(create).resultIntent)

        // Tom's email edited, the new phone recipient deleted: the server keeps Tom alone, with his new email
        recipientRow(list, "tom.brooks@family.example").performClick()
        // In this test the first option of the recipient's sheet opens the editor.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.option1Button).performClick()
        val editor: CreateRecipientActivity = start(next(CreateRecipientActivity::class.java))
        editor.findViewById<EditText>(R.id.createRecipientNameEditText).setText("tom@brooks.example")
        editor.findViewById<View>(R.id.createRecipientButton).performClick()
        waitUntil { editor.isFinishing }
        recipientRow(list, "2175550123").performClick()
        // The second option deletes, and the positive button of the following confirmation dialog
        // sends the request.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.option2Button).performClick()
        clickDialog(R.id.tv_positive_md)
        // the delete has its answer: the loading dialog is gone
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing != true }
        // Deleted recipients are kept on the server with _archived set, so only the non-archived
        // records of member 2002 are compared.
        assertEquals(listOf("tom@brooks.example"), server.state.odRecipients.filter { Http.str(it, "_memberId") == "2002" && !Http.bool(it, "_archived") }.map { Http.str(it, "Email") })
    }

    /** The recipient row of the share list whose text has [digitsOrText] (digits of a phone number, or an email). */
    private fun recipientRow(list: RecyclerView, digitsOrText: String): View {
        var row: View? = null
        waitUntil {
            row = (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull {
                list.scrollToPosition(it)
                idle()
                list.findViewHolderForAdapterPosition(it)?.itemView?.takeIf { v ->
                    v.findViewById<TextView>(R.id.recipientTextView)?.text?.let { t -> digitsOrText in t || digitsOrText in t.filter { c -> c.isDigit() } } == true
                }?.findViewById(R.id.recipientCL)
            }
            row != null
        }
        return row!!
    }
}
