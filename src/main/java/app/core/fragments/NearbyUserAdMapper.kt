/*
 * Two-way conversion between NearbyUserAdDto and the NearbyUserAd model that copies the four
 * fields unchanged, so a round trip keeps all values.
 */
package app.core.fragments

import nearby.ads.NearbyUserAd

fun NearbyUserAdDto.toModel(): NearbyUserAd {
    return NearbyUserAd(
        deviceId = deviceId,
        firstName = firstName,
        lastName = lastName,
        userPhone = userPhone,
    )
}

fun NearbyUserAd.toDto(): NearbyUserAdDto {
    return NearbyUserAdDto(
        deviceId = deviceId,
        firstName = firstName,
        lastName = lastName,
        userPhone = userPhone,
    )
}
