/*
 * Verifies how the network layer turns failures into the app's errors and states. REST responses
 * pass through mapErrors, which fails the Single with a CodedException read from the JSON error
 * body. The access token comes from a Set-Cookie header. A Retrofit client whose interceptor
 * answers every call shows the XML API's call adapter turning non-zero result codes into
 * ErrorWithCode. External card errors map to rejection reasons, and a failing identification use
 * case shows which SDK state each exception sets and which exceptions reach the SDK's error
 * callback.
 */
package rules

import app.api.result.ApiResult
import app.error.ErrorMessage
import app.network2.RestErrorMapper
import app.network2.extractAccessToken
import app.network2.mapErrors
import app.payments3.CodedException
import app.payments3.ErrorWithCode
import app.xmlapi.XmlResponse
import app.core.IconProviderHolder
import app.either.Either
import app.repository.CommonRepository
import app.usecase.ErrorMappingUseCase
import belnelio.data.ExternalErrorMapper
import com.ixrevan.sns.core.data.model.SNSApplicantNotFoundException
import com.ixrevan.sns.core.data.model.SNSConfigNotFoundException
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.core.data.model.SNSSDKState
import kotlinx.coroutines.runBlocking
import sdk.callbacks.ErrorCallback
import java.lang.reflect.Proxy
import com.google.gson.Gson
import com.zallavo.data.sources.rest.AuthCookiesNotFoundException
import com.zallavo.domain.providers.connectivity.NoConnectionException
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.Headers.Companion.headersOf
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import payment.card.CardRejectReason
import payment.card.ExternalCardVerificationResult
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import retrofit2.http.GET
import welvenia.ErrorMappingCallAdapterFactory

/** The network layer's error rules: an error body or a reply's code becomes the app's error or state. */
class NetworkErrorRulesTest {
    private val gson = Gson()
    private val json = "application/json".toMediaType()

    /**
     * Waits for the Single to end and returns its one error; single() throws if there is not
     * exactly one.
     */
    private fun <T> failure(single: Single<T>): Throwable = single.test().await().errors().single()

    @Test
    fun restErrorBodyFailsTheCallWithItsStatusCode() {
        // The status object's code and message become the exception's code and message.
        val error = Response.error<String>(400, """{"status":{"code":"WALLET_NOT_FOUND","message":"No wallet"},"body":null}""".toResponseBody(json))
        val coded = failure(Single.just(error).mapErrors(gson)) as CodedException
        assertEquals("WALLET_NOT_FOUND", coded.code)
        assertEquals("No wallet", coded.message)
        // a success has no error body and passes unchanged
        val ok = Response.success("fine")
        // The same Response instance comes out, not an equal copy.
        assertSame(ok, Single.just(ok).mapErrors(gson).blockingGet())
        // the named mapper also opens an ApiResult, and lets a value that is no Response through
        val wrapped = ApiResult(Response.error<String>(403, """{"status":{"code":"FORBIDDEN","message":"No"}}""".toResponseBody(json)))
        assertEquals("FORBIDDEN", (failure(RestErrorMapper.mapErrors(Single.just(wrapped), gson)) as CodedException).code)
        // A plain string is not a Response and is emitted untouched.
        assertEquals("body", RestErrorMapper.mapErrors(Single.just("body"), gson).blockingGet())
    }

    @Test
    fun accessTokenIsTheSessionCookieOfTheApiHost() {
        // Each cookie becomes its own Set-Cookie header.
        fun response(vararg cookies: String) =
            Response.success("", headersOf(*cookies.flatMap { listOf("Set-Cookie", it) }.toTypedArray()))
        // The JWT_ACCESS_TOKEN cookie is picked out from among the others.
        assertEquals("jwt-1", extractAccessToken(response("OTHER=x; Path=/", "JWT_ACCESS_TOKEN=jwt-1; Path=/")))
        // a cookie set for another domain is dropped, as is a response with no such cookie
        for (r in listOf(response("JWT_ACCESS_TOKEN=jwt-2; Domain=elsewhere.example; Path=/"), response("OTHER=x"))) {
            // The failure is compared by identity with AuthCookiesNotFoundException itself.
            assertTrue(runCatching { extractAccessToken(r) }.exceptionOrNull() === AuthCookiesNotFoundException)
        }
    }

    /**
     * Two calls to the same path that differ only in their reactive type, to show which return
     * type the adapter maps.
     */
    interface XmlApi {
        @GET("wallet")
        fun wallet(): Single<XmlResponse>

        @GET("wallet")
        fun walletLater(): Observable<XmlResponse>
    }

