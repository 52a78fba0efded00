/*
 * Opens the sales database through SalesDatabase(context) and checks what its DAOs store, replace,
 * order and delete, then reopens files cut back to older schema versions so the migrations run.
 * Each test gets a database built after SalesDatabase.destroyDataBase(), and tearDown closes and
 * destroys it so the next test starts fresh. The upgrade test repeats a cycle for each version:
 * write with the current schema, close, downgrade the file, reopen and read back.
 */
package com.allafen.mystory.oneday.sales.database

import com.allafen.mystory.oneday.database.downgrade
import com.allafen.mystory.oneday.database.io
import com.allafen.mystory.oneday.sales.database.tables.CommunityTable
import com.allafen.mystory.oneday.sales.database.tables.MyVideosTable
import com.allafen.mystory.oneday.sales.database.tables.SalesClips
import com.allafen.mystory.oneday.sales.database.tables.SalesUser
import com.allafen.mystory.oneday.sales.database.tables.SalesVideo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/** The sales database as the app opens it (SalesDatabase(context)), through its DAOs' *_Impl. */
@RunWith(RobolectricTestRunner::class)
class SalesDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * destroyDataBase runs before invoke, so this instance is not opened on top of whatever
     * SalesDatabase held from an earlier test.
     */
    private val db = SalesDatabase.run { destroyDataBase(); invoke(context) }

    @After
    fun tearDown() {
        db.close()
        SalesDatabase.destroyDataBase()
    }

    @Test
    fun draftsWithClipsAreStoredUpdatedAndDeletedTogether() = io {
        db.videoDao.insertVideo(video("old", created = 1_000))
        db.videoDao.insertVideo(video("new", created = 2_000))
        db.clipsDao.insertClip(clip("old", "c2", order = 2))
        db.clipsDao.insertClip(clip("old", "c1", order = 1))

        // These filter values match the ones video() sets, so both drafts are listed; "new"
        // (created 2_000) comes before "old" (created 1_000).
        val drafts = db.videoDao.getAllVideo("c", "co", "admin")
        assertEquals(listOf("new", "old"), drafts.map { it.video.videoUniqueId })
        // The drafts' own clips are compared as a set because this test does not check their
        // order; getClips below does check order.
        assertEquals(setOf("c1", "c2"), drafts[1].clips.map { it.clipUniqueId }.toSet())
        // getClips orders by clipOrder: c2 was inserted first but has order 2, so c1 (order 1)
        // comes first.
        assertEquals(listOf("c1", "c2"), db.clipsDao.getClips("old").map { it.clipUniqueId })

        val trimmed = db.clipsDao.getClip("old", "c1").apply { setClipTrimmed(true); clipTrimPath = "/t.mp4"; clipTrimStart = 0.5 }
        db.clipsDao.updateClip(trimmed)
        // Once the clip is trimmed, path gives clipTrimPath ("/t.mp4") rather than clipPath
        // ("/c1.mp4").
        assertEquals("/t.mp4", db.clipsDao.getClip("old", "c1").path)
        assertEquals(0.5, db.clipsDao.getClip("old", "c1").clipTrimStart, 0.0)

        db.videoDao.updateVideo(db.videoDao.getVideo("old").apply { thumbnailSec = 3; isComposed = true; prospectUUID = "p1" })
        val updated = db.videoDao.getVideo("u1", "old")
        assertEquals(listOf<Any?>(3L, true, "p1"), listOf(updated.thumbnailSec, updated.isComposed, updated.prospectUUID))

        db.videoDao.deleteVideo(updated)
        // Deleting the video also removes its clips, so the next assertion finds none for "old".
        assertNull(db.videoDao.getVideo("old"))
        assertEquals(0, db.clipsDao.getClips("old").size)
        assertEquals(listOf("new"), db.videoDao.getAllVideo().map { it.video.videoUniqueId })
        db.clipsDao.insertClip(clip("new", "c3", order = 1))
        db.clipsDao.deleteAllClips("new")
        assertEquals(0, db.clipsDao.getClips("new").size)
    }

    @Test
    fun myVideosAreListedPerCommunityAndReplacedById() = io {
        db.myVideosDao.insertMyVideo(MyVideosTable(mediaUuid = "m1", communityUuid = "a", title = "First", userContentUrls = listOf("u1", "u2")))
        // The same mediaUuid replaces the first row, so "a" holds one video with the later title
        // and comments turned off.
        db.myVideosDao.insertMyVideo(MyVideosTable(mediaUuid = "m1", communityUuid = "a", title = "Edited", isCommentsEnabled = false))
        db.myVideosDao.insertMyVideo(MyVideosTable(mediaUuid = "m2", communityUuid = "b", lengthSec = 12.5, userContentUrls = listOf("x")))

        val inA = db.myVideosDao.getAllMyVideos("a").single()
        assertEquals("Edited", inA.title)
        assertFalse(inA.isCommentsEnabled)
        val inB = db.myVideosDao.getAllMyVideos("b").single()
        assertEquals(listOf("x"), inB.userContentUrls)
        assertEquals(12.5, inB.lengthSec!!, 0.0)
        assertTrue(db.myVideosDao.getAllMyVideos("c").isEmpty())

        db.myVideosDao.deleteAllMyVideos()
        assertTrue(db.myVideosDao.getAllMyVideos("b").isEmpty())
    }

    @Test
    fun communitiesAndTheUserAreStoredAndCleared() = io {
        db.communityDao.insertCommunity(CommunityTable(communityUuid = "a", communityName = "Oaks", isAccountActive = null))
        // The same communityUuid replaces the "Oaks" row, so only "Oak Hill" with mediaCount 4
        // remains.
        db.communityDao.insertCommunity(CommunityTable(communityUuid = "a", communityName = "Oak Hill", mediaCount = 4))
        db.communityDao.insertCommunity(CommunityTable(communityUuid = "b"))
        val oaks = db.communityDao.getAllCommunity()!!.single { it.communityUuid == "a" }
        assertEquals(listOf<Any?>("Oak Hill", 4), listOf(oaks.communityName, oaks.mediaCount))
        db.communityDao.deleteAllCommunity()
        assertTrue(db.communityDao.getAllCommunity()!!.isEmpty())

        db.userDao.insertUser(SalesUser().apply { userId = "u"; logoUrl = "l.png" })
        db.userDao.updateUser(db.userDao.getAllUser().single().apply { role = "admin" })
        val user = db.userDao.getAllUser().single()
        assertEquals(listOf("l.png", "admin"), listOf(user.logoUrl, user.role))
    }

    @Test
    fun olderFilesAreUpgradedKeepingTheirDrafts() {
        // What each schema version added, newest first, as the migrations add it; the step from
        // 20210827 makes MyVideos and CommunityTable anew, so only a 20211130 file keeps its videos.
        val added = listOf(
            20211130 to listOf("MyVideos.userContentUrls"),
            20210827 to listOf(),
            20210820 to listOf("SalesVideo.thumbnailSec"),
            20210125 to listOf("SalesUser.role"),
            20201118 to listOf("SalesUser.uploadPath", "SalesUser.logoUrl"),
            1 to listOf("SalesUser")
        )
        // Each version repeats the cycle. downgrade removes everything listed for that version and
        // every newer one. For example, 20210125 removes MyVideos.userContentUrls,
        // SalesVideo.thumbnailSec and SalesUser.role.
        for ((version, _) in added) {
            val current = SalesDatabase(context)
            io { current.videoDao.insertVideo(video("v", created = 1_000)); current.clipsDao.insertClip(clip("v", "c", order = 1)) }
            io { current.myVideosDao.insertMyVideo(MyVideosTable(mediaUuid = "m", communityUuid = "a")) }
            current.close()
            // The file is closed and SalesDatabase is cleared before downgrade edits it, so the
            // next SalesDatabase(context) reopens the changed file.
            SalesDatabase.destroyDataBase()
            downgrade(context.getDatabasePath("SalesDb"), version, added.takeWhile { it.first >= version }.flatMap { it.second })

            val upgraded = SalesDatabase(context)
            io { assertEquals("from $version", listOf("c"), upgraded.clipsDao.getClips("v").map { it.clipUniqueId }) }
            // A 20211130 file lacks userContentUrls, so its video reads back with an empty list.
            // Older files pass through the step that rebuilds MyVideos, so they return no videos.
            val videos = if (version == 20211130) listOf(emptyList<String>()) else emptyList()
            io { assertEquals("from $version", videos, upgraded.myVideosDao.getAllMyVideos("a").map { it.userContentUrls }) }
            upgraded.close()
            SalesDatabase.destroyDataBase()
            // Deleting SalesDb means the next version starts with no file on disk.
            context.deleteDatabase("SalesDb")
        }
    }

    private fun video(id: String, created: Long) = SalesVideo().apply {
        videoUniqueId = id; userId = "u1"; communityId = "c"; companyId = "co"; communityAdminId = "admin"
        videoDateCreated = Date(created)
    }

    private fun clip(videoId: String, id: String, order: Int) = SalesClips().apply {
        videoUniqueId = videoId; clipUniqueId = id; userId = "u1"; clipOrder = order; clipPath = "/$id.mp4"
    }
}
