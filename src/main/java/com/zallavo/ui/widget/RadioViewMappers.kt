/*
 * Copies isSelected and canUnselect between RadioView state and its parcelable form, in both
 * directions.
 */
package com.zallavo.ui.widget

fun RadioView.State.toStateParcelable(): RadioView.StateParcelable {
    return RadioView.StateParcelable(
        isSelected = isSelected,
        canUnselect = canUnselect
    )
}

fun RadioView.StateParcelable.toState(): RadioView.State {
    return RadioView.State(
        isSelected = isSelected,
        canUnselect = canUnselect
    )
}
