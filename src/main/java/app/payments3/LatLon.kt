/*
 * Holds a latitude and longitude pair; ZERO is the point 0,0.
 */
package app.payments3

data class LatLon(
    val lat: Double,
    val lon: Double
) {
    companion object {
        val ZERO = LatLon(0.0, 0.0)
    }
}
