/*
 * Two rate kinds, PRECALC or DEFAULT, with no further data attached.
 */
package app.payments3

enum class RateType {
    PRECALC,
    DEFAULT
}
