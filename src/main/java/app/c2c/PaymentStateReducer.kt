/*
 * Reduces transfer events for the card payment option in two steps. First one branch picks the
 * change for the event, then updateCard adjusts the input card for sender actions, using the state
 * that branch produced. Card form events are handed to the injected card reducer, and payment
 * results set loading and error. A GPay Success pre-calculation replaces preCalcGpay, and
 * OnPreCalcChanged copies fee, rate and amounts into preCalcGpay only when one exists.
 */
package app.c2c

import app.payment.input.InputCardState
import app.confirm.PaymentOption
import java.io.IOException
import app.mvi.Reducer
import app.payment5.TransferResult
import app.transfer3.CardFormEvent
import app.transfer3.OnPreCalcChanged
import app.transfer3.SenderAction
import app.transfer3.TransferEvent

class PaymentStateReducer(private val cardReducer: Reducer<InputCardState, CardFormEvent>) :
    Reducer<PaymentOption.CardOption, TransferEvent> {

    @Throws(IOException::class)
    override fun reduce(action: TransferEvent, state: PaymentOption.CardOption): PaymentOption.CardOption {
        // The card reducer's output is used as is, except that Done also puts the card into
        // loading.
        val reduced = if (action is CardFormEvent) state.copy(
            inputCard = cardReducer.reduce(action, state.inputCard)
                .let {
                    if (action is CardFormEvent.Done) it.copy(loading = true) else it
                }
        ) else if (action is SenderAction.PaymentResult) {
            // The when is used as a value, so it must cover every PaymentResult case, and a new
            // case will not compile until a branch is added here.
            when (action) {
                // Request and Success both leave the flow loading with no error.
                SenderAction.PaymentResult.Request -> state.copy(
                    dynamicData = state.dynamicData.copy(
                        error = null,
                        loading = true
                    )
                )

                // Cancel and PaymentError stop loading without showing an error, whereas
                // PaymentResult.Error stores its error.
                SenderAction.PaymentResult.Cancel, is SenderAction.PaymentResult.PaymentError -> state.copy(
                    dynamicData = state.dynamicData.copy(
                        error = null,
                        loading = false
                    )
                )

                is SenderAction.PaymentResult.Success -> state.copy(
                    dynamicData = state.dynamicData.copy(
                        error = null,
                        loading = true
                    )
                )

                is SenderAction.PaymentResult.Error -> state.copy(
                    dynamicData = state.dynamicData.copy(
                        error = action.error,
                        loading = false
                    )
                )

                is SenderAction.PaymentResult.Status -> state.copy(
                    gPayStatus = action.status
                )
            }
        } else if (action is SenderAction.ApplySenderCard) state.copy(
            sender = action.card
        ) else if (action is SenderAction.SavedCardsLoaded) {
            // When saved cards arrive, token loading ends.
            state.copy(
                dynamicData = state.dynamicData.copy(isTokensLoading = false),
                savedCards = action.cards
            )
        } else if (action is SenderAction.OnUserCredentialsLoaded) state.copy(
            inputCard = state.inputCard.copy(
                firstName = action.firstName,
                lastName = action.lastName
            )
        ) else if (action is SenderAction.PreCalcResult) state.copy(
            preCalcGpay = if (action.isGPay && action.preCalc is TransferResult.Success) action.preCalc as TransferResult.Success else state.preCalcGpay
        ) else if (action is OnPreCalcChanged) state.copy(
            preCalcGpay = state.preCalcGpay?.copy(
                fee = action.preCalc.fee,
                currencyRate = action.preCalc.currencyRate,
                from = action.preCalc.from,
                to = action.preCalc.to
            )
        ) else if (action is SenderAction.Retry) {
            // A non-GPay retry always restarts token loading, while a GPay retry keeps the current
            // value, so false stays false.
            state.copy(dynamicData = state.dynamicData.copy(isTokensLoading = !action.isGPay || state.dynamicData.isTokensLoading))
        } else state
        // updateCard runs on the reduced state. For ApplySenderCard it writes saveCard onto the
        // card that already has the new sender, and card loading ends once the expiry notice has
        // been shown.
        return updateCard(reduced, action)
    }

    // Every sender action refreshes the card's save option and ends its loading once the expiry notice was shown.
    private fun updateCard(state: PaymentOption.CardOption, action: TransferEvent): PaymentOption.CardOption =
        if (action is SenderAction) state.copy(
            inputCard = state.inputCard.copy(
                loading = state.inputCard.loading && !state.dynamicData.isExpiredNotificationShown,
                saveCard = if (action is SenderAction.ApplySenderCard) action.saveCard else state.inputCard.saveCard
            )
        ) else state
}
