/*
 * Converts LanroTraState to its Parcelable form and back, so that the state can travel in saved
 * state. Success keeps its goal (through GoalParcelable) and fundsTransferred, RejectedResult
 * pairs with InProgress, and UnchangedResult pairs with Error. Neither when has an else branch, so
 * every subtype must be listed.
 */
package com.zallavo.presentation.fragments.lanrotra

import com.zallavo.presentation.core.parcelables.GoalParcelable
import app.goal.result.LanroTraState

/**
 * Only Success carries data, and the other two cases become singleton objects.
 */
fun LanroTraState.CloseResult.toResultParcelable() = when (this) {
    is LanroTraState.CloseResult.Success ->
        LanroTraParcelable.ResultParcelable.Success(
            goal = GoalParcelable.fromGoal(goal),
            fundsTransferred = fundsTransferred,
        )
    is LanroTraState.CloseResult.RejectedResult ->
        LanroTraParcelable.ResultParcelable.InProgress
    is LanroTraState.CloseResult.UnchangedResult ->
        LanroTraParcelable.ResultParcelable.Error
}

fun LanroTraParcelable.ResultParcelable.toResultState() = when (this) {
    is LanroTraParcelable.ResultParcelable.Success ->
        LanroTraState.CloseResult.Success(
            goal = goal.toGoal(),
            fundsTransferred = fundsTransferred,
        )
    is LanroTraParcelable.ResultParcelable.InProgress ->
        LanroTraState.CloseResult.RejectedResult
    is LanroTraParcelable.ResultParcelable.Error ->
        LanroTraState.CloseResult.UnchangedResult
}

fun LanroTraState.toParcelable() = LanroTraParcelable(
    result = result.toResultParcelable(),
)

/**
 * This is the inverse of toParcelable.
 */
fun LanroTraParcelable.toScreenState() = LanroTraState(
    result = result.toResultState(),
)
