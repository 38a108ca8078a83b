/*
 * Promo code input states: the live field state, or text carried by Remove or Success.
 */
package messaging.promocode.ui

import com.zallavo.ui.widget.InputField

internal sealed class PromoCodeInput {
    data class Input(val input: InputField.State) : PromoCodeInput()

    data class Remove(val text: String) : PromoCodeInput()
    data class Success(val text: String) : PromoCodeInput()
}
