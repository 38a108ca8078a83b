package app.presentation.receiver

import app.receiver.state.ReceiverPixState
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverPixStateParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable

object ReceiverPixStateParcelMapper {
    /**
     * The five fields map one to one. errorState is saved as fullScreenError, and toState must
     * read it back under that name.
     */
    fun toParcelable(state: ReceiverPixState): ReceiverPixStateParcelable {
        return ReceiverPixStateParcelable(
            inputState = ReceiverPixStateInputParcelMapper.toParcelable(state.state),
            header = state.header.toParcelable(),
            details = state.details.toStateParcelable(),
            input = state.input.toStateParcelable(),
            fullScreenError = state.errorState.toStateParcelable()
        )
    }

    /**
     * Must mirror toParcelable; the nested input state goes through
     * ReceiverPixStateInputParcelMapper both ways.
     */
    fun toState(parcelable: ReceiverPixStateParcelable): ReceiverPixState {
        return ReceiverPixState(
            state = ReceiverPixStateInputParcelMapper.toState(parcelable.inputState),
            header = parcelable.header.fromParcelable(),
            details = parcelable.details.toState(),
            input = parcelable.input.toState(),
            errorState = parcelable.fullScreenError.toErrorState()
        )
    }
}
