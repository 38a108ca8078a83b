package com.zallavo.ui.widget

import android.text.InputFilter
import android.widget.TextView

// The given length filter goes first; any length filters already set are dropped
fun TextView.replaceLengthFilter(filter: InputFilter.LengthFilter): Array<InputFilter> {
    // Returns a new array only; the caller must assign it to filters.
    return filters
        .filter { it !is InputFilter.LengthFilter }
        .toMutableList()
        .apply { add(0, filter) }
        .toTypedArray()
}

// The same, in the call form some components use.
@JvmName("replaceLengthFilterOf") fun replaceLengthFilter(view: TextView, filter: InputFilter.LengthFilter): Array<InputFilter> = view.replaceLengthFilter(filter)
