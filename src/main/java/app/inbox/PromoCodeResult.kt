/*
 * Sealed result that is either a PromoCode holding a value or Unknown, and both override the
 * nullable redirectUrl.
 */
package app.inbox

public sealed class PromoCodeResult(
    public open val redirectUrl: String? = null,
) {
    public data class PromoCode(
        public val value: String,
        override val redirectUrl: String?,
    ) : PromoCodeResult()

    public data class Unknown(
        override val redirectUrl: String? = null,
    ) : PromoCodeResult()
}
