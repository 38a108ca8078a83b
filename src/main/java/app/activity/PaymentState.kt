/*
 * Payment states that can be represented: offered and paid.
 */
package app.activity

enum class PaymentState {
    OFFERED,
    PAID
}
