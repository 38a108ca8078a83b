/*
 * Immutable snapshot of a wallet user's profile: identity fields, biometry flags, auto-lock
 * period, an optional nested address and numeric nationality and citizenship codes, with EMPTY as
 * a ready-made blank value.
 */
package app.profile.settings

import app.payments3.Gender
import java.util.concurrent.TimeUnit
import autolock.AutoLockPeriod

/**
 * Data class, so equals, hashCode and copy cover all twelve constructor fields; the derived
 * shortName is not among them.
 */
data class Profile(
        val walletId: String,
        val firstName: String?,
        val middleName: String?,
        val lastName: String?,
        val sex : Gender,
        val dateOfBirth: String?,
        val isBiometryAvailable: Boolean,
        val isThereBiometryEncryptedData: Boolean,
        val autoLockPeriod: AutoLockPeriod,
        val address: Address?,
        val nationality: Int,
        val citizenship: Int
) {
    data class Address(
        val country: Int?,
        val city: String?,
        val postalCode: String?,
        val streetName: String?,
        val streetNumber: String?,
        val buildingName: String?,
        val flatNumber: String?
    )

    // First name followed by the initial of the last name, e.g. "John D."
    val shortName: String
        get() = if (firstName == null || lastName == null)
            ""
        else
            "%1\$s %2\$.1s.".format(firstName, lastName)

    companion object {
        // All nullable fields are null, both biometry flags false and the auto-lock period zero
        // milliseconds, so shortName yields "" because firstName is null.
        val EMPTY =
            Profile(
                "",
                null,
                null,
                null,
                Gender.UNKNOWN,
                null,
                false,
                false,
                AutoLockPeriod(0L, TimeUnit.MILLISECONDS),
                null,
                0,
                0
            )
    }
}
