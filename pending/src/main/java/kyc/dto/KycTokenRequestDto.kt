package kyc.dto

import al.c_2

/**
 * The level name is private, so other code can build this but never read it.
 */
data class KycTokenRequestDto(
        @c_2("levelName")
        private val levelName: String
)
