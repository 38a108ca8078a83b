/*
 * Converts ButtonSpinner state to and from its parcelable form, copying the selection, hint and
 * error fields directly and passing the nested button through its own toState and
 * toStateParcelable mappers.
 */
package com.zallavo.ui.widget

fun ButtonSpinner.StateParcelable.toState(): ButtonSpinner.State {
    return ButtonSpinner.State(
        button = button.toState(),
        isSelected = isSelected,
        hint = hint,
        error = error,
        outsideInputError = outsideInputError
    )
}

fun ButtonSpinner.State.toStateParcelable(): ButtonSpinner.StateParcelable {
    return ButtonSpinner.StateParcelable(
        button = button.toStateParcelable(),
        isSelected = isSelected,
        hint = hint,
        error = error,
        outsideInputError = outsideInputError
    )
}
