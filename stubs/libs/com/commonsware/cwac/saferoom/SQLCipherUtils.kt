// Stand-in for cwac SafeRoom's SQLCipherUtils (com.commonsware.cwac:saferoom), which no registry
// here serves. getDatabaseState reads the real file: missing, a plain SQLite file, or anything else
// (taken as encrypted). Without SQLCipher, encrypt leaves the file as it is, plain.
package com.commonsware.cwac.saferoom

import android.content.Context
import java.io.FileInputStream

object SQLCipherUtils {

    enum class State {
        DOES_NOT_EXIST, UNENCRYPTED, ENCRYPTED
    }

    // Every plain SQLite 3 file starts with these 16 bytes.
    private val SQLITE_HEADER = "SQLite format 3\u0000".toByteArray(Charsets.US_ASCII)

    @JvmStatic
    fun getDatabaseState(context: Context, dbName: String): State {
        val dbPath = context.getDatabasePath(dbName)
        if (!dbPath.exists() || dbPath.length() == 0L) {
            return State.DOES_NOT_EXIST
        }
        val header = ByteArray(SQLITE_HEADER.size)
        val read = FileInputStream(dbPath).use { it.read(header) }
        return if (read == header.size && header.contentEquals(SQLITE_HEADER)) State.UNENCRYPTED else State.ENCRYPTED
    }

    /**
     * SafeHelperFactory opens plain files here, so the file is kept plain; the passphrase is not
     * used.
     */
    @JvmStatic
    fun encrypt(context: Context, dbName: String, passphrase: CharArray?) {
        // Nothing to rewrite: the file stays a plain SQLite file.
    }
}
