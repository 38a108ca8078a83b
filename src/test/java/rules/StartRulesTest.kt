/*
 * Checks start-up decisions of DeeplinkEffect, UpdateInfoRepository, LanguageRepository and
 * FenbeVikPresenter under Robolectric, which supplies the Application and its SharedPreferences.
 * The interfaces these classes call are built by fake through java.lang.reflect.Proxy and answer
 * only the members each test names, so an unexpected call fails the test. resume and screenFor
 * each bind one effect and capture its navigation through a Consumer into a list. They also
 * collect the events the effect returns, so pairs or triples can be compared whole. Errors handled
 * by the effects go through errors, so expected error events are written from the exception's
 * message.
 */
package rules

import account.lock.BlockReason
import actions.ExternalActionUtils
import android.app.Application
import android.content.Context
import app.di2.SessionEvents
import app.effects4.DeeplinkEffect
import app.effects4.FenbeVikPresenter
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.error.ErrorStream
import app.flow3.ActivityState
import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import app.flow3.UpdateInfo
import app.flow3.UpdateIntent
import app.flow3.UpdatePriority
import app.language.LanguageRepository
import app.payments3.CodedException
import app.payments3.CodedMessageException
import app.payments3.ErrorWithCode
import app.screen.AccountBlock
import app.screen.Analytics
import app.screen.LinkOpener
import appupdate.UpdateInfoRepository
import com.zallavo.domain.pojo.DeepLinkAction
import display.SystemIntentHandler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import option.Option
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import profile.ProfileRepository
import java.lang.reflect.Proxy
import java.util.Locale

