/*
 * Copies ButtonPayment's loading text and its enabled, focused and loading flags between its state
 * and parcelable form; the field names match on both sides.
 */
package com.zallavo.ui.widget

fun ButtonPayment.StateParcelable.toState(): ButtonPayment.State {
    return ButtonPayment.State(
        loadingText = loadingText,
        isEnabled = isEnabled,
        isFocused = isFocused,
        isLoading = isLoading
    )
}

fun ButtonPayment.State.toStateParcelable(): ButtonPayment.StateParcelable {
    return ButtonPayment.StateParcelable(
        loadingText = loadingText,
        isEnabled = isEnabled,
        isFocused = isFocused,
        isLoading = isLoading
    )
}
