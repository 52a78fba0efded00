/*
 * Records a seven-second story, opens the options sheet of its only clip and edits that clip's
 * nameplate. It then checks that both typed lines reach the clip row stored in Room. Each screen
 * is reached through the helpers inherited from OneDayJobTest, which take the intent the previous
 * screen started.
 */
package com.allafen.mystory.oneday.ui.nameplate

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.ui.OneDayJobTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NamePlateJobTest : OneDayJobTest() {

    /** A clip of 7 s gets a nameplate from its options sheet; the clip in Room carries it. */
    @Test
    fun addANameplate() {
        val edit = recordStory(seconds = 7)
        val storyId = edit.intent.getStringExtra("STORY_ID")!!
        // Position 0 is the single clip of the new story; the !! fails the test if that row has
        // not been bound.
        val row = edit.findViewById<RecyclerView>(R.id.clipRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(R.id.clip_options).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.edit_name_plate).performClick()
        val plate: EditNamePlateActivity = start(next(EditNamePlateActivity::class.java))
        plate.findViewById<EditText>(R.id.primaryEditText).setText("Margaret Ellis")
        plate.findViewById<EditText>(R.id.secondaryEditText).setText("Resident since 2019")
        // The toolbar's right icon saves the nameplate and finishes the screen, so the wait below
        // means the save has run.
        plate.findViewById<ImageView>(R.id.right_icon).performClick()
        waitUntil { plate.isFinishing }
        // single() also asserts that the story has exactly one clip stored.
        val clip = db { it.clipsDao!!.getClip(storyId) }.single()
        assertEquals("Margaret Ellis", clip.namePlatePrimaryText)
        assertEquals("Resident since 2019", clip.namePlateSecondaryText)
    }
}
