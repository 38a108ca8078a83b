/*
 * Maps Button state to its parcelable form and back, including an optional wrapper in which an
 * absent button (Empty, NoState) and a present one (Exists, Existing) each map to their
 * counterpart. The optional mappers delegate to the Exists/Existing mappers, which delegate to the
 * plain state mappers.
 */
package com.zallavo.ui.widget

fun Button.OptionalParcelable.Exists.toExistsState(): Button.ViewState.Existing {
    return Button.ViewState.Existing(state = state.toState())
}

fun Button.OptionalParcelable.toOptionalState(): Button.ViewState {
    return when (this) {
        Button.OptionalParcelable.Empty -> Button.ViewState.NoState
        is Button.OptionalParcelable.Exists -> toExistsState()
    }
}

/**
 * Field names differ between the two forms: loading, enabled, focused and focusableInTouchMode
 * become isLoading, isEnabled, isFocused and isFocusableInTouchMode, and toState reverses this.
 */
fun Button.State.toStateParcelable(): Button.StateParcelable {
    return Button.StateParcelable(
        title = title,
        isLoading = loading,
        isEnabled = enabled,
        isFocused = focused,
        isFocusableInTouchMode = focusableInTouchMode
    )
}

fun Button.ViewState.Existing.toExistsParcelable(): Button.OptionalParcelable.Exists {
    return Button.OptionalParcelable.Exists(state = state.toStateParcelable())
}

fun Button.ViewState.toOptionalParcelable(): Button.OptionalParcelable {
    return when (this) {
        Button.ViewState.NoState -> Button.OptionalParcelable.Empty
        is Button.ViewState.Existing -> toExistsParcelable()
    }
}

fun Button.StateParcelable.toState(): Button.State {
    return Button.State(
        title = title,
        loading = isLoading,
        enabled = isEnabled,
        focused = isFocused,
        focusableInTouchMode = isFocusableInTouchMode
    )
}
