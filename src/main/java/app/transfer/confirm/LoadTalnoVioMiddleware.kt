/*
 * On each NewIban action, loads the SEPA banks for the state's origin country code and source
 * currency, then navigates to the sender IBAN screen with that list, the pre-calculation, the
 * names and the form data. It emits no events, and switchMap drops an unfinished bank load when
 * another NewIban arrives.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.mvi.LoggingMiddleware
import app.transfer3.NavigateAction
import app.transfer3.ScreenAction
import app.transfer3.SenderAction
import app.transfer3.TransferEvent
import app.repository.TransferMethodsRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class LoadTalnoVioMiddleware(
    private val repository: TransferMethodsRepository
) : LoggingMiddleware<PaymentOption.SepaOption, TransferEvent, ContinueWithData, ScreenAction>() {
    /**
     * A failed bank load ends with an empty observable, so no navigation or error event follows,
     * while the outer NewIban stream keeps running.
     */
    override fun bind(
        states: Observable<PaymentOption.SepaOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> = Observable.mergeArray(
        actions
            .ofType(SenderAction.NewIban::class.java)
            .withLatestFrom(states) { _, state: PaymentOption.SepaOption -> state }
            .switchMap { state: PaymentOption.SepaOption ->
                repository
                    .getSepaBanks(state.countyFrom.code, state.preCalc.from.currency.name)
                    .flatMapObservable { methods ->
                        navigationCommands.accept(
                            NavigateAction.NavigateToSenderIban(
                                state.preCalc,
                                state.countyFrom,
                                state.init.receiver.country,
                                state.init.methods,
                                state.firstName,
                                state.lastName,
                                methods,
                                state.isFromIbanVisible,
                                state.formData
                            )
                        )
                        // Returning never keeps the inner subscription open until the next NewIban
                        // replaces it.
                        Observable.never<TransferEvent>()
                    }
                    .onErrorResumeNext(Observable.empty<TransferEvent>())
            }
    )
}
