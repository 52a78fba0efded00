package com.allafen.mystory.oneday.controllers

import android.app.job.JobScheduler
import android.content.Intent
import android.os.Environment
import androidx.core.app.JobIntentService
import com.allafen.mystory.JobTest
import com.allafen.mystory.oneday.util.AssetsUtil
import com.allafen.mystory.oneday.util.FileUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowStatFs
import java.io.File

/**
 * The OneDay server changes its CMS content and tells the company's SignalR group; the
 * app, signed in, reloads that content and its download services fetch the new theme image and
 * audio into the community's folders.
 */
class OneDayContentSyncTest : JobTest() {

    @Test
    fun cmsChangeReachesTheAppAndItsAssetsAreDownloaded() {
        // The device has room for the downloads (Robolectric reports no free space by default).
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000)
        signInOneDay()
        // The sign-in connects to the hub and joins the group of the user's company (1).
        waitUntil(30) { server.signalr.connections.any { "1" in it.groups } }
        runEnqueuedJobs()

        val image = ffmpeg(".png", "-f", "lavfi", "-i", "color=c=0x1B5E7A:s=320x180", "-frames:v", "1")
        val audio = ffmpeg(".mp3", "-f", "lavfi", "-i", "sine=frequency=440:duration=1")
        synchronized(server.state) {
            server.state.putObject("mystory-cms", "1/images/welcome-intro.png", image, "image/png", HashMap())
            server.state.putObject("mystory-cms", "1/audio/morning.mp3", audio, "audio/mpeg", HashMap())
        }
        // CMS asset URLs are protocol-relative; the app adds "https:" (and the setting the stand-in's host).
        cmsChange("ThemeImages", JsonObject().apply {
            addProperty("CmsImageId", 61); addProperty("CompanyId", 1); addProperty("Name", "Welcome intro"); addProperty("ImageTypeId", 1)
            addProperty("FileName", "welcome-intro.png"); addProperty("Url", "//cms.assets.example/mystory-cms/1/images/welcome-intro.png")
            addProperty("ContentType", "image/png"); addProperty("IsGlobal", false)
        })
        cmsChange("Audios", JsonObject().apply {
            addProperty("CmsAudioId", 71); addProperty("CompanyId", 1); addProperty("Name", "Morning"); addProperty("FileName", "morning.mp3")
            addProperty("Url", "//cms.assets.example/mystory-cms/1/audio/morning.mp3"); addProperty("ContentType", "audio/mpeg"); addProperty("IsGlobal", false)
        })
        waitUntil { AssetsUtil.themeImageList?.any { it.cmsImageId == 61 } == true && AssetsUtil.audioList?.any { it.cmsAudioId == 71 } == true }

        val community = OneDayAccountSessionManager.getInstance().account!!.communityId.toString()
        val imageFile = File(FileUtils.getImagePath(community, false), "welcome-intro.png")
        val audioFile = File(FileUtils.getAudioPath(community, false), "morning.mp3")
        waitUntil(30) { runEnqueuedJobs(); imageFile.length() > 0 && audioFile.length() > 0 }
        assertArrayEquals(image, imageFile.readBytes())
        assertArrayEquals(audio, audioFile.readBytes())
    }

    /** POST /stub/cms: the server's CMS list [template] becomes [item], and the company's group is told. */
    private fun cmsChange(template: String, item: JsonObject) {
        val body = JsonObject().apply { addProperty("companyId", 1); addProperty("template", template); add("content", JsonArray().apply { add(item) }) }
        val request = Request.Builder().url(server.baseUrl + "/stub/cms").post(body.toString().toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use {
            assertEquals(1, JsonParser.parseString(it.body!!.string()).asJsonObject.get("delivered").asInt)
        }
    }

    /**
     * What the system does with the JobIntentService work the app enqueues (Robolectric's
     * JobScheduler only records the job): the service of each pending JobIntentService job handles
     * the work on a background thread, as its work processor would, then the job ends.
     */
    private fun runEnqueuedJobs() {
        val scheduler = app.getSystemService(JobScheduler::class.java)
        for (job in scheduler.allPendingJobs) {
            val type = Class.forName(job.service.className)
            if (!JobIntentService::class.java.isAssignableFrom(type)) continue
            scheduler.cancel(job.id)
            val controller = Robolectric.buildService(type.asSubclass(JobIntentService::class.java)).create()
            val handle = JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            Thread { handle.invoke(controller.get(), Intent(app, type)) }.apply { start(); join(30_000) }
            controller.destroy()
        }
    }

    /** A small real media file made by Debian's ffmpeg. */
    private fun ffmpeg(suffix: String, vararg input: String): ByteArray {
        val out = File.createTempFile("cms", suffix).apply { deleteOnExit() }
        val process = ProcessBuilder(listOf("ffmpeg", "-y", "-loglevel", "error") + input + out.path).redirectErrorStream(true).start()
        val log = process.inputStream.readBytes().toString(Charsets.UTF_8)
        check(process.waitFor() == 0) { log }
        return out.readBytes()
    }
}
