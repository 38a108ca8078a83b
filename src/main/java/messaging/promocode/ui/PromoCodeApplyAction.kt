/*
 * Events for applying a promo code: apply the given code, or ignore.
 */
package messaging.promocode.ui

import app.mvi.Event

internal sealed class PromoCodeApplyAction : Event {
    data class ApplyPromoCode(val code: String) : PromoCodeApplyAction()
    object Ignore : PromoCodeApplyAction()
}
