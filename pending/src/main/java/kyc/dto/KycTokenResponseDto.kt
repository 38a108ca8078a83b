package kyc.dto

import al.c_2

/**
 * Holds a single access token as a non-null String with no default.
 */
data class KycTokenResponseDto(
    @c_2("accessToken")
    val accessToken: String
)
