/*
 * Holds one country's code, ISO code, name and mask, all strings.
 */
package app.auth2

data class FormatCountry(val code: String, val iso: String, val name: String, val mask: String)
