package com.zallavo.ui.widget

/**
 * The parcelable's isEnabled maps to the state's enabled; title passes through.
 */
fun ButtonAdditional.StateParcelable.toState(): ButtonAdditional.AdditionalState {
    return ButtonAdditional.AdditionalState(
        title = title,
        enabled = enabled
    )
}

fun ButtonAdditional.AdditionalState.toStateParcelable(): ButtonAdditional.StateParcelable {
    return ButtonAdditional.StateParcelable(
        title = title,
        enabled = enabled
    )
}
