/*
 * Turns UpdateState actions into new LimitsState values for the limits store. On a received update
 * it picks a builder by the wallet's identification status and, for most statuses, by the type of
 * the first card, then stamps the wallet's status onto the result. Refresh actions only change the
 * progress mode. A failed update stops progress and records the error.
 */
package app.limits3

import app.billing.LimitsState
import app.billing.PlanItem
import app.billing.UpdateState
import app.error.ErrorMessage
import app.identification.IdentificationStatus
import app.mvi.Reducer
import app.payments3.Limit
import app.payments3.PaymentLimitType
import app.payments3.ProductChannel
import app.payments3.RefreshMode

internal class LimitsReducer : Reducer<LimitsState, UpdateState> {
    /**
     * state.run makes copy and progress below refer to the incoming state. The builders construct
     * a new LimitsState from four positional values, so the wallet's status is set afterwards with
     * copy.
     */
    override fun reduce(action: UpdateState, state: LimitsState): LimitsState = state.run {
        // Idle and Loading return the state unchanged. Ready keeps REFRESH if it is already set,
        // so a swipe refresh stays a swipe refresh; from any other mode, NONE included, it moves
        // to FULL.
        when (action) {
            is UpdateState.RequestUpdateReceived -> reduceIdent(this, action)
                    .copy(identificationStatus = action.wallet.identificationStatus)

            is UpdateState.OnRefresh -> copy(
                progress = if (action.swipeToRefresh) RefreshMode.REFRESH else RefreshMode.FULL
            )
            is UpdateState.Ready -> copy(
                progress = if (progress == RefreshMode.REFRESH) RefreshMode.REFRESH else RefreshMode.FULL
            )
            is UpdateState.RequestUpdateFailed -> copy(progress = RefreshMode.NONE, error = action.error)
            is UpdateState.Idle -> this
            is UpdateState.Loading -> this
        }
    }

    // Builds the plan items shown for the wallet's identification level.
    private fun reduceIdent(currentState: LimitsState, updateState: UpdateState.RequestUpdateReceived): LimitsState {
        // NO_IDENT keeps the current items but sets an error. SIMPLE_IDENT and PAYMENT_ACCOUNT
        // each have their own builder. Every other status, VIP included, goes to the yearly
        // builders.
        return when (updateState.wallet.identificationStatus) {
            IdentificationStatus.NO_IDENT -> currentState.resetIdentStatus()
            IdentificationStatus.SIMPLE_IDENT -> reduceSimpleIdent(updateState)
            IdentificationStatus.PAYMENT_ACCOUNT -> reducePaymentAccount(updateState)
            else -> reduceOtherIdent(updateState)
        }
    }

    /**
     * This is an extension, so copy starts from the current state: plan items survive and only
     * progress and error change.
     */
    private fun LimitsState.resetIdentStatus(): LimitsState {
        return copy(
            progress = RefreshMode.NONE,
            error = ErrorMessage.Factory.create("Illegal ident status")
        )
    }

    private fun reduceSimpleIdent(updateState: UpdateState.RequestUpdateReceived): LimitsState {
        // With no cards, the monthly account item is used. Otherwise only the first card decides,
        // and any later cards are ignored.
        if (updateState.cards.isEmpty()) {
            return createMonthlyAccount(updateState)
        }
        val cardAccount = updateState.cards.first()
        // Both host channels share one builder. Only VIRTUAL_CSC passes the card itself, so its
        // pan, currency and limit are copied into the items.
        return when (cardAccount.type) {
            ProductChannel.PLASTIC_HOST -> createMonthlyPayment(updateState)
            ProductChannel.VIRTUAL_HOST -> createMonthlyPayment(updateState)
            ProductChannel.VIRTUAL_CSC -> createMonthlyCard(cardAccount, updateState)
        }
    }

    private fun reducePaymentAccount(updateState: UpdateState.RequestUpdateReceived): LimitsState {
        // This takes the first limit of type PAY_TOTAL_AMT_TO. If there is none, or it is not a
        // Limit.Basic, Limit.Basic.EMPTY is used instead of null.
        val payTotal = updateState.wallet.limits.firstOrNull { it.type == PaymentLimitType.PAY_TOTAL_AMT_TO }
                as? Limit.Basic ?: Limit.Basic.EMPTY
        // This matches by subclass rather than by the type field: the first Limit.Payment in the
        // list, or Limit.Payment.EMPTY.
        val limit = updateState.wallet.limits.firstOrNull { it is Limit.Payment } as? Limit.Payment ?: Limit.Payment.EMPTY
        // Returns a new state with one Payment item, progress NONE and a null error, so any
        // earlier error is cleared.
        return LimitsState(false, listOf(PlanItem.Payment(payTotal, limit)), RefreshMode.NONE, null)
    }

    private fun reduceOtherIdent(updateState: UpdateState.RequestUpdateReceived): LimitsState {
        // Routes cards the same way as reduceSimpleIdent but uses the yearly builders.
        // createYearlyCard takes its two arguments in the opposite order.
        if (updateState.cards.isEmpty()) {
            return createYearlyAccount(updateState)
        }
        val cardAccount = updateState.cards.first()
        return when (cardAccount.type) {
            ProductChannel.PLASTIC_HOST -> createYearlyPayment(updateState)
            ProductChannel.VIRTUAL_HOST -> createYearlyPayment(updateState)
            ProductChannel.VIRTUAL_CSC -> createYearlyCard(updateState, cardAccount)
        }
    }
}
