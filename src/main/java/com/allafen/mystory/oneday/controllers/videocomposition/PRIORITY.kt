package com.allafen.mystory.oneday.controllers.videocomposition

/**
 * The priority of a timeline in the composition queue; the queue is sorted by it.
 */
enum class PRIORITY {
    HIGH
}
