/*
 * JSON request that pairs a pan with the transfer side it belongs to, FROM or TO.
 */
package card

data class PanVerificationRequestDto(
    @field:json.JsonName("pan")
    val pan: String,
    @field:json.JsonName("side")
    val side: PanSide,
) {
    enum class PanSide {
        @json.JsonName("FROM")
        FROM,

        @json.JsonName("TO")
        TO,
    }
}
