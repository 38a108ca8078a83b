/*
 * Holds one country's numeric code, name, ISO codes, language id and feature flags as an immutable
 * value, plus a flag resource id.
 */
package app.payments3

data class Country(
    val code: Int,
    val name: String,
    val isoA2: String,
    val isoA3: String,

    val registrationEnabled: Boolean,
    val languageId: String,

    val smsEnabled: Boolean,
    val personDocEnabled: Boolean,
    val payEnabled: Boolean,
    val isResidenceAllowed: Boolean,
    val isEea: Boolean,
    val isEu: Boolean,

    val flagResId: Int
) {
    companion object {
        /**
         * EMPTY has code -1, empty strings, every flag false and flagResId 0; as a data class it
         * compares equal to any Country built with the same fields.
         */
        val EMPTY = Country(-1, "", "", "", false, "", false, false, false, false, false, false, 0)
    }
}
