/*
 * Signs in at MAPLE_GROVE, opens Peter's template list and taps "Thanks for visiting". It then
 * checks the intent for CameraActivity: its prompts with the community's name filled in, and a
 * ReviewModel carrying the video title and the channel's title.
 */
package com.allafen.mystory.oneday.sales.ui.selectstory

import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.ui.camera.CameraActivity
import com.allafen.mystory.oneday.sales.ui.review.ReviewModel
import org.junit.Assert.assertEquals
import org.junit.Test

/** The community's template opens the recorder with its prompts, {Community} replaced by the community's name. */
class ChooseTemplateJobTest : SalesJobTest() {

    @Test
    fun templateOpensRecorderWithItsPrompts() {
        val templates = openTemplatesForPeter(signInAt(MAPLE_GROVE))
        // The tap waits until the title is among the window's texts, since the list may not be
        // filled at first and the click would find nothing.
        waitFor { "Thanks for visiting" in texts(templates.window.decorView) }
        click(templates.window.decorView, "Thanks for visiting")
        val camera = nextActivity()
        assertEquals(CameraActivity::class.java.name, camera.component!!.className)
        assertEquals(
            listOf("Thank them for visiting Maple Grove Senior Living", "Mention something you talked about", "Invite them back"),
            camera.getStringArrayListExtra("intent_extra_prompts"))
        val review = camera.getSerializableExtra("intent_extra_review_model") as ReviewModel
        assertEquals("Thanks for visiting", review.videoTitle)
        assertEquals("Peter Parsons", review.channel?.title)
    }
}
