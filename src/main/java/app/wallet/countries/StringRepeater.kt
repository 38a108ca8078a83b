/*
 * Repeats the receiver char count times, so '_'.repeatChar(3) gives "___".
 */
package app.wallet.countries

internal fun Char.repeatChar(count: Int): String = toString().repeat(count)
