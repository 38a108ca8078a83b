/*
 * Carries five nullable strings: target sum and currency, method, and both countries.
 */
package app.confirm

data class ConfirmTransferAnalyticsLog(
    val toSum: String?,
    val toCurrency: String?,
    val method: String?,
    val countryTo: String?,
    val countryFrom: String?
)
