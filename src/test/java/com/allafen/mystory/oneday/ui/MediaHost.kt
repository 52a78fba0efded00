/*
 * A Robolectric shadow of MediaMetadataRetriever. When a data source is a local file, it runs
 * ffprobe on it and registers the duration, video width, height and a zero rotation before the
 * stock shadow's setDataSource looks the source up. Non-file URIs, missing files and output with
 * no duration add no metadata. Subclasses may override describe.
 */
package com.allafen.mystory.oneday.ui

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * The device's media framework as the OneDay job tests' host: MediaMetadataRetriever reads a real
 * file's duration and size with Debian's ffprobe (Robolectric's own retriever
 * knows only what a test registers).
 */
@Implements(MediaMetadataRetriever::class)
open class MediaHost : ShadowMediaMetadataRetriever() {

    @Implementation
    override fun setDataSource(path: String) {
        describe(File(path))
        super.setDataSource(path)
    }

    @Implementation
    override fun setDataSource(context: Context, uri: Uri) {
        if (uri.scheme == null || uri.scheme == "file") uri.path?.let { describe(File(it)) }
        super.setDataSource(context, uri)
    }

    protected open fun describe(f: File) {
        if (!f.isFile) return
        // Asks for bare key=value lines: the first video stream's width and height and the
        // container's duration.
        val p = ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
            "stream=width,height:format=duration", "-of", "default=nw=1", f.absolutePath).start()
        // Each line splits at its first '='; for example, "duration=3.016000" maps duration to
        // "3.016000".
        val info = p.inputStream.bufferedReader().readLines().associate { it.substringBefore('=') to it.substringAfter('=') }
        p.waitFor()
        // Seconds become truncated whole milliseconds: 3.0165 gives "3016". With no parseable
        // duration, describe returns without registering anything.
        val ms = ((info["duration"]?.toDoubleOrNull() ?: return) * 1000).toLong().toString()
        val app = RuntimeEnvironment.getApplication()
        // The path form and the Uri.fromFile form are distinct DataSource keys, so both get the
        // same entries.
        for (ds in listOf(DataSource.toDataSource(f.absolutePath), DataSource.toDataSource(app, Uri.fromFile(f)))) {
            addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, ms)
            // A missing width or height, as with an audio-only file, is registered as "0".
            addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, info["width"] ?: "0")
            addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, info["height"] ?: "0")
            addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0")
        }
    }
}
