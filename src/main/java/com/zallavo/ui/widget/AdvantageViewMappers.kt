/*
 * Converts AdvantageView state to and from its parcelable form, one branch per variant, so a shown
 * state can be saved and rebuilt.
 */
package com.zallavo.ui.widget

import com.zallavo.presentation.StringAmountParcelable
import com.zallavo.presentation.toDto
import com.zallavo.presentation.toParcelable

/**
 * Fee and Rate values go through conversion helpers (toMoney, toDto) rather than being copied as
 * they are.
 */
fun AdvantageView.StateParcelable.toState(): AdvantageView.State = when (this) {
    // The parcelable Loading variant and the state ResetState stand for each other, here and in
    // toStateParcelable.
    AdvantageView.StateParcelable.Loading -> AdvantageView.State.ResetState
    is AdvantageView.StateParcelable.Enrollment -> AdvantageView.State.Enrollment(value, localizedTitle, isEndIconVisible)
    is AdvantageView.StateParcelable.Fee -> AdvantageView.State.Fee(value.toMoney(), localizedTitle, type)
    is AdvantageView.StateParcelable.Rate -> AdvantageView.State.Rate(value.toDto(), localizedTitle)
}

fun AdvantageView.State.toStateParcelable(): AdvantageView.StateParcelable = when (this) {
    AdvantageView.State.ResetState -> AdvantageView.StateParcelable.Loading
    is AdvantageView.State.Enrollment -> AdvantageView.StateParcelable.Enrollment(value, localizedTitle, isEndIconVisible)
    is AdvantageView.State.Fee -> AdvantageView.StateParcelable.Fee(StringAmountParcelable.fromMoney(value), localizedTitle, type)
    is AdvantageView.State.Rate -> AdvantageView.StateParcelable.Rate(value.toParcelable(), localizedTitle)
}
