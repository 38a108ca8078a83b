/*
 * Turns each recent-recipient click into navigation to the withdrawal form. Every click is paired
 * with the newest state, so the form opens for the current source account together with the
 * clicked provider alias and user phone.
 */
package transfers.effects

import app.mvi.LoggingMiddleware
import app.transfers.state.TransfersAction
import app.transfers.state.TransfersNavigation
import app.transfers.state.TransfersState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class TransferDetailsEffect : LoggingMiddleware<TransfersState, TransfersAction, app.mvi.Event, TransfersNavigation>() {

    /**
     * withLatestFrom drops clicks that arrive before states has emitted anything. Each later click
     * switches to a fresh never(), so the returned stream stays open and emits no actions.
     */
    override fun bind(
        states: Observable<TransfersState>,
        actions: Observable<TransfersAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<TransfersNavigation>
    ): Observable<TransfersAction> = actions.ofType(TransfersAction.OnRecentRecipientClick::class.java)
        .withLatestFrom(states)
        .doOnNext { (action, state) ->
            navigationCommands.accept(
                TransfersNavigation.GoToWithdrawalForm(
                    state.sourceAccount, action.provider.providerAlias, null, action.user.userPhone
                )
            )
        }
        // Navigation only; no actions are emitted
        .switchMap { Observable.never<TransfersAction>() }
}
