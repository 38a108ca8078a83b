/*
 * Looks up a fixed code table, returning an empty string for unknown codes.
 */
package app.di6

private val codeTable = mapOf(
    404 to "254",
    288 to "233",
    800 to "256",
    834 to "255"
)

fun mapCode(code: Int): String = codeTable.getOrDefault(code, "")
