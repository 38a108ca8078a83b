/*
 * Derives the next PaymentOption from a transfer event by rewriting its init part, its
 * dynamic-data part or both through the private update helper, which passes the lambdas on to
 * mutateData. Promo code events go through PreCalcMapper, sender actions set loading, error and
 * retry state around confirmation and pre-calculation, and OnPreCalcChanged swaps in a new
 * preCalc. Any event not matched here returns the same state object.
 */
package app.c2c

import app.confirm.PaymentOption
import app.confirm.ConfirmTransferDynamicData
import app.confirm.ConfirmTransferInit
import precalc.PreCalcMapper
import transfer2.PaymentMethodType
import app.mvi.Reducer
import app.payment5.TransferResult
import app.transfer3.OnPreCalcChanged
import app.transfer3.PromoCodeEvent
import app.transfer3.SenderAction
import app.transfer3.TransferEvent

object PaymentFlowReducer : Reducer<PaymentOption, TransferEvent> {
    override fun reduce(action: TransferEvent, state: PaymentOption): PaymentOption =
        if (action is PromoCodeEvent) {
            // The mapper takes the current promo data, the event and the current preCalc. Its
            // result feeds both parts, so the screen's loading flag follows the promo code loading
            // flag.
            val details = PreCalcMapper.map(state.dynamicData.promoCodeData, action, state.preCalc)
            state.update(
                init = { it.copy(preCalc = details.preCalc) },
                dynamicData = {
                    it.copy(
                        loading = details.promoCodeData.isPromoCodeLoading,
                        promoCodeData = details.promoCodeData
                    )
                }
            )
        } else if (action == SenderAction.Confirm) {
            // Starting a confirmation clears any earlier error before loading begins.
            state.update(dynamicData = { it.copy(error = null, loading = true) })
        } else if (action is SenderAction.Error) {
            // Unlike Success, an error also ends token loading.
            state.update(dynamicData = { it.copy(error = action.error, loading = false, isTokensLoading = false) })
        } else if (action is SenderAction.Success) {
            state.update(dynamicData = { it.copy(error = null, loading = false) })
        } else if (action is SenderAction.Retry) {
            // Keeps the retry type until the next PreCalcResult overwrites it with INIT or
            // CONFIRM.
            state.update(dynamicData = { it.copy(error = null, loading = true, retryType = action.type) })
        } else if (action is SenderAction.PreCalcResult) {
            // Only a non-GPay Success replaces init.preCalc. state.isLoading is read from the
            // incoming state, so an ErrorWithTotal that arrives while loading sets no error but
            // still sets retryType to INIT. Every other result sets CONFIRM. isExpiredCalculation
            // is recomputed on each result, so it turns false again after a result that has not
            // expired.
            state.update(
                init = {
                    it.copy(
                        preCalc = if (!action.isGPay && action.preCalc is TransferResult.Success) action.preCalc as TransferResult.Success else state.init.preCalc,
                        fromAccountType = when {
                            action.isGPay -> PaymentMethodType.GPAY
                            // A non-GPay result while GPAY is selected falls back to CARD:
                            // fromAccountType GPAY with isGPay false gives CARD, and any other
                            // type is kept.
                            state.init.fromAccountType == PaymentMethodType.GPAY -> PaymentMethodType.CARD
                            else -> state.init.fromAccountType
                        }
                    )
                },
                dynamicData = {
                    it.copy(
                        error = if (action.preCalc is TransferResult.ErrorWithTotal && !state.isLoading) {
                            (action.preCalc as TransferResult.ErrorWithTotal).error
                        } else null,
                        loading = false,
                        retryType = if (action.preCalc is TransferResult.ErrorWithTotal) SenderAction.Retry.RetryType.INIT else SenderAction.Retry.RetryType.CONFIRM,
                        promoCodeData = PreCalcMapper.apply(it.promoCodeData, action.preCalc),
                        isExpiredCalculation = action.preCalc is TransferResult.CalculationExpiredError
                    )
                }
            )
        } else if (action is SenderAction.OnUserCredentialsLoaded) {
            state.update(dynamicData = { it.copy(firstName = action.firstName, lastName = action.lastName) })
        } else if (action is SenderAction.ExpiredMessageShown) {
            // No branch here resets this flag, so it stays true once set.
            state.update(dynamicData = { it.copy(isExpiredNotificationShown = true) })
        } else if (action is OnPreCalcChanged) state.update(
            init = { it.copy(preCalc = action.preCalc) }
        )
        else state
}

// The state's mutateData under the name this reducer calls it by.
private fun PaymentOption.update(
    init: (ConfirmTransferInit) -> ConfirmTransferInit = { it },
    dynamicData: (ConfirmTransferDynamicData) -> ConfirmTransferDynamicData = { it },
): PaymentOption = mutateData(initMutator = { init(this) }, dynamicDataMutator = { dynamicData(this) })
