// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which no registry here serves: the
// callback that gets an asynchronous execution's id and return code.
package com.arthenica.mobileffmpeg

fun interface ExecuteCallback {
    fun apply(executionId: Long, returnCode: Int)
}
