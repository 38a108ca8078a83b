/*
 * Checks the rules behind signing in and locking the app, against real reducers, middleware and
 * repositories on Robolectric. Collaborators that only need to record or ignore calls are
 * java.lang.reflect.Proxy fakes. The unlock reducer and the logout middleware share the count of
 * attempts left: the reducer lowers it, and the middleware stores it or signs out once none are
 * left. Autolock timing runs on Robolectric's shadow clock. Sign-in error bodies are passed
 * through applyLoginErrors, and GenericErrorHandler's messages and reporting are checked through a
 * recording ErrorStream.
 */
package rules

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import app.auth.remote.applyLoginErrors
import app.autolock2.AutoLockRepositoryImpl
import app.error.ErrorStream
import app.errors.GenericErrorHandler
import app.faq.phone.ViewStateReducer
import app.language.LocalizedResources
import app.lock.UnlockReducer
import app.main.ConsentIntentContract
import app.middleware.UnlockLogoutMiddleware
import app.passcode3.PasscodeLock
import app.unlock2.NavigationEvent
import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import profile.ProfileRepository
import java.lang.reflect.Proxy
import app.network2.RestApiResponse
import app.payments3.CodedException
import app.payments3.ErrorWithCode2
import app.payments3.PasswordResetError
import app.signup2.EnterEmailState
import app.signup2.SignUpEvent
import app.unlock2.LegacyUnlockState
import app.unlock2.UnlockEvent
import autolock.AutoLockPeriod
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.gson.Gson
import com.zallavo.domain.providers.connectivity.NoConnectionException
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import io.reactivex.Observable
import io.reactivex.Single
import mailchange.MailChangeEvent
import mailchange.MailChangeStateOld
import okhttp3.Headers.Companion.headersOf
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import org.slf4j.LoggerFactory
import phone2.PhoneFormatterImpl
import retrofit2.Response
import signin2.SignInResponseBodyDto
import signup.SignUpReducer
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The rules behind sign-in and the lock: unlock attempts, the autolock period, the SMS code, the e-mail checks, the error messages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthRulesTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun phoneIsFormattedByItsCountrysMask() {
        // The formatter is given the Context.
        val formatter = PhoneFormatterImpl(context)
        // Each input maps to the expected display form; the input also serves as the assertion
        // message, naming the failing case.
        mapOf(
            "+4915123456789" to "+49 151 23456789",
            "4915123456789" to "+49 151 23456789", // without its plus
            "+15417543010" to "+1 541 754 3010", // a one-digit code
            "+447911123456" to "+44 7911 123456",
            "89181234588" to "+79181234588", // a leading 8 dialled for 7; the number's other eights stay (no mask for 7 here)
        ).forEach { (phone, shown) -> assertEquals(phone, shown, formatter.formatPhone(phone).formattedPhone) }
    }

    @Test
    fun unlockKeepsFourDigitsAndCountsOnlyTheAttemptsTheCheckAsksFor() {
        val reducer = UnlockReducer()
        // The allowed attempts are loaded into the state before any digit is typed.
        val loaded = reducer.reduce(UnlockEvent.LoadMaxUnlockAttempts(3), LegacyUnlockState(navigateToDashBoardAfter = false))
        // Five digits typed: the fifth is dropped once the passcode has four.
        val typed = "12345".fold(loaded) { s, c -> reducer.reduce(UnlockEvent.OnDigitClick(c), s) }
        assertEquals(listOf("1234", 3), listOf(typed.passCode, typed.unlockAttemptsLeft))
        // A failed check that is no wrong passcode (the network, say): the digits go, the attempts stay.
        val failed = reducer.reduce(UnlockEvent.CheckError(null, decreaseUnlockAttempts = false), typed.copy(loading = true))
        assertEquals(listOf("", false, 3), listOf(failed.passCode, failed.loading, failed.unlockAttemptsLeft))
        // A wrong passcode lowers the attempts from 3 to 2.
        assertEquals(2, reducer.reduce(UnlockEvent.CheckError(null, decreaseUnlockAttempts = true), typed).unlockAttemptsLeft)
    }

    /**
     * A method without parameters receives an empty array instead of null, so answer can index
     * args safely. The proxy uses the interface's own class loader.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args ?: emptyArray()) } as T

    @Test
    fun wrongPasscodesAreStoredUntilNoneIsLeftThenTheWalletIsSignedOut() {
        val stored = mutableListOf<Any?>()
        var signOuts = 0
        // Each value passed to setUnlockAttemptsLeft is recorded when the returned Completable
        // runs. Every other method answers null.
        val lock = fake<PasscodeLock> { name, args -> if (name == "setUnlockAttemptsLeft") Completable.fromAction { stored += args[0] } else null }
        // Each clearUserData run counts as one sign-out.
        val profile = fake<ProfileRepository> { name, _ -> if (name == "clearUserData") Completable.fromAction { signOuts++ } else null }
        val states = BehaviorSubject.create<LegacyUnlockState>()
        val actions = PublishSubject.create<UnlockEvent>()
        val navigation = mutableListOf<NavigationEvent>()
        // The last callback gathers navigation events; the first is a no-op.
        val out = UnlockLogoutMiddleware<LegacyUnlockState>(profile, lock, fake { _, _ -> null })
            .bind(states, actions, {}, { navigation += it }).test()
        states.onNext(LegacyUnlockState(navigateToDashBoardAfter = false, unlockAttemptsLeft = 2)) // as the reducer left it after a wrong one
        actions.onNext(UnlockEvent.CheckError(null, decreaseUnlockAttempts = true))
        // With 2 attempts left, the count is stored; there is no sign-out and no navigation.
        assertEquals(listOf(listOf<Any?>(2), 0, emptyList<NavigationEvent>()), listOf(stored, signOuts, navigation))
        states.onNext(LegacyUnlockState(navigateToDashBoardAfter = false, unlockAttemptsLeft = 0))
        // With none left, nothing more is stored. The wallet is signed out once and the screen
        // navigates back.
        actions.onNext(UnlockEvent.CheckError(null, decreaseUnlockAttempts = true))
        assertEquals(listOf(listOf<Any?>(2), 1, listOf(NavigationEvent.NavigateBack)), listOf(stored, signOuts, navigation))
        // Over the two checks, the middleware emitted exactly Reset and then Cleared.
        out.assertValues(UnlockEvent.Reset, UnlockEvent.Cleared)
        // "Forgot the passcode" signs out as well, and goes up instead.
        actions.onNext(UnlockEvent.Forgot)
        // Forgot signs out a second time and ends with NavigateUp.
        assertEquals(listOf(2, NavigationEvent.NavigateUp), listOf(signOuts, navigation.last()))
    }

    @Test
    fun autolockLocksOnlyWhenTheAppStayedAwayLongerThanThePeriodAndOnlyOnce() {
        // A preferences file of its own, so earlier saved periods or background times do not leak
        // in.
        val prefs = RxSharedPreferences.create(context.getSharedPreferences("autolock-test", Context.MODE_PRIVATE))
        val repository = AutoLockRepositoryImpl(prefs, Gson())
        // Nothing was marked, so there is no time away to measure.
        assertFalse(repository.shouldAutoLock().blockingGet()) // never went to the background
        // No period chosen: five minutes.
        repository.markWentToBackground()
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5))
        // Exactly the five-minute default does not lock; the time away must be longer.
        assertFalse(repository.shouldAutoLock().blockingGet()) // exactly the period: still open
        repository.markWentToBackground()
        // One millisecond past the period locks.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5).plusMillis(1))
        assertTrue(repository.shouldAutoLock().blockingGet())
        // Reading the time away consumes it, so a second check does not lock again.
        assertFalse(repository.shouldAutoLock().blockingGet()) // the time away is checked once
        // The period chosen counts from then on.
        repository.saveSelectedPeriod(AutoLockPeriod(30, TimeUnit.SECONDS)).blockingAwait()
        repository.markWentToBackground()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31))
        assertTrue(repository.shouldAutoLock().blockingGet())
        // After 30 seconds is saved, the first of the four listed periods, and only it, is
        // selected.
        assertEquals(listOf(true, false, false, false), repository.getPeriodOptions().blockingGet().map { it.isSelected })
    }

    @Test
    fun smsCodeIsTheFirstRunOfFourToTenDigitsOfAnAcceptedMessage() {
        val contract = ConsentIntentContract()
        // With null text the extra is left out entirely.
        fun sms(text: String?) = Intent().apply { if (text != null) putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text) }
        // 482913 is the first run of four to ten digits; the 10 is too short and 7734 comes later.
        assertEquals("482913", contract.parseResult(Activity.RESULT_OK, sms("Your code 482913. Valid 10 min, ref 7734")))
        // 123 is too short, so the first accepted run is 1234, ahead of 99999.
        assertEquals("1234", contract.parseResult(Activity.RESULT_OK, sms("123 then 1234 and 99999")))
        // The 11-digit run is not cut to ten and 12 is too short, so there is no code.
        assertNull(contract.parseResult(Activity.RESULT_OK, sms("Code 12345678901 is too long, 12 too short")))
        assertNull(contract.parseResult(Activity.RESULT_CANCELED, sms("Code 482913"))) // the user refused to share it
        assertNull(contract.parseResult(Activity.RESULT_OK, sms(null))) // no message
    }

    @Test
    fun emailMustBeAnAddressAndAChangeMustBeANewOne() {
        val reducer = SignUpReducer()
        val screen = EnterEmailState(Header.HeaderState(), "", InputField.State(label = "", text = "", isEnabled = true),
            Button.State(enabled = false, loading = false), false, Button.State())
        // Types text into the e-mail field, optionally with an error already shown, starting from
        // the empty screen.
        fun typed(text: String, error: String? = null) = reducer.reduce(SignUpEvent.EmailInput(screen.emailInput.copy(text = text, error = error)), screen)
        // Mixed case is accepted; a valid address enables proceeding and clears the earlier error.
        assertTrue(typed("Ann.Lee@Mail.Example", error = "old").let { it.proceedButton.enabled && it.emailInput.error == null })
        // Refused: a missing domain, a missing @, a domain without a dot, and a space in the
        // address.
        listOf("ann@", "ann.mail.example", "ann@mail", "ann lee@mail.example").forEach { text ->
            assertFalse(text, typed(text).proceedButton.enabled)
        }
        assertEquals("Wrong format", typed("ann@", error = "Wrong format").emailInput.error) // an invalid address keeps the error shown
        // The e-mail change: a valid address other than the current one.
        val change = ViewStateReducer()
        val current = MailChangeStateOld(initialEmail = "ann@mail.example")
        fun changeTo(mail: String) = change.reduce(MailChangeEvent.OnMailChange(mail), current)
        // Ready only for a valid address that differs from the current one.
        assertTrue(changeTo("ann.new@mail.example").isReadyToSubmit)
        assertFalse(changeTo("ann@mail.example").isReadyToSubmit)
        assertFalse(changeTo("ann.new@mail").isReadyToSubmit)
        assertFalse(changeTo("ann.new@mail.example").copy(inProgress = true).isReadyToSubmit) // not while one is sent
    }

    @Test
    fun signInErrorBodiesBecomeAPasswordResetOrTheirCode() {
        val gson = Gson()
        // Null stands for a successful response with no body. Any other text becomes the body of a
        // 400 response carrying the given header name and value pairs.
        fun signIn(body: String?, headers: Array<String> = emptyArray()): Throwable? {
            val response: Response<RestApiResponse<SignInResponseBodyDto>> =
                if (body == null) Response.success(null)
                else Response.error(body.toResponseBody("application/json".toMediaType()),
                    okhttp3.Response.Builder().code(400).message("Bad").protocol(okhttp3.Protocol.HTTP_1_1)
                        .request(okhttp3.Request.Builder().url("https://restapi.payments.example/api/v1/login").build())
                        .headers(headersOf(*headers)).build())
            var thrown: Throwable? = null
            // Single.just emits at once, so the error, if any, is captured before the helper
            // returns.
            Single.just(response).applyLoginErrors(gson).subscribe({}, { thrown = it })
            return thrown
        }
        assertNull(signIn(null)) // no error body: the sign-in goes on
        // A plain coded error carries the server's code and message and is not a password reset.
        val wrong = signIn("""{"status":{"code":"WRONG_CREDENTIALS","message":"Wrong phone number or password"},"body":null}""")
        assertTrue(wrong is CodedException && wrong !is PasswordResetError)
        assertEquals(listOf("WRONG_CREDENTIALS", "Wrong phone number or password"), (wrong as CodedException).let { listOf(it.code, it.message) })
        // An expired password: its reset, with the confirmation and the token from the cookie.
        val expired = signIn("""{"status":{"code":"LOGIN_CREDENTIALS_EXPIRED","message":"Password expired"},"body":{"requestId":"r-1","confirmationId":"c-2"}}""",
            arrayOf("Set-Cookie", "JWT_ACCESS_TOKEN=tok-3; Path=/"))
        assertTrue(expired.toString(), expired is PasswordResetError)
        assertEquals(listOf("r-1", "c-2", "tok-3", "Password expired"),
            (expired as PasswordResetError).let { listOf(it.requestId, it.confirmationId, it.passwordResetToken, it.message) })
    }

    @Test
    fun errorsMapToTheirMessages() {
        val reported = mutableListOf<Throwable>()
        // Records every reported error; errors() emits nothing, since only reporting is checked.
        val stream = object : ErrorStream {
            override fun report(throwable: Throwable) { reported += throwable }
            override fun errors(): Observable<Throwable> = Observable.empty()
        }
        // English resources, so the expected texts come from the same context.
        val handler = GenericErrorHandler(stream, LocalizedResources(context, "en"), LoggerFactory.getLogger("rules"))
        fun message(error: Throwable) = handler.handle(error).message
        fun text(id: Int) = context.getString(id)
        // A lost connection gives the network message and no way to contact support.
        val offline = handler.handle(NoConnectionException())
        assertEquals(listOf(text(R.string.no_network_connection), false), listOf(offline.message, offline.isGoToSupportAvailable))
        // This code has its own text, and the server's text is not used.
        assertEquals(text(R.string.password_expired_used_password_error_text), message(CodedException("PASSWORD_ALREADY_USED", "server text")))
        assertEquals(text(R.string.card_invalid_state_error), message(CodedException("INVALID_STATE", null)))
        // For this code the server's own text is shown.
        assertEquals("Too many attempts", message(CodedException("MAX_ATTEMPTS_REACHED", "Too many attempts")))
        // An unknown code falls back to the general API error text.
        assertEquals(text(R.string.api_error_general_text), message(CodedException("SOMETHING", null)))
        // ErrorWithCode2 keeps its own text even for a code that has its own text.
        assertEquals("Its own text", message(ErrorWithCode2("PASSWORD_ALREADY_USED", "Its own text")))
        // Any other exception gets the general error, without its internal detail.
        assertEquals(text(R.string.general_error), message(IllegalStateException("internal detail")))
        // The seven errors handled above were each reported once.
        assertEquals(7, reported.size) // each one reported; a caller can keep one back, and handle its own kind
        // notifyDispatcher = false keeps this one unreported, and the otherErrorHandler's message
        // replaces the default.
        assertEquals("custom", handler.handle(IllegalStateException(), notifyDispatcher = false,
            otherErrorHandler = { app.error.ErrorMessage.create("custom") }).message)
        // An otherErrorHandler returning null falls back to the general error. This one is
        // reported, making eight.
        assertEquals(text(R.string.general_error), handler.handle(IllegalStateException(), otherErrorHandler = { null }).message)
        assertEquals(8, reported.size)
    }
}
