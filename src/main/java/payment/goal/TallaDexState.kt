/*
 * Immutable view state for the TallaDex screen. By default the state starts loading, with an empty
 * amount and the precalculation NotInit.
 */
package payment.goal

import app.error.ErrorMessage
import talladex.TallaDexSource
import app.mvi.ViewState
import app.payment5.TransferResult

data class TallaDexState(
    val direction: TallaDexSource.NavigationTarget,
    val goalId: String,
    val getMethodResponse: TallaDexSource.PaymentResult? = null,
    val amount: String = "",
    val precalculation: TransferResult = TransferResult.NotInit,
    val getMethodError: ErrorMessage? = null,
    val getMethodInProgress: Boolean = true,
    val submitPaymentInProgress: Boolean = false
) : ViewState {
    /**
     * This is true if either flag is set. For example, getMethodInProgress false with a
     * precalculation that is InProgress gives true.
     */
    val isInProgress: Boolean
        get() = getMethodInProgress || isSubmitPaymentInProgress
    val isSubmitPaymentInProgress: Boolean
        get() = submitPaymentInProgress || precalculation is TransferResult.InProgress
    /**
     * With the defaults this is false, because getMethodInProgress starts true.
     */
    val isPaymentReady: Boolean
        get() = !isInProgress && precalculation is TransferResult.Success
}
