/*
 * Recalculates the fee for a GPay precalc when an INIT retry flagged true arrives or the promo
 * code is cleared. Each such action is paired with the newest state. The submit analytics call
 * runs first, then the transfer repository calculates the fee. Errors become ErrorWithTotal, and
 * every result is emitted as a PreCalcResult flagged true.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.screen.ScreenActions
import app.transfer2.TransferCalculationRequest
import app.transfer2.TransferRepository
import app.transfer3.PromoCodeEvent
import app.transfer3.ScreenAction
import app.transfer3.SenderAction
import app.transfer3.TransferEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import app.payment5.TransferResult

class P2pTransferPresenter(
    private val repository: TransferRepository,
    private val appErrorHandler: ErrorHandler,
    private val analytics: ScreenActions
) : LoggingMiddleware<PaymentOption.CardOption, TransferEvent, ContinueWithData, ScreenAction>() {

    override fun bind(
        states: Observable<PaymentOption.CardOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> {
        // Matching uses ==, so a Retry with another type or flag passes no action through.
        return actions
            .filter { action ->
                action == SenderAction.Retry(SenderAction.Retry.RetryType.INIT, true) ||
                    action == PromoCodeEvent.ClearPromoCode
            }
            .withLatestFrom(states, BiFunction<TransferEvent, PaymentOption.CardOption, Pair<TransferEvent, PaymentOption.CardOption>>(::Pair))
            .switchMap { pair ->
                val (event, state) = pair
                // The state must hold a GPay precalc; a null throws IllegalArgumentException
                // inside switchMap.
                val preCalc = requireNotNull(state.preCalcGpay)
                val sendPrecalc = analytics.submitPayment(preCalc.id, preCalc.from.value, preCalc.methodType)
                // Amounts, method id, restrictions and direction come from the GPay precalc. The
                // promo code, both countries and toAccountType (taken from formData) come from the
                // current state.
                val telveNiaRequest = TransferCalculationRequest(
                    paymentMethodId = preCalc.methodId,
                    restrictions = preCalc.restrictions,
                    from = preCalc.from,
                    to = preCalc.to,
                    promoCode = state.promoCode,
                    fromCountry = state.countyFrom.code,
                    toCountry = state.countyTo.code,
                    direction = preCalc.direction,
                    toAccountType = state.formData,
                )
                val transferCalculation = repository.calculateFee(telveNiaRequest)

                // Every calculation error becomes ErrorWithTotal, with no DownloadFallback case.
                // On success, Confirm is added after the result only when the triggering event is
                // a Retry of type CONFIRM.
                sendPrecalc.andThen(
                    transferCalculation.onErrorResumeNext { throwable ->
                        appErrorHandler.handle(throwable).let {
                            Single.just(
                                TransferResult.ErrorWithTotal(
                                    it,
                                    preCalc.from,
                                    preCalc.direction
                                )
                            )
                        }
                    }
                ).flatMapObservable { preCalc ->
                    when (preCalc) {
                        is TransferResult.Success -> analytics
                            .confirmTransfer()
                            .andThen(Observable.fromIterable(mutableListOf<TransferEvent>(preCalc.wrapResult()).apply { if ((event as? SenderAction.Retry)?.type == SenderAction.Retry.RetryType.CONFIRM) add(SenderAction.Confirm) }))
                        is TransferResult.ErrorWithTotal -> analytics
                            .confirmTransferFailed(requireNotNull(state.preCalcGpay).id, preCalc.error.message)
                            .andThen(Observable.just(preCalc.wrapResult()))
                        else -> Observable.just(preCalc.wrapResult())
                    }
                }
            }
    }

    /**
     * Every result is wrapped with the true flag, matching what the GPay presenter emits for its
     * success and expired results.
     */
    private fun TransferResult.wrapResult() = SenderAction.PreCalcResult(this, true)
}
