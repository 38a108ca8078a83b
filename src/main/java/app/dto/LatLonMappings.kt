/*
 * Converts a LatLon into a LatLonDto with rounded coordinates.
 */
package app.dto

import java.math.BigDecimal
import java.math.RoundingMode
import app.payments3.LatLon

/**
 * Rounds the exact binary value of the Double to five decimals, HALF_UP, so 12.3456789 becomes
 * 12.34568.
 */
private fun roundCoordinate(value: Double): Double =
    BigDecimal(value).setScale(5, RoundingMode.HALF_UP).toDouble()

fun LatLon.toDto(): LatLonDto =
    LatLonDto(
        roundCoordinate(lat),
        roundCoordinate(lon),
    )
