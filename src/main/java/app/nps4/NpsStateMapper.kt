/*
 * Converts NpsState to and from its parcelable form. The promoCode and rate are copied directly,
 * while input and button go through the widget state converters.
 */
package app.nps4

import app.nps3.NpsState
import com.zallavo.presentation.fragments.nps.NpsStateParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

// Преобразования между бизнес-моделью состояния и parcelable-представлением

fun NpsState.toParcelable(): NpsStateParcelable {
    // Both input and button use toStateParcelable when writing the parcelable.
    return NpsStateParcelable(
        promoCode = promoCode,
        rate = rate,
        input = input.toStateParcelable(),
        button = button.toStateParcelable(),
    )
}

/**
 * Reading back is asymmetric: input uses fromStateParcelable, while button uses toState.
 */
fun NpsStateParcelable.toState(): NpsState {
    return NpsState(
        promoCode = promoCode,
        rate = rate,
        input = input.fromStateParcelable(),
        button = button.toState()
    )
}
