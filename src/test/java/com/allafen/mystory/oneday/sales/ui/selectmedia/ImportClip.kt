package com.allafen.mystory.oneday.sales.ui.selectmedia

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.provider.DocumentsContract
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.SalesJobTest
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

/** The recorder's import: Movies/tour.mp4 (2 s, made with ffmpeg) picked from the folder the system picker hands back. */
fun SalesJobTest.importInto(camera: Activity) {
    val tour = File(Environment.getExternalStorageDirectory(), "Movies/tour.mp4")
    val (selectIntent, select) = openFolder(camera, tour, SharedStorageDocuments.AUTHORITY, "primary:Movies")
    val grid = select.findViewById<RecyclerView>(R.id.rv_list_media)
    grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.image).performClick()
    idle()
    click(select.window.decorView, "Add")
    waitFor { select.isFinishing }
    assertEquals(tour.path, shadowOf(select).resultIntent.getStringExtra("intent_extra_video_path"))
    shadowOf(camera).receiveResult(selectIntent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
}

/**
 * A new video for Peter from the "Thanks for visiting" template whose first clip is imported in
 * the recorder: Movies/tour.mp4 (2 s, made with ffmpeg) picked from the folder the system picker
 * hands back. Gives the recorder and the video's id.
 */
fun SalesJobTest.importClip(): Pair<Activity, String> = openRecorder().also { importInto(it.first) }

/** The recorder of a new video for Peter from the "Thanks for visiting" template, and the video's id. */
fun SalesJobTest.openRecorder(): Pair<Activity, String> {
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    val templates = openTemplatesForPeter(signInAt(SalesJobTest.MAPLE_GROVE))
    waitFor { "Thanks for visiting" in texts(templates.window.decorView) }
    click(templates.window.decorView, "Thanks for visiting")
    val cameraIntent = nextActivity()
    val videoId = cameraIntent.getStringExtra("INTENT_EXTRA_VIDEO_UNIQUE_ID")!!
    return start<Activity>(cameraIntent) to videoId
}

/**
 * The recorder's import opened on the folder holding [video] (2 s, made with ffmpeg), which the
 * system picker hands back as [authority]'s tree [folderId]; gives the import screen's intent and
 * the screen once it lists the video.
 */
fun SalesJobTest.openFolder(camera: Activity, video: File, authority: String, folderId: String): Pair<Intent, Activity> {
    video.parentFile!!.mkdirs()
    val ffmpeg = ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=320x240:rate=25",
        "-pix_fmt", "yuv420p", video.path).redirectErrorStream(true).start()
    check(ffmpeg.waitFor(60, TimeUnit.SECONDS) && ffmpeg.exitValue() == 0) { ffmpeg.inputStream.bufferedReader().readText() }
    Robolectric.buildContentProvider(SharedStorageDocuments::class.java).create(authority)
    camera.findViewById<View>(R.id.videoImportButton).performClick()
    val selectIntent = nextActivity()
    val select = start<Activity>(selectIntent)

    val picker = shadowOf(select).nextStartedActivityForResult
    assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
    val folder = DocumentsContract.buildTreeDocumentUri(authority, folderId)
    shadowOf(select).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(folder)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION))
    val grid = select.findViewById<RecyclerView>(R.id.rv_list_media)
    waitFor { grid.adapter?.itemCount == 1 && grid.findViewHolderForAdapterPosition(0) != null }
    return selectIntent to select
}
