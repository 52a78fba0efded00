/*
 * Forwards AWS download and file-existence requests for a member to the session manager, always
 * naming BucketType.ROOT. Results reach the caller through the given AWSCallback. An exception
 * thrown while either request is starting is logged and sent to onFailure of that same callback.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.controllers.aws.AWSCallback
import com.allafen.mystory.oneday.logging.OneDayLog

import java.io.File

object OneMovieDownloadManager {
    private val TAG = OneMovieDownloadManager::javaClass.toString()
    /**
     * An exception thrown while starting the task is logged at debug level and reported to
     * awsCallback as a failure.
     */
    fun downloadVideoFromAws(file: File, remoteKey: String, memberId: String, awsCallback: AWSCallback<String>) {
        try {
            OneDayAccountSessionManager.getInstance().createAWSDownloadTask(file, remoteKey, BucketType.ROOT,memberId, awsCallback)
        }catch (error: Exception) {
            OneDayLog.d(TAG, error.message.toString())
            awsCallback.onFailure(Error(error.message))
        }
    }

    /**
     * Follows the same pattern as downloadVideoFromAws: a thrown exception becomes an onFailure
     * call carrying the exception's message.
     */
    fun checkFileExists(remoteKey: String, memberId: String, awsCallback: AWSCallback<String>) {
        try {
            OneDayAccountSessionManager.getInstance().filesExistsInBucket(remoteKey, BucketType.ROOT, memberId, awsCallback)
        }catch (error: Exception) {
            OneDayLog.d(TAG, error.message.toString())
            awsCallback.onFailure(Error(error.message))
        }
    }
}
