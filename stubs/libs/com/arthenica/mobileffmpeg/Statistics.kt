// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which no registry here serves: one
// progress report of a running execution; time is the position reached in milliseconds, parsed
// from ffmpeg's "time=HH:MM:SS.xx" progress output.
package com.arthenica.mobileffmpeg

class Statistics(val executionId: Long, val time: Int)
