package app.c2c

import app.confirm.PaymentOption
import mapper.PaymentResultMapper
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
            // The mapper sees the current promo data and precalc. Its result sets the error,
            // loading, retry and promo fields together.
            val details = PaymentResultMapper.map(state.dynamicData.promoCodeData, action, state.preCalc)
            state.update(
                init = { it.copy(preCalc = details.preCalc) },
                dynamicData = {
                    it.copy(
                        billingInputError = details.errorMessage,
                        isLoading = details.isLoading,
                        retryType = if (details.resetRetry) SenderAction.Retry.Type.INIT else it.retryType,
                        promoCodeData = details.promoCodeData
                    )
                }
            )
        } else if (action == SenderAction.Confirm) {
            state.update(dynamicData = { it.copy(billingInputError = null, isLoading = true) })
        } else if (action is SenderAction.ErrorAction) {
            // An error stops both the regular and the GPay loading.
            state.update(dynamicData = { it.copy(billingInputError = action.error, isLoading = false, loadingGpay = false) })
        } else if (action is SenderAction.Success) {
            state.update(dynamicData = { it.copy(billingInputError = null, isLoading = false) })
        } else if (action is SenderAction.Retry) {
            state.update(dynamicData = { it.copy(billingInputError = null, isLoading = true, retryType = action.type) })
        } else if (action is SenderAction.PreCalcResult) {
            // Only a non-GPay success replaces preCalc here. An ErrorWithTotal shows its message
            // only when no result is pending and makes the next retry INIT. Any other result
            // retries CONFIRM.
            state.update(
                init = {
                    it.copy(
                        preCalc = if (!action.isGPay && action.result is TransferResult.Success) action.result as TransferResult.Success else state.preCalc,
                        fromAccountType = when {
                            // A GPay result switches to GPAY, and a later non-GPay one turns GPAY
                            // back to CARD. Other types stay.
                            action.isGPay -> PaymentMethodType.GPAY
                            state.init.fromAccountType == PaymentMethodType.GPAY -> PaymentMethodType.CARD
                            else -> state.init.fromAccountType
                        }
                    )
                },
                dynamicData = {
                    it.copy(
                        billingInputError = if (action.result is TransferResult.ErrorWithTotal && state.pendingResult == null) {
                            (action.result as TransferResult.ErrorWithTotal).errorMessage
                        } else null,
                        isLoading = false,
                        retryType = if (action.result is TransferResult.ErrorWithTotal) SenderAction.Retry.Type.INIT else SenderAction.Retry.Type.CONFIRM,
                        promoCodeData = PaymentResultMapper.promoCodeData(it.promoCodeData, action.result),
                        isCalculationExpired = action.result is TransferResult.CalculationExpiredError
                    )
                }
            )
        } else if (action is SenderAction.OnUserCredentialsLoaded) {
            state.update(dynamicData = { it.copy(inputFirstName = action.firstName, inputLastName = action.lastName) })
        } else if (action is SenderAction.ExpiredMessageShown) {
            // Once set, PaymentStateReducer.updateCard turns the card loading off on sender
            // actions.
            state.update(dynamicData = { it.copy(isExpiredNotificationShown = true) })
        } else if (action is OnPreCalcChanged) state.update(
            init = { it.copy(preCalc = action.preCalc) }
        )
        else state
}
