package com.allafen.mystory.oneday.ui

import android.Manifest
import com.allafen.mystory.JobTest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.allafen.mystory.oneday.ui.sharestory.ShareStoryActivity
import com.allafen.mystory.oneday.ui.userstorylibrary.UserLibraryActivity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.allafen.mystory.R
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.ui.camera.CameraVideoActivity
import com.allafen.mystory.oneday.ui.resident.SelectResidentActivity
import com.allafen.mystory.oneday.ui.storypicker.NewStoryPickerActivity
import com.allafen.mystory.oneday.ui.storyedit.StoryEditActivity
import java.io.File
import org.junit.After
import org.junit.Before
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The OneDay story screens on the shared JobTest: the ways a signed-in user reaches the story screens
 * (resident, story template, recorder, editor), and the device's media and gallery as the host.
 */
@Config(shadows = [MediaHost::class])
abstract class OneDayJobTest : JobTest() {

    /**
     * The device's media framework (Robolectric knows no media): a player of a source no test
     * describes (the recorder's looping silent track) plays for ten minutes, longer than any test
     * runs the looper (Robolectric's looping player never lets the looper idle once it wraps).
     */
    @Before
    fun mediaHost() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
    }

    /**
     * The next test gets a new Application (as a new process would): the Room database it opened
     * is dropped with it (JobTest drops the session).
     */
    @After
    fun dropDatabase() {
        OneDayDataBase.destroyDataBase()
    }

    /** The device's media player knows the length of the app's mp4 files (MediaHost reads them for the retriever). */
    protected fun describeMedia() {
        val app = RuntimeEnvironment.getApplication()
        app.filesDir.walk().filter { it.isFile && it.extension == "mp4" }.forEach { f ->
            val ms = (durationOf(f) * 1000).toInt()
            for (ds in listOf(DataSource.toDataSource(app, Uri.fromFile(f)), DataSource.toDataSource(f.absolutePath))) {
                ShadowMediaPlayer.addMediaInfo(ds, ShadowMediaPlayer.MediaInfo(ms, 0))
            }
        }
    }

    /** Reads the app's Room database off the main thread, as Room requires. */
    protected fun <T> db(read: (OneDayDataBase) -> T): T {
        var result: Result<T>? = null
        val t = Thread { result = runCatching { read(OneDayDataBase.getAppDataBase(RuntimeEnvironment.getApplication())!!) } }
        t.start()
        t.join(10_000)
        return result!!.getOrThrow()
    }

    /** Signs the OneDay seed user in on the login screen (JobTest) and opens the library it starts. */
    protected fun signIn(): UserLibraryActivity = start(signInOneDay())

    /** Library → "Create story" → the marketing member (no photo prompt), or the [resident] searched for → the story picker. */
    protected fun openStoryPicker(resident: String? = null): NewStoryPickerActivity {
        val library = signIn()
        library.findViewById<View>(R.id.createStoryButton).performClick()
        val select: SelectResidentActivity = start(next(SelectResidentActivity::class.java))
        val residents = select.findViewById<RecyclerView>(R.id.residentRecyclerView)
        waitUntil { (residents.adapter?.itemCount ?: 0) > 1 }
        if (resident != null) select.findViewById<androidx.appcompat.widget.SearchView>(R.id.residentSearchView).setQuery(resident, false)
        idle()
        residents.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.selectResidentButton).performClick()
        // A resident without a photo: "later"
        if (resident != null) clickDialog(R.id.tv_negative_md)
        return start(next(NewStoryPickerActivity::class.java))
    }

    /** The picker's first story of the first tab: returns the recorder's intent. */
    protected fun chooseFirstStory(picker: NewStoryPickerActivity): Intent {
        val pager = picker.findViewById<ViewPager>(R.id.viewpager)
        waitUntil { (pager.adapter?.count ?: 0) > 0 }
        idle()
        val stories = pager.findViewById<RecyclerView>(R.id.story_recycler)
        waitUntil { (stories.adapter?.itemCount ?: 0) > 0 }
        stories.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.category_linear).performClick()
        return next(CameraVideoActivity::class.java)
    }

    /**
     * Records a story as a user does when the camera has nothing to give: a clip of [seconds]
     * imported from the gallery on the recorder, then "create story" (for the marketing member, or
     * for [resident]). Returns the story editor.
     */
    protected fun recordStory(seconds: Int = 3, resident: String? = null): StoryEditActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val camera: CameraVideoActivity = start(chooseFirstStory(openStoryPicker(resident)))
        idle()
        camera.findViewById<View>(R.id.videoImportButton).performClick()
        val pick = shadowOf(camera).nextStartedActivityForResult
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Gallery.pick(makeClip("imported.mp4", seconds))))
        idle()
        describeMedia()
        camera.findViewById<View>(R.id.createStoryBtn).performClick()
        val edit: StoryEditActivity = start(next(StoryEditActivity::class.java))
        val clips = edit.findViewById<RecyclerView>(R.id.clipRecyclerView)
        waitUntil { clips.adapter?.itemCount == 1 }
        idle()
        return edit
    }

    /** A real small mp4 (H.264 with a key frame each second + AAC, 640x360) made with Debian's ffmpeg. */
    protected fun makeClip(name: String, seconds: Int = 3): File {
        val out = File(RuntimeEnvironment.getApplication().cacheDir, name)
        val p = ProcessBuilder(
            "ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=640x360:rate=25",
            "-f", "lavfi", "-i", "sine=frequency=440", "-t", seconds.toString(),
            "-c:v", "libx264", "-g", "25", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", out.absolutePath
        ).redirectErrorStream(true).start()
        p.inputStream.readBytes()
        assertTrue(p.waitFor() == 0 && out.length() > 0)
        return out
    }

    /** The duration of [file] in seconds, as ffprobe reads it. */
    protected fun durationOf(file: File): Double {
        val p = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "default=nw=1:nk=1", file.absolutePath).start()
        val text = p.inputStream.bufferedReader().readText().trim()
        p.waitFor()
        return text.toDouble()
    }

    /**
     * The gallery (another app): a MediaStore-style provider under "media" that answers the picked
     * video's file path in its DATA column.
     */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Video.Media.DATA)).apply { addRow(arrayOf(files[uri.lastPathSegment])) }
        override fun getType(uri: Uri) = "video/mp4"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            val files = HashMap<String, String>()

            /** The content Uri the gallery hands back for [file]. */
            fun pick(file: File): Uri {
                Robolectric.setupContentProvider(Gallery::class.java, "media")
                files[file.name] = file.absolutePath
                return Uri.parse("content://media/external/video/media/${file.name}")
            }
        }
    }

    /** Whether [done] comes to hold within [seconds] while the main looper runs. */
    protected fun holds(seconds: Int = 20, done: () -> Boolean): Boolean =
        runCatching { waitUntil(seconds, done) }.isSuccess

    protected fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** The next started activity of [type] (others are skipped), waiting for background work. */
    protected fun next(type: Class<out Activity>, seconds: Int = 20): Intent = waitForStart(type, seconds)

    /**
     * [share] once it has fetched the story's member and then its recipients, each behind its
     * loading dialog: the dialog is gone and does not come back over what the test opens next.
     */
    protected fun loaded(share: ShareStoryActivity): ShareStoryActivity {
        waitUntil { share.mVideo?.member != null && ShadowDialog.getLatestDialog()?.isShowing != true }
        return share
    }

    /** Clicks a button of the app's material dialog on screen (R.id.tv_positive_md / tv_negative_md). */
    protected fun clickDialog(buttonId: Int) {
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(buttonId).performClick()
        idle()
    }

    @Suppress("UNCHECKED_CAST")
    protected fun <T : Activity> start(intent: Intent): T =
        launch(Class.forName(intent.component!!.className) as Class<T>, intent)
}
