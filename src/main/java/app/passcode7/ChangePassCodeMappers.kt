/*
 * Converts the pass-code change state to and from its parcelable form field by field. Aliased
 * imports tell apart the header, pass-code and error converters, which share names.
 */
package app.passcode7

import app.passcode4.ChangePassCodeState
import app.passcode4.ChangePassCodeStateOld
import com.zallavo.presentation.fragments.passcode.change.ChangePassCodeStateParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable as toHeaderParcelable
import com.zallavo.ui.component.toStateParcelable as toErrorStateParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toStateParcelable as toPassCodeStateParcelable

fun ChangePassCodeState.toParcelable(): ChangePassCodeStateParcelable {
    return ChangePassCodeStateParcelable(
        header = header.toHeaderParcelable(),
        title = title,
        passCode = passCode.toPassCodeStateParcelable(),
        error = error.toErrorStateParcelable()
    )
}

fun ChangePassCodeStateParcelable.toState(): ChangePassCodeState {
    // Every restored state gets a fresh default ChangePassCodeStateOld, because toParcelable does
    // not write stateV1.
    return ChangePassCodeState(
        stateV1 = ChangePassCodeStateOld(),
        header = header.fromParcelable(),
        title = title,
        passCode = passCode.fromStateParcelable(),
        error = error.toErrorState()
    )
}
