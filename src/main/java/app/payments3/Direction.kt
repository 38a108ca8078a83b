/*
 * Two-valued direction tag; CardOperation carries it, while DefaultOperation uses
 * OperationDirection instead.
 */
package app.payments3

enum class Direction {
    IN,
    OUT
}
