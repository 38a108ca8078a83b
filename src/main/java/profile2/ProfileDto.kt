/*
 * Builds the outgoing profile payload from two kinds of update request, with every field bound to
 * a JSON key through JsonName. The companion's two factories each map one request into a
 * ProfileDto and its nested AddressDto, writing dates as yyyy-MM-dd and turning empty optional
 * strings into null.
 */
package profile2

import json.JsonName
import requests.AccountUpdateRequest
import requests.CardUpdateRequest
import java.text.SimpleDateFormat
import java.util.Locale

data class ProfileDto(
    @JsonName("firstName") val firstName: String,
    @JsonName("lastName") val lastName: String,
    @JsonName("middleName") val middleName: String?,
    @JsonName("dateOfBirth") val dateOfBirth: String,
    @JsonName("nationality") val nationality: Int,
    @JsonName("citizenship") val citizenship: Int,
    @JsonName("address") val address: AddressDto
) {

    /**
     * Street name, building name and flat number default to empty strings, so a caller without
     * them can omit them, as the card mapping does.
     */
    data class AddressDto(
        @JsonName("country") val country: Int,
        @JsonName("city") val city: String,
        @JsonName("postalCode") val postalCode: String,
        @JsonName("streetName") val streetName: String = "",
        @JsonName("streetNumber") val streetNumber: String,
        @JsonName("buildingName") val buildingName: String = "",
        @JsonName("flatNumber") val flatNumber: String = ""
    )

    companion object Factory {

        /**
         * An empty patronymic becomes null, the birth date is written in US format (for example
         * 1990-05-17), a null nationality becomes country -1, and city, postal code and street
         * number are sent empty.
         */
        fun fromProfileRequest(request: CardUpdateRequest) = ProfileDto(
            request.firstName,
            request.lastName,
            request.patronymic.run { takeIf { isNotEmpty() } },
            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(request.birth),
            request.documentType,
            request.documentType,
            AddressDto(
                country = request.nationality ?: -1,
                city = "",
                postalCode = "",
                streetNumber = ""
            )
        )

        /**
         * A null date of birth yields an empty string instead of failing, and a null street name
         * an empty one.
         */
        fun fromProfileUpdateRequest(request: AccountUpdateRequest) = ProfileDto(
            request.email,
            request.password,
            request.mobileNumber.run { takeIf { isNotEmpty() } },
            request.dateOfBirth?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) } ?: "",
            request.nationality,
            request.nationality,
            AddressDto(
                country = request.countryOfResidence,
                city = request.cityOfResidence,
                postalCode = request.postalCode,
                streetName = request.streetName ?: "",
                streetNumber = request.streetNumber,
                flatNumber = request.unitNumber
            )
        )
    }
}
