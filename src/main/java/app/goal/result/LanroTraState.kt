/*
 * View state holding one close result: unchanged, rejected, or success with the goal and whether
 * funds were transferred.
 */
package app.goal.result

import goals.Goal
import app.mvi.ViewState

data class LanroTraState(val result: CloseResult) : ViewState {
    sealed class CloseResult {
        object UnchangedResult : CloseResult()
        object RejectedResult : CloseResult()
        data class Success(val goal: Goal, val fundsTransferred: Boolean) : CloseResult()
    }
}
