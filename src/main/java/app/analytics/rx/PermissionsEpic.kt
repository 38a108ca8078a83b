/*
 * Watches transfer state and, once a payment reaches a final status, opens the notification
 * permission dialog after a three-second delay. The chain stops for good the first time a state
 * arrives while the user has declined before or the checker reports that no request is needed,
 * because takeWhile completes the stream at that point. It never emits actions, and the dialog is
 * requested through navigationCommands.
 */
package app.analytics.rx

import android.content.SharedPreferences
import app.mvi.Middleware
import app.payment5.PaymentStatus
import app.mvi.Action
import app.payment.flow.CopyAction
import app.payment.flow.NavigationCommand
import app.payment.flow.TransferInfo
import schedulers.SchedulersProvider
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import notifypermission.PermissionChecker
import java.util.concurrent.TimeUnit

class PermissionsEpic<S : TransferInfo, A : Action, NC : app.payment.flow.EventMarker>(
    private val permissionsSource: PermissionChecker,
    private val sharedPreferences: SharedPreferences,
    private val schedulersProvider: SchedulersProvider
) : Middleware<S, A, CopyAction, NC> {

    override fun bind(states: Observable<S>, actions: Observable<A>, events: Consumer<CopyAction>,
                   navigationCommands: Consumer<NC>): Observable<A> {
        // distinctUntilChanged keeps a repeated equal status from opening the dialog again, and
        // the delay runs on the computation scheduler.
        return states
            .takeWhile { isPermissionNeeded(it) }
            .map { it.account }
            .filter { isPermissionGranted(it) }
            .distinctUntilChanged()
            .delay(PERMISSION_DELAY, TimeUnit.SECONDS, schedulersProvider.computation())
            .switchMap { emitPermissionRequested(navigationCommands, it) }
    }

    /**
     * A missing preference counts as not declined, because getBoolean defaults to false. Both
     * checks run again for every state.
     */
    private fun isPermissionNeeded(it: S) = !sharedPreferences.getBoolean(IS_TOTALLY_DECLINE_PREVIOUSLY_KEY, false) &&
        permissionsSource.shouldRequestNotificationPermission()

    // Only final paid, accepted or timed-out statuses trigger the permission request
    private fun isPermissionGranted(it: PaymentStatus) = when (it) {
        is PaymentStatus.Paid, is PaymentStatus.Accepted, is PaymentStatus.Timeout -> it.isFinal
        else -> false
    }

    /**
     * The dialog command is sent as soon as switchMap calls this. The returned never adds no
     * actions and is disposed when a newer status arrives.
     */
    private fun emitPermissionRequested(navigationCommands: Consumer<NC>, it: PaymentStatus): Observable<A> {
        navigationCommands.accept(NavigationCommand.GoToRequestNotificationsPermissionsDialog as NC)
        return Observable.never()
    }

    companion object {
        private const val PERMISSION_DELAY = 3L
        private const val IS_TOTALLY_DECLINE_PREVIOUSLY_KEY = "IS_TOTALLY_DECLINE_PREVIOUSLY_KEY"
    }
}
