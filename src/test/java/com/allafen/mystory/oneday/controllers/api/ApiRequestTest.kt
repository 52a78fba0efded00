/*
 * Drives the OneDay and sales request layers with canned server answers and checks what they
 * report: callback results, posted notifications, session state and thrown exceptions.
 * OnedayApiManager is handed AnsweredCall objects, which give their fixed Response to the callback
 * during enqueue, so each call finishes before the next line runs. Notifications are broadcasts
 * collected by the receiver registered in the @Before step. They are delivered through the main
 * looper, so postedTypes idles it before reading them. The sales path goes through UserRepository
 * backed by a reflective proxy that takes one queued answer per search, so the test controls how
 * often the server is reached and with which token.
 */
package com.allafen.mystory.oneday.controllers.api

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.allafen.mystory.oneday.controllers.NotificationSystem
import com.allafen.mystory.oneday.controllers.NotificationSystem.NotificationType
import com.allafen.mystory.oneday.controllers.OneDayAccount
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.controllers.Value
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.setSalesUserToken
import com.allafen.mystory.oneday.model.AWSTokenInfo
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.model.Channel
import com.allafen.mystory.oneday.util.ApiConflictException
import com.allafen.mystory.oneday.util.ApiException
import com.allafen.mystory.oneday.util.SessionTimedOutException
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Timeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Proxy
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ApiRequestTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Every broadcast intent in delivery order; tests index into it, so later assertions depend on
     * that order.
     */
    private val posted = ArrayList<Intent>()
    /**
     * Shared by all calls in a test: assertions compare whole lists, so each failure or success a
     * call reports shows up here in sequence.
     */
    private val failures = ArrayList<String?>()
    private val successes = ArrayList<String?>()
    /**
     * Used by the OneDay call tests; the sign-in test builds its own callback of another type but
     * appends to the same two lists.
     */
    private val callback = object : RestCallback<String> {
        override fun onSuccess(t: String?) { successes.add(t) }
        override fun onFailure(error: RestResponseError) { failures.add(error.message) }
    }

    @Before
    fun observeNotifications() {
        // Signing out first keeps an account left by another test from changing the login
        // assertions.
        OneDayAccountSessionManager.instance.signOut()
        // The receiver is registered for every NotificationType, so any type the code posts is
        // captured.
        NotificationSystem.addObserver(context, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { posted.add(intent) }
        }, NotificationType.values())
    }

    private fun postedTypes(): List<String> {
        // Without idling the main looper, queued broadcasts would not have reached the receiver
        // yet and posted could still be empty.
        shadowOf(Looper.getMainLooper()).idle()
        return posted.map { it.action!! }
    }

    @Test
    fun a401SignsTheOneDayUserOutUnlessThePasswordExpired() {
        // Gives the session a token, so the sign-out caused by the second 401 can be observed
        // through isUserLoggedIn.
        OneDayAccountSessionManager.instance.account = OneDayAccount.AccountModel().apply { authenticationToken = "tok" }

        // The body has a trailing space. It still counts as password expired: PasswordExpired is
        // posted and the user stays signed in. The failure message recorded later has no trailing
        // space.
        OnedayApiManager.doCallOperation(AnsweredCall(Response.error(401, "Password Expired ".toResponseBody())), callback)
        assertEquals(listOf("PasswordExpired"), postedTypes())
        assertTrue(OneDayAccountSessionManager.instance.isUserLoggedIn())

        // Any other 401 body posts Logout and clears the account.
        OnedayApiManager.doCallOperation(AnsweredCall(Response.error(401, "Token expired".toResponseBody())), callback)
        assertEquals(listOf("PasswordExpired", "Logout"), postedTypes())
        assertEquals(true, (posted[1].getSerializableExtra("INTENT_LOGOUT") as Value).value)
        assertFalse(OneDayAccountSessionManager.instance.isUserLoggedIn())

        // A success goes to onSuccess with its body. The two 401s above each left one message in
        // failures, in call order.
        OnedayApiManager.doCallOperation(AnsweredCall(Response.success("done")), callback)
        assertEquals(listOf("Password Expired", "Token expired"), failures)
        assertEquals(listOf("done"), successes)
    }

    @Test
    fun signInIsRefusedUnlessTheServerAnswersAuthorized() {
        // The body is a JSON string other than the authorized answer, so sign-in fails. The
        // failure carries the response's own message, which Retrofit sets to OK for
        // Response.success, rather than the body text.
        OnedayApiManager.doSignIn(AnsweredCall(Response.success("\"Locked\"")), "pw", object : RestCallback<OneDayAccount.AccountModel> {
            override fun onSuccess(t: OneDayAccount.AccountModel?) { successes.add(t?.userId) }
            override fun onFailure(error: RestResponseError) { failures.add(error.message) }
        })
        assertEquals(listOf("OK"), failures)
        assertTrue(successes.isEmpty())
    }

    @Test
    fun aSales401IsRetriedOnceWithTheRefreshedTokenThenTheSessionTimesOut() = runBlocking {
        // A sales token valid for one more hour (3,600,000 ms). Its idToken, fresh, is what the
        // retry after a 401 sends in place of the stale header.
        setSalesUserToken(getPreferences(context), AWSTokenInfo("fresh", Date(System.currentTimeMillis() + 3_600_000), "refresh"))
        val sent = ArrayList<String?>()
        val answers = ArrayList<Response<List<Channel>>>()
        // The sales server as the repository reaches it: each search answers with the next answer.
        val server = Proxy.newProxyInstance(SalesApi::class.java.classLoader, arrayOf(SalesApi::class.java)) { _, method, args ->
            check(method.name == "getChannelDetailsBySearch")
            // Records the Token header of each attempt, which tells the first try from the retry.
            sent.add((args[0] as Map<*, *>)["Token"] as String?)
            // removeAt(0) throws once the queued answers run out, so an extra unexpected search
            // also fails the test.
            answers.removeAt(0)
        } as SalesApi
        val repository = UserRepository(server)
        val headers = hashMapOf("Token" to "stale")

        // A 401 and then a success: one retry, carrying the refreshed token, returns the single
        // channel.
        answers.addAll(listOf(Response.error(401, "{}".toResponseBody()), Response.success(listOf(Channel(channelUuid = "c1")))))
        assertEquals(1, repository.getUserChannelDetails(headers, "u1").size)
        assertEquals(listOf("stale", "fresh"), sent)

        sent.clear()
        // Two 401s: the retry fails too, so the call ends with SessionTimedOutException after
        // exactly two attempts and one SalesAppSessionExpired notification.
        answers.addAll(listOf(Response.error(401, "".toResponseBody()), Response.error(401, "".toResponseBody())))
        val timedOut = runCatching { repository.getUserChannelDetails(headers, "u1") }
        assertTrue(timedOut.exceptionOrNull() is SessionTimedOutException)
        assertEquals(2, sent.size)
        assertEquals(listOf("SalesAppSessionExpired"), postedTypes())

        // apiRequest is reached through an empty anonymous subclass.
        val request = object : SafeApiRequest() {}
        sent.clear()
        // With isRetryEnabled false, a 401 surfaces as a plain ApiException after a single
        // attempt, not as a session time-out.
        val noRetry = runCatching { request.apiRequest<String>(headers, isRetryEnabled = false) { sent.add(headers["Token"]); Response.error(401, "".toResponseBody()) } }
        assertEquals(ApiException::class, noRetry.exceptionOrNull()!!::class)
        assertEquals(1, sent.size)
    }

    @Test
    fun errorsCarryTheServersMessageAndConflictsTheirOwnType() = runBlocking {
        val request = object : SafeApiRequest() {}
        // Runs one request answering code with body and returns what it threw; the !! fails the
        // test if nothing was thrown.
        suspend fun failure(code: Int, body: String, checkConflict: Boolean = true) = runCatching {
            request.apiRequest<String>(HashMap(), checkConflict = checkConflict) { Response.error(code, body.toResponseBody()) }
        }.exceptionOrNull()!!

        // With checkConflict left at its default of true, a 409 becomes ApiConflictException. The
        // message is the body's message field, a newline, then "Error Code: " and the status.
        val conflict = failure(409, """{"message":"Name taken"}""")
        assertEquals(ApiConflictException::class, conflict::class)
        assertEquals("Name taken\nError Code: 409", conflict.message)
        // With conflict checking off, the plain ApiException type is thrown.
        assertEquals(ApiException::class, failure(412, "{}", checkConflict = false)::class)
        // A code field in the body adds an "ApiErrorCode: " line between the message and the
        // status line.
        val exists = failure(500, """{"message":"Exists","code":"ADMIN_EXISTS_WITH_USERNAME"}""")
        assertEquals("Exists\nApiErrorCode: ADMIN_EXISTS_WITH_USERNAME\nError Code: 500", exists.message)
        // A body that is not JSON leaves the message part empty, so the text begins with the
        // newline.
        assertEquals("\nError Code: 502", failure(502, "not json").message)

        // apiLoginRequest takes no headers but formats a 403 body the same way.
        val login = runCatching { request.apiLoginRequest { Response.error<String>(403, """{"message":"Wrong password"}""".toResponseBody()) } }
        assertEquals("Wrong password\nError Code: 403", login.exceptionOrNull()!!.message)
    }

    /** A call whose server has already answered: enqueue hands the answer to the callback at once. */
    private class AnsweredCall<T>(private val response: Response<T>) : Call<T> {
        /**
         * Answers at once on the caller's thread, so assertions made right after a call already
         * see its outcome.
         */
        override fun enqueue(callback: Callback<T>) = callback.onResponse(this, response)
        override fun execute(): Response<T> = response
        /**
         * Reports itself as executed and clones to itself, so the same answer comes back however
         * often it is run.
         */
        override fun isExecuted() = true
        override fun cancel() {}
        override fun isCanceled() = false
        override fun clone(): Call<T> = this
        /**
         * A fixed local request object; nothing is ever sent to it.
         */
        override fun request(): Request = Request.Builder().url("http://localhost/").build()
        override fun timeout(): Timeout = Timeout.NONE
    }
}
