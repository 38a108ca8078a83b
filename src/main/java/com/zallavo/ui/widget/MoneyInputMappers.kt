/*
 * Copies MoneyInput's amount, cursor range, focus, error, description and enabled flag between its
 * view state and parcelable form, so the typed amount and the cursor position can be restored.
 */
package com.zallavo.ui.widget

fun MoneyInput.StateParcelable.toState(): MoneyInput.ViewState {
    return MoneyInput.ViewState(
        amount = amount,
        cursorStart = cursorStart,
        cursorEnd = cursorEnd,
        isFocused = isFocused,
        error = error,
        description = description,
        enabled = isEnabled
    )
}

/**
 * The state's enabled is stored as isEnabled.
 */
fun MoneyInput.ViewState.toStateParcelable(): MoneyInput.StateParcelable {
    return MoneyInput.StateParcelable(
        amount = amount,
        cursorStart = cursorStart,
        cursorEnd = cursorEnd,
        isFocused = isFocused,
        error = error,
        description = description,
        isEnabled = enabled
    )
}
