/*
 * Converts the receiver card screen state to its parcelable form and back, one field at a time, so
 * the screen state can be saved and rebuilt. CardStateMapper in ReceiverCardModule sends both
 * directions through here.
 */
package app.presentation.receiver

import app.receiver.state.ReceiverCardState
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverCardStateParcelable
import com.zallavo.presentation.fragments.c2c.receiver.toReceiverCardState
import com.zallavo.presentation.fragments.c2c.receiver.toReceiverCardStateParcelableOld
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable

/**
 * State mappers for ReceiverCardState to ReceiverCardStateParcelable conversions
 */
object CardStateMappers {
    /**
     * Converts ReceiverCardState to ReceiverCardStateParcelable
     */
    fun toParcelable(state: ReceiverCardState): ReceiverCardStateParcelable {
        // Each of the six sections is converted by its own extension. The nested state uses the
        // old parcelable format through toReceiverCardStateParcelableOld.
        return ReceiverCardStateParcelable(
            state = state.state.toReceiverCardStateParcelableOld(),
            header = state.header.toParcelable(),
            details = state.details.toStateParcelable(),
            input = state.input.toStateParcelable(),
            tokens = state.tokens.toStateParcelable(),
            fullScreenError = state.fullScreenError.toStateParcelable()
        )
    }

    /**
     * Converts ReceiverCardStateParcelable to ReceiverCardState
     */
    fun toState(parcelable: ReceiverCardStateParcelable): ReceiverCardState {
        // This mirrors toParcelable, so adding a section to ReceiverCardState means changing both
        // methods. fullScreenError is rebuilt with toErrorState, not the generic toState.
        return ReceiverCardState(
            state = parcelable.state.toReceiverCardState(),
            header = parcelable.header.fromParcelable(),
            details = parcelable.details.toState(),
            input = parcelable.input.toState(),
            tokens = parcelable.tokens.toState(),
            fullScreenError = parcelable.fullScreenError.toErrorState()
        )
    }
}
