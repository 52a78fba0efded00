/*
 * Checks that server-side changes reach the app over the sync socket. Each test first opens an app
 * screen and waits until some sync connection lists the matching "entity/update/id" subscription,
 * so the change is made only once the app is listening. It then makes the change through HTTP with
 * call, and polls the screen (and, for the user, Room) for the new value.
 */
package com.allafen.mystory.oneday.sockets

import android.widget.Spinner
import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.MAPLE_GROVE
import com.allafen.mystory.oneday.sales.SalesJobTest
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.openHome
import com.allafen.mystory.oneday.sales.openMenu
import com.allafen.mystory.oneday.sales.shownTexts
import com.allafen.mystory.oneday.sales.waitToShow
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A user or community change made on the server reaches the app over the sync socket (with its "change"). */
class SyncChangeTest : SalesJobTest() {

    private val me = "9a7d3f20-3333-4c9d-9f3a-000000000001"

    /**
     * Sends the JSON body with any method, adding the "Token" header only when a token is given.
     * Any non-2xx answer fails the test with the path and status code. The body is parsed as a
     * JSON object, and use closes the response even on that failure.
     */
    private fun call(method: String, path: String, body: JsonObject, token: String? = null): JsonObject {
        val request = Request.Builder().url(server.baseUrl + path).method(method, body.toString().toRequestBody("application/json".toMediaType()))
        token?.let { request.header("Token", it) }
        OkHttpClient().newCall(request.build()).execute().use {
            assertTrue("$path: ${it.code}", it.isSuccessful)
            return com.google.gson.JsonParser.parseString(it.body!!.string()).asJsonObject
        }
    }

    /** The user renames themself on another device: the menu shows the new name, Room's SalesUser holds it. */
    @Test
    fun userChangeReachesTheMenuAndRoom() {
        val menu = openMenu()
        waitUntil(30) { server.sync.connections.any { "user/update/$me" in it.subscriptions } }

        // The idToken from the sign-in stub authorises the PUT below, as another session of the
        // same user would.
        val token = call("POST", "/stub/cognito/signIn", JsonObject().apply { addProperty("username", SALES_USER); addProperty("password", SALES_PASSWORD) })
            .get("idToken").asString
        call("PUT", "/user/$me", JsonObject().apply { addProperty("firstname", "Samuel") }, token)

        waitToShow(menu, "Samuel Seller")
        assertEquals("Samuel", background { SalesDatabase.getAppDataBase(app).userDao.getAllUser().single().userFirstName })
    }

    /** An admin renames the community on the server: Home's community spinner shows the new name. */
    @Test
    fun communityChangeReachesHome() {
        val home = openHome(MAPLE_GROVE)
        waitUntil(30) { server.sync.connections.any { "community/update/$MAPLE_GROVE" in it.subscriptions } }

        val answer = call("POST", "/stub/change", JsonObject().apply {
            addProperty("entity", "community"); addProperty("id", MAPLE_GROVE)
            add("data", JsonObject().apply { addProperty("communityName", "Maple Grove Commons") })
        })
        // The stub reports how many connections it delivered the change to; 1 confirms it went out
        // before the UI is polled.
        assertEquals(1, answer.get("delivered").asInt)

        waitUntil { "Maple Grove Commons" in shownTexts(home) }
        val spinner = home.findViewById<Spinner>(R.id.communitySpinner)
        // Every spinner item is scanned, so the old name must be gone and not merely joined by the
        // new one.
        assertTrue((0 until spinner.adapter.count).none { "Maple Grove Senior Living" in spinner.adapter.getItem(it).toString() })
    }
}
