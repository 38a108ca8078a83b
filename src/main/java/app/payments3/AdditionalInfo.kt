/*
 * Extra details a payment option carries: nothing, a wallet balance, or a possibly absent card.
 */
package app.payments3

sealed class AdditionalInfo {
    object NoInfo : AdditionalInfo()

    data class WalletInfo(
        val balance: StringAmount
    ) : AdditionalInfo()

    data class VirtualCardInfo(
        val card: Card?
    ) : AdditionalInfo()
}
