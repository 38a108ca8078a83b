/*
 * Copies title and enabled, field for field, between ButtonAdditional's state and its parcelable
 * form, in both directions.
 */
package com.zallavo.ui.widget

internal fun ButtonAdditional.StateParcelable.toState(): ButtonAdditional.AdditionalState {
    return ButtonAdditional.AdditionalState(
        title = title,
        enabled = enabled
    )
}

internal fun ButtonAdditional.AdditionalState.toStateParcelable(): ButtonAdditional.StateParcelable {
    return ButtonAdditional.StateParcelable(
        title = title,
        enabled = enabled
    )
}
