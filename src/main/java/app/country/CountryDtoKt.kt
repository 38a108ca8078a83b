/*
 * Maps a decoded country record onto the app's Country model.
 */
package app.country

import app.payments3.Country
import com.zallavo.wallet.R

/**
 * Copies every field unchanged and gives all countries the same globe flag drawable, whatever
 * their codes.
 */
internal fun CountryDto.toCountry(): Country {
    return Country(
        code = code,
        name = name,
        isoA2 = isoA2,
        isoA3 = isoA3,
        registrationEnabled = registrationEnabled,
        languageId = languageId,
        smsEnabled = smsEnabled,
        personDocEnabled = personDocEnabled,
        payEnabled = payEnabled,
        isResidenceAllowed = isResidenceAllowed,
        isEea = isEea,
        isEu = isEu,
        flagResId = R.drawable.ic_flag_globe
    )
}
