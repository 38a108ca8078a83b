/*
 * Converts input-field state between the in-memory InputField types and their Parcelable
 * counterparts, and turns the field's filter list into Android InputFilter objects. State goes out
 * through toStateParcelable, which hands the nested mask and each filter to their own converters.
 * It comes back through fromStateParcelable, which mirrors it field for field. isSameState
 * compares only part of the state, so it tells whether the label, flags and messages match rather
 * than whether two states are fully equal.
 */
package com.zallavo.ui.widget

import android.text.InputFilter

/**
 * True when label, enabled, focused, selected, error and description all match. Text, cursor
 * positions, icon, mask, filters and every other property are ignored, so two states that differ
 * only in typed text count as the same.
 */
fun InputField.State.isSameState(state: InputField.State) : Boolean {
    return this.label == state.label &&
           this.isEnabled == state.isEnabled &&
           this.isFocused == state.isFocused &&
           this.isSelected == state.isSelected &&
           this.error == state.error &&
           this.description == state.description
}

// The same, in the call form some components use.
@JvmName("isSameStateOf") fun isSameState(state: InputField.State, other: InputField.State): Boolean = state.isSameState(other)

/**
 * Maps Uppercase to AllCaps and Length(n) to LengthFilter(n), keeping list order; for example
 * [Uppercase, Length(5)] yields [AllCaps, LengthFilter(5)]. An empty list yields null instead of
 * an empty array, so callers must handle null.
 */
fun List<InputField.FieldFilter>.toInputFilters(): Array<InputFilter>? {
    return this.map {
        when (it) {
            InputField.FieldFilter.Uppercase -> InputFilter.AllCaps()
            is InputField.FieldFilter.Length -> InputFilter.LengthFilter(it.length)
        }
    }.toTypedArray().takeIf { it.isNotEmpty() }
}

/**
 * The when has no else branch, so a new filter variant fails to compile here until it is mapped,
 * and it also needs a branch in fromFieldFilterParcelable.
 */
fun InputField.FieldFilter.toFieldFilterParcelable(): InputField.FieldFilterParcelable {
    return when (this) {
        InputField.FieldFilter.Uppercase -> InputField.FieldFilterParcelable.Uppercase
        is InputField.FieldFilter.Length -> InputField.FieldFilterParcelable.Length(length = this.length)
    }
}

fun InputField.Mask.toMaskParcelable(): InputField.MaskParcelable {
    return InputField.MaskParcelable(
        mask = this.mask,
        terminated = this.terminated,
        unformattedValue = this.unformattedValue,
    )
}

/**
 * Must stay in step with fromStateParcelable: a property written here has to be read back there,
 * or it is lost across the round trip. A null mask stays null, and filters are converted one by
 * one in list order.
 */
fun InputField.State.toStateParcelable(): InputField.StateParcelable {
    return InputField.StateParcelable(
        label = this.label,
        text = this.text,
        isEnabled = this.isEnabled,
        cursorStart = this.cursorStart,
        cursorEnd = this.cursorEnd,
        isFocused = this.isFocused,
        isSelected = this.isSelected,
        error = this.error,
        description = this.description,
        isCounterEnabled = this.isCounterEnabled,
        maxLengthCounter = this.maxLengthCounter,
        icon = this.icon,
        inputType = this.inputType,
        minLines = this.minLines,
        digits = this.digits,
        useIconTint = this.useIconTint,
        useTextAutoSize = this.useTextAutoSize,
        iconGravity = this.iconGravity,
        autofillHints = this.autofillHints,
        mask = this.mask?.toMaskParcelable(),
        clickable = this.clickable,
        filters = this.filters.map { it.toFieldFilterParcelable() },
    )
}

fun InputField.FieldFilterParcelable.fromFieldFilterParcelable(): InputField.FieldFilter {
    return when (this) {
        InputField.FieldFilterParcelable.Uppercase -> InputField.FieldFilter.Uppercase
        is InputField.FieldFilterParcelable.Length -> InputField.FieldFilter.Length(length = this.length)
    }
}

fun InputField.MaskParcelable.fromMaskParcelable(): InputField.Mask {
    return InputField.Mask(
        mask = this.mask,
        terminated = this.terminated,
        unformattedValue = this.unformattedValue,
    )
}

fun InputField.StateParcelable.fromStateParcelable(): InputField.State {
    return InputField.State(
        label = this.label,
        text = this.text,
        isEnabled = this.isEnabled,
        cursorStart = this.cursorStart,
        cursorEnd = this.cursorEnd,
        isFocused = this.isFocused,
        isSelected = this.isSelected,
        error = this.error,
        description = this.description,
        isCounterEnabled = this.isCounterEnabled,
        maxLengthCounter = this.maxLengthCounter,
        icon = this.icon,
        inputType = this.inputType,
        minLines = this.minLines,
        digits = this.digits,
        useIconTint = this.useIconTint,
        useTextAutoSize = this.useTextAutoSize,
        iconGravity = this.iconGravity,
        autofillHints = this.autofillHints,
        mask = this.mask?.fromMaskParcelable() ,
        clickable = this.clickable,
        filters = this.filters.map { it.fromFieldFilterParcelable() },
    )
}
