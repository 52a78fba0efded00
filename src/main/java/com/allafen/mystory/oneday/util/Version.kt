/*
 * Wraps a dotted numeric version string and orders versions part by part as integers, so that
 * equality and hashing agree with that numeric order.
 */
package com.allafen.mystory.oneday.util

class Version(private val version: String) : Comparable<Version> {

    /**
     * Rejects anything but digit groups separated by single dots, such as "1.2.10"; empty parts or
     * letters throw.
     */
    init {
        if (!version.matches("[0-9]+(\\.[0-9]+)*".toRegex())) {
            throw IllegalArgumentException("Invalid version format")
        }
    }

    fun get(): String {
        return this.version
    }

    override fun compareTo(other: Version): Int {
        val thisParts = this.get().split(".")
        val thatParts = other.get().split(".")
        val length = maxOf(thisParts.size, thatParts.size)
        for (i in 0 until length) {
            // Missing parts count as zero, so "1.2" equals "1.2.0", and parts compare numerically,
            // so "1.10" is greater than "1.9".
            val thisPart = if (i < thisParts.size) thisParts[i].toInt() else 0
            val thatPart = if (i < thatParts.size) thatParts[i].toInt() else 0
            if (thisPart < thatPart) {
                return -1
            }
            if (thisPart > thatPart) {
                return 1
            }
        }
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (this.compareTo(other as Version) != 0) return false
        return true
    }

    override fun hashCode(): Int {
        // Parts hash as numbers and trailing zero parts are ignored, in line with equals.
        return version.split(".").map { it.toInt() }.dropLastWhile { it == 0 }.hashCode()
    }
}
