package app.di6

import android.icu.util.Region
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * Dialling prefix ("+254") for a country given by its ISO 3166 numeric code (404).
 */
object PhonePrefixes {
    fun prefixFor(countryCode: Int): String =
        "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(Region.getInstance(countryCode).toString())
}
