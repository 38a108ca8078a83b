/*
 * Saves profile options through OptionsStore each time a Completed.Done action arrives; the
 * returned stream never emits an action of its own.
 */
package app.payment.actions

import app.accounts3.AccountsEvent
import app.accounts3.AccountsSignal
import app.accounts3.AccountsState
import app.mvi.LoggingMiddleware
import app.screen.OptionsStore
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ProfileAnalyticsMiddleware(
    private val profileAnalyticsProvider: OptionsStore,
) : LoggingMiddleware<AccountsState, AccountsEvent, AccountsSignal, Any>() {

    override fun bind(
        states: Observable<AccountsState>,
        actions: Observable<AccountsEvent>,
        events: Consumer<AccountsSignal>,
        navigationCommands: Consumer<Any>
    ): Observable<AccountsEvent> {
        return Observable.mergeArray(
            actions
                .ofType(AccountsEvent.Completed.Done::class.java)
                .switchMap {
                    // Observable.never after andThen keeps the subscription open without emitting.
                    // switchMap disposes the previous inner subscription, including an unfinished
                    // save, when another Done arrives.
                    profileAnalyticsProvider.saveOptions().andThen(Observable.never<AccountsEvent>())
                }
        )
    }
}
