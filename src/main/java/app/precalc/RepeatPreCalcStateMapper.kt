/*
 * Converts the repeat pre-calc state to its parcelable form and back, mapping each of its four
 * parts with its own helper.
 */
package app.precalc

import app.transfer.calc.RepeatPreCalcState
import com.zallavo.presentation.fragments.c2c.precalc.RepeatPreCalcStateParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable

fun RepeatPreCalcState.toParcelable(): RepeatPreCalcStateParcelable {
    // errorState is written into fullScreenError, which toState reads back as the state's
    // fullScreenError argument.
    return RepeatPreCalcStateParcelable(
        stateV1 = this.stateV1.toStateParcelable(),
        header = this.header.toParcelable(),
        preCalcViewState = this.preCalcViewState.toStateParcelable(),
        fullScreenError = this.errorState.toStateParcelable(),
    )
}

fun RepeatPreCalcStateParcelable.toState(): RepeatPreCalcState {
    // stateV1 is rebuilt by toPreCalcState, the counterpart of the toStateParcelable call used
    // when saving.
    return RepeatPreCalcState(
        stateV1 = this.stateV1.toPreCalcState(),
        header = this.header.fromParcelable(),
        preCalcViewState = this.preCalcViewState.toState(),
        fullScreenError = this.fullScreenError.toErrorState(),
    )
}
