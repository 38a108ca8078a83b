/*
 * Returns a limit string per country code; others, including null, get "100".
 */
package app.calculator

fun limitForCountry(country: String?): String = when (country) {
  "CZE" -> "150"
  "HUN" -> "2500"
  else -> "100"
}
