/*
 * Downloads a file over HTTP, sending a product key and a token as request headers, and writes the
 * response body to disk. downloadFile streams the body into a temporary path and then passes it to
 * copyFile. copyFile copies it to the final local path through file channels and deletes the
 * temporary file, and downloadFile reports the outcome as a Boolean. downloadFileFromUrlCache
 * streams the body straight into the app's cache directory and returns that File, or null if
 * anything throws. Both download methods close the output stream, the input stream and the
 * connection in finally blocks, whether or not the download succeeded.
 */
package com.allafen.mystory.oneday.util

import android.content.Context

import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.sales.model.MediaParameters

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.channels.FileChannel

object FileDownloadUtils {
    private val TAG: String = FileDownloadUtils::class.java.toString()

    /**
     * Returns true only when the server answered HTTP 200, the whole body reached tempPath and
     * copyFile returned without throwing. Any exception gives false, including the ApiException
     * thrown for a non-200 status.
     */
    fun downloadFile(parameters: MediaParameters): Boolean {
        OneDayLog.d(TAG, "downloadFile :: Started for url = ${parameters.serverUrl}")

        var fos: OutputStream? = null
        var inputStream: InputStream? = null
        var urlConnection: HttpURLConnection? = null
        // The try is an expression: its last value (true) or the catch's value (false) becomes
        // isDownloaded, and the finally block does not change it.
        val isDownloaded = try {
            urlConnection = URL(parameters.serverUrl).openConnection() as HttpURLConnection

            urlConnection.setRequestProperty(
                "ProductKey", "YOUR_PRODUCT_KEY"
            )
            urlConnection.setRequestProperty("Token", parameters.token)

            urlConnection.connect()
            // Any status other than 200 counts as failure, including other 2xx codes such as 204.
            // The exception message is the first line of the error body when one exists, otherwise
            // the numeric code, e.g. "404".
            if (urlConnection.responseCode != HttpURLConnection.HTTP_OK) {
                if (urlConnection.errorStream != null) {
                    var br = BufferedReader(InputStreamReader(urlConnection.errorStream))
                    val errorLine = br.readLine()
                    throw ApiException(errorLine)
                } else {
                    throw ApiException(urlConnection.responseCode.toString())
                }
            }

            inputStream = urlConnection.inputStream
            fos = FileOutputStream(parameters.tempPath)
            // The buffer is 4096 bytes, and read may fill fewer than that on any call, so only
            // count bytes are written each time.
            val data = ByteArray(1024 * 4)
            var count = inputStream.read(data)

            while ((count) != -1) {
                fos.write(data, 0, count)

                count = inputStream.read(data)
            }

            val sourceFile = File(parameters.tempPath)
            // copyFile deletes the source once it has copied it, so after a successful call
            // nothing is left at tempPath.
            copyFile(sourceFile, File(parameters.localPath))
            true

        } catch (e: Exception) {
            // a failed download is reported through the return value
            false
        } finally {
            fos?.close()
            inputStream?.close()
            urlConnection?.disconnect()
        }
        OneDayLog.d(TAG, "downloadFile :: Ended for url = ${parameters.serverUrl}")

        return isDownloaded
    }


    /**
     * Follows the same request flow as downloadFile, but writes to cacheDir/fileName, replacing
     * any file already there. It returns that File, or null if the request or the write threw.
     */
    fun downloadFileFromUrlCache(
        serverUrl: String?,
        token: String,
        context: Context,
        fileName: String
    ): File? {
        OneDayLog.d(TAG, "downloadFile :: Started for url = $serverUrl")

        var fos: OutputStream? = null
        var inputStream: InputStream? = null
        var urlConnection: HttpURLConnection? = null
        var file: File? = null
        try {
            urlConnection = URL(serverUrl).openConnection() as HttpURLConnection

            urlConnection.setRequestProperty(
                "ProductKey", "YOUR_PRODUCT_KEY"

            )
            urlConnection.setRequestProperty("Token", token)

            urlConnection.connect()
            if (urlConnection.responseCode != HttpURLConnection.HTTP_OK) {
                if (urlConnection.errorStream != null) {
                    val br = BufferedReader(InputStreamReader(urlConnection.errorStream))
                    val errorLine = br.readLine()
                    throw ApiException(errorLine)
                } else {
                    throw ApiException(urlConnection.responseCode.toString())
                }
            }

            inputStream = urlConnection.inputStream
            fos = FileOutputStream(File(context.cacheDir, fileName))
            val data = ByteArray(1024 * 4)
            var count = inputStream.read(data)

            while ((count) != -1) {
                fos.write(data, 0, count)

                count = inputStream.read(data)
            }
            // file is assigned only after the whole body has been written, so an exception at any
            // earlier step leaves the return value null.
            val cachedFilePath = "${context.cacheDir.absolutePath}/$fileName"
            file = File(cachedFilePath)

        } catch (e: Exception) {
            // on failure no file is returned
        } finally {
            fos?.close()
            inputStream?.close()
            urlConnection?.disconnect()
        }
        OneDayLog.d(TAG, "downloadFile :: Ended for url = $serverUrl")

        return file
    }

    /**
     * Copies sourceFile into destFile, creating or truncating it, and then deletes the source. A
     * non-null source that does not exist makes it return without doing anything. Exceptions from
     * opening the streams reach the caller; inside downloadFile they become false.
     */
    fun copyFile(sourceFile: File?, destFile: File?) {
        if (sourceFile != null && !sourceFile.exists()) return
        val source: FileChannel? = FileInputStream(sourceFile).channel
        try {
            val destination: FileChannel? = FileOutputStream(destFile).channel
            try {
                if (destination != null && source != null) {
                    // Writes source.size() bytes starting at position 0 of destination.
                    destination.transferFrom(source, 0, source.size())
                }
            } finally {
                // The nested finally blocks close destination first and then source, even if the
                // transfer throws.
                destination?.close()
            }
        } finally {
            source?.close()
        }
        if (sourceFile != null)
            try {
                // Deleting the source makes the copy act as a move; the Boolean that delete
                // returns is not checked.
                sourceFile.delete()
            } catch (e: Exception) {
            }
    }
}
