/*
 * Tests how an OkHttp client with PrivateDataInterceptor handles session rules against a scripted
 * fake server. A final interceptor records each request in sent and answers with the next scripted
 * triple from answers. Session events run on two PublishSubjects. The auth header comes from a
 * reflective proxy that raises a counter per header. The error handler records each code, and for
 * the internal not-authorized code it signals an update from another thread. Within a test, calls
 * share the TokenAuthenticatorState, the token counter and the recorded lists; JUnit builds a
 * fresh instance for each test. Separate tests check the connectivity interceptor under
 * Robolectric shadows and the real SessionEventsImpl.
 */
package rules

import android.app.Application
import app.auth.TokenAuthenticatorState
import app.crypto2.PrivateDataSource
import app.di2.PrivateDataInterceptor
import app.di2.SessionEvents
import app.di2.SessionEventsImpl
import app.di2.UpdateStatus
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.error.ErrorStream
import app.errors.GenericErrorHandler
import app.payments3.CodedException
import app.payments3.CodedMessageException
import app.payments3.ServiceException
import app.payments3.StringAmount
import com.zallavo.domain.providers.connectivity.NoConnectionException
import com.zallavo.wallet.R
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.network3.ConnectivityCheckInterceptor
import okhttp3.MediaType.Companion.toMediaType
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.slf4j.LoggerFactory
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The session rules of the network layer: the token refresh and its one retry, the calls closed once
 * the session has expired or the device is offline, and the errors turned into the messages the screens show.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkSessionRulesTest {
    /**
     * A plain PublishSubject keeps no past value, so only observers subscribed when onNext runs
     * see a signal.
     */
    private val updated = PublishSubject.create<Unit>()
    private val expired = PublishSubject.create<Unit>()
    /**
     * Routes each notify call to its own subject, so an update is never seen by observeExpired and
     * an expiry never by observeUpdated.
     */
    private val events = object : SessionEvents {
        override fun notifyUpdated() = updated.onNext(Unit)
        override fun observeUpdated(): Observable<Unit> = updated
        override fun notifyExpired() = expired.onNext(Unit)
        override fun observeExpired(): Observable<Unit> = expired
    }
    /**
     * Raised before each header is built, so the first header is Bearer t1 and the next Bearer t2;
     * this lets a test tell a retry's fresh header from the first one.
     */
    private var token = 0
    /**
     * Every token handed to a save method, in call order; headersAndTheSessionCookie reads it.
     */
    private val saved = mutableListOf<String>()
    /**
     * Answers calls by method name alone, with two names accepted both for the header and for the
     * save; any other method throws UnsupportedOperationException naming it, so an unplanned call
     * ends the test.
     */
    private val source = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PrivateDataSource::class.java)) { _, m, args ->
        when (m.name) {
            "authHeader", "authorizationHeader" -> Single.just("Authorization" to "Bearer t${++token}")
            "saveAccessToken", "setToken" -> { saved += args[0] as String; Unit }
            else -> throw UnsupportedOperationException(m.name)
        }
    } as PrivateDataSource

    /** The codes handed to the error handler; each refresh ends (from another thread) as the app's update would. */
    private val handled = mutableListOf<String>()
    /**
     * Because of the cast below, a throwable of any other type fails with ClassCastException
     * instead of being mapped to a message.
     */
    private val handler = object : ErrorHandler {
        override fun handle(
            throwable: Throwable, notifyDispatcher: Boolean,
            noConnectionHandler: ((NoConnectionException) -> ErrorMessage)?,
            apiErrorHandler: ((ServiceException) -> ErrorMessage)?,
            otherErrorHandler: ((Throwable) -> ErrorMessage?)?,
        ): ErrorMessage {
            val code = (throwable as CodedMessageException).code
            handled += code
            // The update is sent 50 ms later from its own thread, so it arrives after handle has
            // returned rather than during it.
            if (code == "NOT_AUTHORIZED_INTERNAL") thread { Thread.sleep(50); events.notifyUpdated() }
            return ErrorMessage.create(code)
        }
    }
    /**
     * Starts at NOT_UPDATE in each test; tests set or read its status to follow the refresh.
     */
    private val state = TokenAuthenticatorState(UpdateStatus.NOT_UPDATE)

    /** The server's answers in turn (code, body, Set-Cookie), and the requests it was sent. */
    private val answers = ArrayDeque<Triple<Int, String, String?>>()
    /**
     * Synchronized because callsWaitForARunningUpdateButTheStatusChecks sends a request from a
     * thread of its own while the test thread reads the list.
     */
    private val sent = java.util.Collections.synchronizedList(mutableListOf<Request>())
    private val client = OkHttpClient.Builder()
        .addInterceptor(PrivateDataInterceptor(lazy { source }, lazy { events }, state, handler, "visitor-1"))
        .addInterceptor { chain ->
            sent += chain.request()
            // ArrayDeque is not thread-safe, hence the lock; once the script is used up, every
            // call gets 200 with "{}" and no cookie, which is how a retry with nothing scripted
            // succeeds.
            val (code, body, cookie) = synchronized(answers) { answers.removeFirstOrNull() } ?: Triple(200, "{}", null)
            okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("m")
                .apply { cookie?.let { header("Set-Cookie", it) } }
                .body(body.toResponseBody("application/json".toMediaType())).build()
        }.build()

    /**
     * For example status("NOT_AUTHORIZED", "Wrong wallet") gives
     * {"status":{"code":"NOT_AUTHORIZED","message":"Wrong wallet"}}.
     */
    private fun status(code: String, message: String = "No") = """{"status":{"code":"$code","message":"$message"}}"""
    /**
     * Runs the call synchronously on the calling thread; the isAnonymous header is set only when a
     * value is passed, so call("x") sends none.
     */
    private fun call(path: String, anonymous: String? = null): okhttp3.Response =
        client.newCall(Request.Builder().url("https://acmepay.example/$path").apply { anonymous?.let { header("isAnonymous", it) } }.build()).execute()

    /**
     * One scripted 401, then the default 200: the test expects a single NOT_AUTHORIZED_INTERNAL,
     * two requests with headers t1 then t2, and the status back at NOT_UPDATE after the retry.
     */
    @Test
    fun rejectedTokenIsRefreshedOnceAndTheCallRetried() {
        answers += Triple(401, status("NOT_AUTHORIZED"), null)
        assertEquals(200, call("api/v2/wallets/w1/accounts").code)
        assertEquals(listOf("NOT_AUTHORIZED_INTERNAL"), handled)
        assertEquals(listOf("Bearer t1", "Bearer t2"), sent.map { it.header("Authorization") })
        assertEquals(UpdateStatus.NOT_UPDATE, state.status)
    }

    /**
     * The retry is refused too, with 403 FORBIDDEN: the 403 reaches the caller, the handler sees
     * the expiry code and the status stays REFRESH_TOKEN_EXPIRED for later calls.
     */
    @Test
    fun secondRejectionExpiresTheSessionAndClosesLaterCalls() {
        answers += Triple(401, status("NOT_AUTHORIZED"), null)
        answers += Triple(403, status("FORBIDDEN"), null)
        assertEquals(403, call("api/v2/wallets/w1/accounts").code)
        assertEquals(listOf("NOT_AUTHORIZED_INTERNAL", "JWT_EXPIRED_INTERNAL"), handled)
        assertEquals(UpdateStatus.REFRESH_TOKEN_EXPIRED, state.status)
        // an authorized call now fails before it is sent; the sign-in's own routes and anonymous calls still go
        val closed = runCatching { call("api/v2/wallets/w1/accounts") }.exceptionOrNull() as CodedMessageException
        // sent stays at 2, so the closed call never reached the final interceptor; the v1 wallets
        // route and the anonymous countries call then raise it to 4.
        assertEquals("CLOSED_BY_JWT_EXPIRED", closed.code)
        assertEquals(2, sent.size)
        assertEquals(200, call("api/v1/wallets").code)
        assertEquals(200, call("api/v2/countries", anonymous = "true").code)
        assertEquals(4, sent.size)
    }

    /**
     * A 401 coded JWT_EXPIRED and a NOT_AUTHORIZED on the password-reset route both come back
     * unchanged, with no handler call and no second request.
     */
    @Test
    fun tokenCodesSignInRoutesAndWrongWalletAreNotRefreshed() {
        answers += Triple(401, status("JWT_EXPIRED"), null)
        assertEquals(401, call("api/v2/wallets/w1/accounts").code)
        answers += Triple(401, status("NOT_AUTHORIZED"), null)
        assertEquals(401, call("api/v2/password-reset-requests/r1").code)
        assertEquals(2, sent.size)
        assertTrue(handled.isEmpty())
        // "Wrong wallet" ends the session at once, with no retry
        answers += Triple(403, status("NOT_AUTHORIZED", "Wrong wallet"), null)
        assertEquals(403, call("api/v2/wallets/w1/accounts").code)
        assertEquals(listOf("JWT_EXPIRED_INTERNAL"), handled)
        assertEquals(3, sent.size)
        assertEquals(UpdateStatus.REFRESH_TOKEN_EXPIRED, state.status)
    }

    /**
     * The status is set to UPDATE by hand; whoami is expected to go through at once while the
     * accounts call is held until notifyUpdated.
     */
    @Test
    fun callsWaitForARunningUpdateButTheStatusChecks() {
        state.status = UpdateStatus.UPDATE
        assertEquals(200, call("api/v2/whoami").code)
        val waiting = thread { call("api/v2/wallets/w1/accounts") }
        // Waits at most 300 ms; the thread is expected to be still blocked, so join returns on the
        // timeout.
        waiting.join(300)
        assertEquals(1, sent.size) // still held back
        events.notifyUpdated()
        waiting.join(TimeUnit.SECONDS.toMillis(5))
        // drop(1) strips the leading slash of encodedPath; the order shows the held call was sent
        // only after the update signal.
        assertEquals(listOf("api/v2/whoami", "api/v2/wallets/w1/accounts"), sent.map { it.url.encodedPath.drop(1) })
    }

    /**
     * Three calls each set a JWT_ACCESS_TOKEN cookie: an authorized one with a value, an anonymous
     * one, and one marked isAnonymous=false with an empty value. Only the first is expected to be
     * saved.
     */
    @Test
    fun headersAndTheSessionCookie() {
        answers += Triple(200, "{}", "JWT_ACCESS_TOKEN=fresh; Domain=acmepay.example; Path=/")
        call("api/v2/wallets/w1/accounts")
        answers += Triple(200, "{}", "JWT_ACCESS_TOKEN=anon; Domain=acmepay.example; Path=/")
        call("api/v2/countries", anonymous = "true")
        answers += Triple(200, "{}", "JWT_ACCESS_TOKEN=; Domain=acmepay.example; Path=/")
        call("api/v3/receipts/1", anonymous = "false")
        assertEquals(listOf("fresh"), saved) // only an authorized call's cookie with a value
        // Destructuring takes the first three recorded requests, in the order the calls ran.
        val (authorized, anonymous, receipt) = sent
        // visitor-1 is the id passed to the interceptor's constructor in the client above.
        assertEquals("application/json" to "visitor-1", authorized.header("Content-Type") to authorized.header("X-visitor-id"))
        assertTrue(authorized.header("User-Agent")!!.contains("build:1"))
        assertNull(anonymous.header("Authorization"))
        assertNull(anonymous.header("isAnonymous"))
        // Bearer t2 checks the counter: the first call drew t1, the anonymous call drew none, and
        // the receipt call drew the next. A call marked isAnonymous=false still gets the header,
        // with a content type other than the first call's.
        assertEquals("application/octet-stream" to "Bearer t2", receipt.header("Content-Type") to receipt.header("Authorization"))
    }

    /**
     * Uses a client of its own, with only the connectivity check before the final interceptor, but
     * records into the same sent list.
     */
    @Test
    fun callsFailOfflineBeforeTheyAreSent() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val offline = OkHttpClient.Builder().addInterceptor(ConnectivityCheckInterceptor(cm)).addInterceptor { chain ->
            sent += chain.request()
            okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("m").body("{}".toResponseBody()).build()
        }.build()
        // Wraps the outcome in a Result, so a thrown NoConnectionException can be checked instead
        // of failing the test.
        fun call() = runCatching { offline.newCall(Request.Builder().url("https://acmepay.example/api/v2/whoami").build()).execute().code }
        val network = cm.activeNetwork!!
        // The shadow gives the default network the INTERNET capability, so the first call is
        // expected to pass.
        shadowOf(cm).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        assertEquals(200, call().getOrNull())
        // a network without the internet, or none at all
        shadowOf(cm).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        assertTrue(call().exceptionOrNull() is NoConnectionException)
        shadowOf(cm).setDefaultNetworkActive(false)
        assertTrue(call().exceptionOrNull() is NoConnectionException)
        // Only the first call reached the final interceptor; both offline calls were stopped
        // before it.
        assertEquals(1, sent.size)
    }

    @Test
    fun anUpdateReachesOnlyTheUpdatesWatchersAndAnExpiryOnlyTheExpirysWatchers() {
        // Checked on the real implementation, not the subject-backed fake above; each TestObserver
        // counts the values its own stream emitted.
        val session = SessionEventsImpl()
        val updates = session.observeUpdated().test()
        val expiries = session.observeExpired().test()
        session.notifyUpdated()
        assertEquals(1 to 0, updates.valueCount() to expiries.valueCount())
        session.notifyExpired()
        assertEquals(1 to 1, updates.valueCount() to expiries.valueCount())
    }
}
