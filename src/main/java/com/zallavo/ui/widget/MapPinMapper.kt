/*
 * Translates the pin's two positions to a Parcelable and back: Raised is stored as Normal and
 * Lowered as Scroll, and the reverse function undoes exactly that pairing.
 */
package com.zallavo.ui.widget

fun MapPin.PinState.toStateParcelable(): MapPin.StateParcelable {
    return when (this) {
        MapPin.PinState.Raised -> MapPin.StateParcelable.Normal
        MapPin.PinState.Lowered -> MapPin.StateParcelable.Scroll
    }
}

fun MapPin.StateParcelable.fromStateParcelable(): MapPin.PinState {
    return when (this) {
        MapPin.StateParcelable.Normal -> MapPin.PinState.Raised
        MapPin.StateParcelable.Scroll -> MapPin.PinState.Lowered
    }
}
