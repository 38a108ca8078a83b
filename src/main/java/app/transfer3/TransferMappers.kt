/*
 * Maps a TransferCountry to CountryInfo, renaming isoA2 to iso2.
 */
package app.transfer3

import app.payments3.TransferCountry

fun TransferCountry.toCounty() = CountryInfo(
    code = code,
    flag = flag,
    name = name,
    iso2 = isoA2
)
