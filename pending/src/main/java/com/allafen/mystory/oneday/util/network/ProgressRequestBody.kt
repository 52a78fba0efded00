package com.allafen.mystory.oneday.util.network

import android.content.Context
import android.net.Uri
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * A request body that streams the content at info.contentUri and reports, after each chunk
 * written, the bytes sent so far and info.contentLength to callback. The content is opened anew
 * on every write, so the same body can be sent again on a retry.
 */
class ProgressRequestBody(
    private val context: WeakReference<Context>,
    private val info: UploadInfo,
    private val callback: ProgressCallback
) : RequestBody() {

    class UploadInfo {
        var contentUri: Uri? = null
        var contentLength: Long = 0
    }

    interface ProgressCallback {
        fun onProgress(progress: Long, total: Long)
    }

    override fun contentType(): MediaType? {
        val uri = info.contentUri ?: return null
        return context.get()?.contentResolver?.getType(uri)?.toMediaTypeOrNull()
    }

    override fun contentLength(): Long = info.contentLength

    override fun writeTo(sink: BufferedSink) {
        val uri = info.contentUri ?: throw IOException("No content to upload")
        val resolver = context.get()?.contentResolver ?: throw IOException("Upload context is gone")
        val input = resolver.openInputStream(uri) ?: throw IOException("Cannot open $uri")
        input.use { stream ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            var uploaded = 0L
            var read = stream.read(buffer)
            while (read != -1) {
                sink.write(buffer, 0, read)
                uploaded += read
                callback.onProgress(uploaded, info.contentLength)
                read = stream.read(buffer)
            }
        }
    }
}
