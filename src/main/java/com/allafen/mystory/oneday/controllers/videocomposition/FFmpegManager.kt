package com.allafen.mystory.oneday.controllers.videocomposition

import com.arthenica.mobileffmpeg.ExecuteCallback
import com.arthenica.mobileffmpeg.FFmpeg

/**
 * Wrapper for the [FFmpeg] execution.
 *
 */
object FFmpegManager {

    /**
     * Interface to invoke [FFmpeg] command
     */
    fun execute(command: String, callback: ExecuteCallback): Long {
        // Returns the execution id at once, and results arrive through callback. Keep the id for
        // cancelExecution.
        return FFmpeg.executeAsync(command, callback)
    }

    /**
     * Cancel ongoing [FFmpeg] execution
     */
    fun cancelExecution(executionId: Long) {
        FFmpeg.cancel(executionId)
    }

    /**
     * Cancel all [FFmpeg] execution associated with the library
     */
    fun cancelAllExecution() {
        // Affects every running execution.
        FFmpeg.cancel()
    }
}
