package com.allafen.mystory.oneday.sales

import com.allafen.mystory.JobTest
import com.amazonaws.mobile.client.AWSMobileClient
import com.allafen.mystory.oneday.sockets.SocketMessageHelper
import org.junit.After

/**
 * JobTest for the sales jobs. AWSMobileClient is one per test JVM and keeps the signed-in user's
 * Cognito tokens in memory, while each test class has a fresh stand-in server that does not know
 * them; so each test signs out of it at its end, as the app's own sign-out does. The sync socket
 * helper is one object per JVM too: its "already connected" flag is dropped, as a new process
 * starts without it, so the next test's app connects to its own server.
 */
abstract class SalesJobTest : JobTest() {

    @After
    fun signOutOfCognito() {
        runCatching { AWSMobileClient.getInstance().signOut() }
        SocketMessageHelper::class.java.getDeclaredField("isAlreadyInitialized").apply { isAccessible = true }.setBoolean(null, false)
    }
}
