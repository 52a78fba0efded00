package com.allafen.mystory.oneday.ui.storypicker

import com.allafen.mystory.oneday.model.StoryModel
import com.allafen.mystory.oneday.ui.OneDayJobTest
import com.google.gson.Gson
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoryPickerJobTest : OneDayJobTest() {

    /** The picker shows the CMS categories downloaded at sign-in; a story opens the recorder with it. */
    @Test
    fun chooseAStoryTemplate() {
        val camera = chooseFirstStory(openStoryPicker())
        val story = Gson().fromJson(camera.getStringExtra("Story"), StoryModel::class.java)
        assertTrue(server.state.odCms.getAsJsonArray("stories").any { it.asJsonObject.get("Title").asString == story.title })
    }
}
