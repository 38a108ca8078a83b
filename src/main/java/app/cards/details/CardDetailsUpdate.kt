/*
 * Actions feeding the card details state: screen lifecycle signals, card loading results, user
 * clicks and the outcome of a card operation. Nested sealed classes group related alternatives, so
 * an exhaustive when over LoadState, BalanceClick or ActionResult handles exactly three, two and
 * three cases respectively.
 */
package app.cards.details

import app.error.ErrorMessage
import app.payments3.ActivationStatus
import card.ui.CardWidgetState
import app.mvi.Action

sealed class CardDetailsUpdate : Action {
    data object ScreenInit : CardDetailsUpdate()

    data object LoadingState : CardDetailsUpdate()

    /**
     * Only LoadSuccess carries data, a loaded product state; the progress and failure cases carry
     * nothing.
     */
    sealed class LoadState : CardDetailsUpdate() {
        data object LoadInProgress : LoadState()

        data class LoadSuccess(val item: CardWidgetState.ProductState.LoadedState) : LoadState()

        data object LoadFailed : LoadState()
    }

    data class CardsLoaded(val cardDetails: List<CardWidgetState>) : CardDetailsUpdate()

    data object ContactSupportClick : CardDetailsUpdate()

    data class OperationClick(val operation: CardWidgetState.ActionItem) : CardDetailsUpdate()

    /**
     * The PAN to copy travels with the click itself as a plain String.
     */
    data class CopyPanClick(val pan: String) : CardDetailsUpdate()

    data object ShowDetailsClick : CardDetailsUpdate()

    data object HideDetailsClick : CardDetailsUpdate()

    sealed class BalanceClick : CardDetailsUpdate() {
        data object ShowBalanceClick : BalanceClick()
        data object HideBalanceClick : BalanceClick()
    }

    sealed class ActionResult : CardDetailsUpdate() {
        data object ActionLoading : ActionResult()
        data object ActionSuccess : ActionResult()
        data object ActionFailed : ActionResult()
    }

    data object FragmentPauseEvent : CardDetailsUpdate()
    /**
     * Carries an ActivationStatus, apart from the show and hide balance clicks.
     */
    data class BalanceConcealmentUpdate(val state: ActivationStatus) : CardDetailsUpdate()
    /**
     * Carries an ErrorMessage, unlike LoadFailed and ActionFailed, which carry none.
     */
    data class Failed(val error: ErrorMessage) : CardDetailsUpdate()
}
