package com.allafen.mystory.oneday.controllers.api

/**
 * Result of a file download: onSuccess gets the downloaded file's name, onFailure the name of the
 * file that could not be downloaded.
 */
interface DownloadCallback<T> {
    fun onSuccess(responseString: T?)

    fun onFailure(errorString: String)
}
