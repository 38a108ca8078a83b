/*
 * Flattens ReceiverIbanState into ReceiverIbanStateParcelable and rebuilds it, converting each of
 * the five fields with its own extension function.
 */
package app.presentation.receiver

import app.receiver.state.ReceiverIbanState
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverIbanStateParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable

object ReceiverIbanStateParcelMapper {
    fun toParcelable(state: ReceiverIbanState): ReceiverIbanStateParcelable {
        // Each field here has a matching converter in toState: header pairs toParcelable with
        // fromParcelable, details and input pair toStateParcelable with toState, and
        // fullScreenError pairs toStateParcelable with toErrorState, so changing one side needs
        // the other to match.
        return ReceiverIbanStateParcelable(
            stateV1 = state.stateV1.toParcelableState(),
            header = state.header.toParcelable(),
            details = state.details.toStateParcelable(),
            input = state.input.toStateParcelable(),
            fullScreenError = state.fullScreenError.toStateParcelable()
        )
    }

    fun toState(parcelable: ReceiverIbanStateParcelable): ReceiverIbanState {
        return ReceiverIbanState(
            stateV1 = parcelable.stateV1.toState(),
            header = parcelable.header.fromParcelable(),
            details = parcelable.details.toState(),
            input = parcelable.input.toState(),
            fullScreenError = parcelable.fullScreenError.toErrorState()
        )
    }
}
