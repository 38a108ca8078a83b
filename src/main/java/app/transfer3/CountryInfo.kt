/*
 * Holds one country's dialing-style numeric code, flag drawable resource, display name and
 * two-letter ISO code as a value type.
 */
package app.transfer3

import androidx.annotation.DrawableRes

data class CountryInfo(
    val code: Int,
    @DrawableRes val flag: Int,
    val name: String,
    val iso2: String
) {

    override fun toString(): String =
        "PreCalcCountry(code=$code, flag=$flag, name=$name, iso2=$iso2)"

    companion object {
        private val EMPTY = CountryInfo(-1, -1, "", "")
    }
}
