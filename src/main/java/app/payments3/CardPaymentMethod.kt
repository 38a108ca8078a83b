/*
 * Links source and destination providers with restrictions, and picks a virtual card from them.
 */
package app.payments3

data class CardPaymentMethod(
    val from: CardPaymentProvider,
    val to: CardPaymentProvider,
    val restrictions: List<Restriction>,
) {
    fun findLimit(): Card? {
        val additionalInfo = from.additionalInfo
        // Checks the source first, then the destination; returns null if neither holds
        // VirtualCardInfo.
        return (additionalInfo as? AdditionalInfo.VirtualCardInfo
            ?: to.additionalInfo as? AdditionalInfo.VirtualCardInfo
            )?.card
    }
}
