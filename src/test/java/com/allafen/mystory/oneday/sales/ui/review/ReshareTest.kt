/*
 * Reshares a published video from My Videos: the row's overflow menu offers sharing with the
 * prospect's contacts, which opens the review screen. The test waits for Publish to become
 * enabled, confirms the share, then waits for a compilation whose text names the original media
 * uuid.
 */
package com.allafen.mystory.oneday.sales.ui.review

import android.view.View
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.MAPLE_GROVE
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.tapExactly
import com.allafen.mystory.oneday.sales.openHome
import com.allafen.mystory.oneday.sales.rowWith
import com.allafen.mystory.oneday.sales.shownTexts
import org.junit.Test

/** From My Videos the sales user shares a published video again with the prospect's contacts; a new compilation names the original. */
class ReshareTest : SalesJobTest() {

    private val media = "8c2f4e10-2222-4b8c-8e2f-000000000501"

    @Test
    fun salesUserResharesAVideoWithTheProspectsContacts() {
        val home = openHome(MAPLE_GROVE)
        rowWith(home, R.id.rv_myvideos_list, "Welcome, Peter!").findViewById<View>(R.id.iv_share_overflow).performClick()
        // The label is built from two string resources around the prospect's possessive name, so
        // it must match the menu entry exactly.
        tapExactly(home.getString(R.string.share_with) + " Peter's " + home.getString(R.string.contact_s))
        val review = launch(ReviewActivity::class.java, waitForStart(ReviewActivity::class.java))

        val publish = review.findViewById<View>(R.id.rl_publish)
        // A timeout is rethrown with every text the review shows, so a Publish that stays disabled
        // explains itself.
        try {
            waitUntil { publish.isEnabled }
        } catch (e: AssertionError) {
            throw AssertionError("Publish stays off; the review shows ${shownTexts(review)}")
        }
        publish.performClick()
        tapExactly(review.getString(R.string.share_button))

        waitUntil(60) { server.state.compilations.any { it.toString().contains("originalMediaUuid:$media") } }
    }
}
