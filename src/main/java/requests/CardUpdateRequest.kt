package requests

import java.util.Date

/**
 * The personal data sent to a wallet's profile (see ProfileDto.fromProfileRequest). With an
 * authToken the update goes to the registration endpoint with that bearer token.
 */
data class CardUpdateRequest(
    val walletId: String,
    val authToken: String? = null,
    val firstName: String,
    val lastName: String,
    val patronymic: String,
    val birth: Date,
    val documentType: Int,
    val nationality: Int?
)
