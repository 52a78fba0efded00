/*
 * Builds one zip archive from a list of files and folders. zip opens a single ZipOutputStream, and
 * zipFile and zipDirectory both write their entries into it in turn, so it must stay open until
 * every entry is closed. Plain files go in under their bare name. Folders are walked recursively,
 * and their contents are named by a slash-joined path under the folder's own name. zipFilePath
 * only turns path strings into Files before calling zip.
 */
package com.allafen.mystory.oneday.util

import com.allafen.mystory.oneday.logging.OneDayLog
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtils {
    private const val BUFFER_SIZE = 4096

    @Throws(FileNotFoundException::class, IOException::class)
    fun zip(listFiles: List<File>, destZipFile: String?) {
        val zos = ZipOutputStream(FileOutputStream(destZipFile))
        try {
            for (file in listFiles) {
                if (file.isDirectory) {
                    // The folder's own name becomes the prefix, so a folder "logs" holding "a.txt"
                    // yields the entry "logs/a.txt".
                    zipDirectory(file, file.getName(), zos)
                } else {
                    zipFile(file, zos)
                }
            }
            zos.flush()
        } catch (e: Exception) {
            // On any failure the partial archive is closed and deleted before the exception is
            // rethrown, so no half-written zip is left behind.
            try {
                zos.close()
            } catch (ignored: IOException) {
            }
            File(destZipFile).delete()
            throw e
        }
        zos.close()
        OneDayLog.d("ZipUtils", "Zipped Successfully")
    }

    @Throws(FileNotFoundException::class, IOException::class)
    fun zipFilePath(files: ArrayList<String>, destZipFile: String) {
        val listFiles: MutableList<File> = ArrayList()
        for (i in 0..files.size-1) {
            listFiles.add(File(files[i]))
        }
        zip(listFiles, destZipFile)
    }

    @Throws(FileNotFoundException::class, IOException::class)
    private fun zipDirectory(folder: File, parentFolder: String, zos: ZipOutputStream) {
        // A folder with no files adds no entry, so empty folders do not appear in the archive.
        for (file in folder.listFiles()) {
            if (file.isDirectory) {
                zipDirectory(file, parentFolder + "/" + file.getName(), zos)
                continue
            }
            zos.putNextEntry(ZipEntry(parentFolder + "/" + file.getName()))
            val bis = BufferedInputStream(FileInputStream(file))
            val bytesIn = ByteArray(BUFFER_SIZE)
            var read = 0
            // read holds the byte count of each chunk, at most BUFFER_SIZE, and only that many
            // bytes are written.
            while (bis.read(bytesIn).also { read = it } != -1) {
                zos.write(bytesIn, 0, read)
            }
            bis.close()
            zos.closeEntry()
        }
    }

    @Throws(FileNotFoundException::class, IOException::class)
    private fun zipFile(file: File, zos: ZipOutputStream) {
        zos.putNextEntry(ZipEntry(file.getName()))
        val bis = BufferedInputStream(FileInputStream(file))
        val bytesIn = ByteArray(BUFFER_SIZE)
        var read = 0
        while (bis.read(bytesIn).also { read = it } != -1) {
            zos.write(bytesIn, 0, read)
        }
        bis.close()
        zos.closeEntry()
    }
}
