package com.allafen.mystory.oneday.ui

import android.Manifest
import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.os.Handler
import android.os.Looper
import com.allafen.mystory.oneday.ui.storyaudio.StoryAudioActivity
import com.allafen.mystory.oneday.ui.storytheme.StoryThemeActivity
import com.allafen.mystory.oneday.util.FileUtils
import org.robolectric.shadows.ShadowJobScheduler
import java.net.HttpURLConnection
import java.net.URL
import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.hardware.camera2.params.StreamConfiguration
import android.hardware.camera2.params.StreamConfigurationDuration
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.MediaRecorder
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.ui.camera.CameraVideoActivity
import com.allafen.mystory.oneday.ui.message.MessageActivity
import com.allafen.mystory.oneday.ui.sharestory.ShareStoryActivity
import com.allafen.mystory.oneday.ui.storyedit.StoryEditActivity
import com.allafen.mystory.oneday.ui.storypreview.StoryPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/**
 * OneDay: recording a story on the camera, editing its clips, previewing it. The device's camera is Robolectric's camera2 shadow given one back camera; its recorder
 * (DeviceRecorder) writes a real clip where the app told it to when it stops.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaHost::class, OneDayEditTest.DeviceRecorder::class, OneDayEditTest.DeviceSession::class])
class OneDayEditTest : OneDayJobTest() {

    /** Two moment prompts recorded on the camera (the first one twice) and an added moment; one clip row each, in order. */
    @Test
    fun recordAStoryOnTheCamera() {
        val camera = openCamera()
        val prompt = camera.findViewById<TextView>(R.id.individualMomentTv)
        waitUntil { prompt.text.isNotEmpty() }
        assertEquals("Where did you grow up?", prompt.text.toString())
        recordOnCamera(camera)
        // Not happy with the take: record the moment again
        camera.findViewById<View>(R.id.rerecordMomentBtn).performClick()
        recordOnCamera(camera)
        camera.findViewById<View>(R.id.recordAnotherMomentBtn).performClick()
        awaitSavedClips(1)
        waitUntil { prompt.text.toString() == "What was your first job?" }
        recordOnCamera(camera)
        camera.findViewById<View>(R.id.recordAnotherMomentBtn).performClick()
        awaitSavedClips(2)
        idleFor(1000)
        // Add a moment of one's own: the message screen hands its text back to the recorder
        camera.findViewById<View>(R.id.ib_add_moment).performClick()
        val ask = shadowOf(camera).nextStartedActivityForResult
        val message: MessageActivity = launch(MessageActivity::class.java, ask.intent)
        message.findViewById<EditText>(R.id.et_message).setText("Favourite song")
        message.findViewById<ImageView>(R.id.right_icon).performClick()
        shadowOf(camera).receiveResult(ask.intent, shadowOf(message).resultCode, shadowOf(message).resultIntent)
        idle()
        assertEquals("Favourite song", prompt.text.toString())
        recordOnCamera(camera)
        camera.findViewById<View>(R.id.createStoryBtn).performClick()
        val storyId = next(StoryEditActivity::class.java).getStringExtra("STORY_ID")!!
        val clips = db { it.clipsDao!!.getClip(storyId) }
        assertEquals(listOf("Where did you grow up?", "What was your first job?", "Favourite song"), clips.map { it.clipName })
        assertEquals(listOf(1, 2, 3), clips.map { it.clipOrder })
        assertEquals(clips.map { "${it.clipPath}:${File(it.clipPath!!).length()}" }.toString(), listOf(3, 3, 3), clips.map { it.clipDuration })
        clips.forEach { assertEquals(3.0, durationOf(File(it.clipPath!!)), 0.2) }
        assertEquals(-1, clips[2].clipId)
        assertEquals("About Me", db { it.videoDao!!.getVideo(storyId)!!.videoName })
    }

    /** Drag the first clip below the second, rename the prompt of the clip now on top, delete the other clip. */
    @Test
    fun reorderRenameAndDeleteClips() {
        val editor = recordTwoClips()
        val edit = editor.get()
        val storyId = edit.intent.getStringExtra("STORY_ID")!!
        val list = edit.findViewById<RecyclerView>(R.id.clipRecyclerView)
        dragDown(list, from = 0, to = 1)
        waitUntil { db { it.clipsDao!!.getClip(storyId) }.map { it.clipName } == listOf("What was your first job?", "Where did you grow up?") }

        clipOption(list, 0, R.id.edit_moment_text)
        // The editor goes to the background behind the message screen and reads its clips again on return
        editor.pause()
        val message: MessageActivity = start(next(MessageActivity::class.java))
        val text = message.findViewById<EditText>(R.id.et_message)
        waitUntil { text.text.toString() == "What was your first job?" }
        text.setText("Your first paycheck")
        message.findViewById<ImageView>(R.id.right_icon).performClick()
        waitUntil { message.isFinishing }
        editor.resume()
        // The editor reads its clips anew on a thread of its own: wait for its rows to show the rename
        waitUntil { list.adapter?.itemCount == 2 && titleAt(list, 0) == "Your first paycheck" }

        val second = db { it.clipsDao!!.getClip(storyId) }[1]
        clipOption(list, 1, R.id.clip_delete_moment)
        waitUntil { dialogShows(edit.getString(R.string.delete_alert_clip, second.clipName)) }
        clickDialog(R.id.tv_positive_md)
        waitUntil { db { it.clipsDao!!.getClip(storyId) }.size == 1 }
        // The rename stays: the editor's rows don't save their clips from before it back
        val left = db { it.clipsDao!!.getClip(storyId) }.single()
        assertEquals("Your first paycheck", left.clipName)
        // The row goes first, then the file, then the editor's list
        waitUntil { list.adapter?.itemCount == 1 }
        assertFalse(File(second.clipPath!!).exists())
    }

    /** Re-record a clip from its sheet: the recorder replaces the same clip row and file. */
    @Test
    fun reRecordAClip() {
        val edit = recordStory(seconds = 3)
        val storyId = edit.intent.getStringExtra("STORY_ID")!!
        val before = db { it.clipsDao!!.getClip(storyId) }.single()
        clipOption(edit.findViewById(R.id.clipRecyclerView), 0, R.id.clip_rerecord_moment)
        val intent = next(CameraVideoActivity::class.java)
        assertEquals(before.clipUniqueId, intent.getStringExtra("UNIQUE_MOMENT_ID"))
        val camera: CameraVideoActivity = start(intent)
        // The recorder reads the story on a thread of its own, then shows the clip's moment
        waitUntil { camera.findViewById<TextView>(R.id.individualMomentTv).text.toString() == before.clipName }
        importClip(camera, makeClip("again.mp4", 5))
        camera.findViewById<View>(R.id.createStoryBtn).performClick()
        next(StoryEditActivity::class.java)
        val after = db { it.clipsDao!!.getClip(storyId) }.single()
        assertEquals(before.clipUniqueId, after.clipUniqueId)
        assertEquals(before.clipName, after.clipName)
        assertEquals(5, after.clipDuration)
        assertEquals(5.0, durationOf(File(after.clipPath!!)), 0.2)
    }

    /** "record another clip" on the editor opens the recorder on the story; its clip comes after the story's clip. */
    @Test
    fun recordAnotherClipFromTheEditor() {
        val editor = recordStory(seconds = 3)
        val storyId = editor.intent.getStringExtra("STORY_ID")!!
        editor.findViewById<View>(R.id.recordAnotherClipButton).performClick()
        val camera: CameraVideoActivity = start(next(CameraVideoActivity::class.java))
        val prompt = shownPrompt(camera)
        importClip(camera, makeClip("another.mp4", 4))
        camera.findViewById<View>(R.id.createStoryBtn).performClick()
        next(StoryEditActivity::class.java)
        val clips = db { it.clipsDao!!.getClip(storyId) }
        assertEquals(listOf(1, 2), clips.map { it.clipOrder })
        assertEquals(listOf(3, 4), clips.map { it.clipDuration })
        assertEquals(prompt, clips[1].clipName)
    }

    /** The editor's preview plays the prompt card, then the clip; "next" leads to the share screen. */
    @Test
    fun previewAStory() {
        val edit = recordStory(seconds = 3)
        val storyId = edit.intent.getStringExtra("STORY_ID")!!
        val clip = db { it.clipsDao!!.getClip(storyId) }.single()
        next(StoryPreviewActivity::class.java) // the editor's own preview after recording
        edit.findViewById<View>(R.id.previewButton).performClick()
        val preview: StoryPreviewActivity = start(next(StoryPreviewActivity::class.java))
        // The screen adds its preview once it has read the story on a thread of its own
        waitUntil { preview.findViewById<View>(R.id.preview_video_progressBar)?.visibility == View.GONE }
        val total = preview.findViewById<TextView>(R.id.total_duration_tv)
        // A 4 s prompt card, the 3 s clip and the user's 3 s contact card (seed: ContactInfoToMovies)
        assertEquals("00:10", total.text.toString())
        assertEquals("About Me", preview.findViewById<TextView>(R.id.story_preview_title).text.toString())
        val player = preview.findViewById<VideoView>(R.id.preview_video_view)
        idleFor(4500)
        assertEquals(Uri.fromFile(File(clip.path!!)).toString(), shadowOf(player).videoURIString)
        preview.findViewById<View>(R.id.preview_video_next).performClick()
        assertEquals(storyId, next(ShareStoryActivity::class.java).getStringExtra("STORY_ID"))
    }

    /** A tap on a clip in the editor previews that clip alone: its prompt card, then the clip. */
    @Test
    fun previewAClip() {
        val edit = recordStory(seconds = 3)
        val clip = db { it.clipsDao!!.getClip(edit.intent.getStringExtra("STORY_ID")) }.single()
        next(StoryPreviewActivity::class.java) // the editor's own preview after recording
        edit.findViewById<RecyclerView>(R.id.clipRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val preview: StoryPreviewActivity = start(next(StoryPreviewActivity::class.java))
        waitUntil { preview.findViewById<TextView>(R.id.story_preview_title)?.text?.isNotEmpty() == true }
        assertEquals(clip.clipName, preview.findViewById<TextView>(R.id.story_preview_title).text.toString())
        assertEquals("00:07", preview.findViewById<TextView>(R.id.total_duration_tv).text.toString())
        idleFor(4500)
        assertEquals(Uri.fromFile(File(clip.path!!)).toString(), shadowOf(preview.findViewById<VideoView>(R.id.preview_video_view)).videoURIString)
    }

    /** The device's recorder: when the app stops a camera recording, the file it named holds a real 3 s clip. */
    @Implements(MediaRecorder::class)
    class DeviceRecorder : ShadowMediaRecorder() {
        @Implementation
        override fun start() {
            super.start()
            recording = this
        }

        @Implementation
        override fun stop() {
            super.stop()
            recording = null
            val out = outputPath
            if (videoSource == MediaRecorder.VideoSource.SURFACE && out != null) {
                val p = ProcessBuilder(
                    "ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=640x480:rate=30",
                    "-f", "lavfi", "-i", "sine=frequency=330", "-t", "3", "-c:v", "libx264", "-g", "30",
                    "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", "-f", "mp4", out
                ).redirectErrorStream(true).start()
                p.inputStream.readBytes()
                p.waitFor()
            }
        }

        companion object {
            @Volatile
            var recording: DeviceRecorder? = null
        }
    }

    /** The camera's capture session: stopping its repeating request and aborting captures end the frames it sends. */
    @Implements(CameraCaptureSessionImpl::class)
    class DeviceSession : ShadowCameraCaptureSessionImpl() {
        @Implementation
        protected fun stopRepeating() = Unit

        @Implementation
        protected fun abortCaptures() = Unit
    }

    /**
     * The device: one back camera (camera2) whose recorder sizes the app chooses from, free space
     * on the storage, and the screen's texture that becomes available once the recorder shows.
     */
    private fun openCamera(): CameraVideoActivity {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000)
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val recorderSizes = arrayOf(StreamConfiguration(0x22, 1280, 720, false), StreamConfiguration(0x22, 640, 480, false))
        val none = arrayOf<StreamConfigurationDuration>()
        val map = StreamConfigurationMap(
            recorderSizes, none, none, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, false
        )
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map)
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val camera: CameraVideoActivity = start(chooseFirstStory(openStoryPicker()))
        idle()
        val texture = camera.findViewById<TextureView>(R.id.videoTextureView)
        waitUntil { texture.surfaceTextureListener != null && texture.width > 0 }
        val surface = SurfaceTexture(0)
        texture.setSurfaceTexture(surface)
        texture.surfaceTextureListener!!.onSurfaceTextureAvailable(surface, texture.width, texture.height)
        idleFor(500)
        return camera
    }

    /**
     * The clip rows saved so far. The user goes on once the recorder has saved the last moment:
     * it saves on a thread of its own and then clears the moment it saved, so a recording started
     * before that thread ends would lose its moment id.
     */
    private fun savedClips() = db { it.videoDao!!.getAllVideo().sumOf { v -> v.clips.size } }

    /**
     * Waits until [count] clip rows are saved without running the main looper: 500 ms after
     * "record another moment" the recorder moves on to the next moment there, and its save thread
     * takes the clip's name from the moment current when it gets to it.
     */
    private fun awaitSavedClips(count: Int) {
        repeat(300) {
            if (savedClips() == count) return
            Thread.sleep(100)
        }
        fail("$count clips not saved within 30 s")
    }

    /** The moment the recorder shows, once it has read the story on a thread of its own. */
    private fun shownPrompt(camera: CameraVideoActivity): String {
        val prompt = camera.findViewById<TextView>(R.id.individualMomentTv)
        waitUntil { prompt.text.isNotEmpty() }
        return prompt.text.toString()
    }

    /** The title the editor's row at [position] shows (null while the row is not laid out). */
    private fun titleAt(list: RecyclerView, position: Int) =
        list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.clip_title)?.text?.toString()

    /** Taps record, lets the camera run a moment, and taps stop. */
    private fun recordOnCamera(camera: CameraVideoActivity) {
        val record = camera.findViewById<View>(R.id.videoRecord)
        waitUntil { record.isEnabled && record.isShown }
        record.performClick()
        waitUntil { DeviceRecorder.recording != null }
        waitUntil { record.isEnabled }
        record.performClick()
        waitUntil { camera.findViewById<View>(R.id.storyCaptureLL).isShown }
        // The recorder lets go of the clip's path 1.5 s after it stops
        idleFor(2000)
    }

    /** The recorder's gallery import, as in OneDayJobTest.recordStory. */
    private fun importClip(camera: CameraVideoActivity, clip: File) {
        camera.findViewById<View>(R.id.videoImportButton).performClick()
        val pick = shadowOf(camera).nextStartedActivityForResult
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Gallery.pick(clip)))
        idle()
        waitUntil { camera.findViewById<View>(R.id.storyCaptureLL).isShown }
        describeMedia()
        idleFor(2000)
    }

    /** A story with two clips imported on the recorder (the first two prompts); returns the editor. */
    private fun recordTwoClips(): ActivityController<StoryEditActivity> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val camera: CameraVideoActivity = start(chooseFirstStory(openStoryPicker()))
        assertEquals("Where did you grow up?", shownPrompt(camera))
        importClip(camera, makeClip("first.mp4", 3))
        camera.findViewById<View>(R.id.recordAnotherMomentBtn).performClick()
        val prompt = camera.findViewById<TextView>(R.id.individualMomentTv)
        awaitSavedClips(1)
        waitUntil { prompt.text.toString() == "What was your first job?" }
        importClip(camera, makeClip("second.mp4", 4))
        camera.findViewById<View>(R.id.createStoryBtn).performClick()
        val editor = Robolectric.buildActivity(StoryEditActivity::class.java, next(StoryEditActivity::class.java)).setup()
        held.add(editor)
        val clips = editor.get().findViewById<RecyclerView>(R.id.clipRecyclerView)
        waitUntil { clips.adapter?.itemCount == 2 }
        idle()
        return editor
    }

    /** The editors this class pauses and resumes itself (JobTest's launch keeps its controllers). */
    private val held = ArrayList<ActivityController<*>>()

    @After
    fun leaveEditors() {
        held.forEach { runCatching { it.pause().stop().destroy() } }
    }

    /** Opens the options sheet of the clip at [position] and taps [option]. */
    private fun clipOption(list: RecyclerView, position: Int, option: Int) {
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.clip_options).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
        idle()
    }

    /**
     * The user's finger on the list: a long press on row [from], a move down over row [to], and
     * letting go (the list's ItemTouchHelper turns it into the screen's drag).
     */
    private fun dragDown(list: RecyclerView, from: Int, to: Int) {
        val row = list.findViewHolderForAdapterPosition(from)!!.itemView
        val target = list.findViewHolderForAdapterPosition(to)!!.itemView
        val x = row.left + row.width / 2f
        var y = row.top + row.height / 2f
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int) {
            val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
            list.dispatchTouchEvent(e)
            e.recycle()
        }
        touch(MotionEvent.ACTION_DOWN)
        idleFor(1000) // long press
        val end = target.top + target.height * 3 / 4f
        while (y < end) {
            y = minOf(end, y + row.height / 4f)
            touch(MotionEvent.ACTION_MOVE)
            idleFor(50)
        }
        touch(MotionEvent.ACTION_UP)
        idleFor(1000)
    }

    private fun idleFor(ms: Long) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }
}

