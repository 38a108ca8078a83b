/*
 * Converts ReceiverPixState to ReceiverPixStateParcelable and back; the stateV1 input goes through
 * ReceiverPixStateInputParcelMapper, and the header, details, input and full-screen error use
 * extension converters.
 */
package app.presentation.receiver

import app.receiver.state.ReceiverPixState
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverPixStateParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable

object ReceiverPixStateParcelMapper {
    fun toParcelable(state: ReceiverPixState): ReceiverPixStateParcelable {
        // Unlike the IBAN mapper, stateV1 is converted by an explicit mapper. The other four
        // fields pair as header toParcelable/fromParcelable, details and input
        // toStateParcelable/toState, and fullScreenError toStateParcelable/toErrorState, so both
        // functions must change together.
        return ReceiverPixStateParcelable(
            stateV1 = ReceiverPixStateInputParcelMapper.toParcelable(state.stateV1),
            header = state.header.toParcelable(),
            details = state.details.toStateParcelable(),
            input = state.input.toStateParcelable(),
            fullScreenError = state.fullScreenError.toStateParcelable()
        )
    }

    fun toState(parcelable: ReceiverPixStateParcelable): ReceiverPixState {
        return ReceiverPixState(
            stateV1 = ReceiverPixStateInputParcelMapper.toState(parcelable.stateV1),
            header = parcelable.header.fromParcelable(),
            details = parcelable.details.toState(),
            input = parcelable.input.toState(),
            fullScreenError = parcelable.fullScreenError.toErrorState()
        )
    }
}
