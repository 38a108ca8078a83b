/*
 * Lists the actions the promo screen can send, each a PromoAction and so an Action. Three of them
 * also implement divstate interfaces (DivStateAction, DivStateUpdate, DivStateEvent) by overriding
 * id, state and, for events, type. Code written against those interfaces can therefore take them
 * directly.
 */
package app.checkout.state

import com.zallavo.ui.component.ErrorComponent.ErrorState
import divstate.DivStateAction
import divstate.DivStateEvent
import divstate.DivStateUpdate
import app.mvi.Action

sealed class PromoAction : Action {
    data object Refresh : PromoAction()
    data object ClearPromoCode : PromoAction()
    data object ErrorActionClicked : PromoAction()
    /**
     * The text change arrives as a String state keyed by id, which DivStateAction exposes.
     */
    data class OnTextChanged(override val id: String, override val state: String) : PromoAction(), DivStateAction
    data class OnErrorChanged(val state: ErrorState) : PromoAction()
    data class OnVisibilityChanged(override val id: String, override val state: Boolean) : PromoAction(), DivStateUpdate
    /**
     * Carries a whole EvsaNixExtension, while ExtensionAction below wraps any other Action.
     */
    data class Extension(val extensionState: EvsaNixExtension) : PromoAction()
    data class OnComponentChangedIn(override val id: String, override val type: String, override val state: Any) : PromoAction(), DivStateEvent
    /**
     * Has the same fields as OnComponentChangedIn but is not a DivStateEvent, so a match on that
     * interface skips it.
     */
    data class OnComponentChangedOut(val id: String, val type: String, val state: Any) : PromoAction()
    data class ExtensionAction(val action: Action) : PromoAction()
    data class OnMessageClose(val id: String) : PromoAction()
    data class OnMessageLink(val id: String) : PromoAction()
    data class OnMessageAction(val id: String) : PromoAction()
    data class OnFieldClicked(val id: String) : PromoAction()
    data class OnFieldIconClicked(val id: String) : PromoAction()
    data class OnButtonClicked(val id: String) : PromoAction()
    data class OnButtonSpinnerClicked(val id: String) : PromoAction()
    data class OnPromoCodeClicked(val id: String) : PromoAction()
    data class OnEditSumClicked(val id: String) : PromoAction()
    data class ApplyPromoCode(val code: String) : PromoAction()
}
