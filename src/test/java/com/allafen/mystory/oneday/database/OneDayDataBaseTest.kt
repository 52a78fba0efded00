/*
 * Exercises the OneDay Room database through its DAOs and DBHelper: storing stories with clips and
 * marketing recipients, listing them, updating them, deleting them, and upgrading files from older
 * schema versions. The field initializer destroys any cached instance before getAppDataBase, so
 * each test opens the database fresh, and tearDown closes and destroys it again. DAO calls go
 * through io, which runs them on a single worker thread and rethrows the worker's exception on the
 * test thread. The upgrade test writes data with the current schema, strips later additions with
 * downgrade, and reopens the file so the migrations must bring it forward with the data intact.
 */
package com.allafen.mystory.oneday.database

import android.database.sqlite.SQLiteDatabase
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.dao.DBHelper
import com.allafen.mystory.oneday.database.tables.Clips
import com.allafen.mystory.oneday.database.tables.MarketingRecipients
import com.allafen.mystory.oneday.database.tables.User
import com.allafen.mystory.oneday.database.tables.Video
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/** The OneDay database as the app opens it (OneDayDataBase.getAppDataBase), through its DAOs' *_Impl. */
@RunWith(RobolectricTestRunner::class)
class OneDayDataBaseTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Destroying first keeps a database instance left by another test class from being reused.
     */
    private val db = OneDayDataBase.run { destroyDataBase(); getAppDataBase(context)!! }

    @After
    fun tearDown() {
        // The library query depends on the signed-in account, so the account is cleared for the
        // next test.
        OneDayAccountSessionManager.instance.account = null
        db.close()
        OneDayDataBase.destroyDataBase()
    }

    @Test
    fun storiesWithClipsAndRecipientsAreStoredUpdatedAndDeletedTogether() = io {
        db.videoDao.insertVideo(video("old", created = 1_000))
        db.videoDao.insertVideo(video("new", created = 2_000))
        // A row in another community, which the library for community 7 must leave out.
        db.videoDao.insertVideo(video("elsewhere", created = 3_000).apply { communityId = "8" })
        // Inserted before c1. getClip must still return c1 first, while the library's clips are
        // compared only as a set.
        db.clipsDao.insertClip(clip("old", "c2", order = 2))
        db.clipsDao.insertClip(clip("old", "c1", order = 1))
        db.marketingRecipients.insertMarketingRecipient(recipient("old", "r1", userId = 11))
        db.marketingRecipients.insertMarketingRecipient(recipient("old", "r2", userId = 12))

        // The library lists the signed-in user's stories of the community, newest first, each with its clips.
        OneDayAccountSessionManager.instance.account = OneDayAccount.AccountModel().apply {
            // The numeric ids 7 and 3 here correspond to the string ids "7" and "3" stored on the
            // rows.
            userId = "u1"; communityId = 7; companyId = 3
        }
        val library = DBHelper.getVideoList(context)
        // Newest first: created 2,000 comes before 1,000, and the other community's row is absent.
        assertEquals(listOf("new", "old"), library.map { it.video.videoUniqueId })
        assertEquals(setOf("c1", "c2"), library[1].clips.map { it.clipUniqueId }.toSet())
        assertEquals(listOf("c1", "c2"), db.clipsDao.getClip("old").map { it.clipUniqueId })

        // Updates keep the nullable and derived columns.
        val trimmed = db.clipsDao.getClip("old", "c1")!!.apply { isClipTrimmed = true; clipTrimPath = "/t.mp4"; clipTrimEnd = 1500 }
        db.clipsDao.updateClip(trimmed)
        // After trimming, the clip's path reads back as clipTrimPath rather than clipPath.
        assertEquals("/t.mp4", db.clipsDao.getClip("old", "c1")!!.path)
        // Writing a null customMessage checks that the column takes and returns null.
        db.videoDao.updateVideo(db.videoDao.getVideo("old")!!.apply { composed = true; backgroundVolume = 0.8; customMessage = null })
        // The thumbnail time of 5,000 ms must read back as Date(5000).
        db.videoDao.updateThumbnail("/thumb.jpeg", 5_000, "old")
        val updated = db.videoDao.getVideo("u1", "old")!!
        assertTrue(updated.isComposed)
        assertEquals(0.8, updated.backgroundVolume, 0.0)
        assertNull(updated.customMessage)
        assertEquals("/thumb.jpeg", updated.videoThumbnailPath)
        assertEquals(Date(5_000), updated.videoThumbnailDateModified)
        // The two-argument getVideo also matches the user id, so another user gets null.
        assertNull(db.videoDao.getVideo("other user", "old"))
        // Recipients are looked up by story id and recipient user id.
        assertEquals("r2@example.com", db.marketingRecipients.getMarketingRecipient("old", 12)!!.email)

        // Deleting a story deletes its clips and recipients.
        db.videoDao.deleteVideo(updated)
        assertNull(db.videoDao.getVideo("old"))
        assertEquals(0, db.clipsDao.getClips("old").size)
        assertEquals(0, db.marketingRecipients.getMarketingRecipientList("old").size)
        // Only new remains; the row from the other community is still left out.
        assertEquals(listOf("new"), DBHelper.getVideoList(context).map { it.video.videoUniqueId })
    }

    @Test
    fun clipsOfAStoryCanBeDeletedAlone() = io {
        db.videoDao.insertVideo(video("v", created = 1_000))
        db.clipsDao.insertClip(clip("v", "c1", order = 1))
        db.clipsDao.insertClip(clip("v", "c2", order = 2))
        db.clipsDao.deleteClip(db.clipsDao.getClip("v", "c1")!!)
        assertEquals(listOf("c2"), db.clipsDao.getClip("v").map { it.clipUniqueId })
        // deleteAllClips removes the story's clips but leaves its Video row in place.
        db.clipsDao.deleteAllClips("v")
        assertEquals(0, db.clipsDao.getClips("v").size)
        assertEquals("v", db.videoDao.getVideo("v")!!.videoUniqueId)
    }

    @Test
    fun aUserIsReplacedByIdAndUpdated() = io {
        db.userDao.insertUser(User().apply { userId = "u1"; userName = "ann" })
        // A second insert with the same userId replaces the first, so single() finds one row, with
        // the newer name.
        db.userDao.insertUser(User().apply { userId = "u1"; userName = "anne" })
        // modifiedEp is a Long, so 42 reads back as 42L.
        db.userDao.updateUser(db.userDao.getAllUser().single().apply { userPhone = "5551234567"; modifiedEp = 42 })
        val user = db.userDao.getAllUser().single()
        assertEquals(listOf("anne", "5551234567", 42L), listOf(user.userName, user.userPhone, user.modifiedEp))
    }

    @Test
    fun olderFilesAreUpgradedKeepingTheirStories() {
        // What each schema version added, newest first, as the migrations add it.
        val added = listOf(
            20200521 to listOf("User.modifiedEp"),
            20200515 to listOf("Video.videoCopied", "Video.showContactInfo"),
            20200506 to listOf("Video.customSubject"),
            20200407 to listOf("Video.resend"),
            20200318 to listOf("Video.isPrepareOnly"),
            20190507 to listOf("Video.doNotShowPrompts"),
            20190425 to listOf("Video.customMessage", "Video.momentQuestionList", "Video.companyId", "Video.communityAdminId"),
            20190326 to listOf("Video.backgroundVolume", "Clips.isClipTrimmed", "Clips.clipTrimPath", "Clips.clipTrimStart",
                "Clips.clipTrimEnd", "Clips.clipTrimDuration", "Clips.clipTrimThumbnailPath"),
            20190201 to listOf("Clips.isMomentLess", "Clips.namePlatePrimaryText", "Clips.namePlateSecondaryText", "MarketingRecipients")
        )
        // For each version, newest first, the loop builds a current-schema file, drops everything
        // added at or after that version, and reopens it so the migrations run from there.
        for ((version, _) in added) {
            val current = OneDayDataBase.getAppDataBase(context)!!
            // Data written with the current schema, so the clip can be looked for after the
            // upgrade.
            io { current.videoDao.insertVideo(video("v", created = 1_000)); current.clipsDao.insertClip(clip("v", "c", order = 1)) }
            current.close()
            // Closed and destroyed so the file can be altered directly and the next getAppDataBase
            // opens it anew.
            OneDayDataBase.destroyDataBase()
            // takeWhile keeps the entries at or above the version in this newest-first list. For
            // 20200506 it drops User.modifiedEp, Video.videoCopied, Video.showContactInfo and
            // Video.customSubject.
            downgrade(context.getDatabasePath("OneDayDb"), version, added.takeWhile { it.first >= version }.flatMap { it.second })

            val upgraded = OneDayDataBase.getAppDataBase(context)!!
            // The message names the starting version whose upgrade lost the clip.
            io { assertEquals("from $version", listOf("c"), upgraded.clipsDao.getClip("v").map { it.clipUniqueId }) }
            upgraded.close()
            OneDayDataBase.destroyDataBase()
            // Deleting the file gives the next round an empty start.
            context.deleteDatabase("OneDayDb")
        }
    }

    private fun video(id: String, created: Long) = Video().apply {
        // userId and the community and company ids match the account set in the first test, so
        // these rows appear in its library.
        videoUniqueId = id; userId = "u1"; communityId = "7"; companyId = "3"; communityAdminId = "u1"
        videoDateCreated = Date(created)
    }

    private fun clip(videoId: String, id: String, order: Int) = Clips().apply {
        videoUniqueId = videoId; clipUniqueId = id; userId = "u1"; clipOrder = order; clipPath = "/$id.mp4"
    }

    private fun recipient(videoId: String, id: String, userId: Int) = MarketingRecipients().apply {
        videoUniqueId = videoId; marketingRecipientsUniqueId = id; recipientUserId = userId; email = "$id@example.com"
    }
}

/** Takes a database file back to an earlier schema version: drops what later versions added ("Table.column" or "Table"). */
fun downgrade(file: File, version: Int, added: List<String>) {
    // use closes the database even if one of the statements throws.
    SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
        added.forEach { db.execSQL(if ('.' in it) "ALTER TABLE ${it.substringBefore('.')} DROP COLUMN ${it.substringAfter('.')}" else "DROP TABLE $it") }
        // Setting the SQLite user_version after the drops makes the file report the earlier
        // version, so migrations from it run when Room next opens the file.
        db.version = version
    }
}

/** Room refuses queries on the main thread, which the test runs on: the DAO calls run on another. */
fun io(block: () -> Unit) {
    // A fresh executor per call; the finally block shuts it down whether the block fails or not.
    val executor = Executors.newSingleThreadExecutor()
    try {
        // get waits for the block to finish, so its writes are done before the caller's next line.
        executor.submit(Callable { block() }).get()
    } catch (e: ExecutionException) {
        // Unwraps the worker's exception, so an AssertionError raised inside the block fails the
        // test as itself.
        throw e.cause!!
    } finally {
        executor.shutdown()
    }
}
