/*
 * Holds a city geocoding result. EMPTY means no match and has a blank address, NaN coordinates and
 * a NaN zoom.
 */
package location

import app.payments3.LatLon

data class LocationByCitySearchResponse(
    val shortAddress: String = "",
    val latLon: LatLon = LatLon(Double.NaN, Double.NaN),
    val preferableZoom: Float = Float.NaN
) {
    companion object {
        val EMPTY = LocationByCitySearchResponse()
    }
}
