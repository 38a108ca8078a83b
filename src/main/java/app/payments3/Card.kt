/*
 * Immutable card record that exposes its id as its key through Keyed, and derives a product
 * channel from issuer and product type.
 */
package app.payments3

import app.datastate.Keyed
import java.util.Date

data class Card(
    val id: String,
    val status: CardStatus,
    val holder: String,
    val currency: Currency2,
    val balance: String?,
    val accountId: String?,
    val expirationDate: String?,
    val pan: String?,
    val paymentSystem: String,
    val issueDate: Date?,
    val limit: CardLimit,
    val issuer: CardIssuer,
    val productType: CardType
) : Keyed<String> {
    override fun getKey(): String = id

    /**
     * A HOST issuer splits by productType into virtual or plastic host channels, while CSC always
     * yields VIRTUAL_CSC, whatever productType holds.
     */
    val cardType get() = when (this.issuer) {
        CardIssuer.HOST -> when (productType) {
            CardType.VIRTUAL_CARD -> ProductChannel.VIRTUAL_HOST
            CardType.PLASTIC_CARD -> ProductChannel.PLASTIC_HOST
        }
        CardIssuer.CSC -> ProductChannel.VIRTUAL_CSC
    }
}
