/*
 * Reads the raw countries resource as UTF-8 text line by line and turns each line into a
 * FormatCountry, returning the results sorted by name. parseCountryLine takes field 0 as the code,
 * field 1 as iso, field 2 as name and field 3 as a digit pattern whose 'X' become '_'. The
 * withCode flag decides whether the mask starts with placeholders for the code. All loading runs
 * while holding a lock on the provider.
 */
package app.wallet.countries

import android.content.Context
import app.auth2.FormatCountry
import com.zallavo.wallet.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

internal class CountryProvider(
    private val context: Context
) {

    private var cachedCountries: Set<FormatCountry> = emptySet()

    /**
     * When cachedCountries is empty the resource is parsed again. toSet on the sorted list keeps
     * the name order.
     */
    fun loadCountries(withCode: Boolean = true): Set<FormatCountry> = synchronized(this) {
        if (cachedCountries.isEmpty()) {
            cachedCountries.toMutableSet().apply {
                context.resources.openRawResource(R.raw.countries).use { rawResource ->
                    BufferedReader(InputStreamReader(rawResource, StandardCharsets.UTF_8)).forEachLine { line ->
                        parseCountryLine(withCode, this, line)
                    }
                }
            }.sortedWith(CountryComparator()).toSet()
        } else {
            cachedCountries
        }
    }

    /**
     * Compares plain String names, so the order is case-sensitive and uppercase letters sort
     * before lowercase ones.
     */
    private class CountryComparator : Comparator<FormatCountry> {

        override fun compare(country1: FormatCountry, country2: FormatCountry): Int =
            compareValues(country1.name, country2.name)
    }

    companion object {

        private fun parseCountryLine(
            onlyWithCode: Boolean,
            countries: MutableSet<FormatCountry>,
            line: String
        ) {

            // Fewer than three fields makes parts[2] throw, and exactly three fields adds nothing.
            // For example, with onlyWithCode true, "+7;RU;Name;XXX XX" gives "__ ___ __": two
            // underscores for "+7", a space, then the pattern.
            val parts = line.split(";")

            val name = parts[2]
            val code = parts[0]
            val countryCode = parts[1]

            if (parts.size > 3) {

                var mask = if (onlyWithCode) {
                    "${'_'.repeatChar(code.length)} "
                } else {
                    ""
                }
                mask += parts[3].replace('X', '_')

                countries.add(
                    FormatCountry(
                        code = code,
                        iso = countryCode,
                        name = name,
                        mask = mask
                    )
                )
            }
        }
    }
}
