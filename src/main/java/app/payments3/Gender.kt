/*
 * Gender as M or F, with UNKNOWN as a third value.
 */
package app.payments3

enum class Gender {
    M, F, UNKNOWN
}
