/*
 * Pairs an amount kept as a string with its Currency2, without parsing a number.
 */
package app.payments3

data class StringAmount(val value: String, val currency: Currency2)
