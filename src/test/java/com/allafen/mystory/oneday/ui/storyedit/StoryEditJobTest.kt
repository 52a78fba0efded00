/*
 * Records a story through the shared helpers, renames it from the editor's title and checks the
 * new name in the database. The message screen is launched from the intent that the title tap
 * started. The test waits until its field shows text, then replaces the text and saves it with the
 * right icon.
 */
package com.allafen.mystory.oneday.ui.storyedit

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.ui.OneDayJobTest
import com.allafen.mystory.oneday.ui.message.MessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoryEditJobTest : OneDayJobTest() {

    /** The editor lists the story's clips; tapping the title renames the story in Room. */
    @Test
    fun renameTheStory() {
        val edit = recordStory()
        val storyId = edit.intent.getStringExtra("STORY_ID")!!
        edit.findViewById<TextView>(R.id.storyTitleView).performClick()
        val message: MessageActivity = start(next(MessageActivity::class.java))
        waitUntil { message.findViewById<EditText>(R.id.et_message).text.isNotEmpty() }
        message.findViewById<EditText>(R.id.et_message).setText("Grandma's Garden")
        message.findViewById<ImageView>(R.id.right_icon).performClick()
        // Waiting for the screen to finish before reading makes the query run after the save.
        waitUntil { message.isFinishing }
        assertEquals("Grandma's Garden", db { it.videoDao!!.getVideo(storyId)!!.videoName })
    }
}
