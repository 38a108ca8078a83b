/*
 * Carries the current step number between StepProgressBar state and its parcelable form.
 */
package com.zallavo.ui.widget

fun StepProgressBar.StateParcelable.toState(): StepProgressBar.State {
    return StepProgressBar.State(step = step)
}

fun StepProgressBar.State.toStateParcelable(): StepProgressBar.StateParcelable {
    return StepProgressBar.StateParcelable(step = step)
}
