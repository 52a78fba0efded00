/*
 * One Robolectric test drives the story recorder. It grants camera and audio access, opens the
 * recorder through the story picker, imports a clip by answering the gallery request, then taps
 * "create story". Room is then checked: the story has exactly one clip, a full-length copy of the
 * file is saved, and a video row carries the story id.
 */
package com.allafen.mystory.oneday.ui.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import com.allafen.mystory.R
import com.allafen.mystory.oneday.ui.OneDayJobTest
import com.allafen.mystory.oneday.ui.storyedit.StoryEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Robolectric runs the test on the JVM with Android framework shadows.
 */
@RunWith(RobolectricTestRunner::class)
class RecordStoryJobTest : OneDayJobTest() {

    /** On the recorder, a clip imported from the gallery becomes the story's first moment; "create story" saves it and opens the editor. */
    @Test
    fun importAClipAndCreateTheStory() {
        // Both permissions are granted before the recorder starts, so it opens without prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val camera: CameraVideoActivity = start(chooseFirstStory(openStoryPicker()))
        idle()
        val clip = makeClip("imported.mp4")
        camera.findViewById<View>(R.id.videoImportButton).performClick()
        // The import button starts a gallery request for a result. That request is captured here
        // so the test can answer it.
        val pick = shadowOf(camera).nextStartedActivityForResult
        // The gallery answer is a result of OK with the clip's content URI, as a real gallery
        // would return.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Gallery.pick(clip)))
        idle()
        describeMedia()
        camera.findViewById<View>(R.id.createStoryBtn).performClick()
        val edit = next(StoryEditActivity::class.java)
        val storyId = edit.getStringExtra("STORY_ID")
        // `db` runs the lookup on the app's database and returns every clip saved for this story.
        val clips = db { it.clipsDao!!.getClip(storyId) }
        assertEquals(1, clips.size)
        assertEquals(3, clips[0].clipDuration)
        // The saved clip is a copy of the picked file, so the two files must have the same length.
        assertEquals(clip.length(), File(clips[0].clipPath!!).length())
        // The video row is stored under the same id that the editor received in STORY_ID.
        assertEquals(storyId, db { it.videoDao!!.getVideo(storyId!!)?.videoUniqueId })
    }
}
