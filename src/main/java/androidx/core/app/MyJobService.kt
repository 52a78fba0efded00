package androidx.core.app

/**
 * JobIntentService for the app's download jobs. It lives in androidx.core.app to reach the
 * package-private dequeueWork: on Android O and later the job's work queue can throw
 * SecurityException once the job was stopped by the system, which would crash the process. The
 * exception here ends the queue instead.
 */
abstract class MyJobService : JobIntentService() {

    @Suppress("EXPOSED_FUNCTION_RETURN_TYPE")
    override fun dequeueWork(): JobIntentService.GenericWorkItem? {
        return try {
            super.dequeueWork()
        } catch (e: SecurityException) {
            null
        }
    }
}
