/*
 * JSON shape of a nearby user ad, with each property mapped to its JSON key by JsonName.
 */
package app.core.fragments

import json.JsonName

data class NearbyUserAdDto(
    @JsonName("deviceId")
    val deviceId: String,
    @JsonName("firstName")
    val firstName: String,
    @JsonName("lastName")
    val lastName: String,
    @JsonName("userPhone")
    val userPhone: String,
)
