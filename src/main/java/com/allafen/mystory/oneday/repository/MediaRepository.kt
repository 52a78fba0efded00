/*
 * Wraps the sales database's video and clip DAOs in one-line pass-through methods, and adds a
 * network call that reads a remote file's size from its response headers. Each DAO method forwards
 * directly to db.videoDao or db.clipsDao, so threading, conflict and missing-row behaviour come
 * from those DAOs. getRemoteFileSize opens an HTTP connection with two header values, connects,
 * and reads only the declared content length, not the body.
 */
package com.allafen.mystory.oneday.repository

import android.os.Build
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import com.allafen.mystory.oneday.sales.model.MediaParameters
import java.net.HttpURLConnection
import java.net.URL

class MediaRepository(private val db: SalesDatabase) {

    fun getVideoFromDB(videoUniqueId: String): SalesVideo {
        return db.videoDao.getVideo(videoUniqueId)
    }

    fun getClipsFromDB(videoUniqueId: String): Array<SalesClips> {
        return db.clipsDao.getClips(videoUniqueId)
    }

    fun updateClip(clip: SalesClips) {
        db.clipsDao.updateClip(clip)
    }

    fun deleteClip(clip: SalesClips) {
        db.clipsDao.deleteClip(clip)
    }

    fun deleteAllClips(videoUniqueId: String) {
        db.clipsDao.deleteAllClips(videoUniqueId)
    }

    fun updateVideo(video: SalesVideo) {
        db.videoDao.updateVideo(video)
    }

    fun deleteVideo(video: SalesVideo) {
        db.videoDao.deleteVideo(video)
    }

    fun insertClip(clip: SalesClips) {
        db.clipsDao.insertClip(clip)
    }

    /**
     * Returns the length in bytes, 0 if any step throws, and -1 when the server reports no length.
     */
    fun getRemoteFileSize(serverUrl: String, token: String): Long {
        val mediaParameters = MediaParameters(serverUrl, token, "", "")

        OneDayLog.d("MediaRepository", "downloadFile :: Started for url = " + mediaParameters.serverUrl)
        var connection: HttpURLConnection? = null
        var result: Long = 0
        try {
            connection = URL(mediaParameters.serverUrl).openConnection() as HttpURLConnection
            connection.setRequestProperty(
                "ProductKey",
                "YOUR_PRODUCT_KEY"
            )
            connection.setRequestProperty("Token", mediaParameters.token)
            connection.connect()
            // API 24 and up offers contentLengthLong, which gives -1 when the length is unknown;
            // older versions read the header text and parse it as a Long, so sizes above 2 GB
            // still fit.
            result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connection.contentLengthLong
            } else {
                val sizeString = connection.getHeaderField("content-length")
                if (sizeString.isNullOrEmpty()) -1 else sizeString.toLong()
            }
            OneDayLog.e("MediaRepository", "File size = $result")
        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            // This runs on both the success and the exception path; the safe call covers a throw
            // from URL parsing or openConnection, which leaves connection null.
            connection?.disconnect()
        }
        OneDayLog.d("MediaRepository", "downloadFile :: Ended for url = " + mediaParameters.serverUrl)
        return result
    }
}
