/*
 * Checks how CompositionHelper builds an FFmpeg-style merge command for a story and how
 * ONECompositionManager queues a story for composition. The media helper fills
 * ShadowMediaMetadataRetriever with each path's duration, audio flag and frame size, so the
 * helpers see the intended lengths without real files. getConcatFileString lists the -i inputs and
 * getEffectString refers to them by index, so both must walk the segments in the same order.
 * getVolumeControlString derives its music windows from the same durations. The queue test writes
 * rows through the Room database off the main thread, and its results arrive through the main
 * looper, which waitFor keeps running.
 */
package com.allafen.mystory.oneday.controllers.videocomposition

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import android.os.Looper
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.service.VideoCompositionService
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.database.io
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.Video
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getTimelines
import com.allafen.mystory.oneday.model.VideoShareStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CompositionTest {

    private val context = RuntimeEnvironment.getApplication()

    // A prompted moment with a one-line name plate, a silent moment without prompt, and a
    // portrait moment without prompt with a two-line name plate.
    private val prompted = clip("a", order = 1, seconds = 5, plate = "Ann's 50% day")
    /**
     * Has no prompt and no audio; the expected inputs show the helper using a _silent variant of
     * its path.
     */
    private val silent = clip("b", order = 2, seconds = 4, momentLess = true, audio = false)
    /**
     * The portrait frame size leads the helper to use the _portrait variant of the path.
     */
    private val portrait = clip("c", order = 3, seconds = 6, momentLess = true, plate = "Ann", secondLine = "Garden", portrait = true)
    /**
     * Listed in clipOrder; the queue test inserts them reversed to show the order is restored.
     */
    private val moments = arrayListOf(prompted, silent, portrait)

    @After
    fun tearDown() {
        // timeLines is shared state on the manager object. Clearing it, and closing and destroying
        // the database, keeps one test's queue and rows out of the next.
        ONECompositionManager.timeLines.clear()
        OneDayDataBase.getAppDataBase(context)!!.close()
        OneDayDataBase.destroyDataBase()
    }

    @Test
    fun inputsAndFilterIndicesOfTheMergeCommandAgree() {
        // Only the intro needs registering here; the clips' metadata was registered when the
        // fields were built.
        media("/intro.mp4", seconds = 3)
        // Expected indices: intro 0, prompt q1 1, moment a 2, its plate 3, b_silent 4, c_portrait
        // 5, plate 6, outro 7, contact 8. Only the prompted moment takes a prompt, and a plate
        // image follows each moment that has plate text.
        val inputs = CompositionHelper.getConcatFileString("/intro.mp4", "/outro.mp4", "/plate.png", moments, arrayListOf("/q1.mp4"), false, "/contact.mp4")
        assertEquals("-i /intro.mp4 -i /q1.mp4 -i /a.mp4 -i /plate.png -i /b_silent.mp4 -i /c_portrait.mp4 -i /plate.png -i /outro.mp4 -i /contact.mp4 ", inputs)
        // inputSize counts the -i entries just listed.
        assertEquals(9, CompositionHelper.inputSize)

        val timeline = ONETimeline("v", moments, themeId = 1, backgroundVolume = 0.5, quality = CompositionQuality(Quality.HD))
        val effects = CompositionHelper.getEffectString(context, "/intro.mp4", "/outro.mp4", moments, "/p.ttf", "/s.ttf", timeline, "/contact.mp4")
        // Each segment's video and audio go to concat in order; the name plate inputs (3 and 6) only overlay.
        assertTrue(effects.endsWith("[v0][0:a][v1][1:a][v2][2:a][v4][4:a][v5][5:a][v7][7:a][v8][8:a]"))
        assertTrue(effects.contains("[m2][3:v]overlay") && effects.contains("[m5][6:v]overlay"))
        // Seven scaled streams: every input except the two plate images (9 - 2).
        assertEquals(7, Regex("scale=1920x1080,setdar=16/9,setsar=1/1").findAll(effects).count())
        // The prompted moment fades out before the unprompted one, which fades in; later moments fade both ways.
        assertTrue(effects.contains("[2:v]scale=1920x1080,setdar=16/9,setsar=1/1,fade=out:st=4.5:d=0.5[m2]"))
        assertTrue(effects.contains("[4:v]scale=1920x1080,setdar=16/9,setsar=1/1,fade=in:st=0.0:d=0.5,fade=out:st=3.5:d=0.5[v4];"))
        // Name plate text is escaped for drawtext; a second line moves the first up and enlarges it.
        assertTrue(effects.contains("y=599:fontcolor=white:text='Ann’s 50\\\\\\% day':fontfile=/p.ttf:fontsize=38"))
        assertTrue(effects.contains("y=584:fontcolor=white:text='Ann':fontfile=/p.ttf:fontsize=42"))
        assertTrue(effects.contains("y=628:fontcolor=white:text='Garden':fontfile=/s.ttf:fontsize=28"))

        // Prompted moments one after another, without intro, outro or contact card.
        val both = arrayListOf(clip("x", order = 1, seconds = 5, plate = "Ann"), clip("y", order = 2, seconds = 4))
        // With no intro, indices start at 0 with q1: x is 1, its plate 2, q2 3 and y 4. Moment y
        // has no plate text, so no plate image follows it.
        assertEquals("-i /q1.mp4 -i /x.mp4 -i /plate.png -i /q2.mp4 -i /y.mp4 ",
            CompositionHelper.getConcatFileString(null, null, "/plate.png", both, arrayListOf("/q1.mp4", "/q2.mp4"), false, null))
        val promptedEffects = CompositionHelper.getEffectString(context, null, null, both, "/p.ttf", "/s.ttf", timeline, null)
        // Moment x is scaled into m1 and then overlaid with the plate at input 2.
        assertTrue(promptedEffects.contains("[1:v]scale=1920x1080,setdar=16/9,setsar=1/1[m1],[m1][2:v]overlay"))
        // The plate input 2 is left out of the concat list.
        assertTrue(promptedEffects.endsWith("[4:v]scale=1920x1080,setdar=16/9,setsar=1/1[v4];[v0][0:a][v1][1:a][v3][3:a][v4][4:a]"))
    }

    @Test
    fun musicPlaysOnlyOverTheMomentsAndLoopsLongEnough() {
        media("/intro.mp4", seconds = 3)
        // Timeline: intro 0–3, the prompt 3–7, a 7–12, b 12–16, c 16–22 and the outro 22–24, whose
        // window opens at 21.
        media("/outro.mp4", seconds = 2)
        // The 4 s prompt before the first moment stays without music; the outro's starts a second early.
        assertEquals(
            "between(t,7.0,12.0)+between(t,12.0,16.0)+between(t,16.0,22.0)+between(t,21.0,24.0)",
            CompositionHelper.getVolumeControlString(context, "/intro.mp4", "/outro.mp4", moments, false)
        )
        // With no intro or outro and the last argument true, the windows start at 0 and run back
        // to back: 0–5, 5–9, 9–15.
        assertEquals(
            "between(t,0.0,5.0)+between(t,5.0,9.0)+between(t,9.0,15.0)",
            CompositionHelper.getVolumeControlString(context, null, null, moments, true)
        )

        val list = File(context.cacheDir, "audio.txt")
        // With 4.0 and 10.0, three file lines are written: 3 × 4 = 12 reaches 10, while 2 × 4 = 8
        // would not.
        CompositionHelper.writeAudioConcatFile("/m.mp3", 4.0, 10.0, list.path)
        assertEquals("file '/m.mp3'\n".repeat(3), list.readText())
    }

    @Test
    fun aStoryIsQueuedForCompositionWithItsClipsInOrder() {
        val received = ArrayList<String>()
        // Only VideoCompositionFailed is observed, so received collects failures and nothing else.
        NotificationSystem.addObserver(context, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received.add(intent.action!!) }
        }, NotificationSystem.NotificationType.VideoCompositionFailed)
        val dao = OneDayDataBase.getAppDataBase(context)!!
        io {
            dao.videoDao.insertVideo(Video().apply { videoUniqueId = "v"; backgroundVolume = 0.3; doNotShowPrompts = true })
            // Inserting the clips in reverse shows that the queued order (a, b, c) comes from
            // clipOrder, not from insertion order.
            moments.reversed().forEach { dao.clipsDao.insertClip(it.apply { videoUniqueId = "v" }) }
            // A story without clips, used for the failure case below.
            dao.videoDao.insertVideo(Video().apply { videoUniqueId = "empty" })
        }

        // The timeline is built in the background; waitFor keeps the looper running until it
        // appears in the queue.
        ONECompositionManager.initONETimeline(context, "v")
        waitFor { ONECompositionManager.timeLines.isNotEmpty() }
        val queued = ONECompositionManager.timeLines.single()
        assertEquals(listOf("a", "b", "c"), queued.videoPathList.map { it.clipUniqueId })
        // The volume and prompt flag come from the Video row; 1280 is the queued quality's width.
        assertEquals(listOf<Any?>("v", 0.3, true, true, 1280), listOf(queued.videoUniqueId, queued.backgroundVolume, queued.doNotShowPrompts, queued.isNamePlateNeeded, queued.quality?.width))
        // The queue survives a restart, and the composition service starts.
        assertEquals(listOf("v"), getPreferences(context).getTimelines().map { it.videoUniqueId })
        // Robolectric records the start request instead of running the service.
        assertEquals(VideoCompositionService::class.java.name, shadowOf(context).nextStartedService.component!!.className)

        // A story without clips is not queued: it is marked failed and the failure announced.
        ONECompositionManager.initONETimeline(context, "empty")
        waitFor { received.isNotEmpty() }
        assertEquals(listOf("VideoCompositionFailed"), received)
        var status = ""
        io { status = dao.videoDao.getVideo("empty")!!.videoShareStatus }
        assertEquals(VideoShareStatus.RenderFailed.name, status)
        // The failed story adds nothing, so the queue still holds only v.
        assertEquals(1, ONECompositionManager.timeLines.size)
    }

    /** Runs the main looper while background threads work, until the condition holds (at most 10 s). */
    private fun waitFor(condition: () -> Boolean) {
        // 100 rounds, each running 100 ms of looper time and then sleeping 100 ms of real time.
        // The sleep lets the background threads progress between checks.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(100)
        }
        throw AssertionError("timed out")
    }

    private fun clip(
        id: String, order: Int, seconds: Int, momentLess: Boolean = false, audio: Boolean = true,
        plate: String = "", secondLine: String = "", portrait: Boolean = false
    ) = Clips().apply {
        clipUniqueId = id; clipOrder = order; clipPath = "/$id.mp4"; isMomentLess = momentLess
        namePlatePrimaryText = plate; namePlateSecondaryText = secondLine
        // A portrait clip swaps the frame size to 720 wide by 1280 high.
        media("/$id.mp4", seconds, audio, if (portrait) "720" else "1280", if (portrait) "1280" else "720")
    }

    /** What the media framework reads from the file at path, both by path and by file Uri. */
    private fun media(path: String, seconds: Int, audio: Boolean = true, width: String = "1280", height: String = "720") {
        for (source in listOf(DataSource.toDataSource(path), DataSource.toDataSource(context, Uri.fromFile(File(path))))) {
            // The duration is given in milliseconds, so 5 s is registered as 5000.
            ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_DURATION, "${seconds * 1000}")
            ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_HAS_AUDIO, if (audio) "yes" else "no")
            ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_VIDEO_WIDTH, width)
            ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_VIDEO_HEIGHT, height)
            // With rotation 0, width and height are read as given.
            ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_VIDEO_ROTATION, "0")
        }
    }
}
