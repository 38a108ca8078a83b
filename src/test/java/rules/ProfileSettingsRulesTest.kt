/*
 * Checks how NightModeStore stores ThemeMode and maps it onto AppCompat's process-wide night mode.
 * It also checks how three profile effects classes, bound to one action stream, answer switch
 * toggles. Robolectric with a plain Application supplies the context and its shared preferences.
 * The settings provider and analytics are reflection proxies that log each call into done, while
 * the effects' events and commands land in seen. Each toggle therefore reads back as one list of
 * side effects.
 */
package rules

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.payments3.ActivationStatus
import app.payments3.ThemeMode
import app.profile.effects.NearbyProfileEffects
import app.profile.effects.ProfileSubCancelEffects
import app.profile.effects.ProfileVisibilityEffects
import app.profile.mvi.ProfileAction
import app.profile.mvi.ProfileCommand
import app.profile.mvi.ProfileEvent
import app.profile.settings.SettingsItem
import app.screen.LifecycleFive
import app.theme.NightModeStore
import checkout.CheckoutUseCase
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import nearby.ads.AdRequest
import nearby.ads.AdState
import nearby.ads.NearbyUserAd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import settings.SettingsDataProvider
import java.lang.reflect.Proxy

/** The profile's preferences: the theme stored and handed to AppCompat, and what each switch (hidden balances, fingerprint, nearby) does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileSettingsRulesTest {
    /**
     * A getter, so every use reads the current test's application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun theThemeFollowsTheSystemUntilChosenAndAStoredModeItDoesntKnowIsAnError() {
        // A preferences file used only by this test.
        val prefs = context.getSharedPreferences("theme-test", Context.MODE_PRIVATE)
        // AppCompat keeps the default night mode in a static field. It is read by reflection so
        // the finally block can restore the value this test changes for the whole process.
        val mode = AppCompatDelegate::class.java.getDeclaredField("sDefaultNightMode").apply { isAccessible = true }
        val before = mode.getInt(null)
        try {
            val theme = NightModeStore(RxSharedPreferences.create(prefs), context)
            // Subscribed before any change; with nothing stored, the first value is FOLLOW_SYSTEM.
            val modes = theme.observeMode().test()
            // INACTIVE is applied as MODE_NIGHT_NO.
            theme.setMode(ThemeMode.INACTIVE).blockingAwait(); theme.applyNightMode()
            assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
            theme.setMode(ThemeMode.INACTIVE).blockingAwait() // the same mode again: no change to tell
            theme.setMode(ThemeMode.FOLLOW_SYSTEM).blockingAwait(); theme.applyNightMode()
            assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
            // Three values: the initial FOLLOW_SYSTEM, INACTIVE, then FOLLOW_SYSTEM; the repeated
            // INACTIVE adds none.
            modes.assertValues(ThemeMode.FOLLOW_SYSTEM, ThemeMode.INACTIVE, ThemeMode.FOLLOW_SYSTEM)
            // An int under "night_mode" that the store has no ThemeMode for ends the stream with
            // an IllegalStateException.
            prefs.edit().putInt("night_mode", AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY).commit()
            modes.assertError(IllegalStateException::class.java)
        } finally {
            mode.setInt(null, before)
        }
    }

    private val errors = object : ErrorHandler {
        override fun handle(
            throwable: Throwable, notifyDispatcher: Boolean,
            noConnectionHandler: ((com.zallavo.domain.providers.connectivity.NoConnectionException) -> ErrorMessage)?,
            apiErrorHandler: ((app.payments3.ServiceException) -> ErrorMessage)?,
            otherErrorHandler: ((Throwable) -> ErrorMessage?)?,
        ) = ErrorMessage.create("handled ${throwable.message}")
    }

    @Test
    fun eachSwitchActsOnlyOnItsOwnRowOnAndOff() {
        val done = mutableListOf<String>()
        // A var read whenever disableBiometryAuthFlow is called, so a later case can swap in a
        // failing Completable.
        var biometryOff: Completable = Completable.complete()
        // Answers only the two methods named; every other call returns null.
        val settings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SettingsDataProvider::class.java)) { _, m, a ->
            when (m.name) {
                "setConcealmentState" -> Completable.fromAction { done += "balances ${a!![0]}" }
                "disableBiometryAuthFlow" -> biometryOff.doOnComplete { done += "biometry off" }
                else -> null
            }
        } as SettingsDataProvider
        // Records only the name of each analytics call.
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LifecycleFive::class.java)) { _, m, _ -> done += "tracked ${m.name}"; null } as LifecycleFive
        val ad = NearbyUserAd("device-1", "Lena", "Berg", "+4915160071234")
        // A var read on each getCheckout call, so the last case can make the request fail.
        var publish: Maybe<AdRequest.PublishAd> = Maybe.just(AdRequest.PublishAd("r1", ad))
        val nearby = object : CheckoutUseCase {
            override fun getNearbyStatus(): Maybe<AdRequest.UnpublishAd> = Maybe.just(AdRequest.UnpublishAd("r2", ad))
            override fun getCheckout() = publish
            override fun observeNearby() = Observable.never<AdState>()
            override fun getPendingCheckout() = Maybe.never<AdRequest.PublishAd>()
            override fun submitResponse(response: nearby.ads.AdResult) = Completable.never()
        }
        val actions = PublishSubject.create<ProfileAction>()
        val seen = mutableListOf<Any>()
        // All three effects share the one action stream and add both their events and their
        // commands to seen.
        listOf(ProfileVisibilityEffects(settings, analytics), ProfileSubCancelEffects(settings, errors), NearbyProfileEffects(nearby, analytics, errors))
            .forEach { it.bind(Observable.never(), actions, Consumer { e -> seen += e }, Consumer { c -> seen += c }).subscribe() }
        // Clears both logs, sends one toggle, and returns the provider calls first, then the
        // events and commands.
        fun toggle(item: SettingsItem, on: Boolean): List<Any> {
            done.clear(); seen.clear(); actions.onNext(ProfileAction.OnItemSwitchToggle(item, on)); return done + seen
        }

        val balances = SettingsItem.ActionItem.HideBalancesItem(ActivationStatus.NOT_AVAILABLE)
        // The item's own status plays no part: on tracks onPauseView and stores ACTIVE, and off
        // tracks onResumeView and stores NOT_AVAILABLE.
        assertEquals(listOf("tracked onPauseView", "balances ${ActivationStatus.ACTIVE}"), toggle(balances, true))
        assertEquals(listOf("tracked onResumeView", "balances ${ActivationStatus.NOT_AVAILABLE}"), toggle(balances, false))
        // The fingerprint: on asks for the passcode to keep with it; off drops it, and a failure says so.
        val fingerprint = SettingsItem.SecurityItem.FingerprintItem(false, true)
        // Turning the fingerprint on only sends GoHome and calls no provider.
        assertEquals(listOf<Any>(ProfileCommand.GoHome), toggle(fingerprint, true))
        // Turning it off calls disableBiometryAuthFlow and sends nothing when that succeeds.
        assertEquals(listOf<Any>("biometry off"), toggle(fingerprint, false))
        biometryOff = Completable.error(IllegalStateException("keystore"))
        // A failure comes back as ResetPasscodeError carrying the handler's message.
        assertEquals(listOf<Any>(ProfileEvent.ResetPasscodeError(ErrorMessage.create("handled keystore"))), toggle(fingerprint, false))
        // Nearby: on publishes the wallet's ad, off withdraws it; a request that can't be made is dropped.
        val near = SettingsItem.ActionItem.NearbyItem(AdState.Idle)
        // On tracks onStartView and passes on the PublishAd request from getCheckout.
        assertEquals(listOf("tracked onStartView", ProfileEvent.NearbyAdvertisingRequestReceived(AdRequest.PublishAd("r1", ad))), toggle(near, true))
        // Off tracks onCreate and passes on the UnpublishAd request from getNearbyStatus.
        assertEquals(listOf("tracked onCreate", ProfileEvent.NearbyAdvertisingRequestReceived(AdRequest.UnpublishAd("r2", ad))), toggle(near, false))
        publish = Maybe.error(IllegalStateException("no profile"))
        // When the request fails, neither tracking nor an event follows.
        assertEquals(listOf<Any>(), toggle(near, true))
    }
}
