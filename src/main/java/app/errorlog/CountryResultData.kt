package app.errorlog

/**
 * countries and currentKey return the same values as countriesMap and currentCountryKey.
 */
data class CountryResultData(
    /**
     * Map that contains supported countries. Key is country iso code
     */
    val countriesMap: Map<String, String>?,
    /**
     * Code of current country
     */
    val currentCountryKey: String?
) {
    /**
     * Map that contains supported countries. Key is country iso code
     */
    val countries get() = countriesMap
    /**
     * Code of current country
     */
    val currentKey get() = currentCountryKey
}
