/*
 * Checks that the session singleton reads its sign-in state and auth header from the preferences
 * written by the extension helpers, that signOut clears both the stored account and the in-memory
 * instance, and how awsPath and awsBucket map each BucketType onto an AWS3AccessInfo. signOut runs
 * before each test, so none starts with an account left by another.
 */
package com.allafen.mystory.oneday.controllers

import com.allafen.mystory.oneday.extensions.getAccount
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setAccount
import com.allafen.mystory.oneday.extensions.setCommunityUuid
import com.allafen.mystory.oneday.extensions.setSalesUserLoggedIn
import com.allafen.mystory.oneday.model.AWS3AccessInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class OneDayAccountSessionManagerTest {

    private val preferences = getPreferences(RuntimeEnvironment.getApplication())

    @Before
    fun signedOut() = OneDayAccountSessionManager.instance.signOut()

    @Test
    fun signInStateFollowsTheTokenAndSignOutClearsBothHalves() {
        val session = OneDayAccountSessionManager.instance
        assertFalse(session.isUserLoggedIn())
        assertEquals("", session.authHeader()["Token"])

        session.account = OneDayAccount.AccountModel().apply { authenticationToken = "tok"; tokenExpiry = 3600; refreshToken = "ref" }
        setAccount(preferences, session.account)
        setSalesUserLoggedIn(preferences, true)
        setCommunityUuid(preferences, "c1")
        assertTrue(session.isUserLoggedIn())
        assertTrue(session.isSalesUserLoggedIn())
        // Token, TokenExpiry and the refresh token under Access-Control-Expose-Headers all come
        // from the account set above; the expiry 3600 appears as the string "3600".
        assertEquals(mapOf("Token" to "tok", "TokenExpiry" to "3600", "Access-Control-Expose-Headers" to "ref"), session.authHeader())

        session.signOut()
        val next = OneDayAccountSessionManager.instance
        // signOut replaces the singleton: instance now gives a different object, whose values come
        // from the cleared preferences, down to an empty community uuid.
        assertNotSame(session, next)
        assertNull(getAccount(preferences))
        assertFalse(next.isUserLoggedIn())
        assertFalse(next.isSalesUserLoggedIn())
        assertEquals("", next.selectedCommunityUuid)
    }

    @Test
    fun s3KeysGoUnderTheAccountsFoldersAndReportsToTheirBucket() {
        val session = OneDayAccountSessionManager.instance
        val access = AWS3AccessInfo("k", "s", "t", "us-east-1", "media", "photos/", "videos/", 900, Date(), "")
        // awsPath puts the file name under the folder of the given type from the access info,
        // videos/ or photos/, and ROOT adds none; REPORTS goes to ios-reports rather than the
        // access info's bucket.
        assertEquals("videos/a.mp4", session.awsPath("a.mp4", BucketType.VIDEO, access))
        assertEquals("photos/a.jpg", session.awsPath("a.jpg", BucketType.PHOTO, access))
        assertEquals("a.json", session.awsPath("a.json", BucketType.ROOT, access))
        assertEquals("media", session.awsBucket(BucketType.VIDEO, access))
        assertEquals("ios-reports", session.awsBucket(BucketType.REPORTS, access))
    }
}
