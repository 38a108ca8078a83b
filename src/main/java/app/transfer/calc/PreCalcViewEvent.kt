/*
 * Root action type for pre-calculation view events.
 */
package app.transfer.calc

import app.mvi.Action

sealed interface PreCalcViewEvent : Action
