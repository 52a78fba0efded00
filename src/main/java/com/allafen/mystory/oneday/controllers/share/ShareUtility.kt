package com.allafen.mystory.oneday.controllers.share

import android.content.Context
import android.net.Uri
import android.util.Log
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.util.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.channels.FileChannel
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Extensions enhancing OneDayMovieShare with utility methods for exporting video files.
 */
  fun OneDayMovieShare.exportFile(src: File, dst: File,context: Context):File{

   //1.Create Destination Path if not exists
        if (!dst.exists()) {
            dst.mkdirs()
        }

        // The name follows the pattern Video + 8-digit date + "_" + 6-digit time + ".mp4". Two
        // exports in the same second get the same name.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date());

        val filePath = File(dst.path + File.separator + "Video" + timeStamp + ".mp4")

         OneDayLog.d(TAG, "Video exported to ${filePath.path}")

        var fileChannel: FileChannel? =null
        var destination: FileChannel? =null
        // If either file fails to open, the error is logged. A failed copy is rethrown; when the
        // source could not be opened, no copy happens and the path is still added and returned.
        try {
            fileChannel = FileInputStream(src).channel
            destination = FileOutputStream(filePath).channel
        }catch (e: FileNotFoundException){
            OneDayLog.e(TAG,e.message?:"Export file ${src.name} failed")
        }

        try {
            if(fileChannel!=null){
                try {
                    // Copies the whole source in one call, starting at offset 0.
                    fileChannel!!.transferTo(0, fileChannel.size(), destination)
                     OneDayLog.d(TAG,"File exported to ${dst.absolutePath}")
                } catch (e: Exception) {
                    Log.e("ERROR", e.message.toString())
                    throw e
                }
            }
        }finally {
            // Each channel that was opened is closed, even when the copy throws.
            if(fileChannel!=null){
                fileChannel.close()
            }
            if(destination!=null){
                destination.close()
            }
        }

        //4. Call FileUtils.addVideoToGallery to show the exported video into gallery
        FileUtils.addVideoToGallery(filePath!!.getPath(),context);

        return filePath
  }

fun OneDayMovieShare.exportFile(context: Context,tempVideoFilePath:String,uri: Uri) {

    //3: Create Inputstream to read source file

    val src = context.getDatabasePath(tempVideoFilePath)
    var out: OutputStream? = null
    var `in`: InputStream? = null
    try {

        `in` = FileInputStream(src)

        //4: Open destination stream
        out = context.contentResolver.openOutputStream(uri)

        //5: Copy file from input stream to output
        val buffer = ByteArray(1024)
        var read: Int
        // Copies in 1024-byte chunks and stops when read returns -1 at end of stream.
        while (`in`.read(buffer).also { read = it } > 0) {
            out?.write(buffer, 0, read)
        }
    } catch (e: IOException) {
        e.printStackTrace()
        throw e
    } finally {
        // Errors raised while closing the streams are ignored.
        try {
            `in`?.close()
            out?.close()
        } catch (e: IOException) {
        }
    }
}
