/*
 * Gives the outcome event of a card check as plain success or error.
 */
package app.cardflow

import app.mvi.Event

sealed class VerificationResult : Event {
  data object Success : VerificationResult()
  data object Error : VerificationResult()
}
