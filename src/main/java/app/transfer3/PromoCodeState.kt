/*
 * Promo code fields shared by view states that support promo codes.
 */
package app.transfer3

import app.mvi.ViewState

interface PromoCodeState : ViewState {
    val hasValidPromoCode: Boolean
    val promoCode: String?
    val promoCodeError: String?
}
