/*
 * JSON shape of a card's pan with an optional cvv and expiration date.
 */
package card

data class EncodeCardDto(
    @field:json.JsonName("pan")
    val pan: String,
    @field:json.JsonName("cvv")
    val cvv: String?,
    @field:json.JsonName("expirationDate")
    val expirationDate: card.ExternalCardDto.ExpirationDate?,
)
