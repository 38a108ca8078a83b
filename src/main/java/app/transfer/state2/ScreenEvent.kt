/*
 * Lists every action the withdrawal screen can receive as one sealed hierarchy, so a `when` over
 * ScreenEvent can be checked for exhaustiveness. User input, lifecycle steps, form loading results
 * and precalculation outcomes all arrive as subtypes. Those carrying no data are singleton objects
 * compared by identity; the rest are data classes compared by their fields.
 */
package app.transfer.state2

import app.withdrawal.WithdrawalFormLoadingResponse
import app.withdrawal.WithdrawalPrecalcResponse
import app.mvi.Action
import app.error.ErrorMessage
import suggestions.SuggestedValues

sealed class ScreenEvent : Action {
    object Idle : ScreenEvent()

    object Initialize : ScreenEvent()

    object Retry : ScreenEvent()

    object Close : ScreenEvent()

    object Back : ScreenEvent()

    object Confirm : ScreenEvent()

    /**
     * Screen status changes, of which only Error carries a payload.
     */
    sealed class Status2 : ScreenEvent() {
        object Ready : Status2()

        object Empty : Status2()

        data class Error(val error: ErrorMessage) : Status2()

        object Closed : Status2()
    }

    sealed class Outcome : ScreenEvent() {
        object Pending : Outcome()

        /**
         * Internal, so only code in the same module can build or match an outcome that holds the
         * precalc response.
         */
        internal data class Success(val result: WithdrawalPrecalcResponse) : Outcome()

        /**
         * The response defaults to null, so an error can be reported with or without a precalc
         * result.
         */
        internal data class Error(val error: ErrorMessage, val result: WithdrawalPrecalcResponse? = null) : Outcome()

        object Unavailable : Outcome()
    }

    object Reset : ScreenEvent()

    data class OnAmountChanged(val amount: String) : ScreenEvent()

    data class OnSourceAccountChanged(val position: Int) : ScreenEvent()

    data class OnDestinationProviderChanged(val position: Int) : ScreenEvent()

    data class OnDestinationDetailsPhoneChanged(val phoneDestination: String) : ScreenEvent()

    data class OnDestinationDetailsTextChanged(val textDestination: String) : ScreenEvent()

    data class OnGetPhoneDataUrl(val uri: String) : ScreenEvent()

    data class SuggestedValuesReceived(val suggestedValues: SuggestedValues) : ScreenEvent()

    data class PhoneResolvingError(val error: ErrorMessage) : ScreenEvent()

    internal data class LoadingSuccess(
        val result: WithdrawalFormLoadingResponse,
    ) : ScreenEvent()

    data class LoadingFailed(
        val error: ErrorMessage,
    ) : ScreenEvent()

    data class RefreshingFailed(
        val error: ErrorMessage,
    ) : ScreenEvent()
}
