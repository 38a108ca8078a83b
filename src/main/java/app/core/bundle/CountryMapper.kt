/*
 * Copies a domain Country into a CountryParcelable field by field, with every field keeping its
 * name; only this one direction is mapped.
 */
package app.core.bundle

import com.zallavo.presentation.core.parcelables.CountryParcelable
import app.payments3.Country

fun Country.toCountryParcelable(): CountryParcelable = CountryParcelable(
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
    flagResId = flagResId,
)
