/*
 * Converts the wallet-bank receiver screen state to its parcelable form and back. The nested
 * legacy state uses the old format through toLegacyParcelable and toLegacyState. The UI sections
 * use the shared component extensions.
 */
package app.presentation.receiver

import app.receiver.state.ReceiverWbankState
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverWbankStateParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable

/**
 * State mappers for ReceiverWbankState to ReceiverWbankStateParcelable conversions
 */
object WbankStateMappers {
    /**
     * Converts ReceiverWbankState to ReceiverWbankStateParcelable
     */
    fun toParcelable(state: ReceiverWbankState): ReceiverWbankStateParcelable {
        val receiverState = state.state

        // The nested state goes into stateV1 in the old wallet-bank format. Unlike the card state,
        // there is no tokens section.
        return ReceiverWbankStateParcelable(
            stateV1 = receiverState.toLegacyParcelable(),
            header = state.header.toParcelable(),
            details = state.details.toStateParcelable(),
            input = state.input.toStateParcelable(),
            fullScreenError = state.fullScreenError.toStateParcelable()
        )
    }

    /**
     * Converts ReceiverWbankStateParcelable to ReceiverWbankState
     */
    fun toState(parcelable: ReceiverWbankStateParcelable): ReceiverWbankState {
        // Reverse of toParcelable, with fullScreenError restored through toErrorState. Any field
        // added in one direction must be added in the other.
        return ReceiverWbankState(
            state = parcelable.stateV1.toLegacyState(),
            header = parcelable.header.fromParcelable(),
            details = parcelable.details.toState(),
            input = parcelable.input.toState(),
            fullScreenError = parcelable.fullScreenError.toErrorState()
        )
    }
}
