/*
 * Records analytics for confirm-screen actions without producing any new events. Three streams
 * each watch one action type and call a ScreenActions method: selecting a card saves the recipient
 * names, a payment-result request loads history, and a payment-result success loads amounts. The
 * streams are merged, and each ends in an empty observable, so the middleware's output carries no
 * TransferEvent.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.mvi.LoggingMiddleware
import app.screen.ScreenActions
import app.transfer3.ScreenAction
import app.transfer3.SenderAction
import app.transfer3.TransferEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ConfirmTransferEffects(
    private val analytics: ScreenActions
) : LoggingMiddleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>() {

    override fun bind(
        states: Observable<PaymentOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> {
        // The latest state is combined only as a gate and then discarded, so SelectCard actions
        // that arrive before states has emitted are dropped. Null names are sent as empty strings.
        val saveCard = actions.ofType(SenderAction.SelectCard::class.java)
            .withLatestFrom(states) { action, _ -> action.card }
            .flatMapCompletable { card ->
                analytics.saveRecipient(
                    firstName = card.firstName.orEmpty(),
                    lastName = card.lastName.orEmpty(),
                    method = "Card"
                )
            }
            .andThen(Observable.empty<TransferEvent>())

        val trackSchedule = actions.ofType(SenderAction.PaymentResult.Request::class.java)
            .flatMapCompletable { analytics.loadHistory() }
            .andThen(Observable.empty<TransferEvent>())

        val trackAmount = actions.ofType(SenderAction.PaymentResult.Success::class.java)
            .flatMapCompletable { analytics.loadAmounts() }
            .andThen(Observable.empty<TransferEvent>())

        return Observable.merge(listOf(saveCard, trackSchedule, trackAmount))
    }

    companion object
}
