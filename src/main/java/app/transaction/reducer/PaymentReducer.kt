/*
 * Computes the next payment-result screen state from a ScreenEvent. Click, navigation, consent,
 * verification and UI events return the state untouched. Status events update the status and
 * transfer details, and profile loading stores the profile. Each branch that changes something
 * builds a new state with copy instead of modifying the incoming one.
 */
package app.transaction.reducer

import app.mvi.Reducer
import app.payment5.PaymentStatus
import app.payment5.toDisplayText
import app.payment.flow.ScreenEvent
import app.payment.flow.TransferEvent
import app.payment.flow.TransferResult
import app.payment.flow.PaymentResultV2StateOld as State

internal class PaymentReducer : Reducer<State, ScreenEvent> {
    override fun reduce(action: ScreenEvent, state: State): State {
        // The when is an expression with no else, so every ScreenEvent subtype has to appear in
        // one of its branches.
        return when (action) {
            ScreenEvent.OnCopyNumberClick,
            is ScreenEvent.ConsentAccepted,
            ScreenEvent.OnDoneClick,
            ScreenEvent.OnGoToSupportClick,
            ScreenEvent.OnIncreaseLimitsCLick,
            ScreenEvent.OnRateUs,
            ScreenEvent.OnReceiptClick,
            ScreenEvent.BackPressed,
            is TransferEvent.UiEvent,
            is ScreenEvent.VerificationResult -> state

            is ScreenEvent.StatusReceived -> {
                // aftTransactionId is always overwritten with the event's value, while
                // waitTimeStart changes only for a Wait status. For example, Wait with initialTime
                // 30 sets waitTimeStart to 30, and a later non-Wait status keeps 30.
                state.copy(
                    status = action.status,
                    waitTimeStart = if (action.status is PaymentStatus.Wait) {
                        action.status.initialTime
                    } else {
                        state.waitTimeStart
                    },
                    aftTransactionId = action.aftTransactionId
                )
            }

            is ScreenEvent.StatusReceivedWithPayment -> {
                state.copy(
                    status = action.status,
                    paymentIdHash = action.payment.id,
                    extra = when (state.extra) {
                        TransferResult.Empty -> TransferResult.TransferExtra(
                            type = action.payment.type,
                            fromSum = action.payment.fromSum,
                            toSum = action.payment.toSum,
                            feeSum = action.payment.feeSum,
                            from = action.payment.from,
                            to = action.payment.to,

                            receiptIds = action.payment.receiptIds,
                            nextPaymentId = action.payment.nextPaymentId,
                            nameTypedAccountFrom = action.payment.from.typedAccount.toDisplayText(),
                            nameTypedAccountTo = action.payment.to.typedAccount.toDisplayText(),
                            limits = action.limit,
                            methodV2Type = action.payment.methodV2Type,
                            countryFrom = action.countryFrom,
                            countryTo = action.countryTo
                        )
                        is TransferResult.TransferExtra -> (state.extra as TransferResult.TransferExtra).copy(
                            methodV2Type = (action.payment.methodV2Type),
                            toSum = (action.payment.toSum),
                            to = (action.payment.to),
                            nextPaymentId = (action.payment.nextPaymentId),
                            limits = (action.limit)
                        )
                    },
                    aftTransactionId = action.aftTransactionId
                )
            }

            is ScreenEvent.OnProfileLoaded -> {
                state.copy(profile = action.profile)
            }
        }
    }
}
