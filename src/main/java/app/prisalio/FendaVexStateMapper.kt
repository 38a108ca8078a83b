/*
 * Converts FendaVexState to and from FendaVexStateParcelable by delegating to the extension
 * functions toFendaVexParcelable and toState.
 */
package app.prisalio

import app.obsabex.FendaVexState
import mvi.StateHolder
import com.zallavo.presentation.fragments.paymentresultv2.fendavex.FendaVexStateParcelable

class FendaVexStateMapper : StateHolder<FendaVexState, FendaVexStateParcelable>() {

    override fun toParcelable(state: FendaVexState): FendaVexStateParcelable = state.toFendaVexParcelable()

    override fun fromParcelable(parcelable: FendaVexStateParcelable): FendaVexState = parcelable.toState()
}