    /** The XML API: what its server answers is served by an interceptor, no socket. */
    private fun xmlApi(code: Int, body: String): XmlApi {
        // Every request gets a built response with the given HTTP code and XML body, so no network
        // is touched.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("m")
                .body(body.toResponseBody("text/xml".toMediaType())).build()
        }.build()
        return Retrofit.Builder().baseUrl("https://xml.example/").client(client)
            .addCallAdapterFactory(ErrorMappingCallAdapterFactory(RxJava2CallAdapterFactory.create()))
            .addConverterFactory(SimpleXmlConverterFactory.create()).build().create(XmlApi::class.java)
    }

    @Test
    fun xmlReplyCodeOtherThanZeroIsAnError() {
        // Code 0 is passed through as an ordinary value.
        assertEquals(0, xmlApi(200, """<response><result code="0"/></response>""").wallet().blockingGet().result.code)
        val refused = failure(xmlApi(200, """<response><result code="12" message="Limit"/></response>""").wallet()) as ErrorWithCode
        assertEquals(12 to "Limit", refused.code to refused.message)
        // an HTTP error whose body is a reply gives the reply's code
        val http = failure(xmlApi(500, """<response><result code="7" message="Down"/></response>""").wallet()) as ErrorWithCode
        assertEquals(7 to "Down", http.code to http.message)
        // only a Single is mapped: an Observable reply with a code passes as it came
        assertEquals(12, xmlApi(200, """<response><result code="12"/></response>""").walletLater().blockingFirst().result.code)
    }

    @Test
    fun externalCardErrorCodesBecomeRejectReasons() {
        val handled = mutableListOf<Throwable>()
        // Records every throwable handed to it, to show which mappings involve the handler.
        val handler = object : app.error.ErrorHandler {
            override fun handle(
                throwable: Throwable, notifyDispatcher: Boolean,
                noConnectionHandler: ((NoConnectionException) -> ErrorMessage)?,
                apiErrorHandler: ((app.payments3.ServiceException) -> ErrorMessage)?,
                otherErrorHandler: ((Throwable) -> ErrorMessage?)?,
            ): ErrorMessage = ErrorMessage.create("x").also { handled += throwable }
        }
        // Wraps a code and a message in a CodedException and maps it to a card result.
        fun map(code: String, message: String? = null) = ExternalErrorMapper.toCardResult(CodedException(code, message), handler)
        assertEquals(ExternalCardVerificationResult(false, CardRejectReason.INVALID_CARD_NUMBER), map("INVALID_CARD_NUMBER"))
        // For INVALID_COUNTRY, the number inside the message becomes binCountry; the next line
        // shows that a message with no number leaves it null.
        assertEquals(ExternalCardVerificationResult(false, CardRejectReason.INVALID_COUNTRY, 643), map("INVALID_COUNTRY", "country 643 refused"))
        assertNull(map("INVALID_COUNTRY", "country refused").binCountry)
        // An unknown code gives a rejection with no reason and does not call the handler.
        assertEquals(ExternalCardVerificationResult(false, null), map("SOMETHING_ELSE"))
        assertTrue(handled.isEmpty())
        // NOT_AUTHORIZED goes to the error handler; an error with no code goes there and fails the call
        assertEquals(ExternalCardVerificationResult(false, null), map("NOT_AUTHORIZED"))
        val io = java.io.IOException("reset")
        // A throwable that is not a CodedException goes to the handler and is then rethrown as the
        // same instance.
        assertSame(io, runCatching { ExternalErrorMapper.toCardResult(io, handler) }.exceptionOrNull())
        assertEquals(listOf("NOT_AUTHORIZED", null), handled.map { (it as? CodedException)?.code })
    }

    /** A use case of the identification SDK whose work fails with the exception it is given. */
    private class Failing(repository: CommonRepository) : ErrorMappingUseCase<String, Exception>(repository) {
        /**
         * Throws rather than returning Left, so the test shows execute catching the exception and
         * handing it back as Left.
         */
        override suspend fun run(params: Exception): Either<Exception, String> = throw params
    }

    @Test
    fun identificationSdkErrorsSetItsFailedState() {
        val states = mutableListOf<SNSSDKState>()
        // Records each updateState argument; any other repository call throws.
        val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CommonRepository::class.java)) { _, m, args ->
            if (m.name == "updateState") states += args[0] as SNSSDKState else throw UnsupportedOperationException(m.name)
            Unit
        } as CommonRepository
        val called = mutableListOf<SNSException>()
        // The callback sits on a shared singleton and is cleared at the end of the test.
        IconProviderHolder.instance.errorCallback = ErrorCallback { called += it }
        val useCase = Failing(repository)
        fun api(code: Int) = SNSException.Api("refused", code, null, null, null)
        val errors = listOf(api(401), api(500), SNSException.Network(), SNSException.Unknown(),
            SNSApplicantNotFoundException(), SNSConfigNotFoundException(), IllegalStateException())
        // Each exception comes back as the same instance inside Left.
        for (e in errors) assertSame(e, (runBlocking { useCase.execute(e) } as Either.Left).a)
        // Seven errors give six states. 401 gives Unauthorized, 500 and Unknown give
        // Failed.Unknown, and Network gives NetworkError. The applicant and config not-found
        // exceptions give ApplicantNotFound and InitialLoadingFailed, and the
        // IllegalStateException sets no state.
        assertEquals(
            listOf(SNSSDKState.Failed.Unauthorized::class, SNSSDKState.Failed.Unknown::class, SNSSDKState.Failed.NetworkError::class,
                SNSSDKState.Failed.Unknown::class, SNSSDKState.Failed.ApplicantNotFound::class, SNSSDKState.Failed.InitialLoadingFailed::class),
            states.map { it::class })
        assertEquals(errors.take(4), called) // only the SDK's own errors reach its error callback
        IconProviderHolder.instance.errorCallback = null
    }
}
