/*
 * Two-stage progress marker held in PassCodeState.step, and RegisterPassCodeStateOld starts it at
 * FIRST.
 */
package app.passcode6

enum class PassCodeStep {
    FIRST, SAVE
}
