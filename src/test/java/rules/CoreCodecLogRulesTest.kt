/*
 * Checks the core's JSON decoding, log masking and release toggles under Robolectric. A Gson from
 * the Koin module decodes typed REST objects, notes and precalculations by their "type" field. An
 * OkHttp client sends every call through the log interceptor and then a swappable stub answer, so
 * the logged text can be read without a network. Stored log lines are masked with the patterns
 * from the sanitizer module, and the remote config's defaults are read back from the toggle source
 * it is built with.
 */
package rules

import android.app.Application
import android.content.Context
import android.os.Looper
import app.di2.NetworkModule
import app.di7.SanitizerModule
import app.dorranex.DorraNexName
import app.dorranex.DorraNexValue
import app.dorranex.ReleaseToggles
import app.logging.appenders.MaskingLoggingEvent
import app.model2.ContentItem
import app.payments3.LatLon
import app.remoteconfig2.FirebaseRemoteConfigRepository
import app.serialization.di.GsonModule
import app.toggles.ToggleSource
import ch.qos.logback.classic.Level
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.spi.LoggingEvent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.zallavo.data.network.logger.HttpLogInterceptor
import com.zallavo.data.sources.rest.calculation.CalculationResult
import com.zallavo.data.sources.rest.payments.TypedAccountDto
import logging.LoggingDependencies
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.slf4j.MDC
import payment.dto.FullNameDto
import retrofit2.Retrofit
import java.io.IOException

