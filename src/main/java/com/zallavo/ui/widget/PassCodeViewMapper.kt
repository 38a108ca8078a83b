/*
 * Converts the pass-code view state to a Parcelable and back; both functions are visible only
 * inside the module.
 */
package com.zallavo.ui.widget

/**
 * ErrorState maps to Error and WaveState to InProgress, while both typing states keep their step,
 * so input progress is restored.
 */
internal fun PassCodeView.State.toStateParcelable(): PassCodeView.StateParcelable {
    return when (this) {
        PassCodeView.State.ErrorState -> PassCodeView.StateParcelable.Error
        is PassCodeView.State.TypingState -> PassCodeView.StateParcelable.Typing(
            step = this.step
        )
        PassCodeView.State.WaveState -> PassCodeView.StateParcelable.InProgress
        is PassCodeView.State.RepeatTypingState -> PassCodeView.StateParcelable.RepeatTyping(
            step = this.step
        )
    }
}

/**
 * Inverse of toStateParcelable with the branches in a different order; the when is exhaustive, so
 * the order does not change the result.
 */
internal fun PassCodeView.StateParcelable.fromStateParcelable(): PassCodeView.State {
    return when (this) {
        PassCodeView.StateParcelable.Error -> PassCodeView.State.ErrorState
        is PassCodeView.StateParcelable.RepeatTyping -> PassCodeView.State.RepeatTypingState(step = step)
        PassCodeView.StateParcelable.InProgress -> PassCodeView.State.WaveState
        is PassCodeView.StateParcelable.Typing -> PassCodeView.State.TypingState(step = step)
    }
}
