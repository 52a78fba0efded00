package com.allafen.mystory.oneday.controllers

/**
 * The S3 location a transfer targets. VIDEO and PHOTO keys are put under the account's video
 * root and photo path, ROOT keys are used as they are, and REPORTS goes to the reports bucket.
 */
enum class BucketType {
    VIDEO,
    PHOTO,
    ROOT,
    REPORTS
}
