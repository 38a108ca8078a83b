/*
 * Reloads the sender's saved IBAN tokens each time Retry(INIT) is emitted, such as after an
 * expired calculation in ConfirmTransferViewModel. Only a SEPA source account triggers the
 * BankRegistry call. Any other account type gets an empty SavedIbanTokensLoaded.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import transfer2.PaymentMethodType
import app.payments3.PartyRole
import app.repositories.BankRegistry
import app.transfer3.ScreenAction
import app.transfer3.SenderAction
import app.transfer3.TransferEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

class LoadSenderIbansMiddleware(
    private val repository: BankRegistry,
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>() {
    override fun bind(
        states: Observable<PaymentOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> {
        return actions
            .filter { it == SenderAction.Retry(SenderAction.Retry.RetryType.INIT) }
            .withLatestFrom(states) { _, option -> option }
            .switchMapSingle { option ->
                if (option.init.fromAccountType == PaymentMethodType.SEPA) {
                    // Loads SENDER-role IBANs and collects them into one list. A failure becomes
                    // SenderAction.Error rather than an empty list, unlike the SEPA bank loader.
                    // switchMapSingle drops a load still running when another retry arrives.
                    repository
                        .getIbans(PartyRole.SENDER)
                        .flatMapObservable { Observable.fromIterable(it) }
                        .toList()
                        .map<SenderAction> { SenderAction.SavedIbanTokensLoaded(it) }
                        .onErrorReturn { SenderAction.Error(errorHandler.handle(it)) }
                } else {
                    Single.just(SenderAction.SavedIbanTokensLoaded(emptyList()))
                }
            }
    }
}
