/*
 * Checks the prompts at the start and after a payment result. SplashActionProcessor routes after
 * its delay, ConsentMiddleware stores a declined notification permission, and PermissionsEpic
 * prompts once, after a delay, on a final payment status. Also covered are StartupInteractor's
 * root check, UpdateInfoEffects' update lookup, NotificationPermissionHelper's handling of a
 * missing activity or launcher, and FenbeVikPresenter's response to a lock after too many password
 * resets. Interfaces are built by reflection through fake, which answers only the members it is
 * given. Delays run on a TestScheduler advanced by hand, and the permission cases share one
 * preferences file holding the declined key.
 */
package rules

import android.Manifest
import android.app.Application
import android.content.Context
import app.analytics.rx.PermissionsEpic
import app.dorranex.ReleaseToggles
import app.effects4.FenbeVikPresenter
import app.effects4.UpdateInfoEffects
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import app.flow3.UpdateInfo
import app.flow3.UpdateIntent
import app.flow3.UpdatePriority
import app.main.NotificationPermissionHelper
import app.payments3.CodedException
import app.payment.flow.EventMarker
import app.payment.flow.NavigationCommand
import app.payment.flow.TransferInfo
import app.payment5.PaymentStatus
import app.permissions.contract.ScreenAction
import app.screens.NavigationEvent
import app.screens.RequestNotificationsDialogState
import app.splash.SplashNavigation
import app.splash.SplashState
import app.toggles.ToggleSource
import app.wallet3.StartupInteractor
import consent.ConsentMiddleware
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import notifypermission.AndroidPermissionChecker
import notifypermission.PermissionChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import remoteconfig.RemoteConfig
import schedulers.SchedulersProvider
import screen.ScreenType
import splash.SplashActionProcessor
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/** The start's and the payment result's prompts: where the splash leads, the notification permission's asking (and a gone activity or launcher), its dialog's answers, the root check's toggle, an update's lookup, and the block after too many password resets. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PromptRulesTest {
    /** A stand-in for an interface whose named members answer as given; any other member is not expected here. */
    private inline fun <reified T> fake(vararg answers: Pair<String, (Array<out Any?>?) -> Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answers.toMap()[method.name]?.invoke(args) ?: if (method.name == "toString") "fake" else error("not expected: ${method.name}")
        } as T

    /**
     * Robolectric's application, whose permissions the splash case grants or denies through its
     * shadow.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The same file is given to AndroidPermissionChecker, ConsentMiddleware and PermissionsEpic,
     * so the declined flag written here is what they read.
     */
    private val preferences = app.getSharedPreferences("prompts", Context.MODE_PRIVATE)
    /**
     * The key the tests set and read to mark a permission as declined for good.
     */
    private val declinedKey = "IS_TOTALLY_DECLINE_PREVIOUSLY_KEY"
    /**
     * Nothing scheduled on it runs until advanceTimeBy moves it, which lets the tests check the
     * moment just before a delay ends.
     */
    private val clock = TestScheduler()
    /** io and computation run on [clock]; main at once. */
    private val schedulers = object : SchedulersProvider {
        override val ioScheduler = clock
        override val mainScheduler = Schedulers.trampoline()
        override val computationScheduler = clock
    }
    /**
     * Every throwable the handler receives, in order. JUnit makes a new instance for each test, so
     * each test starts with this list empty.
     */
    private val handled = mutableListOf<Throwable>()
    /**
     * Answers with the throwable's message alone and records the throwable.
     */
    private val errors = object : ErrorHandler {
        override fun handle(
            throwable: Throwable, notifyDispatcher: Boolean,
            noConnectionHandler: ((com.zallavo.domain.providers.connectivity.NoConnectionException) -> ErrorMessage)?,
            apiErrorHandler: ((app.payments3.ServiceException) -> ErrorMessage)?,
            otherErrorHandler: ((Throwable) -> ErrorMessage?)?,
        ) = ErrorMessage.create("${throwable.message}").also { handled += throwable }
    }

    /** The release toggles with [on] switched on. */
    private fun toggles(on: app.dorranex.DorraNexValue? = null) = object : ToggleSource {
        // Switches the given toggle on through withValue; with none given, ReleaseToggles itself
        // is used.
        override val toggles: app.dorranex.DorraNexList = on?.let { ReleaseToggles.withValue(it.withValue(true)) } ?: ReleaseToggles
    }

    @Test
    fun theSplashLeadsASignedInUserToUnlockElseToTheCalculatorIfToggledElseAsksForNotificationsUntilGrantedThenToLogin() {
        // Sets the permission and the stored decline, answers updateRemoteConfig at once, and
        // binds a processor to a splash state with the given sign-in and "next" as its target.
        fun route(authorized: Boolean, granted: Boolean, declined: Boolean? = null, calculatorFirst: Boolean = false): List<SplashNavigation> {
            if (granted) shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) else shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
            // Clears the file first so a previous call's decline never leaks into this one.
            preferences.edit().clear().apply { if (declined != null) putBoolean(declinedKey, declined) }.commit()
            val settings = fake<splash.SplashSettings>("updateRemoteConfig" to { _ -> Completable.complete() })
            val toggles = if (calculatorFirst) toggles(ReleaseToggles.calculationOnFirstScreen()) else toggles()
            val navigation = mutableListOf<SplashNavigation>()
            SplashActionProcessor(settings, schedulers, toggles, AndroidPermissionChecker(app, preferences))
                .bind(BehaviorSubject.createDefault(SplashState(authorized, "next")), Observable.never(), Consumer { }, Consumer { navigation += it }).subscribe()
            // At 1999 ms nothing has been sent; the next millisecond releases the navigation.
            clock.advanceTimeBy(1999, TimeUnit.MILLISECONDS)
            assertEquals(listOf<SplashNavigation>(), navigation) // the splash stays two seconds
            clock.advanceTimeBy(1, TimeUnit.MILLISECONDS)
            return navigation
        }
        // A signed-in user goes to unlock even with the calculator toggle on and notifications
        // denied.
        assertEquals(listOf(SplashNavigation.NavigateToUnlock("next")), route(authorized = true, granted = false, calculatorFirst = true))
        // Signed out with the toggle on, the calculator screen comes before any permission ask.
        assertEquals(listOf(SplashNavigation.NavigateToTransfer("next")), route(authorized = false, granted = false, calculatorFirst = true))
        // Signed out, denied and never declined: the ask comes with false.
        assertEquals(listOf(SplashNavigation.NavigateToRequestNotifications("next", false)), route(authorized = false, granted = false))
        assertEquals(listOf(SplashNavigation.NavigateToRequestNotifications("next", true)), route(authorized = false, granted = false, declined = true)) // asked again, through the settings
        // A granted permission leads to login whatever the stored decline.
        assertEquals(listOf(SplashNavigation.NavigateToLogin("next")), route(authorized = false, granted = true, declined = true))
    }

    @Test
    fun theNotificationDialogStoresADeclineAndAGrantUndoesItAndItsSettingsButtonOpensTheSettings() {
        val done = mutableListOf<String>()
        val amplitude = fake<app.screen.Amplitude>(
            "setScreenTitle" to { a -> done += "title ${a!![0]}"; Unit },
            "clearTotalDecline" to { _ -> done += "decline cleared"; Unit },
        )
        val actions = PublishSubject.create<ScreenAction>()
        val navigation = mutableListOf<NavigationEvent>()
        // Every scheduler runs at once, so each action takes effect before the next line, and
        // binding alone sends no navigation.
        ConsentMiddleware(amplitude, preferences, object : SchedulersProvider {
            override val ioScheduler = Schedulers.trampoline()
            override val mainScheduler = Schedulers.trampoline()
            override val computationScheduler = Schedulers.trampoline()
        }).bind(BehaviorSubject.createDefault(RequestNotificationsDialogState(ScreenType.PAYMENT_RESULT)), actions, Consumer { }, Consumer { navigation += it }).test().assertNoValues()
        // Viewing the screen sets its title from the PAYMENT_RESULT type.
        actions.onNext(ScreenAction.OnScreenViewedAction)
        // A decline stores true under the key.
        actions.onNext(ScreenAction.OnPermissionDeclinedAction)
        assertTrue(preferences.getBoolean(declinedKey, false))
        // A grant sets the flag back to false and calls clearTotalDecline.
        actions.onNext(ScreenAction.OnPermissionGrantedAction)
        assertFalse(preferences.getBoolean(declinedKey, true))
        assertEquals(listOf("title Payment result", "decline cleared"), done)
        // Neither a decline nor a grant navigates.
        assertEquals(listOf<NavigationEvent>(), navigation)
        // Only the settings button sends GoToPermissionsSettings.
        actions.onNext(ScreenAction.OnGoToSettingsAction)
        assertEquals(listOf<NavigationEvent>(NavigationEvent.GoToPermissionsSettings), navigation)
    }

    @Test
    fun aFinishedPaymentAsksForNotificationsThreeSecondsLaterOnceUnlessTheyAreOnOrWereDeclinedForGood() {
        // Stores the decline, answers shouldRequestNotificationPermission with needed, pushes the
        // statuses as TransferInfo states, and counts the prompts due at 3000 ms.
        fun asked(statuses: List<PaymentStatus>, needed: Boolean = true, declined: Boolean = false): Int {
            preferences.edit().putBoolean(declinedKey, declined).commit()
            val checker = fake<PermissionChecker>("shouldRequestNotificationPermission" to { _ -> needed })
            val states = PublishSubject.create<TransferInfo>()
            val navigation = mutableListOf<EventMarker>()
            PermissionsEpic<TransferInfo, app.mvi.Action, EventMarker>(checker, preferences, schedulers)
                .bind(states, Observable.never(), Consumer { }, Consumer { navigation += it }).subscribe()
            // Each state answers getAccount with one status.
            statuses.forEach { status -> states.onNext(fake("getAccount" to { _ -> status })) }
            // Nothing is sent before 3000 ms.
            clock.advanceTimeBy(2999, TimeUnit.MILLISECONDS)
            assertEquals(listOf<EventMarker>(), navigation)
            clock.advanceTimeBy(1, TimeUnit.MILLISECONDS)
            // Whatever does arrive is the notification-permission dialog command.
            assertTrue(navigation.all { it == NavigationCommand.GoToRequestNotificationsPermissionsDialog })
            return navigation.size
        }
        val notFinal = PaymentStatus.Paid(false)
        // Paid(false) and this Error give no prompt.
        assertEquals(0, asked(listOf(notFinal, PaymentStatus.Error(true, "DECLINED"))))
        // Two final Paid statuses in a row still give a single prompt.
        assertEquals(1, asked(listOf(notFinal, PaymentStatus.Paid(true), PaymentStatus.Paid(true))))
        // Accepted(true) and Timeout each give one prompt.
        assertEquals(1, asked(listOf(PaymentStatus.Accepted(true))))
        assertEquals(1, asked(listOf(PaymentStatus.Timeout)))
        // No prompt comes when the checker says none is needed or when the permission was declined
        // for good.
        assertEquals(0, asked(listOf(PaymentStatus.Paid(true)), needed = false))
        assertEquals(0, asked(listOf(PaymentStatus.Paid(true)), declined = true))
    }

    @Test
    fun theRootCheckCanBeForcedByItsToggleElseAsksTheDevice() {
        var asked = 0
        // Builds the interactor with only fetchFlag answered, counting its calls, and with every
        // scheduler immediate.
        fun rooted(toggled: Boolean, device: Boolean) = StartupInteractor(
            fake(), fake(), fake("fetchFlag" to { _ -> asked++; Single.just(device) }), fake(), fake(), fake(),
            object : SchedulersProvider {
                override val ioScheduler = Schedulers.trampoline()
                override val mainScheduler = Schedulers.trampoline()
                override val computationScheduler = Schedulers.trampoline()
            },
            fake(), fake(), fake(), if (toggled) toggles(ReleaseToggles.deviceIsRooted()) else toggles(), fake(), fake(),
        ).isDeviceRooted().blockingGet()
        // With the rooted toggle on, the answer is true without asking the device, so asked stays
        // 0.
        assertTrue(rooted(toggled = true, device = false))
        assertEquals(0, asked)
        // Without the toggle, the device's answer is returned as it is, one call per check and two
        // in all.
        assertFalse(rooted(toggled = false, device = false))
        assertTrue(rooted(toggled = false, device = true))
        assertEquals(2, asked)
    }

    @Test
    fun aNoticeOfAnUpdatePromptsNothingAndAFailedLookupIsReportedAsTheAppsError() {
        // A var read on each getUpdateInfo call, so the second case can fail.
        var lookup: Single<UpdateInfo> = Single.just(UpdateInfo(UpdateIntent(3, 2140), UpdatePriority.NOTICE))
        val config = fake<RemoteConfig>("getUpdateInfo" to { _ -> lookup })
        fun prompt(): Pair<List<NavigationAction>, List<AppEffect>> {
            val navigation = mutableListOf<NavigationAction>()
            val effects = mutableListOf<AppEffect>()
            // Feeds one NewUpdateIntentReceived event and collects effects and navigation
            // separately; the returned stream emits nothing in either case.
            UpdateInfoEffects(config, errors).bind(Observable.never<NoOpUpdate>(), Observable.just(AppEvent.NewUpdateIntentReceived(UpdateIntent(3, 2140))),
                Consumer { effects += it }, Consumer { navigation += it }).test().assertNoValues()
            return navigation to effects
        }
        // A NOTICE update gives neither navigation nor an effect.
        assertEquals(listOf<NavigationAction>() to listOf<AppEffect>(), prompt())
        lookup = Single.error(IllegalStateException("no store"))
        // A failed lookup becomes one AppErrorEffect carrying the handler's message.
        assertEquals(listOf<NavigationAction>() to listOf<AppEffect>(AppEffect.AppErrorEffect(ErrorMessage.create("no store"))), prompt())
    }

    @Test
    fun theStartsPermissionAskAndChannelReportAGoneActivityOrLauncherAsAnErrorInsteadOfFailing() {
        // Reads strings from the application's resources by id.
        val strings = fake<strings.StringProvider>("getString" to { a -> app.getString(a!![0] as Int) })
        val asked = mutableListOf<String>()
        // Records what launch is asked for.
        val launcher = object : androidx.activity.result.ActivityResultLauncher<String>() {
            override fun launch(input: String, options: androidx.core.app.ActivityOptionsCompat?) { asked += input }
            override fun unregister() {}
            override fun getContract(): androidx.activity.result.contract.ActivityResultContract<String, *> = error("not expected")
        }
        // An activity instance built by Robolectric.
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).get()
        // The checker answers true to hasPostNotificationPermission.
        val checker = fake<PermissionChecker>("hasPostNotificationPermission" to { _ -> true })
        val present = NotificationPermissionHelper(java.lang.ref.WeakReference(activity), checker, java.lang.ref.WeakReference(launcher), strings, errors)
        present.requestNotificationPermission()
        present.createNotificationChannel()
        // The request launches POST_NOTIFICATIONS once, and neither call reaches the handler.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked)
        assertEquals(listOf<Throwable>(), handled)
        // Both references hold null.
        val gone = NotificationPermissionHelper(java.lang.ref.WeakReference(null), checker, java.lang.ref.WeakReference(null), strings, errors)
        gone.requestNotificationPermission()
        gone.createNotificationChannel()
        // Each call reports its missing object to the handler as a NullPointerException with its
        // own message, launcher first, instead of throwing.
        assertEquals(listOf("PermissionLauncher is null", "Activity is null"), handled.map { it.message })
        assertTrue(handled.all { it is NullPointerException })
    }

    @Test
    fun aWalletLockedAfterTooManyPasswordResetsIsTrackedBlockedAndLoggedOutToItsOwnScreen() {
        val done = mutableListOf<String>()
        // Its collaborators in order: an errors stream with one CodedException, the handler,
        // clearUserData, trackUserBlockError, setAccountBlocked, and one with no answers.
        val presenter = FenbeVikPresenter(
            fake("errors" to { _ -> Observable.just<Throwable>(CodedException(" WALLET_LOCKED_EXCEED_RESET_PASSWORD_ATTEMPTS", "locked")) }), // the code as the unlock's middleware makes it
            errors,
            fake("clearUserData" to { _ -> Completable.fromAction { done += "logout" } }),
            fake("trackUserBlockError" to { _ -> Completable.fromAction { done += "block tracked" } }),
            fake("setAccountBlocked" to { a -> done += "blocked ${a!![0]}"; Unit }),
            fake(),
        )
        val navigation = mutableListOf<NavigationAction>()
        // The presenter's own stream emits only AppEvent.Stopped.
        presenter.bind(Observable.never<NoOpUpdate>(), Observable.never(), Consumer { }, Consumer { navigation += it }).test().assertValue(AppEvent.Stopped)
        // The block is tracked, the account is marked blocked with true, and then the user data is
        // cleared, in that order.
        assertEquals(listOf("block tracked", "blocked true", "logout"), done)
        // One navigation to the logout screen, carrying the temporary reset-password block reason.
        assertEquals(listOf<NavigationAction>(NavigationAction.NavigateByReasonToLogoutScreen(account.lock.BlockReason.RESET_PASSWORD_TEMPORARY_BLOCK)), navigation)
    }
}
