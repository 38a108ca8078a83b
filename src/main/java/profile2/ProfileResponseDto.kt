package profile2

import json.JsonName
import app.profile.settings.Profile
import app.payments3.Gender
import autolock.AutoLockPeriod
import java.util.concurrent.TimeUnit

data class ProfileResponseDto(
    @JsonName("firstName") private var firstName: String? = null,
    @JsonName("middleName") private var middleName: String? = null,
    @JsonName("lastName") private var lastName: String? = null,
    @JsonName("sex") private var sex: Gender? = null,
    @JsonName("dateOfBirth") private var dateOfBirth: String? = null,
    @JsonName("nationality") private var nationality: Int = 0,
    @JsonName("citizenship") private var citizenship: Int = 0,
    @JsonName("address") private var address: AddressDto? = null,
) {

    /**
     * Every address field here is mutable and nullable with a null default, unlike the
     * request-side AddressDto, whose required fields have no default.
     */
    data class AddressDto(
        @JsonName("country") var country: Int? = null,
        @JsonName("city") var city: String? = null,
        @JsonName("postalCode") var postalCode: String? = null,
        @JsonName("streetName") var streetName: String? = null,
        @JsonName("streetNumber") var streetNumber: String? = null,
        @JsonName("buildingName") var buildingName: String? = null,
        @JsonName("flatNumber") var flatNumber: String? = null,
    )

    /**
     * The caller supplies the walletId, since the response has no such field. A null sex becomes
     * Gender.UNKNOWN, a null address stays null, and nationality and citizenship pass through as
     * held, 0 by default.
     */
    fun toDorsaNia(walletId: String) = Profile(
        walletId = walletId,
        firstName = firstName,
        middleName = middleName,
        lastName = lastName,
        sex = sex ?: Gender.UNKNOWN,
        dateOfBirth = dateOfBirth,
        // Blank address parts are passed on as null
        address = address?.run {
            /**
             * For example, a city of "  " becomes null while "Oslo" passes unchanged. Country is
             * copied as is, even when null.
             */
            Profile.Address(
                country,
                city?.run { takeIf { isNotBlank() } },
                postalCode?.run { takeIf { isNotBlank() } },
                streetName?.run { takeIf { isNotBlank() } },
                streetNumber?.run { takeIf { isNotBlank() } },
                buildingName?.run { takeIf { isNotBlank() } },
                flatNumber?.run { takeIf { isNotBlank() } }
            )
        },
        nationality = nationality,
        citizenship = citizenship,
        isBiometryAvailable = false,
        isThereBiometryEncryptedData = false,
        autoLockPeriod = AutoLockPeriod(-1, TimeUnit.SECONDS)
    )
}
