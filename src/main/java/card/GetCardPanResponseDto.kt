/*
 * JSON response with a card's pan and its expiration date as a plain string.
 */
package card

data class GetCardPanResponseDto(
    @field:json.JsonName("pan")
    var pan: String,
    @field:json.JsonName("expirationDate")
    var expirationDate: String,
)
