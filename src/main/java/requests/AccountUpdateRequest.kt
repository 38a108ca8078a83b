package requests

import java.util.Date

/**
 * The profile with its address sent to a wallet's profile (see ProfileDto.fromProfileUpdateRequest).
 * With an authToken the update goes to the registration endpoint with that bearer token.
 */
data class AccountUpdateRequest(
    val walletId: String,
    val authToken: String? = null,
    val nationality: Int,
    val email: String,
    val password: String,
    val mobileNumber: String,
    val dateOfBirth: Date?,
    val countryOfResidence: Int,
    val postalCode: String,
    val cityOfResidence: String,
    val streetName: String?,
    val streetNumber: String,
    val unitNumber: String
)