/**
 * The core's codecs and logs: the REST layer's JSON subtypes, what the HTTP log and the stored log
 * lines hide, and the release toggles with the remote config's defaults.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreCodecLogRulesTest {
    /**
     * Robolectric's application is used as the Context for Koin and for the remote config.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun restJsonNamesItsSubtypeByTypeAndAnUnknownOneFallsBackOrFails() {
        // The Gson under test is taken from GsonModule.module, so every adapter that module
        // registers takes part in the decoding.
        val gson = koinApplication { modules(GsonModule.module) }.koin.get<Gson>()
        fun account(json: String) = gson.fromJson(json, TypedAccountDto::class.java)
        // CARD selects the card account; fields absent from the JSON are null.
        assertEquals(TypedAccountDto.CardAccount("4111", null, null), account("""{"type":"CARD","pan":"4111"}"""))
        assertEquals(TypedAccountDto.WalletAccount("W1", "Ann", null), account("""{"type":"WALLET","walletId":"W1","userName":"Ann"}"""))
        assertEquals(TypedAccountDto.PixAccount("k@pix", FullNameDto("Ann", "Lee")), account("""{"type":"PIX","pixKey":"k@pix","number":"9","fullName":{"firstName":"Ann","lastName":"Lee"}}"""))
        // A SEPA account without a name still gets a FullNameDto with both parts null, rather than
        // no name at all.
        assertEquals(TypedAccountDto.SepaAccount("DE89", FullNameDto(null, null)), account("""{"type":"SEPA","number":"DE89"}"""))
        assertSame(TypedAccountDto.UnknownAccount, account("""{"type":"card","pan":"4111"}""")) // the type is matched exactly
        assertTrue(runCatching { account("""{"type":"WALLET"}""") }.isFailure) // a wallet needs its id
        // an operation's note: a comment, a place, anything else is left empty
        fun note(json: String) = gson.fromJson(json, ContentItem::class.java)
        assertEquals(ContentItem.TextItem("n1", "For lunch"), note("""{"type":"COMMENT","id":"n1","value":"For lunch"}"""))
        assertEquals(ContentItem.LocationItem("n2", LatLon(52.5, 13.4)), note("""{"type":"GEO_POSITION","id":"n2","value":{"latitude":52.5,"longitude":13.4}}"""))
        // An unhandled note type gives the shared EmptyItem object, as assertSame shows.
        assertSame(ContentItem.EmptyItem, note("""{"type":"PHOTO","id":"n3","value":"x"}"""))
        // a precalculation of a type the app does not know fails instead of passing as another
        assertTrue(gson.fromJson("""{"type":"LIMIT_ERROR"}""", CalculationResult::class.java) is CalculationResult.LimitError)
        // The error message names the unknown type, here BONUS.
        assertEquals("Unknown precalc type: BONUS", runCatching { gson.fromJson("""{"type":"BONUS"}""", CalculationResult::class.java) }.exceptionOrNull()?.message)
        assertTrue(runCatching { gson.fromJson("""{"type":"BONUS"}""", CalculationResult::class.java) }.exceptionOrNull() is JsonParseException)
    }

    @Test
    fun httpLogHidesCredentialHeadersAndLeavesTheBodyToTheCaller() {
        val logged = mutableListOf<String>()
        // Each case swaps this function to choose the stubbed response or failure.
        var answer: (Request) -> okhttp3.Response = { throw IOException("connection reset") }
        // The log interceptor comes first, so it sees the stub's response or its exception and can
        // log either.
        val client = OkHttpClient.Builder().addInterceptor(HttpLogInterceptor { logged += it }).addInterceptor { answer(it.request()) }.build()
        // The headers vararg is read as name/value pairs, two entries at a time.
        fun respond(type: String, body: ByteArray, vararg headers: String): (Request) -> okhttp3.Response = { request ->
            okhttp3.Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .apply { headers.toList().chunked(2).forEach { (n, v) -> header(n, v) } }
                .body(body.toResponseBody(type.toMediaType())).build()
        }
        // Every request carries two credential headers and one plain header, so the log can be
        // checked for both masked and kept values.
        fun post(path: String, body: String, type: String = "application/json") = client.newCall(Request.Builder()
            .url("https://api.example/$path").header("Authorization", "Bearer secret-jwt").header("cookie", "JWT=cookie-val").header("X-Trace", "t1")
            .post(body.toRequestBody(type.toMediaType())).build()).execute()

        answer = respond("application/json", """{"ok":true}""".toByteArray(), "Set-Cookie", "JWT_ACCESS_TOKEN=fresh; Path=/")
        // The caller still reads the full body after the interceptor has logged it.
        assertEquals("""{"ok":true}""", post("api/v2/login?lang=en", """{"phone":"123"}""").body!!.string())
        val json = logged.last()
        assertTrue(json, json.startsWith("Normalized request_id = "))
        // The log holds the masked credentials, the kept X-Trace header, the query parameter, the
        // content type and the request body, each framed in brackets.
        listOf("Authorization: ██", "cookie: ██", "Set-Cookie: ██", "X-Trace: t1", "request_params = [\nlang = en\n]",
            "Content-Type: application/json; charset=utf-8", "request_body = [\n{\"phone\":\"123\"}\n]", "Response 200").forEach {
            assertTrue(it, json.contains(it))
        }
        assertFalse(json.contains("secret-jwt") || json.contains("cookie-val") || json.contains("fresh"))
        // the XML API's bodies are framed, and are no JSON to pair; a binary body is not printed
        answer = respond("text/xml", "<response/>".toByteArray())
        post("api/xml.jsp", "<request/>", "text/xml").close()
        assertTrue(logged.last(), logged.last().startsWith("Not normalized") && logged.last().contains("---- request: ----\n<request/>\n")
            && logged.last().contains("---- response: ----\n<response/>\n"))
        // A PNG response of 4 bytes is logged only by its size.
        answer = respond("image/png", byteArrayOf(0, 1, 2, 3))
        post("api/v2/avatar", "{}").close()
        assertTrue(logged.last().contains("(binary 4-byte body omitted)"))
        // a call that fails is logged with its error, and fails as it did
        answer = { throw IOException("connection reset") }
        assertEquals("connection reset", runCatching { post("api/v2/wallets", "{}") }.exceptionOrNull()?.message)
        // The failure's message opens the log line, and the exception reaches the caller
        // unchanged.
        assertTrue(logged.last().startsWith("connection reset request_id = "))
        assertNull(MDC.get("request_id")) // the call's log fields are not left on the thread
    }

    @Test
    fun storedLogLinesHideSecretsAndKeepTheRest() {
        // The sanitizer module gets an application Context and a Retrofit under the bff qualifier,
        // and LoggingDependencies is built from that module.
        val koin = koinApplication {
            modules(module {
                single<Context> { app }
                single(NetworkModule.bffQualifier) { Retrofit.Builder().baseUrl("https://bff.example/").build() }
            }, SanitizerModule.module)
        }.koin
        val patterns = koin.get<LoggingDependencies>().config.dbMaskingPatterns
        val logger = LoggerContext().getLogger("http")
        // formattedMessage fills the {} placeholders with the arguments first and then masks the
        // result, so a secret passed as an argument is hidden too.
        fun stored(message: String, vararg args: Any) =
            MaskingLoggingEvent(LoggingEvent("fqcn", logger, Level.INFO, message, null, arrayOf(*args)), patterns).formattedMessage
        // The mask keeps the length: the 10-character token becomes 10 asterisks.
        assertEquals("POST /login authorization: [Bearer **********]", stored("POST /login authorization: [Bearer eyJabc.def]"))
        assertEquals("""{"phone":"**************","amount":"10.00","PAN":"****************"}""",
            stored("""{"phone":"+4915123456789","amount":"10.00","PAN":"4111111111111111"}""")) // any case of the key
        // The passCode argument 2580 is inserted first and then masked to four asterisks.
        assertEquals("Unlock(passCode=****, attempts=3)", stored("Unlock(passCode={}, attempts=3)", "2580"))
        assertEquals("balance loaded for W1", stored("balance loaded for W1"))
        // the template itself is kept as written
        assertEquals("Unlock(passCode={}, attempts=3)",
            MaskingLoggingEvent(LoggingEvent("fqcn", logger, Level.INFO, "Unlock(passCode={}, attempts=3)", null, arrayOf("2580")), patterns).message)
    }

    @Test
    fun releaseTogglesAreReplacedByNameAndTheRemoteConfigStartsFromThem() {
        // For every toggle name, this flips that one value and merges it back into the defaults.
        for (name in DorraNexName.values()) {
            val toggle = ReleaseToggles.single { it.name == name } as DorraNexValue
            val changed = ReleaseToggles.withValue(toggle.withValue(!toggle.value))
            // withValue replaces by name: only the flipped toggle differs from the defaults.
            assertEquals(name.key, listOf(name), changed.filter { it.value != ReleaseToggles.single { d -> d.name == it.name }.value }.map { it.name })
            // No name is dropped or duplicated by the replacement.
            assertEquals(DorraNexName.values().toSet(), changed.map { it.name }.toSet())
        }
        // By default, only these two toggles are on.
        assertEquals(setOf(DorraNexName.NRO_NRE_ACCOUNTS, DorraNexName.APP_INBOX), ReleaseToggles.filter { it.value }.map { it.name }.toSet())
        // the remote config's defaults are the toggles of the source it is given, each under its key
        val source = object : ToggleSource {
            // The source turns fee alert on and app inbox off, each starting from its release
            // default.
            override val toggles = ReleaseToggles.withValue(ReleaseToggles.feeAlert().withValue(true))
                .withValue(ReleaseToggles.appInbox().withValue(false))
        }
        FirebaseRemoteConfigRepository(source)
        // Running the main looper's pending tasks lets the defaults that the constructor set be
        // applied before they are read.
        shadowOf(Looper.getMainLooper()).idle() // once its settings are applied
        val config = FirebaseRemoteConfig.getInstance()
        // Each key gives the value of its toggle from the source: fee alert true, and app inbox
        // false, overridden from its default.
        assertEquals(listOf(true, false, false, false, false),
            listOf("fee_alert_release_toggle", "app_inbox_toggle", "edit_pre_calc_release_toggle", "google_sign_up_release_toggle", "russia_non_authorized_toggle").map(config::getBoolean))
    }
}
