// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which no registry here serves: the
// return codes and the statistics callback that FFmpeg's executions report to.
package com.arthenica.mobileffmpeg

object Config {
    const val RETURN_CODE_SUCCESS = 0
    const val RETURN_CODE_CANCEL = 255

    @Volatile
    private var statisticsCallback: StatisticsCallback? = null

    /**
     * Replaces any earlier callback; null stops the reports.
     */
    @JvmStatic
    fun enableStatisticsCallback(statisticsCallback: StatisticsCallback?) {
        this.statisticsCallback = statisticsCallback
    }

    internal fun statistics(executionId: Long, timeMs: Int) {
        statisticsCallback?.apply(Statistics(executionId, timeMs))
    }
}
