/*
 * Lazily creates a single instance per holder using double-checked locking. The argument is used
 * only by the first call that succeeds in creating the instance; arguments passed to later calls
 * are ignored.
 */
package com.allafen.mystory.oneday.util

open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val checkInstance = instance
        // Reading the volatile field outside the lock lets calls skip synchronization once the
        // instance exists.
        if (checkInstance != null) {
            return checkInstance
        }

        return synchronized(this) {
            val checkInstanceAgain = instance
            if (checkInstanceAgain != null) {
                checkInstanceAgain
            } else {
                // creator is cleared only after it returns, so whatever it captured can be
                // garbage-collected. If it throws, instance stays null and creator is kept, so a
                // later call tries again.
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }
    }
}
