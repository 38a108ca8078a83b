/*
 * Defines the closed set of payment actions as one sealed hierarchy, so a when over it can be
 * exhaustive. Two nested sealed groups model the stages of a precalculation load and of a refresh.
 * The other members carry field edits, selection positions, load outcomes, retries and received
 * suggestions.
 */
package app.action2

import app.error.ErrorMessage
import app.topup.TelraTorLoadingResponse
import app.topup.TopUpPrecalcResponse
import app.mvi.Action
import suggestions.SuggestedValues

sealed class PaymentAction : Action {

    sealed class LoadResult : PaymentAction() {
        object Idle : LoadResult()
        object Loading : LoadResult()
        data class Success(val result: TopUpPrecalcResponse) : LoadResult()
        /**
         * A failed load may still carry a precalculation response; it defaults to null when none
         * is given.
         */
        data class Error(val error: ErrorMessage, val result: TopUpPrecalcResponse? = null) :
            LoadResult()
    }

    sealed class RefreshResult : PaymentAction() {
        object Idle : RefreshResult()
        object Loading : RefreshResult()
        object Empty : RefreshResult()
        /**
         * The error is private, so callers can't read it, though it still counts in equals,
         * hashCode and toString.
         */
        data class Error(private val error: ErrorMessage) : RefreshResult()
    }

    object Idle : PaymentAction()

    object Reset: PaymentAction()

    data class LoadingFailed(val error: ErrorMessage) : PaymentAction()

    data class LoadingSuccess(val result: TelraTorLoadingResponse) : PaymentAction()

    data class OnSourceDetailsPhoneChanged(val phoneDestination: String) : PaymentAction()

    data class OnSourceDetailsTextChanged(val textDestination: String) : PaymentAction()

    data class OnSourceProviderChanged(val position: Int) : PaymentAction()

    /**
     * As with the refresh error, the message is private and unreadable outside this class.
     */
    data class PhoneResolvingError(private val error: ErrorMessage) : PaymentAction()

    data class RefreshingFailed(val error: ErrorMessage) : PaymentAction()

    data class OnAmountChanged(val amount: String) : PaymentAction()

    object Dismiss : PaymentAction()

    object Back : PaymentAction()

    object Confirm : PaymentAction()

    object Cancel : PaymentAction()

    data class OnDestinationAccountChanged(val position: Int) : PaymentAction()

    data class SuggestedValuesReceived(val suggestedValues: SuggestedValues) : PaymentAction()

    object Retry : PaymentAction()

    data class OnGetPhoneDataUrl(val uri: String) : PaymentAction()
}
