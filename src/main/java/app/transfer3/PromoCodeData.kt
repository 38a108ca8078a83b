/*
 * Default promo code state: no code, no error, not valid, not loading.
 */
package app.transfer3

data class PromoCodeData(
    override val hasValidPromoCode: Boolean = false,
    override val promoCode: String? = null,
    override val promoCodeError: String? = null,
    val isPromoCodeLoading: Boolean = false,
) : PromoCodeState
