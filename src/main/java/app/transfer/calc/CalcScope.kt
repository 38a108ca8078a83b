/*
 * Enumerates two scope values, GLOBAL and TRANSFER, with no further data.
 */
package app.transfer.calc

enum class CalcScope {
    GLOBAL,
    TRANSFER
}
