package com.allafen.mystory.oneday.sales

import android.Manifest
import android.app.Activity
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.SystemClock
import android.util.Size
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.extensions.getLocalVideoMap
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSelectedMusicUuid
import com.allafen.mystory.oneday.extensions.getSelectedThemeUuid
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.ui.camera.CameraActivity
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoActivity
import com.allafen.mystory.oneday.util.FileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.allafen.mystory.oneday.ui.MediaHost
import org.robolectric.Robolectric
import com.allafen.mystory.oneday.controllers.service.sales.DownloadThemeService
import com.allafen.mystory.oneday.model.ApiModelStore
import com.allafen.mystory.oneday.sales.model.Preview
import com.allafen.mystory.oneday.sales.model.PreviewVideo
import com.allafen.mystory.oneday.sales.model.response.Asset
import com.allafen.mystory.oneday.sales.ui.player.MediaPlayerActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The sales half's recording and editing: a new video for Peter from the "Thanks for visiting" template
 * is recorded in CameraActivity (Robolectric's camera2 and MediaRecorder shadows, given the back
 * camera the machine lacks; each recording's file is a real mp4 made with ffmpeg), then edited on
 * EditVideoActivity. FrameHost reads the clips' durations and frames with ffprobe and ffmpeg.
 */
@Config(shadows = [FrameHost::class])
class SalesEditTest : SalesJobTest() {

    /** One clip per prompt; the third opens the edit screen with the three clips in Room. */
    @Test
    fun recordedPromptsBecomeTheVideosClips() {
        val (edit, videoId) = recordVideo()
        val clips = clipsOf(videoId)
        assertEquals(listOf(PROMPT_1, "Mention something you talked about", "Invite them back"), clips.map { it.clipName })
        assertEquals(listOf(0, 1, 2), clips.map { it.clipOrder })
        assertEquals(listOf(7, 2, 3), clips.map { it.clipDuration.toInt() })
        assertTrue(clips.all { File(it.clipPath!!).length() > 0 && File(it.clipThumbnailPath!!).length() > 0 })
        waitFor { texts(edit.window.decorView).containsAll(clips.map { it.clipName }) }
    }

    /**
     * The edit screen has auto-saved the draft; the user drags "Invite them back" above
     * the clip before it, renames the first prompt and slides the music volume.
     */
    @Test
    fun clipsAreReorderedRenamedAndTheVolumeSet() {
        val (edit, videoId) = recordVideo()
        waitFor { getLocalVideoMap(getPreferences(app))?.get(videoId)?.isUnfinishedVideo == true }

        drag(edit, "Invite them back", up = 1)
        waitFor { clipsOf(videoId).map { it.clipName } == listOf(PROMPT_1, "Invite them back", "Mention something you talked about") }

        tapClip(edit, PROMPT_1)
        tapExactly("Rename prompt")
        typeInDialog("Thanks for coming by")
        tapExactly("Change")
        waitFor { clipsOf(videoId)[0].clipName == "Thanks for coming by" }
        assertEquals(false, clipsOf(videoId)[0].isMomentLess)

        slide(edit.findViewById(R.id.volumeSeekbar), 0.4f)
        waitFor { background { SalesDatabase.getAppDataBase(app).getVideoDao().getVideo(videoId) }?.backgroundVolume == 40.0 }
    }

    /**
     * Delete a clip (the others close up), delete-and-record-again (the new recording takes
     * the old one's place and prompt), add a clip with the recorder, then delete all clips.
     */
    @Test
    fun clipsAreDeletedReRecordedAndAdded() {
        val (edit, videoId) = recordVideo()
        tapClip(edit, "Mention something you talked about")
        tapExactly("Delete clip")
        tapExactly("Delete")
        waitFor { clipsOf(videoId).map { it.clipName to it.clipOrder } == listOf(PROMPT_1 to 0, "Invite them back" to 1) }

        val old = clipsOf(videoId)[1]
        tapClip(edit, "Invite them back")
        tapExactly("Delete clip and record again")
        val rerecord = nextActivity()
        assertEquals(CameraActivity::class.java.name, rerecord.component!!.className)
        assertTrue(rerecord.getBooleanExtra("intent_extra_rerecord", false))
        record(start(rerecord), videoId, 4)
        val again = settled(start(nextActivity()))
        waitFor { clipsOf(videoId).map { it.clipName to it.clipOrder } == listOf(PROMPT_1 to 0, "Invite them back" to 1) }
        val new = clipsOf(videoId)[1]
        assertTrue(new.clipUniqueId != old.clipUniqueId && new.clipDuration.toInt() == 4 && !File(old.clipPath!!).exists())

        again.findViewById<View>(R.id.tv_add_clip).performClick()
        val camera = start<Activity>(nextActivity())
        record(camera, videoId, 2)
        // The deleted prompt is still to record: the recorder asks for it, and Done leaves.
        if (!camera.isFinishing) camera.findViewById<View>(R.id.videoCloseButton).performClick()
        val last = settled(start(nextActivity()))
        waitFor { clipsOf(videoId).size == 3 }
        assertEquals(2, clipsOf(videoId)[2].clipOrder)

        // Back, "Delete all clips": the clips, their files and the draft are gone.
        val files = clipsOf(videoId).map { File(it.clipPath!!) }
        last.onBackPressed()
        tapExactly("Delete all clips")
        waitFor { last.isFinishing && clipsOf(videoId).isEmpty() && files.none { it.exists() } }
        assertTrue(getLocalVideoMap(getPreferences(app))?.containsKey(videoId) != true)
    }

    /** "Trim clip" on the 7 s clip, the start thumb moved to about 2 s, Save: the cropped mp4 is the clip now. */
    @Test
    fun clipIsTrimmed() {
        val (edit, videoId) = recordVideo()
        tapClip(edit, PROMPT_1)
        tapExactly("Trim clip")
        val player = start<Activity>(nextActivity())
        val bar = player.findViewById<View>(R.id.trimRangeSeekBar)
        waitFor { bar.width > 0 && bar.isShown }
        drag(bar, 16f, 16f + (bar.width - 32) * 2f / 7)
        player.findViewById<View>(R.id.trimSaveBtn).also { assertTrue(it.isEnabled) }.performClick()
        waitFor(30) { clipsOf(videoId)[0].isClipTrimmed == true }
        val clip = clipsOf(videoId)[0]
        assertTrue(File(clip.clipTrimPath!!).length() > 0)
        assertTrue("trimmed to ${clip.clipTrimDuration}", clip.clipTrimDuration in 4..5)
        assertTrue(clip.clipTrimStart in 1500.0..2500.0)
    }

    /** A nameplate on the 7 s clip, then removed; a 2 s clip takes none. */
    @Test
    fun nameplateIsAddedAndRemoved() {
        val (edit, videoId) = recordVideo()
        tapClip(edit, PROMPT_1)
        tapExactly("Add nameplate")
        val (heading, description) = editTexts(ShadowDialog.getLatestDialog().window!!.decorView)
        heading.setText("Sam Seller")
        description.setText("Sales Director")
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_save).performClick()
        waitFor { clipsOf(videoId)[0].let { it.namePlatePrimaryText == "Sam Seller" && it.namePlateSecondaryText == "Sales Director" } }

        tapClip(edit, PROMPT_1)
        tapExactly("Remove nameplate")
        waitFor { !clipsOf(videoId)[0].hasNamePlate() }

        tapClip(edit, "Mention something you talked about")
        tapExactly("Add nameplate")
        assertEquals(app.getString(R.string.error_nameplate_cant_add), ShadowToast.getTextOfLatestToast())
    }

    /**
     * The music row opens the music list (the seed's "Calm Morning", which the start-up's
     * DownloadThemeService fetches), picked and applied; the theme row opens the themes, "classic"
     * applied; the preview then plays that music.
     */
    @Test
    fun themeAndMusicAreChosen() {
        val (edit, _) = recordVideo()
        downloadAssets()
        changeRows(edit)[1].performClick()
        val music = start<Activity>(nextActivity())
        waitFor { "Calm Morning" in texts(music.window.decorView) }
        click(music.window.decorView, "Calm Morning")
        click(music.window.decorView, "Apply")
        assertEquals(MUSIC, getSelectedMusicUuid(getPreferences(app)))

        changeRows(edit)[0].performClick()
        val themes = start<Activity>(nextActivity())
        waitFor { "classic" in texts(themes.window.decorView) }
        click(themes.window.decorView, "classic")
        click(themes.window.decorView, "Apply")
        assertEquals(THEME, getSelectedThemeUuid(getPreferences(app)))

        // The preview now plays the chosen music under the clips.
        edit.findViewById<View>(R.id.ivPreviewEditVideo).performClick()
        val preview = nextActivity().getSerializableExtra("intent_extra_preview") as Preview
        assertEquals(ApiModelStore.musicList.single().getLocalPath(app, Asset.AUDIO), preview.previewAudioPath)
    }

    /**
     * The preview plays the prompt cards and the three clips; "Select Thumbnail" opens the
     * player paused, "Save thumbnail" stores the frame as the video's thumbnail.
     */
    @Test
    fun previewAndThumbnail() {
        val (edit, videoId) = recordVideo()
        downloadAssets()
        edit.findViewById<View>(R.id.ivPreviewEditVideo).performClick()
        val previewIntent = nextActivity()
        assertEquals(MediaPlayerActivity::class.java.name, previewIntent.component!!.className)
        val preview = previewIntent.getSerializableExtra("intent_extra_preview") as Preview
        val clips = clipsOf(videoId)
        val videos = preview.previewList.filterIsInstance<PreviewVideo>()
        assertTrue(clips.all { clip -> videos.any { it.localPath == clip.clipPath } })
        assertTrue(videos.any { it.isPrompt == true && it.promptText == PROMPT_1 })
        start<Activity>(previewIntent).finish()

        edit.findViewById<View>(R.id.tvEditThumbnail).performClick()
        val thumbnailIntent = nextActivity()
        assertTrue(thumbnailIntent.getBooleanExtra("intent_extra_from_thumbnail", false))
        val chooser = start<Activity>(thumbnailIntent)
        val save = chooser.findViewById<View>(R.id.exo_positive_btn)
        waitFor { save.isShown }
        // Paused at the start, Save is off until the user plays on into the first prompt card and pauses.
        val playerView = chooser.findViewById<com.google.android.exoplayer2.ui.PlayerView>(R.id.preview_player_view)
        playerView.findViewById<View>(R.id.exo_play).performClick()
        waitFor(30) { playerView.player!!.currentWindowIndex == 1 && playerView.player!!.currentPosition > 500 }
        playerView.findViewById<View>(R.id.exo_pause).performClick()
        waitFor { save.isEnabled }
        save.performClick()
        waitFor { chooser.isFinishing }
        val video = background { SalesDatabase.getAppDataBase(app).getVideoDao().getVideo(videoId) }!!
        assertTrue(File(video.videoThumbnailPath!!).length() > 0)
        assertTrue((video.thumbnailSec ?: 0) > 0)
    }

    /** Runs the DownloadThemeService the sales start-up started (the host starts services) until the seed music is on the device. */
    private fun downloadAssets() {
        var started: Intent? = null
        waitFor(30) { started = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == DownloadThemeService::class.java.name }; started != null }
        Robolectric.buildService(DownloadThemeService::class.java, started).create().startCommand(0, 1)
        waitFor(30) { ApiModelStore.musicList.isNotEmpty() && ApiModelStore.musicList.all { it.isDownloaded(app) } }
    }

    // -- steps on the edit screen --------------------------------------------------------------

    /**
     * The edit screen once it has settled, as a user looks at it: its clip list loads twice (now
     * and 500 ms later) and its auto-save (begun half a second after onResume, then the preview is
     * built, which takes longer on a busy machine) has put every clip in Room into the draft.
     */
    private fun settled(edit: Activity): Activity {
        val shown = SystemClock.uptimeMillis() + 1000
        val videoId = edit.intent.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID")!!
        fun saved(): Boolean {
            val draft = getLocalVideoMap(getPreferences(app))?.get(videoId)?.previewList.orEmpty().map { it.localPath }
            return clipsOf(videoId).let { clips -> clips.isNotEmpty() && clips.all { it.clipPath in draft } }
        }
        waitFor { SystemClock.uptimeMillis() > shown && edit.findViewById<RecyclerView>(R.id.rv_memory_compilation).childCount > 0 && saved() }
        return edit
    }

    /** The clip row showing [name] on the edit screen. */
    private fun clipRow(edit: Activity, name: String): View {
        val list = edit.findViewById<RecyclerView>(R.id.rv_memory_compilation)
        waitFor { (0 until list.childCount).any { name in texts(list.getChildAt(it)) } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { name in texts(it) }
    }

    /** The theme and the music row of the edit screen (each reads "Current ... Change"). */
    private fun changeRows(edit: Activity): List<View> {
        val rows = ArrayList<View>()
        fun walk(v: View) {
            if (v is android.widget.TextView && v.text.toString() == app.getString(R.string.change) && v.visibility == View.VISIBLE) rows.add(v.parent as View)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(edit.window.decorView)
        return rows
    }

    /** Taps the clip [name]: its options sheet. */
    private fun tapClip(edit: Activity, name: String) {
        clipRow(edit, name).findViewById<View>(R.id.cl_list_item_add_memory).performClick()
        idle()
    }

    private fun editTexts(root: View): List<EditText> =
        if (root is EditText) listOf(root) else if (root is ViewGroup) (0 until root.childCount).flatMap { editTexts(root.getChildAt(it)) } else emptyList()

    private fun typeInDialog(text: String) {
        editTexts(ShadowDialog.getLatestDialog().window!!.decorView).single().setText(text)
        idle()
    }

    /** Long-presses the drag handle of clip [name] and drags it [up] rows up. */
    private fun drag(edit: Activity, name: String, up: Int) {
        val row = clipRow(edit, name)
        val list = edit.findViewById<RecyclerView>(R.id.rv_memory_compilation)
        val handle = row.findViewById<View>(R.id.iv_drag_menu)
        val x = row.left + handle.left + handle.width / 2f
        val y = row.top + handle.top + handle.height / 2f
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        handle.performLongClick()
        idle()
        val steps = 10
        for (i in 1..steps) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 20L * i, MotionEvent.ACTION_MOVE, x, y - row.height * up * i / steps.toFloat() - 2, 0))
            idle()
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, x, y - row.height * up - 2, 0))
        idle()
    }

    /** A finger on [view] at x [from] moved to [to], then lifted. */
    private fun drag(view: View, from: Float, to: Float) {
        val y = view.height / 2f
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0))
        for (i in 1..10) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20L * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0))
            // The screen draws the next frame between two moves.
            view.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.width, view.height, android.graphics.Bitmap.Config.ARGB_8888)))
            idle()
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 250, MotionEvent.ACTION_UP, to, y, 0))
        idle()
    }

    /** Slides [bar] to [fraction] of its track, as a finger does. */
    private fun slide(bar: SeekBar, fraction: Float) {
        waitFor { bar.width > 0 }
        val left = bar.paddingLeft.toFloat()
        drag(bar, left + 1, left + (bar.width - bar.paddingLeft - bar.paddingRight) * fraction)
    }

    // -- the recorder ------------------------------------------------------------------------

    /**
     * Signs in, opens the "Thanks for visiting" template for Peter and records its three prompts
     * (7 s, 2 s, 3 s); gives the edit screen the last clip opens and the video's id.
     */
    private fun recordVideo(): Pair<Activity, String> {
        giveCamera()
        val templates = openTemplatesForPeter(signInAt(MAPLE_GROVE))
        waitFor { "Thanks for visiting" in texts(templates.window.decorView) }
        click(templates.window.decorView, "Thanks for visiting")
        val cameraIntent = nextActivity()
        val videoId = cameraIntent.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID")!!
        val camera = start<CameraActivity>(cameraIntent)
        record(camera, videoId, 7)
        record(camera, videoId, 2)
        record(camera, videoId, 3)
        val editIntent = nextActivity()
        assertEquals(EditVideoActivity::class.java.name, editIntent.component!!.className)
        return settled(start(editIntent)) to videoId
    }

    /** The back camera (1280x720 among its sizes), room on the storage, and the camera and microphone allowed. */
    private fun giveCamera() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
            .addOutputSize(Size(1920, 1080)).addOutputSize(Size(1280, 720)).addOutputSize(Size(640, 480)).build())
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Records one clip of [seconds] s: the preview's surface comes up (the display hands the
     * texture view its SurfaceTexture), record is tapped, the recorder's output file is filled
     * with a real mp4 as the camera would, and record is tapped again.
     */
    private fun record(camera: Activity, videoId: String, seconds: Int) {
        val texture = camera.findViewById<TextureView>(R.id.videoTextureView)
        if (!texture.isAvailable) {
            waitFor { texture.surfaceTextureListener != null }
            texture.setSurfaceTexture(SurfaceTexture(0))
            texture.surfaceTextureListener!!.onSurfaceTextureAvailable(texture.surfaceTexture!!, 720, 1280)
        }
        val clipsFolder = File(FileUtils.getClipsVideoPath(app, videoId, "-", "video.mp4")).parentFile!!.parentFile!!
        fun outputs() = clipsFolder.listFiles().orEmpty().map { File(it, "video.mp4") }.filter { it.isFile && it.length() == 0L }
        val recordButton = camera.findViewById<View>(R.id.videoRecord)
        waitFor {
            if (outputs().isEmpty()) recordButton.performClick()
            outputs().isNotEmpty()
        }
        val output = outputs().single()
        ffmpeg(output, seconds)
        val pager = camera.findViewById<androidx.viewpager.widget.ViewPager>(R.id.momentsList)
        val page = pager.currentItem
        recordButton.performClick()
        // Stored, then the next prompt comes up (or the edit screen opens).
        waitFor { clipsOf(videoId).any { it.clipPath == output.path } && (camera.isFinishing || pager.currentItem != page) }
    }

    // -- helpers -----------------------------------------------------------------------------

    private fun clipsOf(videoId: String): List<SalesClips> =
        background { SalesDatabase.getAppDataBase(app).getClipsDao().getClips(videoId) }.sortedBy { it.clipOrder }

    companion object {
        const val THEME = "d4e5f6a7-aaaa-4d4e-9f5a-000000000001"
        const val MUSIC = "e5f6a7b8-bbbb-4e5f-8a6b-000000000001"
        const val PROMPT_1 = "Thank them for visiting Maple Grove Senior Living"

        /** A real small mp4 of [seconds] s (test pattern and a tone) made with Debian's ffmpeg at [file]. */
        fun ffmpeg(file: File, seconds: Int) {
            val made = File.createTempFile("clip", ".mp4")
            val p = ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=$seconds:size=320x240:rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=$seconds", "-pix_fmt", "yuv420p", "-g", "25", "-shortest", made.path)
                .redirectErrorStream(true).start()
            check(p.waitFor(60, TimeUnit.SECONDS) && p.exitValue() == 0) { p.inputStream.bufferedReader().readText() }
            made.copyTo(file, overwrite = true)
            made.delete()
        }
    }
}

