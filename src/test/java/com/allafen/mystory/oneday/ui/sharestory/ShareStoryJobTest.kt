/*
 * Runs the share flow end to end under Robolectric: it signs in, restores the server's single
 * story through the library drawer, opens that story's share screen and then sets a custom
 * invitation message on it. Each screen is launched from the intent the previous one started, so
 * the steps must run in this order. waitUntil polls between them for the asynchronous loads to
 * finish. The row helper forces a layout pass before looking up views, and videoStatus reads the
 * first stored video's share status from the database.
 */
package com.allafen.mystory.oneday.ui.sharestory

import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.JobTest
import com.allafen.mystory.R
import com.allafen.mystory.oneday.application.AppConstants
import com.allafen.mystory.oneday.database.dao.DBHelper
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import com.allafen.mystory.oneday.ui.custommessage.CustomMessageActivity
import com.allafen.mystory.oneday.ui.navigation.NavigationOptionsActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs

class ShareStoryJobTest : JobTest() {

    /** Signs in, restores the server's story (drawer > Restore Stories) and opens it from the library. */
    private fun openRestoredStory(): ShareStoryActivity {
        // Registers a million total, free and available blocks for the external storage directory,
        // so StatFs queries made against it during the restore report that much space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000)
        val signedIn = signInOneDay()
        val library = launch(UserLibraryActivity::class.java, signedIn)
        library.findViewById<View>(R.id.rl_nav_restore).performClick()
        // waitForStart yields the intent that the drawer tap started, and launch builds that
        // activity from it; each screen change in this flow is driven the same way.
        val options = launch(NavigationOptionsActivity::class.java, waitForStart(NavigationOptionsActivity::class.java))
        val restoreList = options.findViewById<RecyclerView>(R.id.restoreRecyclerView)
        // The restore list is ready once it shows exactly one row, the story offered by the
        // server.
        waitUntil { restoreList.adapter!!.itemCount == 1 }
        row(restoreList, 0, R.id.restoreStoryButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.option1Button).performClick()
        // the library hears RestoreFinished and drops the card's restore progress
        waitUntil(30) { videoStatus() == "Restored" && VideoAdapter.restoreProgressMap.isEmpty() }
        // A fresh library is launched with the same sign-in intent, so its story list is built
        // after the restore has finished.
        val back = launch(UserLibraryActivity::class.java, signedIn)
        val stories = back.findViewById<RecyclerView>(R.id.storyRecyclerView)
        waitUntil { stories.adapter?.itemCount == 1 }
        row(stories, 0, R.id.cardButton).performClick()
        val share = launch(ShareStoryActivity::class.java, waitForStart(ShareStoryActivity::class.java))
        // the screen has fetched Margaret and the story's recipients (its loading dialog is gone)
        waitUntil { share.mVideo?.member != null && ShadowDialog.getLatestDialog()?.isShowing != true }
        return share
    }

    private fun videoStatus(): String? {
        var status: String? = null
        // Runs the query on its own thread and joins it, which keeps database access off the main
        // thread; the join also makes the assignment to status visible here. The result is null
        // when no video is stored.
        Thread { status = DBHelper.getVideoList(app).firstOrNull()?.video?.videoShareStatus }.apply { start(); join() }
        return status
    }

    /** The view [id] in the first row of [list] that has one, after a layout pass. */
    private fun row(list: RecyclerView, position: Int?, id: Int): View {
        // Idling the main looper first lets posted adapter updates land. The exact 1080 by 6000
        // measure and layout then bind the rows, since findViewHolderForAdapterPosition returns
        // null for rows that have not been laid out.
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        // A null position scans every row in adapter order. firstNotNullOf throws
        // NoSuchElementException when no row has the view, so callers can catch it and retry.
        val positions = position?.let { listOf(it) } ?: (0 until list.adapter!!.itemCount).toList()
        return positions.firstNotNullOf { list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<View>(id) }
    }

    /** The share screen's "customize message" takes a custom invitation message. */
    @Test
    fun customInvitationMessage() {
        val share = openRestoredStory()
        val list = share.findViewById<RecyclerView>(R.id.shareRecyclerView)
        // Polls until some row holds the customise-message view, since row throws while that view
        // is absent.
        waitUntil { runCatching { row(list, null, R.id.customMessageCL) }.isSuccess }
        row(list, null, R.id.customMessageCL).performClick()
        val message = launch(CustomMessageActivity::class.java, waitForStart(CustomMessageActivity::class.java))
        message.findViewById<EditText>(R.id.addMessageEditText).setText("Margaret's story, recorded at Maple Grove")
        message.findViewById<View>(R.id.right_icon).performClick()
        assertEquals("Margaret's story, recorded at Maple Grove", AppConstants.customMessage)
        val result = shadowOf(message).resultIntent
        // Hands the message screen's result back to the share screen, matched by the intent that
        // share started for a result, because the two activities were launched separately.
        shadowOf(share).receiveResult(shadowOf(share).nextStartedActivityForResult.intent, shadowOf(message).resultCode, result)
        // the share list is rebuilt and the message row turns green
        val green = share.getColor(R.color.systemGreen)
        waitUntil { (row(list, null, R.id.messageTextView) as TextView).currentTextColor == green }
    }
}