/** The start's decisions: which first screen a resume leads to, the root check, the language it starts in, the update's priority and its once-per-version warning, and which screen an app-wide error leads to. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartRulesTest {
    /** A stand-in for an interface whose named members answer as given; any other member is not expected here. */
    private inline fun <reified T> fake(vararg answers: Pair<String, (Array<out Any?>?) -> Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answers.toMap()[method.name]?.invoke(args) ?: if (method.name == "toString") "fake" else error("not expected: ${method.name}")
        } as T

    /**
     * Ignores its flags and callbacks and wraps only the throwable's message, so an expected
     * ErrorEvent is written from the same text, as with "offline" in the first test.
     */
    private val errors = object : ErrorHandler {
        override fun handle(
            throwable: Throwable, notifyDispatcher: Boolean,
            noConnectionHandler: ((com.zallavo.domain.providers.connectivity.NoConnectionException) -> ErrorMessage)?,
            apiErrorHandler: ((app.payments3.ServiceException) -> ErrorMessage)?,
            otherErrorHandler: ((Throwable) -> ErrorMessage?)?,
        ) = ErrorMessage.create("${throwable.message}")
    }

    /** One resume of MainActivity through DeeplinkEffect: the navigation it sends and the event it gives back. */
    private fun resume(
        state: ActivityState, registered: Boolean, unlocked: Boolean, link: String? = null,
        rooted: Single<Boolean> = Single.just(false), lookup: Single<Boolean> = Single.just(registered),
    ): Pair<List<NavigationAction>, List<AppEvent>> {
        // Names map to answers: isDeviceRooted gives rooted, isAvailable gives unlocked, isEnabled
        // gives lookup (by default the same as registered), and resolveIntent wraps link in an
        // Option. Any other member throws, and so does an answer that returns null.
        val handler = fake<SystemIntentHandler>(
            "isDeviceRooted" to { _ -> rooted }, "isAvailable" to { _ -> Single.just(unlocked) }, "isEnabled" to { _ -> lookup },
            "resolveIntent" to { _ -> Single.just(Option.of(link)) },
        )
        // deserialize turns a non-null first argument into a UniversalSend of it and null into
        // NoAction, which is why a resume without a link expects NoAction.
        val actions = fake<ExternalActionUtils>("deserialize" to { a -> (a!![0] as String?)?.let { DeepLinkAction.UniversalSend(it) } ?: DeepLinkAction.NoAction })
        // Answers Unit rather than null, since a null answer would make fake throw.
        val opened = fake<LinkOpener>("openExternalLink" to { _ -> Unit })
        val navigation = mutableListOf<NavigationAction>()
        // The state stream never emits and the event stream holds one ActivityResumed.
        // toList().blockingGet() returns only once the returned stream completes, while the
        // navigation Consumer fills its list as it goes.
        val events = DeeplinkEffect(handler, actions, errors, opened)
            .bind(Observable.never(), Observable.just(AppEvent.ActivityResumed(state, "VIEW", link)), Consumer { }, Consumer { navigation += it })
            .toList().blockingGet()
        return navigation to events
    }

    @Test
    fun aResumeStartsFromTheSplashWhenNewGoesToTheLockWhenRegisteredButLockedAndOnTopWithALinkOnceUnlocked() {
        // NEW with a registered wallet starts from the splash with true and also emits Created;
        // with no wallet the flag is false, following the look-up.
        assertEquals(listOf(NavigationAction.StartFromSplashScreen(true, DeepLinkAction.NoAction)) to listOf(AppEvent.Created), resume(ActivityState.NEW, true, false))
        assertEquals(listOf(NavigationAction.StartFromSplashScreen(false, DeepLinkAction.NoAction)), resume(ActivityState.NEW, false, false).first)
        val link = DeepLinkAction.UniversalSend("https://pay.example/x")
        // A restored session that is still locked and has a link goes to the unlock screen
        // carrying the deserialized link; once unlocked, a running instance puts the link's screen
        // on top.
        assertEquals(listOf(NavigationAction.StartUnlockAsTopScreen(link)), resume(ActivityState.RESTORED, true, false, link.link).first)
        assertEquals(listOf(NavigationAction.StartAsTopScreen(link)), resume(ActivityState.RUNNING_INSTANCE, true, true, link.link).first)
        // nothing to do: a restored unlocked session, a running one with no link, or no wallet on this device
        assertEquals(listOf<NavigationAction>(), resume(ActivityState.RESTORED, true, true, link.link).first)
        assertEquals(listOf<NavigationAction>(), resume(ActivityState.RUNNING_INSTANCE, true, true).first)
        assertEquals(listOf<NavigationAction>(), resume(ActivityState.RUNNING_INSTANCE, false, false, link.link).first)
        // a failed look-up gives an error and no screen
        assertEquals(listOf<NavigationAction>() to listOf(AppEvent.ErrorEvent(ErrorMessage.create("offline"))),
            resume(ActivityState.NEW, true, false, lookup = Single.error(IllegalStateException("offline"))))
    }

    @Test
    fun aRootedDeviceGetsTheRootLockInsteadOfAStartButAFailedRootCheckLetsTheStartGoOn() {
        // A rooted answer yields only ShowRootLock and no events, not even Created. A root check
        // that errors is treated like a false answer, and the unregistered start follows.
        assertEquals(listOf<NavigationAction>(NavigationAction.ShowRootLock) to listOf<AppEvent>(), resume(ActivityState.NEW, false, false, rooted = Single.just(true)))
        assertEquals(listOf(NavigationAction.StartFromSplashScreen(false, DeepLinkAction.NoAction)),
            resume(ActivityState.NEW, false, false, rooted = Single.error(SecurityException("no access"))).first)
    }

    @Test
    fun anUpdatesPriorityFollowsItsDaysOutAndOnlyANewerVersionIsWarnedOfAgain() {
        // Robolectric's application gives a real SharedPreferences file that is kept for the whole
        // test, so the order of the calls below matters: the WARN for 2140 is remembered before it
        // is asked about again.
        val updates = UpdateInfoRepository(RuntimeEnvironment.getApplication().getSharedPreferences("update", Context.MODE_PRIVATE))
        fun priority(days: Int?, version: Int = 2140) = updates.fetchUpdateInfo(UpdateIntent(days, version)).blockingGet().priority
        assertEquals(UpdatePriority.NONE, priority(null, -1)) // Play's answer when no update is out
        // With a version out, no days or 14 days give NOTICE and 30 days give WARN.
        assertEquals(UpdatePriority.NOTICE, priority(null))
        assertEquals(UpdatePriority.NOTICE, priority(14))
        assertEquals(UpdatePriority.WARN, priority(30))
        // fetchUpdateInfo keeps what it computed: the first value observed afterwards is the last
        // fetch, 30 days at 2140 with WARN.
        assertEquals(UpdateInfo(UpdateIntent(30, 2140), UpdatePriority.WARN), updates.observeUpdateInfo().blockingFirst())
        // The days are fixed at 20 and the priority is passed in, so only the priority and the
        // version vary between these checks.
        fun notifies(priority: UpdatePriority, version: Int) = updates.shouldNotify(UpdateInfo(UpdateIntent(20, version), priority)).blockingGet()
        assertFalse(notifies(UpdatePriority.BLOCKER, 2140)) // a blocker or a notice is never a warning
        assertFalse(notifies(UpdatePriority.NOTICE, 2140))
        // Only WARN notifies: true the first time for 2140, false for the same version again, and
        // true again for a higher version.
        assertTrue(notifies(UpdatePriority.WARN, 2140))
        assertFalse(notifies(UpdatePriority.WARN, 2140))
        assertTrue(notifies(UpdatePriority.WARN, 2141))
    }

    @Test
    fun theStartAppliesTheSavedLanguageWithItsRegionAndAnUnsupportedLanguageIsRefusedUnsaved() {
        val app = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the saved "pt-BR" is there before the repository reads
        // it in its constructor.
        val preferences = app.getSharedPreferences("language", Context.MODE_PRIVATE).apply { edit().putString("APP_LANGUAGE", "pt-BR").commit() }
        // Locale's default is global to the JVM; it is saved here and restored in finally so that
        // later tests start from the usual locale.
        val before = Locale.getDefault()
        try {
            val languages = LanguageRepository(app, preferences)
            assertEquals(Locale("pt", "BR"), Locale.getDefault()) // applied as the repository is built, Brazil's region with it
            val changes = languages.observeLanguage().test()
            // An unknown code throws IllegalArgumentException and changes nothing: the stored
            // language stays and the subscriber sees no value.
            assertTrue(runCatching { languages.saveLanguage("xx") }.exceptionOrNull() is IllegalArgumentException)
            assertEquals("pt-BR", languages.getLanguage())
            changes.assertNoValues()
            // A supported code without a region becomes a default Locale with the language only
            // and is emitted once to the observer.
            languages.saveLanguage("pt")
            assertEquals(Locale("pt"), Locale.getDefault())
            changes.assertValue("pt")
        } finally {
            Locale.setDefault(before)
        }
    }

    /** The screen that FenbeVikPresenter sends for one app-wide error, and whether the session was cleared and the block tracked. */
    private fun screenFor(error: Throwable): Triple<List<NavigationAction>, List<String>, List<AppEvent>> {
        // done records the side effects in the order they run, so the assertions also check
        // ordering, for example that the block is tracked before it is set and before logout.
        val done = mutableListOf<String>()
        val profile = fake<ProfileRepository>(
            "clearUserData" to { _ -> Completable.fromAction { done += "logout" } },
            "clearSession" to { _ -> Completable.fromAction { done += "session cleared" } },
        )
        val analytics = fake<Analytics>("trackUserBlockError" to { _ -> Completable.fromAction { done += "block tracked" } })
        val block = fake<AccountBlock>("setAccountBlocked" to { a -> done += "blocked ${a!![0]}"; Unit })
        val session = fake<SessionEvents>("notifyUpdated" to { _ -> done += "token updated"; Unit })
        val stream = fake<ErrorStream>("errors" to { _ -> Observable.just(error) })
        val navigation = mutableListOf<NavigationAction>()
        // Both inputs never emit; take(200 ms) ends the collection after that time so toList can
        // return, and only what is emitted within it is compared.
        val events = FenbeVikPresenter(stream, errors, profile, analytics, block, session)
            .bind(Observable.never<NoOpUpdate>(), Observable.never(), Consumer<AppEffect> { }, Consumer { navigation += it })
            .take(200, java.util.concurrent.TimeUnit.MILLISECONDS).toList().blockingGet()
        return Triple(navigation, done, events)
    }

    @Test
    fun anAppWideErrorLogsOutToItsReasonBlocksTheWalletOrAsksForThePasscode() {
        val security = NavigationAction.NavigateByReasonToLogoutScreen(BlockReason.LOGOUT_BY_SECURITY_REASON)
        val unknown = NavigationAction.NavigateByReasonToLogoutScreen(BlockReason.UNKNOWN_REASON)
        // Code 65 logs out for a security reason, clears the user data and stops the app. Code 150
        // and the wrong-signature code log out for an unknown reason.
        assertEquals(Triple(listOf(security), listOf("logout"), listOf(AppEvent.Stopped)), screenFor(ErrorWithCode(65, "locked")))
        assertEquals(listOf(unknown), screenFor(ErrorWithCode(150, "locked")).first)
        assertEquals(listOf(unknown), screenFor(CodedException("JWT_WRONG_SIGN", "bad token")).first)
        // A locked wallet tracks the block, marks the account blocked with true and logs out, in
        // that order; 409 only clears the session for the temporary block.
        assertEquals(listOf(NavigationAction.NavigateToPermanentBlockScreen) to listOf("block tracked", "blocked true", "logout"),
            screenFor(CodedException("WALLET_IS_LOCKED", "locked")).let { it.first to it.second })
        assertEquals(listOf(NavigationAction.NavigateTemporaryBlockScreen) to listOf("session cleared"),
            screenFor(ErrorWithCode(409, "locked for now")).let { it.first to it.second })
        // An expired internal token logs out and then notifies the session. A not-authorized one
        // only sends the user to the passcode, with no side effect, and emits Started.
        assertEquals(listOf(unknown) to listOf("logout", "token updated"), screenFor(CodedMessageException("JWT_EXPIRED_INTERNAL", "expired")).let { it.first to it.second })
        assertEquals(Triple(listOf<NavigationAction>(NavigationAction.GoToPasscodeScreen), listOf<String>(), listOf<AppEvent>(AppEvent.Started)),
            screenFor(CodedMessageException("NOT_AUTHORIZED_INTERNAL", "locked")))
        assertEquals(listOf<NavigationAction>(), screenFor(ErrorWithCode(500, "server")).first) // any other error is the screen's own
    }
}