/**
 * The device's media framework as these tests' host: MediaHost's durations and sizes, and the
 * frames decoded with ffmpeg, so thumbnails are real frames (Robolectric's own retriever has none).
 */
@Implements(MediaMetadataRetriever::class)
class FrameHost : MediaHost() {

    private var file: File? = null

    override fun describe(f: File) {
        if (f.isFile) file = f
        super.describe(f)
    }

    @Implementation
    override fun getFrameAtTime(timeUs: Long, option: Int): Bitmap? = frame(timeUs)

    @Implementation
    override fun getFrameAtTime(timeUs: Long, option: Int, params: MediaMetadataRetriever.BitmapParams?): Bitmap? = frame(timeUs)

    @Implementation
    override fun getScaledFrameAtTime(timeUs: Long, option: Int, dstWidth: Int, dstHeight: Int): Bitmap? =
        frame(timeUs)?.let { Bitmap.createScaledBitmap(it, dstWidth, dstHeight, true) }

    @Implementation
    protected fun getScaledFrameAtTime(timeUs: Long, option: Int, dstWidth: Int, dstHeight: Int, params: MediaMetadataRetriever.BitmapParams?): Bitmap? =
        getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight)

    /** The frame at [timeUs] (the middle for a negative time), decoded by ffmpeg. */
    private fun frame(timeUs: Long): Bitmap? {
        val video = file ?: return null
        val png = File.createTempFile("frame", ".png")
        val seconds = if (timeUs < 0) 0.0 else timeUs / 1_000_000.0
        val p = ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-ss", seconds.toString(), "-i", video.path, "-frames:v", "1", png.path)
            .redirectErrorStream(true).start()
        p.inputStream.readBytes()
        val ok = p.waitFor(30, TimeUnit.SECONDS) && p.exitValue() == 0 && png.length() > 0
        return (if (ok) BitmapFactory.decodeFile(png.path) else null).also { png.delete() }
    }
}

