/*
 * Applies a promo code to a transfer fee calculation and turns the result into screen actions.
 * Each ApplyPromoCode action is first reported to analytics. It is then paired with the latest
 * screen data to build a fee request from the pre-calculation, both countries and the form data.
 * switchMap drops a pending calculation when a newer code is applied. The outcome updates the
 * KeyStore2 promo state, is reported to analytics and emits a PromoCodeResult action, and failures
 * become an ErrorWithTotal result instead of ending the stream.
 */
package app.payment7

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payment5.TransferResult
import app.screen.ScreenActions
import app.transfer2.TransferCalculationRequest
import app.transfer2.TransferRepository
import app.transfer3.PromoCodeEvent
import app.transfer3.TransferScreenData
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import app.promo.KeyStore2

/**
 * label is passed to each analytics call. successActions follow the result action only after a
 * successful calculation.
 */
open class PromoCodeMiddleware<T : TransferScreenData, A : Action, E : Event, NC : NavigationCommand>(
    private val repository: TransferRepository,
    private val appErrorHandler: ErrorHandler,
    private val analytics: ScreenActions,
    private val promoCodeRepository: KeyStore2,
    private val label: String,
    private val successActions: List<A> = emptyList(),
) : LoggingMiddleware<T, A, E, NC>() {

    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>,
    ): Observable<A> =
        actions
            .ofType(PromoCodeEvent.ApplyPromoCode::class.java)
            .flatMapSingle { analytics.applyPromoCode(label).andThen(Single.just(it)) }
            .withLatestFrom(states) { action, state -> action.code to state }
            .switchMap { (promoCode, state) ->
                repository
                    .calculateFee(
                        TransferCalculationRequest(
                            paymentMethodId = state.preCalc.methodId,
                            promoCode = promoCode,
                            fromCountry = state.countyFrom.code,
                            toCountry = state.countyTo.code,
                            restrictions = state.preCalc.restrictions,
                            from = state.preCalc.from,
                            to = state.preCalc.to,
                            direction = state.preCalc.direction,
                            toAccountType = state.formData,
                        )
                    )
                    .flatMapObservable { result ->
                        when (result) {
                            is TransferResult.Success -> {
                                // setState runs as soon as the result arrives, before any of the
                                // analytics completables below are subscribed.
                                promoCodeRepository.setState(KeyStore2.PromoCodeStateValue.ResetPromoState)
                                analytics.updateRecipient(result.id, label)
                                    .andThen(analytics.selectCountry(promoCode))
                                    .andThen(
                                        Observable.fromIterable(
                                            buildList {
                                                // With successActions [X, Y] the emitted order is
                                                // PromoCodeResult, X, Y, and only after both
                                                // analytics calls complete.
                                                add(PromoCodeEvent.PromoCodeResult(result) as A)
                                                addAll(successActions)
                                            }
                                        )
                                    )
                            }
                            is TransferResult.ErrorWithTotal -> {
                                // The error message is stored as a SaveError and reported to
                                // analytics. No successActions are emitted on this path.
                                promoCodeRepository.setState(KeyStore2.PromoCodeStateValue.SaveError(result.error.message))
                                analytics.applyPromoCodeSubmitFailed(result.error.message, label).andThen(
                                    Observable.just(PromoCodeEvent.PromoCodeResult(result) as A)
                                )
                            }
                            else -> Observable.just(PromoCodeEvent.PromoCodeResult(result) as A)
                        }
                    }
                    .onErrorResumeNext { throwable: Throwable ->
                        val error = appErrorHandler.handle(throwable)
                        // Catches failures of the fee request and of the analytics chain alike.
                        // The built ErrorWithTotal takes preCalc.from as its total and
                        // preCalc.direction as its direction, so the screen receives the same
                        // action type as for a server-side error.
                        promoCodeRepository.setState(KeyStore2.PromoCodeStateValue.SaveError(error.message))
                        analytics.applyPromoCodeSubmitFailed(error.message, label).andThen(
                            Observable.just(PromoCodeEvent.PromoCodeResult(
                                TransferResult.ErrorWithTotal(
                                    error = error,
                                    total = state.preCalc.from,
                                    direction = state.preCalc.direction,
                                )
                            ) as A)
                        )
                    }
            }
}
