/*
 * Converts the calculator state to its parcelable form and back, one field at a time, for the
 * state-saving Presenter. Each field in fromParcelable uses the inverse of the conversion in
 * toParcelable, so a field added to TelveNiaState needs a matching entry in both functions and in
 * TelveNiaStateParcelable. The legacy stateV1 part does not survive a round trip exactly: a
 * precalc that was not a success comes back as NotInit.
 */
package app.telvenia

import app.transfer.calc.TelveNiaState
import app.telvenia.TelveNiaStateOldMapper.stateFromOld
import app.telvenia.TelveNiaStateOldMapper.toOldParcelable
import com.zallavo.presentation.fragments.telvenia.TelveNiaStateParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

object TelveNiaParcelableMapper {

    fun toParcelable(state: TelveNiaState): TelveNiaStateParcelable {
        // The legacy part goes through TelveNiaStateOldMapper, which keeps a precalc result
        // only when it succeeded.
        return TelveNiaStateParcelable(
            stateV1 = state.stateV1.toOldParcelable()
            ,header = state.header.toParcelable()
            ,preCalcViewState = state.preCalcViewState.toStateParcelable()
            ,fullScreenError = state.fullScreenError.toStateParcelable()
            ,actionButton = state.actionButton.toStateParcelable()
            ,secondaryButton = state.secondaryButton.toStateParcelable()
            ,isStartScreen = state.isStartScreen
            ,serializedNextAction =  state.serializedNextAction
        )
    }

    /**
     * fullScreenError comes back through toErrorState rather than toState. isStartScreen and
     * serializedNextAction are copied unchanged.
     */
    fun fromParcelable(parcelable: TelveNiaStateParcelable): TelveNiaState {
        return TelveNiaState(
            stateV1 = parcelable.stateV1.stateFromOld()
            ,header = parcelable.header.fromParcelable()
            ,preCalcViewState = parcelable.preCalcViewState.toState()
            ,fullScreenError = parcelable.fullScreenError.toErrorState()
            ,actionButton = parcelable.actionButton.toState()
            ,secondaryButton = parcelable.secondaryButton.toState()
            ,isStartScreen = parcelable.isStartScreen
            ,serializedNextAction = parcelable.serializedNextAction
        )
    }


}
