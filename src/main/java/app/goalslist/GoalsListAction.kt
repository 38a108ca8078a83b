package app.goalslist

import app.error.ErrorMessage
import app.mvi.Action
import goals.Goal
import goals.GoalListItem

/** Actions of the goals list store: the view's (start, back, close, a goal or create tapped) and the load's result. */
sealed class GoalsListAction : Action {
    data object Initialize : GoalsListAction()
    data object Back : GoalsListAction()
    data object Close : GoalsListAction()
    data class OpenGoal(val goal: Goal) : GoalsListAction()
    data object Create : GoalsListAction()

    sealed class Result : GoalsListAction() {
        data object Loading : Result()
        data class Success(val goals: List<GoalListItem>) : Result()
        data class Failure(val error: ErrorMessage) : Result()
    }
}