/**
 * OneDay: theme and background audio. The device runs the jobs the app enqueues
 * (DeviceJobs: JobScheduler starts the JobIntentService and hands it the work off the main
 * thread); the CMS asset host is the stand-in's storage, where the test puts small real media.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaHost::class, OneDayEditThemeTest.DeviceJobs::class])
class OneDayEditThemeTest : OneDayJobTest() {

    /**
     * The Garden theme is chosen: its intro image and audio download on demand and its
     * preview plays; then the Evening theme, whose only asset is its audio, downloads that; then
     * another background audio is chosen.
     */
    @Test
    fun chooseThemeAndAudio() {
        val image = media("garden-intro.png", "-f", "lavfi", "-i", "color=c=green:s=640x360", "-frames:v", "1")
        val piano = media("gentle-piano.mp3", "-f", "lavfi", "-i", "sine=frequency=220", "-t", "2")
        val strings = media("morning-strings.mp3", "-f", "lavfi", "-i", "sine=frequency=330", "-t", "2")
        upload("mystory-oneday/cms/garden-intro.png", image)
        upload("mystory-oneday/cms/gentle-piano.mp3", piano)
        upload("mystory-oneday/cms/morning-strings.mp3", strings)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000)
        val edit = recordStory()
        val storyId = edit.intent.getStringExtra("STORY_ID")!!

        val themes = chooseTheme(edit, 1, "Garden")
        // The row stores the choice on its own thread, and apply rewrites the row it reads; the
        // login's asset pass may already have fetched the files, so wait for the stored choice.
        waitUntil { themeAndAudio(storyId) == 22 to 61 }
        val imageFile = File(FileUtils.getImagePath("101", true), "garden-intro.png")
        val pianoFile = File(FileUtils.getAudioPath("101", true), "gentle-piano.mp3")
        waitUntil(30) { imageFile.length() == image.length() && pianoFile.length() == piano.length() }
        assertTrue(image.readBytes().contentEquals(imageFile.readBytes()))
        // Once downloaded, the theme's preview plays
        waitUntil { themes.findViewById<View>(R.id.story_theme_thumbnail_button).visibility == View.GONE }
        themes.findViewById<View>(R.id.theme_apply_button).performClick()
        waitUntil { themes.isFinishing }
        assertEquals(22 to 61, themeAndAudio(storyId))

        val evening = chooseTheme(edit, 2, "Evening")
        waitUntil { themeAndAudio(storyId) == 23 to 62 }
        val stringsFile = File(FileUtils.getAudioPath("101", true), "morning-strings.mp3")
        waitUntil(30) { stringsFile.length() == strings.length() }
        evening.findViewById<View>(R.id.theme_apply_button).performClick()
        waitUntil { evening.isFinishing }
        assertEquals(23 to 62, themeAndAudio(storyId))

        edit.findViewById<View>(R.id.audioButton).performClick()
        val audios: StoryAudioActivity = start(next(StoryAudioActivity::class.java))
        val audioList = audios.findViewById<RecyclerView>(R.id.audio_list)
        waitUntil { audioList.adapter?.itemCount == 2 }
        idle()
        val row = audioList.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Gentle Piano", row.findViewById<TextView>(R.id.audio_title).text.toString())
        row.performClick()
        waitUntil { db { it.videoDao!!.getVideo(storyId)!!.videoAudioId } == 61 }
        audios.findViewById<View>(R.id.audio_apply_button).performClick()
        waitUntil { audios.isFinishing }
        assertEquals(23 to 61, themeAndAudio(storyId))
    }

    /** The stored story's theme and background audio ids. */
    private fun themeAndAudio(storyId: String) = db { it.videoDao!!.getVideo(storyId)!! }.let { it.videoThemeId to it.videoAudioId }

    /** The editor's "theme" → the theme list → a tap on the row at [position] (titled [title]). */
    private fun chooseTheme(edit: Activity, position: Int, title: String): StoryThemeActivity {
        edit.findViewById<View>(R.id.themeButton).performClick()
        val themes: StoryThemeActivity = start(next(StoryThemeActivity::class.java))
        val list = themes.findViewById<RecyclerView>(R.id.theme_list)
        waitUntil { list.adapter?.itemCount == 3 }
        list.scrollToPosition(position)
        idle()
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals(title, row.findViewById<TextView>(R.id.theme_title).text.toString())
        row.performClick()
        return themes
    }

    /** A small real media file made with Debian's ffmpeg ([args] give the input and length). */
    private fun media(name: String, vararg args: String): File {
        val out = File(RuntimeEnvironment.getApplication().cacheDir, name)
        val p = ProcessBuilder(listOf("ffmpeg", "-y", "-loglevel", "error") + args + out.absolutePath).redirectErrorStream(true).start()
        p.inputStream.readBytes()
        assertTrue(p.waitFor() == 0 && out.length() > 0)
        return out
    }

    /** Puts [file] into the stand-in's storage at [path] (bucket/key), as the CMS stores its assets. */
    private fun upload(path: String, file: File) {
        val c = URL("${server.baseUrl}/$path").openConnection() as HttpURLConnection
        c.requestMethod = "PUT"
        c.doOutput = true
        c.outputStream.use { it.write(file.readBytes()) }
        assertEquals(200, c.responseCode)
        c.disconnect()
    }

    /** The device's JobScheduler: an enqueued JobIntentService is started and handles its work on a worker thread. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    class DeviceJobs : ShadowJobScheduler.ShadowJobSchedulerImpl() {
        @Implementation
        override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
            Handler(Looper.getMainLooper()).post {
                @Suppress("UNCHECKED_CAST")
                val service = Robolectric.buildService(Class.forName(job.service.className) as Class<Service>).create().get()
                Thread {
                    ReflectionHelpers.callInstanceMethod<Any>(service, "onHandleWork", ReflectionHelpers.ClassParameter.from(Intent::class.java, work.intent))
                }.start()
            }
            return super.enqueue(job, work)
        }
    }
}
