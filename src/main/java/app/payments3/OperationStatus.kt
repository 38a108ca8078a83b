/*
 * Lists operation states, each with an isFinal flag; only PROCESS is non-final, and INIT counts as
 * final.
 */
package app.payments3

enum class OperationStatus(val isFinal: Boolean) {
    PROCESS(isFinal = false),
    CONFIRMATION_REQUIRED(isFinal = true),
    EXTERNAL_PAYMENT(isFinal = true),
    FINAL(isFinal = true),
    ERROR(isFinal = true),
    INIT(isFinal = true)
}
