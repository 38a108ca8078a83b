/*
 * Turns Back, Confirm and Initialize actions into navigation commands as side effects, one fixed
 * command per action type in doOnNext. The actions are consumed: switchMap to never() means this
 * middleware emits no ScreenEvent of its own.
 */
package contacts.flow

import app.mvi.LoggingMiddleware
import app.transfer.state2.PaymentNavigation
import app.transfer.state2.ScreenEvent
import app.transfer.state2.WithdrawEvent
import app.transfer.state2.WithdrawalFormState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class WithdrawalNavigationMiddleware :
    LoggingMiddleware<WithdrawalFormState, ScreenEvent, WithdrawEvent, PaymentNavigation>() {

    /**
     * merge keeps the three action streams independent, so commands go out in the order their
     * actions arrive.
     */
    override fun bind(
        states: Observable<WithdrawalFormState>,
        actions: Observable<ScreenEvent>,
        events: Consumer<WithdrawEvent>,
        navigationCommands: Consumer<PaymentNavigation>
    ): Observable<ScreenEvent> = Observable.merge(
        actions.ofType(ScreenEvent.Back::class.java)
            .doOnNext { navigationCommands.accept(PaymentNavigation.Confirm) },
        actions.ofType(ScreenEvent.Confirm::class.java)
            .doOnNext { navigationCommands.accept(PaymentNavigation.Cancel) },
        actions.ofType(ScreenEvent.Initialize::class.java)
            .doOnNext { navigationCommands.accept(PaymentNavigation.Dismiss) }
    ).switchMap { Observable.never<ScreenEvent>() }
}
