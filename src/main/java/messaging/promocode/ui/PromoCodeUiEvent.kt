/*
 * Actions the promo code screen can send: input and button changes carry the new widget state, an
 * error carries its message, and the rest carry no data, so each is one shared object.
 */
package messaging.promocode.ui

import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import app.mvi.Action

internal sealed class PromoCodeUiEvent : Action {
    data class OnInputChanged(val state: InputField.State) : PromoCodeUiEvent()
    data class OnError(val message: String) : PromoCodeUiEvent()
    object OnRetry : PromoCodeUiEvent()
    object OnSubmit : PromoCodeUiEvent()
    object OnDismiss : PromoCodeUiEvent()
    data class OnActionChanged(val state: Button.State) : PromoCodeUiEvent()
    data class OnSecondaryActionChanged(val state: Button.State) : PromoCodeUiEvent()
    object OnClose : PromoCodeUiEvent()
    object OnBack : PromoCodeUiEvent()
}
