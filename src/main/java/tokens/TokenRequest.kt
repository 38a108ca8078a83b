package tokens

/** Which saved tokens to list: those for one destination country, at most [limit] when set. */
data class TokenRequest(
    val countryCode: Int,
    val limit: Int? = null
) {
    fun countryId(): Int = countryCode
}
