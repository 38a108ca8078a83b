/*
 * Converts the registration state to and from its parcelable form field by field, and each
 * direction mirrors the other. The nested old state goes through the legacy mappers, the title is
 * copied as is, and the passcode uses the widget's state-parcelable converters.
 */
package app.passcode.register

import app.passcode6.RegisterPassCodeState
import com.zallavo.presentation.fragments.passcode.register.RegisterPassCodeStateParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toStateParcelable

internal fun RegisterPassCodeState.toParcelable() = RegisterPassCodeStateParcelable(
    stateV1 = stateV1.toLegacyParcelable(),
    title = title,
    passCode = passCode.toStateParcelable()
)

internal fun RegisterPassCodeStateParcelable.fromParcelable() = RegisterPassCodeState(
    stateV1 = stateV1.fromLegacyParcelable(),
    title = title,
    passCode = passCode.fromStateParcelable()
)
