/*
 * Copies a square input cell's text and its enabled, highlighted and error flags to a Parcelable
 * and back, one property each way, so the two functions mirror each other exactly.
 */
package com.zallavo.ui.widget

fun InputSquareAtom.SquareState.toStateParcelable(): InputSquareAtom.StateParcelable {
    return InputSquareAtom.StateParcelable(
        text = this.text,
        isEnabled = this.isEnabled,
        isHighlighted = this.isHighlighted,
        isError = this.isError,
    )
}

fun InputSquareAtom.StateParcelable.fromStateParcelable(): InputSquareAtom.SquareState {
    return InputSquareAtom.SquareState(
        text = this.text,
        isEnabled = this.isEnabled,
        isHighlighted = this.isHighlighted,
        isError = this.isError,
    )
}
