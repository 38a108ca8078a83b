/*
 * Converts SenderIbanState to its parcelable and back. The older stateV1 part goes through
 * SenderIbanOldMapping, and the header, details, input and full-screen error parts go through UI
 * component extension functions.
 */
package app.presentation.send

import app.payment.input.SenderIbanState
import com.zallavo.presentation.fragments.c2c.sender.SenderIbanStateParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable

object SenderIbanStateMapping {

    fun toParcelable(state: SenderIbanState): SenderIbanStateParcelable {
        // Argument order must match the parcelable's constructor: old state, header, details,
        // input, then error.
        return SenderIbanStateParcelable(
            SenderIbanOldMapping.toOldParcelable(state.stateV1),
            state.header.toParcelable(),
            state.details.toStateParcelable(),
            state.input.toStateParcelable(),
            state.fullScreenError.toStateParcelable(),
        )
    }

    /**
     * The full-screen error is restored with toErrorState, while details and input use toState.
     */
    fun fromParcelable(parcelable: SenderIbanStateParcelable) =
        SenderIbanState(
            SenderIbanOldMapping.fromOldParcelable(parcelable.stateV1),
            parcelable.header.fromParcelable(),
            parcelable.details.toState(),
            parcelable.input.toState(),
            parcelable.fullScreenError.toErrorState(),
        )


}
