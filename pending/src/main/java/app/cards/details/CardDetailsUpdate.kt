package app.cards.details

import app.error.ErrorMessage
import app.payments3.ActivationStatus
import card.ui.CardWidgetState
import app.mvi.Action as Action2

/**
 * Sealed, so every exhaustive `when` over updates must cover each subtype, and adding one fails
 * compilation until handlers are extended.
 */
sealed class CardDetailsUpdate : Action2 {
    data object Init : CardDetailsUpdate()

    data object Loading : CardDetailsUpdate()

    /**
     * Loading, Success and Failed here and in ActionResult are distinct types from the top-level
     * ones of the same name; qualify them so a branch matches the intended one.
     */
    sealed class LoadState : CardDetailsUpdate() {
        data object Loading : LoadState()

        data class Success(val item: CardWidgetState.ProductState.LoadedState) : LoadState()

        data object Failed : LoadState()
    }

    data class Success(val cardDetails: List<CardWidgetState>) : CardDetailsUpdate()

    data object OnContactSupportClick : CardDetailsUpdate()

    data class OnOperationClick(val operation: CardWidgetState.ActionItem) : CardDetailsUpdate()

    data class OnCopyPanClick(val pan: String) : CardDetailsUpdate()

    data object OnShowDetailsClick : CardDetailsUpdate()

    data object OnHideDetailsClick : CardDetailsUpdate()

    sealed class BalanceClick : CardDetailsUpdate() {
        data object OnShowBalanceClick : BalanceClick()
        data object OnHideBalanceClick : BalanceClick()
    }

    sealed class ActionResult : CardDetailsUpdate() {
        data object Loading : ActionResult()
        data object Success : ActionResult()
        data object Failed : ActionResult()
    }

    data object OnFragmentPause : CardDetailsUpdate()
    data class BalanceConcealmentUpdate(val state: ActivationStatus) : CardDetailsUpdate()
    data class Failed(val error: ErrorMessage) : CardDetailsUpdate()
}
