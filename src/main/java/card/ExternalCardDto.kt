/*
 * JSON model of a card: its pan, holder names, payment system, status, which side owns it and its
 * expiration date. The nested types supply the owner enum and the month-year date. All fields are
 * var, so an instance can be changed after it is created.
 */
package card

data class ExternalCardDto(
    @field:json.JsonName("id")
    var id: String,
    @field:json.JsonName("pan")
    var pan: String,
    @field:json.JsonName("cardholder")
    var cardHolder: String,
    @field:json.JsonName("firstName")
    var firstName: String?,
    @field:json.JsonName("lastName")
    var lastName: String?,
    @field:json.JsonName("middleName")
    var middleName: String?,
    @field:json.JsonName("paymentSystem")
    var paymentSystem: String?,
    @field:json.JsonName("status")
    var status: payment.card.CardStatus,
    @field:json.JsonName("owner")
    var owner: CardOwner,
    @field:json.JsonName("expirationDate")
    var expirationDate: ExpirationDate?,
    @field:json.JsonName("country")
    var country: Int?,
) {
    data class ExpirationDate(
        @field:json.JsonName("month")
        val month: Int,
        @field:json.JsonName("year")
        val year: Int,
    )

    /**
     * Each constant carries JsonName, so its serialized name is set explicitly.
     */
    enum class CardOwner {

        @json.JsonName("SENDER")
        SENDER,

        @json.JsonName("RECIPIENT")
        RECIPIENT,
    }
}
