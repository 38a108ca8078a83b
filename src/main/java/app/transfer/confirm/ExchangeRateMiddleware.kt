/*
 * Requests a deep-link transfer calculation after the sender's country is verified and navigates
 * to the country-change screen with its data. Each verification success is logged to analytics,
 * then paired with the latest card option. The source pair is the sender account's country code
 * and EUR currency code, and the target pair is the receiver country and the precalculation's
 * target currency. Missing sender data or a failed calculation becomes SenderAction.Error, and
 * verification-started events are only logged.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.findEurCurrencyCode
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.transfer2.TransferRequest
import app.transfer3.CardFormEvent
import app.transfer3.ScreenAction
import app.transfer3.SenderAction
import app.transfer3.TransferEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

class ExchangeRateMiddleware(
    private val analytics: ScreenActions,
    private val calculationRepository: TransferRepository,
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<PaymentOption.CardOption, TransferEvent, ContinueWithData, ScreenAction>() {
    /**
     * switchMapSingle disposes a pending calculation when a newer verification succeeds.
     */
    override fun bind(
        states: Observable<PaymentOption.CardOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> =
        actions
            .ofType(CardFormEvent.CountryVerificationEvent.CountryVerificationSucceeded::class.java)
            .flatMap { action ->
                analytics.logCountryVerificationSucceeded().andThen(Observable.just(action))
            }
            .withLatestFrom(states) { _, option -> option }
            .switchMapSingle { option ->

                val countryToId = option.countyTo.code
                val currency = option.preCalc.to.currency.name

                val countryFromId = option.senderAccount?.code
                // Null when there is no sender account or when findEurCurrencyCode finds nothing
                // in its currencies.
                val currencyFrom =
                    option.senderAccount?.currenciesAft?.let { it.findEurCurrencyCode() }
                // Both values are needed for the source pair; for example, with no sender account
                // the error wraps a NullPointerException reading "countryFrom = null, currencyFrom
                // = null".
                if (countryFromId != null && currencyFrom != null) {
                    // cast(Any) lets the calculation data and the error action share one Single
                    // type. The ofType(TransferEvent) that follows passes only events, so the
                    // navigation in doOnSuccess is how a success reaches the screen.
                    calculationRepository.calculateTransfer(
                        TransferRequest.DeepLink(
                            pairFrom = currencyFrom to countryFromId,
                            pairTo = currency to countryToId
                        )
                    )
                        .doOnSuccess { data ->
                            navigationCommands.accept(ScreenAction.ToChangeCountry(data))
                        }
                        .cast(Any::class.java)
                        .onErrorReturn { th ->
                            SenderAction.Error(errorHandler.handle(th))
                        }
                } else Single.just(
                    SenderAction.Error(
                        errorHandler.handle(
                            NullPointerException("countryFrom = $countryFromId, currencyFrom = $currencyFrom")
                        )
                    )
                )
            }
            .ofType(TransferEvent::class.java)
            .run {
                // The started event is only reported to analytics and emits no action
                Observable.merge(
                    this,
                    actions.ofType(CardFormEvent.CountryVerificationEvent.CountryVerificationStarted::class.java)
                        .flatMapCompletable { analytics.logCountryVerificationStarted() }
                    .andThen(Observable.never<TransferEvent>())
                )
            }
}
