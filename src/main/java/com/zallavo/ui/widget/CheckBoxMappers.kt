/*
 * Converts CheckBox state to and from its parcelable form, passing checked, text, enabled and
 * focused positionally.
 */
package com.zallavo.ui.widget

fun CheckBox.StateParcelable.toState(): CheckBox.CheckBoxState = CheckBox.CheckBoxState(checked, text, isEnabled, isFocused)

fun CheckBox.CheckBoxState.toStateParcelable(): CheckBox.StateParcelable =
    CheckBox.StateParcelable(checked, text, isEnabled, isFocused)
