// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which no registry here serves: the
// callback that gets progress statistics while a command runs.
package com.arthenica.mobileffmpeg

fun interface StatisticsCallback {
    fun apply(statistics: Statistics)
}
