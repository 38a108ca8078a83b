/*
 * Gson reads the IP lookup's lat and lon fields into this type.
 */
package location

import com.google.gson.annotations.SerializedName

data class IpGeocodeResponseDto(
    @field:SerializedName("lat")
    val lat: Double = 0.0,
    @field:SerializedName("lon")
    val lon: Double = 0.0,
)
