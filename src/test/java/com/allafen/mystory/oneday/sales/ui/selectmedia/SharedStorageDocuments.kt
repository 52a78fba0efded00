package com.allafen.mystory.oneday.sales.ui.selectmedia

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import java.io.File

/**
 * Stand-in for the device's shared-storage documents provider ("com.android.externalstorage.documents",
 * whose folders the system picker hands out; Robolectric has none, and its content resolver only
 * speaks the pre-O query form that DocumentsProvider refuses): documents "primary:<path>" over
 * Environment.getExternalStorageDirectory(), with the "_data" column the media providers give.
 */
class SharedStorageDocuments : ContentProvider() {

    override fun onCreate() = true

    /** A document (tree or plain document uri) or, for ".../children", the documents in it. */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val file = file(DocumentsContract.getDocumentId(uri))
        return MatrixCursor(projection ?: COLUMNS).apply {
            if (uri.lastPathSegment == "children") file.listFiles()?.sorted()?.forEach { add(this, it) } else add(this, file)
        }
    }

    override fun getType(uri: Uri): String? = null

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode))

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    /** "primary:<path>" under shared storage, or the Downloads provider's "raw:<absolute path>". */
    private fun file(id: String) = id.substringAfter(':').let { if (it.startsWith("/")) File(it) else File(Environment.getExternalStorageDirectory(), it) }

    private fun add(cursor: MatrixCursor, file: File) {
        cursor.addRow(cursor.columnNames.map {
            when (it) {
                Document.COLUMN_DOCUMENT_ID -> "primary:" + file.relativeTo(Environment.getExternalStorageDirectory()).path
                Document.COLUMN_MIME_TYPE -> if (file.isDirectory) Document.MIME_TYPE_DIR else if (file.name.endsWith(".mp4")) "video/mp4" else "application/octet-stream"
                Document.COLUMN_DISPLAY_NAME -> file.name
                Document.COLUMN_SIZE -> file.length()
                Document.COLUMN_LAST_MODIFIED -> file.lastModified()
                Document.COLUMN_FLAGS -> 0
                "_data" -> file.path
                else -> null
            }
        }.toTypedArray())
    }

    companion object {
        const val AUTHORITY = "com.android.externalstorage.documents"
        private val COLUMNS = arrayOf(Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS)
    }
}
