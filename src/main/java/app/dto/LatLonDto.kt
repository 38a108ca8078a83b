/*
 * Holds a latitude and longitude pair for JSON mapping.
 */
package app.dto

import json.JsonName

data class LatLonDto(
    @JsonName("latitude")
    val latitude: Double,
    @JsonName("longitude")
    val longitude: Double,
)
