/*
 * Reloads the SEPA bank list on each Retry(INIT), alongside the sender IBAN load. A SEPA source
 * account fetches banks for the sender country code and the name of the pre-calculation's source
 * currency. Any other account type, and any failed fetch, emits an empty OnSepaBanksLoaded, so a
 * failure can't be told apart from an empty result.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.mvi.LoggingMiddleware
import transfer2.PaymentMethodType
import app.transfer3.ScreenAction
import app.transfer3.SenderAction
import app.transfer3.OnSepaBanksLoaded as SepaBanksLoaded
import app.transfer3.TransferEvent
import app.repository.TransferMethodsRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

class LoadSepaTokensMiddleware(
        private val repository: TransferMethodsRepository
) : LoggingMiddleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>() {
    override fun bind(
            states: Observable<PaymentOption>,
            actions: Observable<TransferEvent>,
            events: Consumer<ContinueWithData>,
            navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> {
        return actions
                .filter { it == SenderAction.Retry(SenderAction.Retry.RetryType.INIT) }
                .withLatestFrom(states) { _, j -> j }
                .switchMapSingle { j ->
                    if (j.init.fromAccountType == PaymentMethodType.SEPA) {
                        // A newer retry disposes this request through switchMapSingle, so only the
                        // latest list is emitted.
                        repository
                                .getSepaBanks(j.countyFrom.code, j.preCalc.from.currency.name)
                                .map<SepaBanksLoaded> { SepaBanksLoaded(it) }
                                .onErrorReturn { SepaBanksLoaded(emptyList()) }
                    } else {
                        Single.just(SepaBanksLoaded(emptyList()))
                    }
                }
    }
}
