/*
 * JSON response holding a card's cvv as a required string.
 */
package card

data class GetCardCvvResponseDto(
    @field:json.JsonName("cvv")
    var cvv: String,
)
