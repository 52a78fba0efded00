/*
 * Pairs a string credential with an array of Logs entries, and overrides equality so two instances
 * compare and hash by the array's contents rather than its identity.
 */
package com.allafen.mystory.oneday.logging.model

data class AWSLogModel(val devAuthPwd: String,
                       val log: Array<Logs>) {

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AWSLogModel

        if (devAuthPwd != other.devAuthPwd) return false
        if (!log.contentEquals(other.log)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = devAuthPwd.hashCode()
        // Uses the multiplier 31 with contentHashCode, so any two instances that equals accepts by
        // content also produce the same hash.
        result = 31 * result + log.contentHashCode()
        return result
    }
}
