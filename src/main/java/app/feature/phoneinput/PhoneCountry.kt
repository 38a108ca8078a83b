/*
 * Pairs a country with a code, a mask and an integer flag.
 */
package app.feature.phoneinput

import app.payments3.Country

data class PhoneCountry(val country: Country, val code: String, val mask: String, val flag: Int)
