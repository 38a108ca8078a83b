/*
 * Holds a reverse-geocoding result. EMPTY keeps the defaults: blank addresses and zoom 5.
 */
package location

data class FullAddressByLocationSearchResponse(
    val shortAddress: String = "",
    val fullAddress: String = "",
    val preferableZoom: Float = 5f
) {
    companion object {
        val EMPTY = FullAddressByLocationSearchResponse()
    }
}
