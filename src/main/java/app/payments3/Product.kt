/*
 * Describes a card product and derives its channel from the issuer and the card type.
 */
package app.payments3

data class Product(
    val hashId: String,
    val title: String?,
    val description: String?,
    val advantages: List<Advantage>,
    val requirement: Requirement,
    val issuer: CardIssuer,
    val productType: CardType,
) {
    data class Advantage(
        val title: String?,
        val description: String?
    )

    enum class Requirement {
        NONE,
        EMAIL_CONFIRMATION,
        LEVEL_SIMPLE_IDENT,
        LEVEL_PRECHECK,
        LEVEL_FULL_IDENT,
        LEVEL_VIP,
        INCONSISTENT
    }

    /**
     * CSC always maps to VIRTUAL_CSC, whatever the card type. Both whens have no else branch, so a
     * new CardIssuer or CardType value must be given a branch here before the code compiles.
     */
    val channel: ProductChannel
        get() = when (issuer) {
            CardIssuer.HOST -> when (productType) {
                CardType.VIRTUAL_CARD -> ProductChannel.VIRTUAL_HOST
                CardType.PLASTIC_CARD -> ProductChannel.PLASTIC_HOST
            }

            CardIssuer.CSC -> ProductChannel.VIRTUAL_CSC
        }
}
