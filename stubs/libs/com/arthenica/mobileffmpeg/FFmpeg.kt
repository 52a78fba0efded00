// Stand-in for mobile-ffmpeg's FFmpeg (com.arthenica:mobile-ffmpeg), which no registry here serves.
// Each command is handed on to the system's `ffmpeg` program (Debian's ffmpeg package) through
// ProcessBuilder on a background thread, so the files are really made. As in mobile-ffmpeg, the
// command string is split into arguments at spaces outside quotes, execution ids count up from
// 3000, the result callback runs on the main thread, and a cancelled execution reports
// Config.RETURN_CODE_CANCEL.
package com.arthenica.mobileffmpeg

import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object FFmpeg {

    private val executionIdCounter = AtomicLong(3000)
    private val processes = ConcurrentHashMap<Long, Process>()
    private val cancelled = ConcurrentHashMap.newKeySet<Long>()
    private val timeRegex = Regex("time=(-?\\d+):(\\d+):(\\d+(?:\\.\\d+)?)")

    @JvmStatic
    fun executeAsync(command: String, executeCallback: ExecuteCallback): Long {
        val executionId = executionIdCounter.incrementAndGet()
        val arguments = parseArguments(command)
        Thread({
            val returnCode = run(executionId, arguments)
            Handler(Looper.getMainLooper()).post { executeCallback.apply(executionId, returnCode) }
        }, "ffmpeg-$executionId").start()
        return executionId
    }

    @JvmStatic
    fun cancel(executionId: Long) {
        cancelled.add(executionId)
        processes[executionId]?.destroy()
    }

    @JvmStatic
    fun cancel() {
        for (executionId in processes.keys) {
            cancel(executionId)
        }
    }

    private fun run(executionId: Long, arguments: List<String>): Int {
        if (cancelled.contains(executionId)) return Config.RETURN_CODE_CANCEL
        val process = try {
            ProcessBuilder(listOf("ffmpeg") + arguments)
                .redirectInput(File("/dev/null"))
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .start()
        } catch (e: Exception) {
            return 1
        }
        processes[executionId] = process
        try {
            // ffmpeg writes its progress lines to stderr, ended by \r while running.
            val reader = InputStreamReader(process.errorStream)
            val line = StringBuilder()
            try {
                while (true) {
                    val c = reader.read()
                    if (c == -1) break
                    if (c == '\r'.code || c == '\n'.code) {
                        reportTime(executionId, line)
                        line.setLength(0)
                    } else {
                        line.append(c.toChar())
                    }
                }
                reportTime(executionId, line)
            } catch (e: IOException) {
                // The stream closes under the reader when the execution is cancelled.
            }
            val exitCode = process.waitFor()
            return if (cancelled.contains(executionId)) Config.RETURN_CODE_CANCEL else exitCode
        } finally {
            processes.remove(executionId)
            cancelled.remove(executionId)
        }
    }

    private fun reportTime(executionId: Long, line: CharSequence) {
        val match = timeRegex.find(line) ?: return
        val (hours, minutes, seconds) = match.destructured
        val timeMs = ((hours.toLong() * 3600 + minutes.toLong() * 60) * 1000 + (seconds.toDouble() * 1000).toLong()).toInt()
        Config.statistics(executionId, timeMs)
    }

    /**
     * Splits at spaces; text in single or double quotes stays one argument, without the quotes.
     */
    private fun parseArguments(command: String): List<String> {
        val arguments = ArrayList<String>()
        val current = StringBuilder()
        var quote: Char? = null
        var inArgument = false
        for (c in command) {
            when {
                quote != null && c == quote -> quote = null
                quote != null -> current.append(c)
                c == '\'' || c == '"' -> {
                    quote = c
                    inArgument = true
                }
                c == ' ' -> {
                    if (inArgument) {
                        arguments.add(current.toString())
                        current.setLength(0)
                        inArgument = false
                    }
                }
                else -> {
                    current.append(c)
                    inArgument = true
                }
            }
        }
        if (inArgument) arguments.add(current.toString())
        return arguments
    }
}
