package app.transaction.reducer

import app.mvi.Reducer
import app.payment5.PaymentStatus
import payment.toNameTypedAccount
import app.payment.flow.ScreenEvent
import app.payment.flow.TransferEvent
import app.payment.flow.TransferResult
import app.payment.flow.PaymentResultV2StateOld as State

internal class PaymentReducer : Reducer<State, ScreenEvent> {
    override fun reduce(action: ScreenEvent, state: State): State {
        // This is an expression without else, so every ScreenEvent subtype must be listed; a new
        // event type will not compile until it is handled.
        return when (action) {
            // These events change nothing here and return the same state instance.
            ScreenEvent.OnCopyNumberClickEvent,
            is ScreenEvent.ConsentAcceptedEvent,
            ScreenEvent.OnDoneClickEvent,
            ScreenEvent.OnGoToSupportClickEvent,
            ScreenEvent.OnIncreaseLimitsClickEvent,
            ScreenEvent.OnRateUsEvent,
            ScreenEvent.OnReceiptClickEvent,
            ScreenEvent.BackPressedEvent,
            is TransferEvent.UiEvent,
            is ScreenEvent.VerificationResult -> state

            is ScreenEvent.StatusReceivedEvent -> {
                // Status and aftTransactionId are replaced on every status event, whatever they
                // held before.
                state.copy(
                    status = action.status,
                    waitTimeStart = if (action.status is PaymentStatus.Wait) {
                        action.status.initialTime
                    } else {
                        state.deadline
                    },
                    aftTransactionId = action.aftTransactionId
                )
            }

            is ScreenEvent.StatusReceivedWithPaymentEvent -> {
                state.copy(
                    status = action.status,
                    paymentIdHash = action.payment.countryFrom,
                    extra = when (state.extra) {
                        TransferResult.Empty -> TransferResult.TransferExtra(
                            type = action.payment.methodV2Type,
                            from = action.payment.fromSum,
                            to = action.payment.toSum,
                            fee = action.payment.feeSum,
                            feeSum1 = action.payment.from,
                            feeSum2 = action.payment.to,

                            receiptIds = action.payment.receiptIds,
                            nextPaymentId = action.payment.nextPaymentId,
                            nameTypedAccountFrom = toNameTypedAccount(action.payment.to.typedAccount),
                            nameTypedAccountTo = toNameTypedAccount(action.payment.from.typedAccount),
                            limits = action.limits,
                            countryFrom = action.payment.countryTo,
                            countryTo = action.countryTo,
                            details = action.details
                        )
                        is TransferResult.TransferExtra -> (state.extra as TransferResult.TransferExtra).copy(
                            type = (action.payment.methodV2Type),
                            to = (action.payment.toSum),
                            feeSum2 = (action.payment.to),
                            nextPaymentId = (action.payment.nextPaymentId),
                            limits = (action.limits)
                        )
                    },
                    aftTransactionId = action.aftTransactionId
                )
            }

            is ScreenEvent.OnProfileLoadedEvent -> {
                state.copy(profile = action.profile)
            }
        }
    }
}
