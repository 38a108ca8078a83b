/*
 * Converts between the encrypt-passcode state and its parcelable form field by field, using the UI
 * extension converters for header, passcode state and error state. The round trip is not complete:
 * toParcelable drops stateV1.
 */
package app.passcode2

import fc0.EncryptPassCodeState
import fc0.EncryptPassCodeStateOld
import com.zallavo.presentation.fragments.passcode.encrypt.EncryptPassCodeParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toStateParcelable
import com.zallavo.ui.component.toStateParcelable

object PassCodeStateMappers {

    fun toParcelable(state: EncryptPassCodeState): EncryptPassCodeParcelable {
        return EncryptPassCodeParcelable(
            header = state.header.toParcelable(),
            title = state.title,
            passCodeState = state.passCodeState.toStateParcelable(),
            errorState = state.errorState.toStateParcelable(),
        )
    }

    /**
     * stateV1 is always a fresh EncryptPassCodeStateOld. Whatever it held before parcelling is not
     * restored.
     */
    fun toState(parcelable: EncryptPassCodeParcelable): EncryptPassCodeState {
        return EncryptPassCodeState(
            stateV1 = EncryptPassCodeStateOld(),
            header = parcelable.header.fromParcelable(),
            title = parcelable.title,
            passCodeState = parcelable.passCodeState.fromStateParcelable(),
            errorState = parcelable.errorState.toErrorState(),
        )
    }
}
