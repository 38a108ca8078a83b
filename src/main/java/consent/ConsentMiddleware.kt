/*
 * Handles the actions of a notification-permission dialog purely for their side effects, so none
 * of its handlers ever feeds a new action back into the store. When the screen is viewed, it
 * reports the screen title to analytics. A grant or decline writes a "totally declined" boolean to
 * SharedPreferences, and a grant also clears the analytics decline marker. Going to settings
 * pushes a navigation event straight to the navigation consumer.
 */
package consent

import android.content.SharedPreferences
import app.mvi.Middleware
import app.permissions.contract.ScreenAction
import app.screen.Amplitude
import app.screens.NavigationEvent
import app.screens.RequestNotificationsDialogState
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import schedulers.SchedulersProvider

/**
 * Uses the analytics sink, the preferences store and the scheduler source, and keeps no state of
 * its own between actions.
 */
internal class ConsentMiddleware(
    private val amplitude: Amplitude,
    private val sharedPreferences: SharedPreferences,
    private val schedulersProvider: SchedulersProvider
) : Middleware<RequestNotificationsDialogState, ScreenAction, app.mvi.Event, NavigationEvent> {

    /**
     * Merges four independent branches, each filtering one action type, and each returns
     * Observable.empty(), so the merged result carries no actions. Because withLatestFrom drops a
     * view action that arrives before states has emitted anything, a title is reported only once
     * some state exists. Only the grant and decline branches, which touch SharedPreferences, are
     * given the io scheduler for subscription.
     */
    override fun bind(
        states: Observable<RequestNotificationsDialogState>,
        actions: Observable<ScreenAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<NavigationEvent>
    ): Observable<ScreenAction> = Observable.merge(
            listOf(
                    actions.ofType<ScreenAction.OnScreenViewedAction>()
                            .withLatestFrom(states, BiFunction { _: ScreenAction.OnScreenViewedAction,
                                                                 state: RequestNotificationsDialogState ->
                                state
                            })
                            .flatMap(::updateTitle),
                    actions.ofType<ScreenAction.OnPermissionGrantedAction>()
                            .subscribeOn(schedulersProvider.io())
                            .flatMap(::resetTotalDecline),
                    actions.ofType<ScreenAction.OnGoToSettingsAction>()
                            .flatMap { emitNavigationCommand(navigationCommands, it) },
                    actions.ofType<ScreenAction.OnPermissionDeclinedAction>()
                            .subscribeOn(schedulersProvider.io())
                            .flatMap(::persistTotalDecline)
            )
    )

    /**
     * Calls accept synchronously, on whichever thread delivered the action, before returning an
     * empty stream.
     */
    private fun emitNavigationCommand(
        navigations: Consumer<NavigationEvent>,
        @Suppress("UNUSED_PARAMETER") it: ScreenAction.OnGoToSettingsAction
    ): Observable<ScreenAction> {
        navigations.accept(NavigationEvent.GoToPermissionsSettings)
        return Observable.empty()
    }

    /**
     * Stores true under the shared key, so a later grant (resetTotalDecline) is what turns it back
     * to false.
     */
    private fun persistTotalDecline(
        @Suppress("UNUSED_PARAMETER") it: ScreenAction.OnPermissionDeclinedAction
    ): Observable<ScreenAction> {
        with(sharedPreferences.edit()) {
            putBoolean(IS_TOTALLY_DECLINE_PREVIOUSLY_KEY, true)
            commit()
            apply()
        }
        return Observable.empty()
    }

    /**
     * Writes false to preferences first and only then clears the analytics marker, so the two stay
     * in step for each grant.
     */
    private fun resetTotalDecline(
        @Suppress("UNUSED_PARAMETER") it: ScreenAction.OnPermissionGrantedAction
    ): Observable<ScreenAction> {
        with(sharedPreferences.edit()) {
            putBoolean(IS_TOTALLY_DECLINE_PREVIOUSLY_KEY, false)
            commit()
            apply()
        }
        amplitude.clearTotalDecline()
        return Observable.empty()
    }

    /**
     * The title comes from the latest state's screenName, not from the action itself.
     */
    private fun updateTitle(it: RequestNotificationsDialogState): Observable<ScreenAction> {
        amplitude.setScreenTitle(it.screenName.title)
        return Observable.empty()
    }

    companion object {
        /**
         * This single key is used for both the decline write and the grant write.
         */
        private const val IS_TOTALLY_DECLINE_PREVIOUSLY_KEY = "IS_TOTALLY_DECLINE_PREVIOUSLY_KEY"
    }
}
