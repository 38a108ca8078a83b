/*
 * Drives the splash screen by waiting for both a two-second timer and a remote config update to
 * finish, then reading the latest splash state and sending at most one navigation command.
 * Authorized users go to unlock. Otherwise a toggle picks transfer, and when the toggle is off the
 * notification permission check picks between the permission request and login. Every route
 * forwards the state's serialized next action. The returned stream never emits actions of its own.
 */
package splash

import app.toggles.ToggleSource
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.withLatestFrom
import java.util.concurrent.TimeUnit
import schedulers.SchedulersProvider
import app.splash.SplashNavigation
import app.splash.SplashState
import notifypermission.PermissionChecker

class SplashActionProcessor(
    private val splashRepository: SplashSettings,
    private val schedulersProvider: SchedulersProvider,
    private val dorraNexSource: ToggleSource,
    private val permissionsSource: PermissionChecker,
): LoggingMiddleware<SplashState, Any, app.mvi.Event, SplashNavigation>(){

    /**
     * Zip emits only after both sources finish, so the delay is at least two seconds, and longer
     * if the config update is slower. If states has not emitted by then, withLatestFrom drops the
     * item and no navigation is sent.
     */
    override fun bind(
        states: Observable<SplashState>,
        actions: Observable<Any>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<SplashNavigation>,
    ): Observable<Any> {
        // Waits two seconds alongside loading the splash settings, then routes by the current state
        return Singles.zip(
            Single.timer(2, TimeUnit.SECONDS, schedulersProvider.ioScheduler()),
            splashRepository.updateRemoteConfig().subscribeOn(schedulersProvider.scheduler()).toSingleDefault(Unit)
        ).toObservable().map { pair ->
            return@map pair.second
        }.withLatestFrom(
            states,
        ).doOnNext { (_, state) ->
            when {
                // Authorized users skip both the toggle check and the permission checks.
                state.isForAuthorizedUser -> {
                    navigationCommands.accept(
                        SplashNavigation.NavigateToUnlock(
                            serializedNextAction = state.serializedNextAction,
                        )
                    )
                }
                // This branch is the exact complement of the one above, so every state takes one
                // of the two.
                !state.isForAuthorizedUser -> {
                    // When this toggle is on, transfer opens before any notification permission
                    // prompt is considered.
                    if(dorraNexSource.toggles.calculationOnFirstScreen().value){
                        navigationCommands.accept(
                            SplashNavigation.NavigateToTransfer(
                                serializedNextAction = state.serializedNextAction,
                            )
                        )
                    }else{
                        when{
                            // The request screen also receives whether the permission was declined
                            // before, taken from isTotallyDeclinedPreviously.
                            permissionsSource.shouldRequestNotificationPermission() -> {
                                navigationCommands.accept(
                                    SplashNavigation.NavigateToRequestNotifications(
                                        serializedNextAction = state.serializedNextAction,
                                        isNeedAskPermissionFromSettings = permissionsSource.isTotallyDeclinedPreviously(),
                                    )
                                )
                            }
                            else -> {
                                // Login is the fallback when no permission request is needed.
                                navigationCommands.accept(
                                    SplashNavigation.NavigateToLogin(
                                        serializedNextAction = state.serializedNextAction,
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }.switchMap {
            // Switching to a never-ending Observable keeps the subscription alive while adding no
            // actions to the stream.
            Observable.never<Any>()
        }
    }

}
