/*
 * Maps three permission-screen actions to analytics, a preference write and navigation to login,
 * emitting no actions of its own. Each handler pairs the action with the latest state, so actions
 * before the first state are dropped, and ends its switchMap in Observable.never. Grant and
 * decline both navigate with the state's serializedNextAction. Only the grant is tracked, and only
 * the decline touches sharedPreferences.
 */
package consent.flow

import android.content.SharedPreferences
import app.mvi.LoggingMiddleware
import app.permissions.contract.RequestNotificationsState
import app.permissions.contract.ScreenAction
import app.permissions.contract.ScreenEffect
import app.screen.Amplitude
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import schedulers.SchedulersProvider

/**
 * Processes the consent screen actions: tracks the screen view and navigates further,
 * also when the permission is declined.
 */
internal class DeclineConsentProcessor(
    private val amplitude: Amplitude,
    private val sharedPreferences: SharedPreferences,
    private val schedulersProvider: SchedulersProvider,
) : LoggingMiddleware<RequestNotificationsState, ScreenAction, Nothing, ScreenEffect>() {

    override fun bind(
        states: Observable<RequestNotificationsState>,
        actions: Observable<ScreenAction>,
        events: Consumer<Nothing>,
        navigationCommands: Consumer<ScreenEffect>):
        Observable<ScreenAction> = Observable.merge(listOf(

            actions.ofType(ScreenAction.OnScreenViewedAction::class.java)
                .withLatestFrom(states) { _, state -> state }
                .switchMap {
                    // Tracks the title of the state's screenName; no navigation follows.
                    amplitude.trackScreenViewed(it.screenName.title)
                    Observable.never()
                },

            actions.ofType(ScreenAction.OnPermissionGrantedAction::class.java)
                .withLatestFrom(states) { _, state -> state }
                .switchMap {
                    amplitude.trackPermissionGranted()
                    navigationCommands.accept(ScreenEffect.NavigateToLoginEffect(it.serializedNextAction))
                    Observable.never()
                },

            actions.ofType(ScreenAction.OnPermissionDeclinedAction::class.java)
                .withLatestFrom(states) { _, state -> state }
                .subscribeOn(schedulersProvider.io())
                .switchMap {
                    // The flag is written as false and committed synchronously inside apply, and
                    // then the editor's apply is called as well. The write happens before
                    // navigation is sent. The subscribeOn above moves subscription to the io
                    // scheduler.
                    sharedPreferences
                        .edit()
                        .apply {
                            putBoolean("IS_TOTALLY_DECLINE_PREVIOUSLY_KEY", false)
                            commit()
                        }
                        .apply()

                    navigationCommands.accept(ScreenEffect.NavigateToLoginEffect(it.serializedNextAction))
                    Observable.never()
                }
        ))

}
