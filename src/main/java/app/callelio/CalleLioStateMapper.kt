/*
 * Converts CalleLioState to and from CalleLioParcelable, carrying only phone; a restored state
 * takes defaults for every other field.
 */
package app.callelio

import com.zallavo.presentation.fragments.callelio.CalleLioParcelable
import callelio.state.CalleLioState

fun CalleLioState.toParcelable(): CalleLioParcelable {
    return CalleLioParcelable(phone)
}

fun CalleLioParcelable.fromParcelable(): CalleLioState {
    return CalleLioState(phone = phone)
}
