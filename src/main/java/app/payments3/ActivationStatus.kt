/*
 * Activation state with three values: not available, active or inactive.
 */
package app.payments3

enum class ActivationStatus { NOT_AVAILABLE, ACTIVE, INACTIVE }
