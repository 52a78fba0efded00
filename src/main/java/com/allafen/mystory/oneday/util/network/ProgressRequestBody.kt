/*
 * Streams a content URI into an OkHttp request in 2048-byte reads, calling the callback after each
 * chunk written with the running byte count and the length stored in UploadInfo. Both the declared
 * body length and the progress total come from that stored value, not from the stream.
 */
package com.allafen.mystory.oneday.util.network

import android.content.Context
import android.net.Uri
import java.lang.ref.WeakReference
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * Request body that streams the content at info.contentUri and reports the bytes written so far
 * to the callback after each chunk.
 */
class ProgressRequestBody(
    private val context: WeakReference<Context>,
    private val info: UploadInfo,
    private val callback: ProgressCallback
) : RequestBody() {

    class UploadInfo {
        var contentUri: Uri? = null
        /**
         * Reported as contentLength and as the total in every onProgress call.
         */
        var contentLength: Long = 0
    }

    interface ProgressCallback {
        fun onProgress(progress: Long, total: Long)
    }

    override fun contentType(): MediaType? = "multipart/form-data".toMediaTypeOrNull()

    override fun contentLength(): Long = info.contentLength

    override fun writeTo(sink: BufferedSink) {
        val uri = info.contentUri ?: return
        // The context is held weakly; once it is gone writeTo returns without writing.
        val resolver = context.get()?.contentResolver ?: return
        val total = contentLength()
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var uploaded = 0L
        resolver.openInputStream(uri)?.use { input ->
            var read = input.read(buffer)
            while (read != -1) {
                sink.write(buffer, 0, read)
                uploaded += read
                // If each read fills the buffer, a 5000-byte file reports 2048, 4096, then 5000.
                callback.onProgress(uploaded, total)
                read = input.read(buffer)
            }
        }
    }

    companion object {
        private const val DEFAULT_BUFFER_SIZE = 2048
    }
}
