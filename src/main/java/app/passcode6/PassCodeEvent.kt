/*
 * Sealed marker interface narrowing Action, which PassCodeAction implements.
 */
package app.passcode6

import app.mvi.Action

sealed interface PassCodeEvent : Action
