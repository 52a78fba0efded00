package com.allafen.mystory.oneday.ui.cliptrimming

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.ui.OneDayJobTest
import com.allafen.mystory.oneday.sales.ui.player.RangeSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ClipTrimJobTest : OneDayJobTest() {

    /** A 6 s clip trimmed to its first 3 s: the clip in Room records the trim and mp4parser writes the trimmed copy. */
    @Test
    fun trimAClip() {
        val edit = recordStory(seconds = 6)
        val storyId = edit.intent.getStringExtra("STORY_ID")!!
        val row = edit.findViewById<RecyclerView>(R.id.clipRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(R.id.clip_options).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.clip_trim_tv).performClick()
        val trim: ClipTrimActivity = start(next(ClipTrimActivity::class.java))
        // The frame strip shows once the clip's sync samples and frames are read
        waitUntil { trim.findViewById<RecyclerView>(R.id.clipTrimFrameRV).adapter != null }
        val bar = trim.findViewById<RangeSeekBar>(R.id.rangeSeekBar)
        // The user drags the end thumb to 3 s and lets go
        bar.selectedMaxValue = 3000.0
        trim.onRangeSeekBarValuesChanged(bar, 0.0, 3000.0, 0.0, true, RangeSeekBar.Thumb.MAX)
        trim.findViewById<View>(R.id.saveTrimBtn).performClick()
        waitUntil { trim.isFinishing }
        val clip = db { it.clipsDao!!.getClip(storyId) }.single()
        assertTrue(clip.isClipTrimmed == true)
        assertEquals(3, clip.clipTrimDuration)
        waitUntil { File(clip.clipTrimPath!!).length() > 0 }
        assertEquals(3.0, durationOf(File(clip.clipTrimPath!!)), 0.2)
    }

    /** A trim not yet saved is still on the bar when the user leaves the app and comes back to the trim screen. */
    @Test
    fun unsavedTrimSurvivesLeavingAndReturning() {
        val edit = recordStory(seconds = 6)
        val row = edit.findViewById<RecyclerView>(R.id.clipRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(R.id.clip_options).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.clip_trim_tv).performClick()
        val screen = Robolectric.buildActivity(ClipTrimActivity::class.java, next(ClipTrimActivity::class.java)).setup()
        val trim = screen.get()
        waitUntil { trim.findViewById<RecyclerView>(R.id.clipTrimFrameRV).adapter != null }
        val bar = trim.findViewById<RangeSeekBar>(R.id.rangeSeekBar)
        bar.selectedMaxValue = 3000.0
        trim.onRangeSeekBarValuesChanged(bar, 0.0, 3000.0, 0.0, true, RangeSeekBar.Thumb.MAX)
        // The user switches to another app and comes back to the screen
        screen.pause().stop().restart().start().resume()
        holds(5) { bar.selectedMaxValue != 3000.0 }
        assertEquals("trim end after returning", 3000.0, bar.selectedMaxValue, 0.0)
        screen.pause().stop().destroy()
    }
}
