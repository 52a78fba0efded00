// Stand-in for cwac SafeRoom's SafeHelperFactory (com.commonsware.cwac:saferoom), which no
// registry here serves. SQLCipher is not available, so the factory hands every database on to the
// framework SQLite open helper: the databases open and store for real, unencrypted.
package com.commonsware.cwac.saferoom

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

class SafeHelperFactory(passphrase: CharArray?) : SupportSQLiteOpenHelper.Factory {

    private val delegate = FrameworkSQLiteOpenHelperFactory()

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        return delegate.create(configuration)
    }
}
