package card2

import al.c_2

/**
 * Carries only the request id returned after creating a card.
 */
data class CreateCardResultDto(
    @c_2("requestId")
    val requestId: String,
)
