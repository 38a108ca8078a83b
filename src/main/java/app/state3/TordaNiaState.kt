/*
 * View state holding a goal plus an in-progress flag, which defaults to false.
 */
package app.state3

import goals.Goal
import app.mvi.ViewState

data class TordaNiaState(val goal: Goal, val inProgress: Boolean = false) : ViewState
